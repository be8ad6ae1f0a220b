// Stand-in for the host's base type list. The stand-in type converter (MIRDataTypeConverter)
// keeps native type names as data types, so a data type's base type is named after the data
// type itself (trimmed and upper-cased), and a base type's data type is its name.
package MITI.sdk;

public final class MIRBaseTypeList
{
	private MIRBaseTypeList() { }

	/** The name of the base type of a data type. */
	public static String getLogicalName(String dataType) { return dataType == null ? "" : dataType.trim().toUpperCase(); }

	/** The data type of the base type named name. */
	public static String getDataTypeName(String name) { return name == null ? "" : name.trim().toUpperCase(); }
}
