// Stand-in for the host's failed answer to a bridge request: a return code and the reason.
package MITI.mimb.executable.responses;

import MITI.mimb.executable.MimbExecutable.MIMBReturnCode;

public class ErrorResponse extends Response
{
	private final MIMBReturnCode returnCode;

	public ErrorResponse(MIMBReturnCode returnCode, String message)
	{
		super(message);
		this.returnCode = returnCode;
	}

	public MIMBReturnCode getReturnCode() { return returnCode; }

	@Override
	public String toString() { return returnCode + ": " + getMessage(); }
}
