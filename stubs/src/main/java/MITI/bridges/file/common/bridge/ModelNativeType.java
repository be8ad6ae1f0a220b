// Stand-in for the host's native types of the models the file import bridges build.
package MITI.bridges.file.common.bridge;

public enum ModelNativeType
{
	JSON("JSON"), PROTOBUF("PROTOBUF");

	private final String description;

	ModelNativeType(String description) { this.description = description; }

	/** The text stored as the model's native type. */
	public String getDescription() { return description; }
}
