package MITI.bridges.json.Import.metadata.identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to determine whether a document or a field is the object identifier of a json based document  
 */
public class JsonObjectIdentifier {
	
	private List<String> attributeValueTemplates = new ArrayList<String>();
	private List<String> attributeNameTemplates = new ArrayList<String>();
	
	/**
	 * The first pattern matches an {"$oid":"..."} value with exactly 24 characters. The second
	 * matches a value that starts with "_id" directly followed by "_rev".
	 */
	public JsonObjectIdentifier() {
		this.attributeValueTemplates.add("\\{\\\"\\$oid\\\":\\\".{24}\\\"\\}");
		this.attributeValueTemplates.add("\\{\"_id\":\"[^\"]+\",\"_rev\":[\\s\\S]*");
		this.attributeNameTemplates.add("_id");
	}
	
	/**
	 * Determine whether a document has an identifier based on regular expression matching pattern
	 * @param attributeValue: string value of a document
	 * @return true or false according to whether the document matched any regular expression 
	 */
	public boolean hasIdentifier(String attributeValue) {
		// String.matches must match the whole string, so a pattern missing its trailing ".*" only
		// matches text that ends exactly where the pattern ends.
		for (String regEx : this.attributeValueTemplates) {
			if (attributeValue.matches(regEx))
				return true;
		}
		return false;
	}
	
	/**
	 * Determine whether a field of an object is the object identifier based on predefined field names 
	 * @param attributeName: field name string  
	 * @return true or false according to whether this field is the object identifier 
	 */
	public boolean isObjectIdentifier(String attributeName) {
		// Names are compared ignoring case, so "_ID" also counts as the identifier.
		for (String name : this.attributeNameTemplates) {
			if (attributeName.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
	
}
