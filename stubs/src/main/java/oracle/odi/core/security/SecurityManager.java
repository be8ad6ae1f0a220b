// Stand-in for the ODI SDK's SecurityManager: signs users in (plainly, no password check) and keeps
// the current thread's authentication.
package oracle.odi.core.security;

public class SecurityManager
{
	private final ThreadLocal<Authentication> current = new ThreadLocal<>();

	public Authentication createAuthentication(String user, char[] password)
	{
		if (user == null || user.isEmpty())
			throw new IllegalArgumentException("No user name");
		// The password is ignored and any non-empty user name gets an Authentication, unlike the
		// ODI SDK, which checks the credentials.
		return new Authentication();
	}

	public void setCurrentThreadAuthentication(Authentication authentication) { current.set(authentication); }

	public Authentication getCurrentAuthentication() { return current.get(); }

	public void clearCurrentThreadAuthentication() { current.remove(); }
}
