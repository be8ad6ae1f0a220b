// Stand-in for the host's data type converter. The host maps each data store's native types to
// MIR types through per-store tables; this one maps identically: a native type name is taken as
// its own MIR data type, and the derived type is named after it with its length and scale
// ("VARCHAR(20)", "DECIMAL(10,2)"). A type string with its length and scale ("VARCHAR(8)") is
// split by MIRParsedType.parseSqlType; one that is not a plain name then (empty, or with
// brackets) is undefined.
package MITI.bridges.datatypelib;

import MITI.MIRException;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRType;

import java.util.regex.Pattern;

public class MIRDataTypeConverter
{
	public static final String UNDEFINED = "undefined";

	private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z_$][\\w $#./:-]*");

	private final MIRDataStoreVersion targetDataStore;
	private final String sourceTool;

	public MIRDataTypeConverter(MIRDataStoreVersion dataStore) throws MIRException { this(dataStore, "MIRGENERIC"); }

	public MIRDataTypeConverter(MIRDataStoreVersion dataStore, String sourceTool) throws MIRException
	{
		if (dataStore == null)
			throw new MIRException("No data store given to the data type converter.");
		this.targetDataStore = dataStore;
		this.sourceTool = sourceTool == null ? "" : sourceTool;
	}

	public MIRDataStoreVersion getTargetDataStore() { return targetDataStore; }

	public String getSourceTool() { return sourceTool; }

	public static boolean isUndefined(String typeName) { return typeName == null || typeName.trim().isEmpty() || typeName.trim().equalsIgnoreCase(UNDEFINED); }

	public static boolean isUndefined(MIRDerivedType type) { return type == null || isUndefined(type.getDataType()); }

	/** The MIR data type name of a native type: the name itself, or "undefined". */
	public String getImportTypeName(String nativeType)
	{
		if (nativeType == null)
			return UNDEFINED;
		String name = nativeType.trim();
		return PLAIN_NAME.matcher(name).matches() && !name.equalsIgnoreCase(UNDEFINED) ? name : UNDEFINED;
	}

	/** A new derived type for a native type, named after it with its length and scale, those in the type string first (not added to any model). */
	public MIRDerivedType getImportType(String nativeType, int length, int scale, String originalName)
	{
		MIRDataTypeLib.MIRParsedType parsed = MIRDataTypeLib.MIRParsedType.parseSqlType(nativeType);
		String dataType = getImportTypeName(parsed.getTypeName());
		length = parsed.getIntLength() > 0 ? parsed.getIntLength() : length;
		scale = parsed.getIntScale() > 0 ? parsed.getIntScale() : scale;
		MIRDerivedType type = new MIRDerivedType();
		if (isUndefined(dataType)) {
			type.setName(UNDEFINED);
			type.setDataType(UNDEFINED);
		}
		else {
			type.setName(length > 0 ? dataType + "(" + length + (scale > 0 ? "," + scale : "") + ")" : dataType);
			type.setDataType(dataType);
			type.setLength(length);
			type.setScale(scale);
		}
		type.setNativeDataType(originalName == null || originalName.isEmpty() ? (nativeType == null ? "" : nativeType) : originalName);
		return type;
	}

	/** The native type of the target data store for a MIR type: its data type name, or its name. */
	public ExportType getExportType(MIRType type) throws MIRException
	{
		if (type == null)
			throw new MIRException("No type given to the data type converter.");
		return new ExportType(isUndefined(type.getDataType()) ? type.getName() : type.getDataType());
	}

	public static class ExportType
	{
		private final String storeDatatype;

		public ExportType(String storeDatatype) { this.storeDatatype = storeDatatype; }

		public String getStoreDatatype() { return storeDatatype; }
	}
}
