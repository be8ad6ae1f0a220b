// Stand-in for the host's bridge task: a Callable<Boolean> around internalCall() that records
// success and the exception it ended with, for MIRThreadPoolManager to run.
package MITI.bridges.concurrent;

import MITI.util.log.MIRLogger;

import java.util.concurrent.Callable;

public abstract class Task implements Callable<Boolean>
{
	protected volatile boolean success;
	protected volatile Exception exception;
	protected MIRLogger logger = MIRLogger.getLogger();
	/** Set while a task reports its progress as information rather than status; kept for the task. */
	protected volatile boolean useInfoForStatus;

	protected abstract Boolean internalCall() throws Exception;

	/** Runs internalCall(); an exception it throws makes the task fail and is kept. */
	@Override
	public Boolean call()
	{
		try {
			Boolean result = internalCall();
			success = result != null && result;
		} catch (Exception e) {
			exception = e;
			success = false;
		}
		return success;
	}

	public boolean isSuccessful() { return success; }

	public Exception getException() { return exception; }

	public void setUseInfoForStatus(boolean useInfo) { useInfoForStatus = useInfo; }

	public void setLogger(MIRLogger logger) { this.logger = logger; }

	public void displayStartMessage()
	{
	}

	public void displayErrorMessage()
	{
	}
}
