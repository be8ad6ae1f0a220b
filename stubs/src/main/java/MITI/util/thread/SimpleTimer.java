// Stand-in for the host's timer: runs a task again and again on a named daemon thread.
package MITI.util.thread;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleTimer
{
	private final Timer timer;

	public SimpleTimer(String name) { timer = new Timer(name, true); }

	/** Runs the task every given number of seconds, the first time after that delay. */
	public void schedule(SimpleTask task, int seconds)
	{
		long period = Math.max(1, seconds) * 1000L;
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run() { task.call(); }
		}, period, period);
	}
}
