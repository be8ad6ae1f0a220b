// Stand-in for the host's text digest: feeds strings (as UTF-8) to a MessageDigest and gives the
// digest as lower-case hex through toString().
package MITI.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringDigest
{
	private final MessageDigest digest;
	private String hex;

	private StringDigest(MessageDigest digest) { this.digest = digest; }

	public static StringDigest getMd5()
	{
		try {
			return new StringDigest(MessageDigest.getInstance("MD5"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(Object value)
	{
		if (hex != null)
			throw new IllegalStateException("The digest was already computed");
		if (value != null)
			digest.update(value.toString().getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String toString()
	{
		if (hex == null) {
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest())
				sb.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			hex = sb.toString();
		}
		return hex;
	}
}
