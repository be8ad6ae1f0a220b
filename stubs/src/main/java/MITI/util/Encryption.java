// Stand-in for the host's encryption helpers. No key and no cipher: encrypt() and decrypt() hand back
// the text they are given (passwords and encoded names travel in clear), and hexToBytes() decodes hex digits.
package MITI.util;

public class Encryption
{
	/** Returns the text unchanged: the stand-in does no cryptography. */
	public static String decrypt(String text) { return text; }

	/** Returns the text unchanged: the stand-in does no cryptography. */
	public static String encrypt(String text) { return text; }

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

	/** Encodes bytes as pairs of hex digits ({0x41, 0x42} gives "4142"). */
	public static String bytesToHex(byte[] data)
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return hex.toString();
	}
}
