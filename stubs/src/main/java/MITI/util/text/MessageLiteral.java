// Stand-in for the host's message literal: a message code, its text with {0}-style arguments,
// and a level; log() formats it and hands it to a logger.
package MITI.util.text;

import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

public class MessageLiteral
{
	public enum MessageLevel
	{
		FATAL(MIRLogger.FATAL), ERROR(MIRLogger.ERROR), WARNING(MIRLogger.WARNING), STATUS(MIRLogger.STATUS),
		INFO(MIRLogger.INFO), DEBUG(MIRLogger.DEBUG);

		private final int level;

		MessageLevel(int level) { this.level = level; }

		public int getLevel() { return level; }
	}

	private final String code;
	private final TextLiteralCollection.TextLiteral text;
	private final MessageLevel level;

	public MessageLiteral(String code, TextLiteralCollection.TextLiteral text, MessageLevel level)
	{
		this.code = code;
		this.text = text;
		this.level = level;
	}

	public String getCode() { return code; }

	public MessageLevel getLevel() { return level; }

	public String getText() { return text == null ? code : text.getText(); }

	public String getMessage(Object... args)
	{
		String pattern = getText();
		if (args == null || args.length == 0)
			return pattern;
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = args[i] instanceof Throwable ? ((Throwable) args[i]).getMessage() : args[i] == null ? "" : String.valueOf(args[i]);
		try {
			return MessageFormat.format(pattern.replace("'", "''"), values);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	public LogEvent generateLogEvent(Throwable cause, Object... args)
	{
		LogEvent event = new LogEvent(level.getLevel(), code, getMessage(args));
		if (cause != null) {
			StringWriter sw = new StringWriter();
			cause.printStackTrace(new PrintWriter(sw));
			event.setStackTrace(sw.toString());
		}
		return event;
	}

	public LogEvent generateLogEvent(Object... args) { return generateLogEvent(null, args); }

	public void log(MIRLogger logger, Throwable cause, Object... args)
	{
		(logger == null ? MIRLogger.getLogger() : logger).log(generateLogEvent(cause, args));
	}

	public void log(MIRLogger logger, Object... args) { log(logger, null, args); }

	public void log(Throwable cause, Object... args) { log(null, cause, args); }

	public void log(Object... args) { log(null, null, args); }
}
