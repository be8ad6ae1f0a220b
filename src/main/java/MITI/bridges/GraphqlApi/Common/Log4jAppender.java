/*
 * Forwards log4j events from the bundled libraries to the bridge's MIRLogger as LOG4J messages.
 * Each event's level is translated to the logger's numeric scale, and its message text is wrapped
 * in a LogEvent.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class Log4jAppender extends AppenderSkeleton 
{
    /**
     * The constructor always overwrites this default, so every event goes to the logger that was
     * passed in.
     */
    private MIRLogger       logger = MIRLogger.getLogger();
    
    public Log4jAppender(MIRLogger aLogger)
    {
        logger = aLogger;
    }

    @Override
    public void close() {}

    @Override
    public boolean requiresLayout() {
      return false;
    }

    @Override
    protected void append(LoggingEvent aEvent) 
    {
        Level lLevel = aEvent.getLevel();
        // maps the log4j level onto the bridge logger's numeric level
        int lMBCLevel = 6;
        if(lLevel.equals(Level.FATAL)) {
            lMBCLevel = 1;
        } else if(lLevel.equals(Level.ERROR)) {
            lMBCLevel = 2;
        } else if(lLevel.equals(Level.WARN)) {
            lMBCLevel = 3;
        } else if(lLevel.equals(Level.INFO)) {
            lMBCLevel = 5;
        } else if(lLevel.equals(Level.DEBUG)) {
            lMBCLevel = 6;
        } else if(lLevel.equals(Level.TRACE)) {
            lMBCLevel = 6;
        } else {
            lMBCLevel = 6;
        }

        // Only the message's toString is passed on; any throwable attached to the event is not
        // forwarded.
        LogEvent lLogEvent = MBC_GRAPHQL.LOG4J_MSG.generateLogEvent(null, aEvent.getMessage().toString());
        lLogEvent.setLevel(lMBCLevel);
        logger.log(lLogEvent);
    }

}
