package MITI.bridges.cognos.common;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains helper methods used to manage a search path string.
 * A search path is used in importers in order to specify an object or a
 * set of objects.
 * The format of a search path follows this syntax:<br>
 * <i>objetType</i>(<i>condition</i>)[<i>condition</i>]/<i>objecttype</i>(<i>condition</i>)[<i>condition</i>]<br>
 * Each part of the search path has an object type and a condition part inside optional parenthesis.<br>
 *
 */
public class SearchPath {

	/**
	 * This statique method breaks a search path into its search path elements.
	 * A search path element is a search path part containing an object type and
	 * a condition part.
	 * @param aPath A search path string
	 * @return Returns a list of search path elements.
	 */	
	public static List<SearchPathElement> parseSearchPath(String aPath){
		List<SearchPathElement> elements = new ArrayList<SearchPathElement>();
		SearchPathElement element = null;
		// Parser state: the quote character currently open (0 if none), and the nesting depths of
		// '(' and '['. Separators count only when all three are clear.
		char string_start = 0;
		int condition = 0;
		int open_bracket = 0;

		// Scan every characters of the search path
		for(int index = 0; index < aPath.length(); index++){
			char curChar = aPath.charAt(index);
			// Character is ' or ", we can start a string
			if((curChar == '\'' || curChar == '"') && string_start == 0 && condition == 0 && open_bracket == 0){
				string_start = curChar;
			// Character is the same as the one which starts a string	
			}else if(curChar == string_start && string_start != 0 && condition == 0 && open_bracket == 0){
				string_start = 0;
			// Character is a slash, so we have a new search path element
			}else if(curChar == '/' && string_start == 0 && condition == 0 && open_bracket == 0 ){
				// A slash closes the previous element: its path becomes the full prefix up to the
				// slash. For example, in "/content/pkg" at index 8, content gets the path
				// "/content".
				if(element != null){
					element.path = aPath.substring(0, index);
				}
				// A trailing slash does not create an empty element.
				if(index != (aPath.length() - 1)){
					element = new SearchPathElement();
					elements.add(element);
				}
			// Character is a parenthesis	so we start a condition
			}else if(curChar == '(' && string_start == 0 && condition == 0 && open_bracket == 0 ){
				// Parentheses and brackets are themselves dropped. Their contents go to condition,
				// so CAMID(":") has type "CAMID" and condition ":".
				condition++;
			// Character is a parenthesis which ends a condition
			}else if(curChar == ')' && string_start == 0 && condition != 0 && open_bracket == 0){
				condition--;
			// Character is a bracket so we start a condition
			}else if(curChar == '[' && string_start == 0 && condition == 0 && open_bracket == 0){
				open_bracket++;
			// Character is a bracket which ends a condition
			}else if(curChar == ']' && string_start == 0 && condition == 0 && open_bracket != 0){
				open_bracket--;
			// Character belongs to the type or to a condition
			}else{
				// A path without a leading slash creates its first element lazily here, on the
				// first ordinary character.
				if(element == null){
					element = new SearchPathElement();
					elements.add(element);
				}
				if(condition == 0 && open_bracket == 0){
					// Quote characters outside conditions are not appended, so type holds the text
					// without them.
					element.type += curChar;
				}else{
					element.condition += curChar;
				}
			}
		}
		
		if(element != null){
			// The last element's path is the whole input, including any trailing slash.
			element.path = aPath;
		}

		return elements;
	}

	/**
	 * This statique method searches a property in a the condition part of a search path
	 * element.
	 * @param anElement A search path element containing a condition in the form @PROPNAME=VALUE
	 * @param aPropertyName The name of a property of the searched object
	 * @return Returns the value of the given property.
	 */	
	public static String parsePathCondition(SearchPathElement anElement, String aPropertyName){
		String value = null;
		String property = "@"+aPropertyName+"=";
		// Only the first occurrence of "@name=" is matched, and it must have no spaces around '='.
		int index = anElement.condition.indexOf(property);
		if(index >= 0){
			index += property.length();
			// The character right after '=' is taken as the quote, whichever it is. The value runs
			// to the next identical character, or to the end if there is none. For example,
			// @name='Audit' gives Audit.
			char quote = anElement.condition.charAt(index);
			int end_string = anElement.condition.indexOf(quote, index + 1);
			if(end_string >= 0){
				value = anElement.condition.substring(index + 1, end_string);
			}else{
				value = anElement.condition.substring(index + 1);
			}
		}
		return value;
	}
	
	/**
	 * This statique method returns the search path of the parent object of
	 * a given search path.
	 * Example: /content/package1/model returns /content/package1
	 * @param aPath A search path
	 * @return Returns the search path of the parent object.
	 */	
	public static String getParentObjectPath(String aPath){
		String parent_path = null;
		List<SearchPathElement> elements = parseSearchPath(aPath);
		// A path with fewer than two elements has no parent, so null is returned.
		if(!elements.isEmpty() && elements.size() >= 2){
			parent_path = elements.get(elements.size() - 2).path;
		}
		return parent_path;
	}
	
	/**
	 * This statique method returns the search path of a dataSourceConnection object.
	 * @param aSourceName Name of the data source
	 * @return Returns the search path of the dataSourceConnection object.
	 */	
	public static String getDataSourceConnectionPath(String aSourceName){
		// The source name is inserted between single quotes without escaping.
		return "CAMID(\":\")/dataSource[@name='"+aSourceName+"']/dataSourceConnection[@name='"+aSourceName+"']";
	}

	/**
	 * This statique method returns the search path of a ROLAP model object.
	 * @param aSourceName Name of the ROLAP data source
	 * @return Returns the search path of the ROLAP model object.
	 */	
	public static String getROLAPModelPath(String aSourceName){
		return "CAMID(\":\")/rolapDataSource[@name='"+aSourceName+"']/model[@name='model']";
	}

	/**
	 * This statique method returns the search path of a ROLAP virtual model object.
	 * @param aSourceName Name of the ROLAP data source
	 * @return Returns the search path of the ROLAP virtual model object.
	 */	
	public static String getROLAPVirtualModelPath(String aSourceName ) {
		return "CAMID(\":\")/rolapVirtualDataSource[@name='" + aSourceName + "']/model[@name='model']";
	}


	/**
	 * This statique method is used for testing purpose
	 */	
	public static void main(String[] args) {
		List<SearchPathElement> elements;
		elements = parseSearchPath("/content/folder[@name='Application Metrics']/folder[@name='Development']/package[@name='Audit']/package[@name='Audit']/model[@name='model']");
		elements = parseSearchPath("/content/folder[@name='Application Metrics']/folder[@name='Development']/package[@name='Audit']");
		elements = parseSearchPath("/content/package[@name='package_power_cube']/model[@name='2011-08-19T01:56:02.241Z']");
		elements = parseSearchPath("/configuration/account[@name='User Profile']");
		elements = parseSearchPath("CAMID(\"::Anonymous\")");
		elements = parseSearchPath("CAMID(\"CognosEx:u:uid=sampleuser01\")");
		elements = parseSearchPath("CAMID(\":\")/rolapDataSource[@name='GO Sales by Month - Dynamic Cube']/model[@name='model']");
		elements = parseSearchPath("CAMID(\":\")/dataSource[@name='_EAPPS']/dataSourceConnection[@name='_EAPPS']");
	}
}
