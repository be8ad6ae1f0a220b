// Stand-in for the host's task runner: runs tasks on a fixed number of threads (on the calling
// thread when there is one) and returns when all have ended.
package MITI.bridges.concurrent;

import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class MIRThreadPoolManager
{
	private final String name;
	private final int threads;
	private final MIRLogger logger;

	public MIRThreadPoolManager(String name, int threads, MIRLogger logger)
	{
		this.name = name;
		this.threads = Math.max(1, threads);
		this.logger = logger;
	}

	/**
	 * The thread count the option asks for; a blank or non-positive value gives one thread per
	 * processor, or one thread when singleByDefault.
	 */
	public static int computeWorkerThreadsCount(String value, boolean singleByDefault)
	{
		try {
			int n = value == null ? 0 : Integer.parseInt(value.trim());
			if (n > 0)
				return n;
		} catch (NumberFormatException e) {
		}
		return singleByDefault ? 1 : Math.max(1, Runtime.getRuntime().availableProcessors());
	}

	/** Runs every task with this manager's logger; true when all of them succeeded. */
	public boolean invokeTasks(Collection<? extends Task> tasks)
	{
		for (Task task : tasks)
			if (logger != null)
				task.setLogger(logger);
		if (threads == 1 || tasks.size() <= 1) {
			boolean ok = true;
			for (Task task : tasks)
				ok &= task.call();
			return ok;
		}
		AtomicInteger count = new AtomicInteger();
		ExecutorService pool = Executors.newFixedThreadPool(Math.min(threads, tasks.size()), r -> {
			Thread t = new Thread(r, name + " " + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
		try {
			List<Future<Boolean>> results = new ArrayList<>();
			for (Task task : tasks)
				results.add(pool.submit(task));
			boolean ok = true;
			for (Future<Boolean> result : results) {
				try {
					ok &= result.get();
				} catch (ExecutionException e) {
					ok = false;
				}
			}
			return ok;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		} finally {
			pool.shutdownNow();
		}
	}
}
