// Stand-in for the host's thread pool: a fixed number of named daemon threads running submitted
// tasks from an unbounded queue.
package MITI.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadPool extends ThreadPoolExecutor
{
	public SimpleThreadPool(String name, int threads)
	{
		super(Math.max(1, threads), Math.max(1, threads), 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), daemonThreads(name));
	}

	private static java.util.concurrent.ThreadFactory daemonThreads(String name)
	{
		AtomicInteger count = new AtomicInteger();
		return task -> {
			Thread thread = new Thread(task, name + " " + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		};
	}

	/** Accepts no more tasks and waits until the submitted ones have run. */
	public void close()
	{
		shutdown();
		try {
			while (!awaitTermination(1, TimeUnit.MINUTES))
				;
		} catch (InterruptedException e) {
			shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
