// Stand-in for the host's logger: prints events at or above its level to standard error.
package MITI.util.log;

public class MIRLogger
{
	public static final int FATAL = 1, ERROR = 2, WARNING = 3, STATUS = 4, INFO = 5, DEBUG = 6;

	private static MIRLogger logger = new MIRLogger();
	private static final MIRLogger NULL_LOGGER = new MIRLogger(0);

	private int level;

	public MIRLogger() { this(Integer.getInteger("MIR_LOG_LEVEL", STATUS)); }

	public MIRLogger(int level) { this.level = level; }

	public static MIRLogger getLogger() { return logger; }

	public static MIRLogger getNullLogger() { return NULL_LOGGER; }

	public static void setLogger(MIRLogger newLogger) { logger = newLogger; }

	public int getLevel() { return level; }

	public void setLocalLevel(int level) { this.level = level; }

	public void log(LogEvent event)
	{
		if (event.getLevel() > level)
			return;
		System.err.println(event);
		if (event.getStackTrace() != null && level >= DEBUG)
			System.err.println(event.getStackTrace());
	}
}
