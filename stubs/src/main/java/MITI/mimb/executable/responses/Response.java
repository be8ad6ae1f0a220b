// Stand-in for the host's answer to a bridge request: an answer that is not an ErrorResponse
// means the request succeeded.
package MITI.mimb.executable.responses;

public class Response
{
	private final String message;

	public Response(String message) { this.message = message == null ? "" : message; }

	public String getMessage() { return message; }

	@Override
	public String toString() { return message; }
}
