// Stand-in for the PowerCenter password encryption tool (pmpasswd), which cannot be had here. It
// prints the "encrypted" form of the password it is given, the way the bridge reads it; the form is
// plain Base64 (no cryptography), which the pmrep stand-in accepts in its password variable.
package standin.informatica;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PmPasswd
{
	/** pmpasswd <password> */
	public static void main(String[] args)
	{
		if (args.length != 1 || args[0].isEmpty()) {
			System.out.println("usage: pmpasswd <password>");
			System.exit(1);
		}
		System.out.println("Encrypted string -->" + encrypt(args[0]) + "<--");
		System.out.println("Will decrypt to -->" + args[0] + "<--");
	}

	static String encrypt(String password)
	{
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	/** Whether the text is a password this tool encrypted. */
	static boolean isEncrypted(String text)
	{
		try {
			return !text.isEmpty() && !new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8).isEmpty();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
