// Stand-in for the host's bridge execution thread: the host runs each bridge operation in a thread
// of its own, of this class.
package MITI.bridges.mimb;

public class MimbExecutionThread extends Thread
{
	public MimbExecutionThread(Runnable operation)
	{
		super(operation, "mimb-execution");
	}
}
