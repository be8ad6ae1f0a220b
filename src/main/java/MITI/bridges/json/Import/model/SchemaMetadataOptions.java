/*
 * Holds profiling statistics read from a BSON document and writes them as user-defined properties
 * on a model object; setValues writes only the items that an earlier setOptionsByDocument call
 * stored.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRModelObject;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

public class SchemaMetadataOptions {
	/**
	 * Each item pairs the document key that is read with the property name that is written.
	 */
	static public enum Items {
		UNIQUEKEY("unique", "Unique"),
		PROBABILITYKEY("probability", "Probability"),
		TOTALCOUNTKEY("total_count", "TotalCount"),
		HASDUPLICATESKEY("has_duplicates", "HasDuplicates"),
		AVERAGELENGTHKEY("average_length", "AverageLength");
		
		private String itemName;
		private String itemUDPName;
		
		Items(String itemName, String itemUDPName) {
	         this.itemName = itemName;
	         this.itemUDPName = itemUDPName;
	      }
		
		public String getItemName() {
	         return this.itemName;
	      }
		public String getItemUDPName() {
	         return this.itemUDPName;
	      }
	}
	
	private Map<Items, String> values = new HashMap<Items, String>();

	public void setOptionsByDocument(Document jsonItem) {
		if (jsonItem != null) {
			// A new map drops items kept from an earlier document, while a null document leaves
			// the old values in place.
			values = new HashMap<Items, String>();
			for (Items item : Items.values()) {
				Object value = jsonItem.get(item.getItemName());
				if (value != null) {
					// Any value is kept as its String.valueOf text, e.g. the number 5 becomes "5".
					values.put(item, String.valueOf(value));
				}
			}
		}
	}	

	public void setValues(MIRModelObject los) {
		if (los != null) {
			for (Items item : Items.values()) {
				if (values.containsKey(item)) {
					MIRUdpLib.setPropertyValue(
						MIRUdpLib.fetchPropertyType(los.getRootModel(),
						(short) 14, item.getItemUDPName(), (byte) 0,
						"Jdbc.OPTIONAL", "", "SQL_VARCHAR", true),
						values.get(item), los);	
				}
			}
		}
	}	

}
