// Stand-in for the host's encryption helpers. No key and no cipher: decrypt() hands back the text
// it is given (passwords and encoded names travel in clear), and hexToBytes() decodes hex digits.
package MITI.util;

public class Encryption
{
	/** Returns the text unchanged: the stand-in does no cryptography. */
	public static String decrypt(String text) { return text; }

	/** Decodes pairs of hex digits ("4142" gives {0x41, 0x42}); a trailing odd digit is ignored. */
	public static byte[] hexToBytes(String hex)
	{
		if (hex == null)
			return new byte[0];
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("Not a hex digit in: " + hex);
			data[i] = (byte) (hi << 4 | lo);
		}
		return data;
	}
}
