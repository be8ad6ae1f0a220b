package MITI.bridges.cognos.common;

import MITI.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStringParser {
	public List<ConnectionString> parse(final String connectionString) {
		String[] connStrArray = splitConnectionString(connectionString, delimString(connectionString, ';'));
		List<ConnectionString> res = new ArrayList<ConnectionString>();
		ConnectionString connString = null;
		for (String token : connStrArray) {
			if ((token == null) || token.isEmpty() || token.contains("^User ID:") || token.contains("^?Password:")) {
				continue;
			}
			if (token.equals("LOCAL")) {
				connString = new ConnectionString();
			} else if (connString != null) {
				// Tokens before the first LOCAL are ignored
				// If it's first entry, then this is connection type
				if (connString.getType() == null) {
					connString.setType(token);
					res.add(connString);
				} else {
					// If not, then this is parameter
					connString.addParameter(token);
				}
			}
		}
		return res;
	}

	/**
	 * @return true if the string contains neither '=' nor '@'
	 */
	public boolean isSimpleValue(final String str) {
		int i = str.indexOf('=');
		int j= str.indexOf('@');
		return (i == -1) && (j == -1);
		
	}

	/**
	 * For simple string in format NAME=VAL
	 * 
	 * @return null if it is no NAME=VAL or if it contains '@'
	 */
	public Pair<String, String> getNameValuePair(final String str) {
		int i = str.indexOf('=');
		int j= str.indexOf('@');
		if (i == -1) {
			return null;
		}
		String name = str.substring(0, i);
		String value = str.substring(i + 1);
		if (j!=-1) {
			return null;
		}
		return new Pair<String, String>(name, value);
	}

	/**
	 * Informix strings are split by the fixed delimiter sequence '@', ':', '@', '|'.
	 */
	public String[] parseInformix(final String connectionString) {
		String[] connStrArray = splitConnectionString(connectionString, "@:@|");
		return connStrArray;
	}

	public String[] parseOracle(final String connectionString) {
		String[] connStrArray = splitConnectionString(connectionString, delimString(connectionString, '@'));
		return connStrArray;
	}

	public String[] parseODBC(final String connectionString) {
		String[] connStrArray = splitConnectionString(connectionString, delimString(connectionString, '@'));
		return connStrArray;
	}

	/** Util methods for parsing */
	private String delimString(final String str, final char delim) {
		StringBuilder delimStrBuilder = new StringBuilder(20);
		int index = -1;
		// One delimiter per occurrence in str, plus one more
		do {
			delimStrBuilder.append(delim);
			index = str.indexOf(delim, index + 1);
		} while (index >= 0);
		return delimStrBuilder.toString();
	}

	private String[] splitConnectionString(final String str, final String delimStr) {
		String[] tokens = new String[delimStr.length()];
		splitConnectionString(str, 0, 0, tokens, delimStr);
		return tokens;
	}

	private void splitConnectionString(final String str, int fromIndex, int tokenIndex, final String[] tokens, final String delimStr) {
		if ((fromIndex < 0) || (fromIndex == str.length()) || (delimStr.length() == tokenIndex)) {
			/* End of connection string or no delimiters left */
			return;
		}
		int intialIndex = fromIndex;
		char delim = delimStr.charAt(tokenIndex);
		for (;;) {
			char charAt = str.charAt(fromIndex);
			// check for quotes
			if ((charAt == '\'') || (charAt == '\"')) {
				char quote = charAt;
				fromIndex += 1;
				int endQuoteIndex = str.indexOf(quote, fromIndex);
				tokens[tokenIndex] = str.substring(fromIndex, endQuoteIndex);
				continue;
			}
			if (charAt != delim) {
				fromIndex = str.indexOf(delim, fromIndex + 1);
				if (fromIndex >= 0) {
					continue;
				}
			}
			break;
		}

		if (fromIndex < 0) {
			// Add last token
			if (intialIndex < (str.length() - 1)) {
				tokens[tokenIndex] = str.substring(intialIndex);
			}
		} else {
			tokens[tokenIndex] = str.substring(intialIndex, fromIndex);
			splitConnectionString(str, fromIndex + 1, tokenIndex + 1, tokens, delimStr);
		}
	}
}
