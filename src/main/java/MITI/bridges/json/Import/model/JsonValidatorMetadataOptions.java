/*
 * Holds the schema validator keywords listed in Items, read as strings from a BSON Document, and
 * writes them onto a model object. The description goes to the object's own description. The other
 * keywords become user-defined properties only in all-validator mode. setOptionsByDocument must
 * run with a non-null document before setValues, because values stays null until then.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRModelObject;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

/**
 * Validator options read from a document and applied to model objects.
 */
public class JsonValidatorMetadataOptions {

	private Map<Items, String> values;

	/**
	 * Each entry pairs the key looked up in the document with the name of the property written to
	 * the model.
	 */
	public enum Items {

		DESCRIPTIONKEY("description", "description"),
		TITLEKEY("title", "Title"),
		MINIMUMKEY("minimum", "Minimum"),
		MAXIMUMKEY("maximum", "Maximum"),
		MINITEMSKEY("minItems", "MinItems"),
		UNIQUEITEMSKEY("uniqueItems", "UniqueItems"),
		MAXLENGHTKEY("maxLength", "MaxLength"),
		MINPROPERTIESKEY("minProperties", "MinProperties"),
		MULTIPLEOFKEY("multipleOf", "MultipleOf"),
		ADDITIONALITEMSKEY("additionalItems", "AdditionalItems"),
		EXCLUSIVEMAXIMUMKEY("exclusiveMaximum", "ExclusiveMaximum"),
		EXCLUSIVEMINIMUMKEY("exclusiveMinimum", "ExclusiveMinimum");

		private String itemName;
		private String itemUDPName;

		Items(String itemName, String itemUDPName) {
			this.itemName = itemName;
			this.itemUDPName = itemUDPName;
		}

		public String getItemName() {
			return itemName;
		}

		public String getItemUDPName() {
			return itemUDPName;
		}

	}

	public void setOptionsByDocument(Document doc) {
		if (doc != null) {
			values = new HashMap<>();

			for (Items item : Items.values()) {
				// Absent keys are skipped, and present ones are stored via String.valueOf, so a
				// numeric 5 becomes "5". Each call replaces the previous map.
				final Object value = doc.get(item.getItemName());
				if (value != null) 
					values.put(item, String.valueOf(value));
				
			}

		}
	}

	/**
	 * The description is applied only when non-empty, whatever isValidatorAll says. Every other
	 * present keyword is written only when isValidatorAll is true.
	 */
	public void setValues(MIRModelObject obj, boolean isValidatorAll) {
		if (obj == null)
			return;

		for (Items item : Items.values()) {
			if (values.containsKey(item)) {
				if (Items.DESCRIPTIONKEY.equals(item)) {
					final String value = values.get(item);
					if (value!=null && !value.isEmpty())
						obj.setDescription(values.get(item));
				} else if (isValidatorAll)
					MIRUdpLib.setPropertyValue(
							MIRUdpLib.fetchPropertyType(
									obj.getRootModel(),
									(short) 14,
									item.getItemUDPName(),
									(byte) 0,
									"Jdbc.OPTIONAL",
									"",
									"SQL_VARCHAR",
									true)
							, values.get(item), obj);
			}
		}
	}

}
