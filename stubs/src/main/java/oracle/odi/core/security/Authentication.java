// Stand-in for the ODI SDK's Authentication (a signed-in user; the stand-in checks no password).
package oracle.odi.core.security;

public class Authentication
{
	private final String user;
	private boolean closed;

	Authentication(String user)
	{
		this.user = user;
	}

	public String getUserName() { return user; }

	public boolean isClosed() { return closed; }

	public void close() { closed = true; }
}
