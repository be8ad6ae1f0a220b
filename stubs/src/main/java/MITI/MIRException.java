// Stand-in for the host's MIRException: the checked exception every bridge and host call throws.
package MITI;

public class MIRException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MIRException(String message) { super(message); }

	public MIRException(Throwable cause) { super(cause == null ? null : cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause); }

	public MIRException(String message, Throwable cause) { super(message, cause); }
}
