/*
 * Forwards log4j events to a MIRLogger. For each event, append maps the log4j level to a numeric
 * level, wraps the message text in a LOG4J_MSG log event and logs it. No layout is required.
 */
package MITI.bridges.json.database.common.nosql;

import MITI.messages.MIRJsonCommon.MBI_JSONCOM;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class Log4jAppender extends AppenderSkeleton
{
	private MIRLogger logger = MIRLogger.getLogger();

	public Log4jAppender(MIRLogger log)
	{
		// Replaces the default logger set by the field initializer.
		this.logger = log;
	}

	public void close()
	{
	}

	public boolean requiresLayout()
	{
		return false;
	}

	protected void append(LoggingEvent loggingEvent)
	{
		final int error = 2;
		final int warning = 3;
		final int trace = 6;
		final int info = 5;
		final int fatal = 1;
		// Any level not matched below, such as ALL or a custom level, keeps this default of 6, the
		// trace value.
		int level = 6;

		if (loggingEvent.getLevel().equals(Level.FATAL))
		{
			level = fatal;
		}
		else if (loggingEvent.getLevel().equals(Level.ERROR))
		{
			level = error;
		}
		else if (loggingEvent.getLevel().equals(Level.WARN))
		{
			level = warning;
		}
		else if (loggingEvent.getLevel().equals(Level.INFO))
		{
			level = info;
		}
		else if (loggingEvent.getLevel().equals(Level.DEBUG))
		{
			// DEBUG and TRACE both map to the trace value 6.
			level = trace;
		}
		else if (loggingEvent.getLevel().equals(Level.TRACE))
		{
			level = trace;
		}
		// Only the message text is passed on; the event's throwable and logger name are dropped.
		LogEvent logEvent = MBI_JSONCOM.LOG4J_MSG.generateLogEvent(null, loggingEvent.getMessage().toString());
		logEvent.setLevel(level);
		logger.log(logEvent);

	}

}
