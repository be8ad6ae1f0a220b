// Stand-in for the host's buffered logger: keeps the events instead of printing them.
package MITI.util.log;

import java.util.ArrayList;
import java.util.List;

public class BufferedLogger extends MIRLogger
{
	private final List<LogEvent> events = new ArrayList<>();

	@Override
	public void log(LogEvent event) { events.add(event); }

	public List<LogEvent> getEvents() { return events; }

	public void clearEvents() { events.clear(); }
}
