// Stand-in for the host's task: a Callable<Boolean> around internalCall() that keeps the
// exception it ended with instead of throwing it.
package MITI.util.thread;

import java.util.concurrent.Callable;

public abstract class SimpleTask implements Callable<Boolean>
{
	protected volatile Exception exception;

	protected abstract Boolean internalCall() throws Exception;

	@Override
	public Boolean call()
	{
		try {
			Boolean result = internalCall();
			return result != null && result;
		} catch (Exception e) {
			exception = e;
			return false;
		}
	}

	/** The exception internalCall() threw, or null. */
	public Exception getException() { return exception; }
}
