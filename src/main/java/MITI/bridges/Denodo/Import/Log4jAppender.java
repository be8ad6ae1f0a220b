package MITI.bridges.Denodo.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;

/**
 * Appender class for the log4j and MIR logger.
 * The object catches all log messages from modules using log4j and redirects them to the MIR logger.
 */
public class Log4jAppender extends AbstractAppender {

	private MIRLogger logger = MIRLogger.getLogger();

	public Log4jAppender(MIRLogger logger) {
		// The appender has an empty name and no filter or layout; the true flag is the
		// ignore-exceptions flag.
		super("",null, null, true, null);
		this.logger = logger;
	}

	/**
	 * Get message from log4j and convert its severity level to message for MIR logger
	 * @param event
	 */
	@Override
	public void append(LogEvent event) {
		final Level level = event.getLevel();
		final int logLevel;

		// MIR logger levels: 1 fatal, 2 error, 3 warning, 5 info, 6 debug
		if (level.equals(Level.FATAL)) {
			logLevel = 1;
		} else if (level.equals(Level.ERROR)) {
            logLevel = 2;
        } else if (level.equals(Level.WARN)) {
            logLevel = 3;
        } else if (level.equals(Level.INFO)) {
            logLevel = 5;
        } else if (level.equals(Level.DEBUG)) {
            logLevel = 6;
        } else if (level.equals(Level.TRACE)) {
            logLevel = 6;
        } else {
            logLevel = 6;
        }

		// Extract the message string
		final String logMsg = event.getMessage().getFormattedMessage();

		// Every message is built from the DBG_DEBUG event and then given the mapped level. Without
		// setLevel, all log4j output would arrive as debug.
		final MITI.util.log.LogEvent logEvent = BLIB.DBG_DEBUG.generateLogEvent(null, logMsg);
		logEvent.setLevel(logLevel);

		logger.log(logEvent);
	}
}
