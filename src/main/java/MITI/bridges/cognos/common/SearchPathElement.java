package MITI.bridges.cognos.common;

/**
 * This class represents an element of a Cognos search path.
 * Please see SearchPath class for more information.
 * Example: content/package[@name='user_data']/model[@name="saleOrder"]
 * In this example, there are 3 search path elements which are:
 *  - content
 *  - package[@name='user_data']
 *  - model[@name="saleOrder"]
 * 
 *
 */
public class SearchPathElement {
	/**
	 * Fields start empty rather than null, because the parser appends characters to them with +=.
	 */
	public String type = "";
	public String condition = "";
	/**
	 * path holds the full prefix of the search path that ends with this element.
	 */
	public String path = "";
}
