package MITI.bridges.sqlscript.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves and stores sql variables defined with the "set" statement.
 */
public class HiveShellVariablesProcessor {
	private String script;
	/**
	 * Keys are stored with their namespace; a key given without one is stored under "hiveconf:".
	 */
	private Map<String, String> hiveShellVariables = new HashMap<String, String>();
	private ArrayList<String> statements = new ArrayList<String>();

	public HiveShellVariablesProcessor(String script){
		this.script = script;
	}

	/**
	 * Gets the hive shell variables.
	 * 
	 * @return the hive shell variables retrieved from the script.
	 */
	public Map<String, String> getHiveShellVariables(){
		return hiveShellVariables;
	}
	
	/**
	 * Retrieves the set statements.
	 */
	public void process(){
		splitScriptToStatements();
		for(String s : statements){
			if(s.toUpperCase().startsWith("SET")){
				// Skips the three letters of "SET"; a statement with no "=" or with more than one
				// "=" splits into a count other than 2 and is ignored.
				String[] temp = s.substring(3).split("=");
				if(temp.length != 2)
					continue;
				String value = temp[1].trim();
				String key = temp[0].trim();
				String[] k = key.split(":");
				if(k.length == 2){
					String namespace = k[0];
					String v = k[1];
					// A hivevar entry is also stored under its bare name, e.g. "set hivevar:d=x"
					// stores both "hivevar:d" and "d".
					if(namespace.equalsIgnoreCase("hivevar")){
						hiveShellVariables.put(key, value);
						hiveShellVariables.put(v, value);
					}else{
						hiveShellVariables.put(key, value);
					}
				}else if(k.length == 1){
					hiveShellVariables.put("hiveconf:" +key, value);
				}
			}
		}
	}

	/**
	 * Breaks a script into a sequence of statements.
	 */
	private void splitScriptToStatements(){
		// Comments are stripped first, so semicolons and quotes inside comments cannot split
		// statements.
		script = removeComments();
		int current = 0;
		int strLength = script.length();

		// The extra ";" closes the last statement, while the loop bound still uses the length
		// without it.
		script += ";";
		int newLine = -1;
		// While we haven't processed everything
		while (current < strLength-1) {
			newLine = getNextSemicolonExcludingQuoted(current);
			// Empty pieces between consecutive semicolons are skipped.
			if (newLine > current) {
				String statement = script.substring(current, newLine);
				statements.add(statement.trim());
			}
			current = newLine + 1;
		}
	}
	
	/**
	 * Gets the next semicolon that is not between quotes.
	 * Only a quote with no preceding escape sign is considered a closing quote.
	 * @param startFrom the string index to start search from
	 * @return the next semicolon that is not between quotes or the script length if not found.
	 */
	private int getNextSemicolonExcludingQuoted(int startFrom){
		boolean inDoubleQuote = false;
		boolean inSingleQuote = false;
		int current = startFrom;

		while ((current < script.length()) && !((script.charAt(current) == ';') && !inSingleQuote && !inDoubleQuote)) {
			// Check for double quoted strings
			if ((!inSingleQuote) && (script.charAt(current) == '\"')) {
				// A quote preceded by a backslash does not close the open string.
				if (!inDoubleQuote || (inDoubleQuote && current > 0 && script.charAt(current-1) != '\\')) {
					inDoubleQuote = !inDoubleQuote;
				}
			} else {
				// Check for single quoted strings
				if ((!inDoubleQuote) && (script.charAt(current) == '\'')) {
					if (!inSingleQuote || (inSingleQuote && current > 0 && script.charAt(current-1) != '\\')) {
						inSingleQuote = !inSingleQuote;
					}
				}
			}
			current++;
		}
		// Returns the script length when no unquoted semicolon remains.
		return current;
	}
	
	/**
	 * Removes comments from the script.
	 * @return the script excluding comments.
	 */
	private String removeComments(){
		boolean inSingleQ = false;
		boolean inDoubleQ = false;
		boolean inStarComment = false;
		boolean inHyphenComment = false;
		String retValue = "";
		for(int i = 0; i< script.length(); i++){
			if(!inStarComment && !inHyphenComment && !inSingleQ && script.charAt(i) == '"'){
				if(!inDoubleQ || (inDoubleQ && i > 0 && script.charAt(i-1) != '\\')){
					inDoubleQ = !inDoubleQ;
				}
				retValue += script.charAt(i);
			}else if(!inStarComment && !inHyphenComment && !inDoubleQ && script.charAt(i) == '\''){
				if(!inSingleQ || (inSingleQ && i > 0 && script.charAt(i-1) != '\\')){
					inSingleQ = !inSingleQ;
				}
				retValue += script.charAt(i);
			}else if(!inSingleQ && !inDoubleQ && !inStarComment && !inHyphenComment && script.charAt(i) == '-' && i > 0 && script.charAt(i-1) == '-'){
				inHyphenComment = true;
				// The first "-" of "--" was already copied, so it is removed again.
				retValue = retValue.substring(0, retValue.length()-1);
			}else if(inHyphenComment && script.charAt(i) == '\n'){
				inHyphenComment = false;
				// The newline that ends a "--" comment is kept, together with a preceding carriage
				// return.
				if(i > 0 && script.charAt(i-1) == '\r') {
					retValue += script.charAt(i-1);
				}
				retValue += script.charAt(i);
			}else if(!inSingleQ && !inDoubleQ && !inStarComment && !inHyphenComment && script.charAt(i) == '*' && i > 0 && script.charAt(i-1) == '/'){
				inStarComment = true;
				retValue = retValue.substring(0, retValue.length()-1);
			}else if(inStarComment && script.charAt(i) == '/' && i > 0 && script.charAt(i-1) == '*'){
				inStarComment = false;
			}else if(!inStarComment && !inHyphenComment){
				retValue += script.charAt(i);
			}
		}
		return retValue;
	}
}
