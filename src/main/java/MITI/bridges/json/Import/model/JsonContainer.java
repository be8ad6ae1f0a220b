/*
 * The concrete container for plain JSON. It passes its own class name and JsonProperty's to
 * Container, so reflective creation builds children of these types. The protected constructor lets
 * subclasses put in their own class names.
 */
package MITI.bridges.json.Import.model;

public class JsonContainer extends Container<JsonContainer, JsonProperty> {
	public JsonContainer(String name, boolean array) {
		super(name, array, JsonContainer.class.getName(), JsonProperty.class.getName());
	}
	protected JsonContainer(String name, boolean array, String containerClassName, String propertyClassName) {
		super(name, array, containerClassName, propertyClassName);
	}
}
