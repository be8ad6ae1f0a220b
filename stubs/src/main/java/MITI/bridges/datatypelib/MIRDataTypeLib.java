// Stand-in for the host's data type library: records a model's or connection's data store (system
// type and version) and parses SQL type strings of the form NAME(length[,scale]).
package MITI.bridges.datatypelib;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MIRDataTypeLib
{
	/** Records the data store (system type and version) on a model (store, DI or directory structure model) or a store connection. */
	public static void setDataStore(MIRObject target, MIRDataStoreVersion dataStore)
	{
		if (dataStore == null || target == null)
			return;
		if (target instanceof MIRStoreConnection) {
			MIRStoreConnection c = (MIRStoreConnection) target;
			c.setSystemType(dataStore.getDataStoreType());
			c.setSystemMajorVersion(dataStore.getMajorVersion());
			c.setSystemMinorVersion(dataStore.getMinorVersion());
			c.setSystemReleaseVersion(dataStore.getReleaseVersion());
		}
		else if (target instanceof MIRModel) {
			MIRModel m = (MIRModel) target;
			m.setSystemType(dataStore.getDataStoreType());
			m.setSystemMajorVersion(dataStore.getMajorVersion());
			m.setSystemMinorVersion(dataStore.getMinorVersion());
			m.setSystemReleaseVersion(dataStore.getReleaseVersion());
		}
	}

	public static void setDataStore(MIRObject target, String dataStoreType) { setDataStore(target, new MIRDataStoreVersion(dataStoreType, 0, 0, 0)); }

	public static MIRDataStoreVersion getDataStore(MIRStoreConnection connection)
	{
		if (connection == null)
			return null;
		return new MIRDataStoreVersion(connection.getSystemType(), connection.getSystemMajorVersion(), connection.getSystemMinorVersion(),
				connection.getSystemReleaseVersion());
	}

	/** A SQL type string split into its name, length and scale: "DECIMAL(10, 2)" gives DECIMAL, 10, 2. */
	public static class MIRParsedType
	{
		private static final Pattern SQL_TYPE = Pattern.compile("\\s*([^()]*?)\\s*(?:\\(\\s*([^,()]*?)\\s*(?:,\\s*([^,()]*?)\\s*)?\\)\\s*(.*?))?\\s*");

		private String typeName;
		private String length = "";
		private String scale = "";

		public MIRParsedType(String typeName) { this.typeName = typeName == null ? "" : typeName; }

		public static MIRParsedType parseSqlType(String sqlType)
		{
			String text = sqlType == null ? "" : sqlType;
			Matcher m = SQL_TYPE.matcher(text);
			if (!m.matches())
				return new MIRParsedType(text.trim());
			String suffix = m.group(4) == null ? "" : m.group(4);
			MIRParsedType parsed = new MIRParsedType(suffix.isEmpty() ? m.group(1) : m.group(1) + " " + suffix);
			parsed.setLength(m.group(2));
			parsed.setScale(m.group(3));
			return parsed;
		}

		public String getTypeName() { return typeName; }

		public void setTypeName(String typeName) { this.typeName = typeName == null ? "" : typeName; }

		public String getLength() { return length; }

		public String getScale() { return scale; }

		public void setLength(String length) { this.length = length == null ? "" : length.trim(); }

		public void setScale(String scale) { this.scale = scale == null ? "" : scale.trim(); }

		/** The length as a number; 0 when absent or not a number (e.g. "MAX"). */
		public int getIntLength() { return toInt(length); }

		public int getIntScale() { return toInt(scale); }

		private static int toInt(String s)
		{
			try {
				return Integer.parseInt(s);
			}
			catch (NumberFormatException e) {
				return 0;
			}
		}

		@Override
		public String toString() { return typeName + (length.isEmpty() ? "" : "(" + length + (scale.isEmpty() ? "" : "," + scale) + ")"); }
	}
}
