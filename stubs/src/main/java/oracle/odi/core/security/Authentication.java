// Stand-in for the ODI SDK's Authentication (a signed-in user; the stand-in checks no password).
package oracle.odi.core.security;

public class Authentication
{
	private boolean closed;

	public boolean isClosed() { return closed; }

	public void close() { closed = true; }
}
