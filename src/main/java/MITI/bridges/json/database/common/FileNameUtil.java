package MITI.bridges.json.database.common;

public class FileNameUtil {
	private static String[] escapeCharacters = new String[256];

	static {
		// text file dangerous characters
		escapeCharacters['\u0000'] = "&nul#";
		escapeCharacters['\r'] = "&cr#";
		escapeCharacters['\n'] = "&newline#";
		escapeCharacters['\t'] = "&tab#";
		escapeCharacters['\b'] = "&backsp#";
		escapeCharacters['\f'] = "&formf#";
		escapeCharacters['\"'] = "&quotes#";

		// filename dangerous characters
		escapeCharacters['*'] = "&star#";
		escapeCharacters['?'] = "&quest#";
		escapeCharacters['\\'] = "&backsl#";
		escapeCharacters['/'] = "&forwsl#";
		escapeCharacters[':'] = "&colon#";
		escapeCharacters['|'] = "&vline#";
		escapeCharacters['<'] = "&less#";
		escapeCharacters['>'] = "&more#";
	}

	public static String escapeFileName(String str) {
		return str.replaceAll("[:\\\\/*\"?|<>\']", "_");
	}

	public static String unescapeFileName(String str) {
		return str;
	}
}
