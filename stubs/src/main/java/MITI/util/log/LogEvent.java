// Stand-in for the host's log event: one message with its level and optional stack trace.
package MITI.util.log;

public class LogEvent
{
	private int level;
	private String code;
	private String text;
	private String stackTrace;

	public LogEvent(int level, String code, String text) { this.level = level; this.code = code; this.text = text; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public String getCode() { return code; }
	public String getText() { return text; }
	public String getStackTrace() { return stackTrace; }
	public void setStackTrace(String stackTrace) { this.stackTrace = stackTrace; }

	@Override
	public String toString() { return (code == null || code.isEmpty() ? "" : code + ": ") + text; }
}
