package MITI.bridges.sas.spk.util;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRModel;

/**
 * Utility class for functions.
 *
 */
public class SASUtil {
	
	/**
	 * Set the table name for a table or column
	 * 
	 * @param model
	 * @param classifier
	 * @param name
	 */
	public static void setTableName(MIRModel model, MIRClassifier classifier, String name) {
		// The "TableName" property type is fetched for the classifier's element type, and then
		// name is stored as its value on this classifier.
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, classifier.getElementType(),
				"TableName", (byte)0, "SAS", "", "SQL_VARCHAR", true, ""), name, classifier);
	}
}
