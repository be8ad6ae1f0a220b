/*
 * Serializes the objects of one kind to a tab-separated UTF-8 file. toRecord flattens an object
 * into an ordered map from column name to text. The first write turns that map's keys into the
 * header line, and every later write prints values in header order. The column names are the ones
 * CsvBackupReader looks up, so the two classes must change together.
 */
package MITI.bridges.jdbc4.Import.backup.csv;

import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.SchemaObject;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the objects of one kind into their file of a backup folder: a header line of column
 * names, then a line per object, the values separated by tabs (tabs, line breaks and backslashes
 * in a value escaped as \t, \n, \r and \\).
 */
public class CsvBackupWriter {

	/** The file's lines. */
	public static class LineWriter {

		private final PrintWriter out;

		LineWriter(PrintWriter out) {
			this.out = out;
		}

		/**
		 * Values are escaped and joined by tabs: "a", null and "x" tab "y" become a, an empty
		 * value and x backslash-t y on one line. Each line is flushed as soon as it is printed, so
		 * the file holds every finished line before close.
		 */
		public void printLine(String[] values) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < values.length; i++)
				line.append(i == 0 ? "" : "\t").append(escape(values[i]));
			out.print(line.append('\n'));
			out.flush();
		}

		public void printLine(List<String> values) {
			printLine(values.toArray(new String[0]));
		}
	}

	protected final CsvType type;

	protected final LineWriter writer;

	private final PrintWriter out;

	/**
	 * Null until the first object is written. From then on it fixes the columns and their order
	 * for the whole file.
	 */
	private List<String> header = null;

	public CsvBackupWriter(File dir, CsvType type) throws IOException {
		this.type = type;
		dir.mkdirs();
		// UTF-8 matches the charset CsvBackupReader decodes with.
		out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(new File(dir, type.getFileName()).toPath()), StandardCharsets.UTF_8)));
		writer = new LineWriter(out);
	}

	static String escape(String value) {
		// A null value is written as empty text, so it reads back as "" rather than null.
		if (value == null)
			return "";
		// Backslashes are doubled first. Doing that after the other replacements would also double
		// the backslash of each new escape, so a tab would become three characters instead of two.
		return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	/** Writes the object (the header first, from the first object's columns). */
	public void write(DbObject obj) throws IOException {
		// SQL texts go through writeHeaderSqlText and writeSqlText, which a subclass can override.
		// Their header comes from a blank SqlText rather than from this object.
		if (obj instanceof SqlText) {
			if (header == null) {
				// Marks the header as written before writeHeaderSqlText replaces it with the real
				// column list.
				header = new ArrayList<>();
				writeHeaderSqlText();
			}
			writeSqlText((SqlText) obj);
			return;
		}
		Map<String, String> record = toRecord(obj);
		if (header == null) {
			// The first object's keys become the header. A later object's column that is missing
			// from the header is dropped, and a header column the object lacks is written empty.
			header = new ArrayList<>(record.keySet());
			writer.printLine(header);
		}
		writeRecord(record);
	}

	private void writeRecord(Map<String, String> record) {
		List<String> values = new ArrayList<>();
		for (String column : header)
			values.add(record.get(column));
		writer.printLine(values);
	}

	/** Writes the header of a file of SQL texts. */
	public void writeHeaderSqlText() throws IOException {
		// Calling this again prints the header a second time; write calls it only while header is
		// still null.
		header = new ArrayList<>(toRecord(new SqlText("", "", "")).keySet());
		writer.printLine(header);
	}

	/** Writes a SQL text. */
	public void writeSqlText(SqlText sqlObject) throws IOException {
		writeRecord(toRecord(sqlObject));
	}

	public void close() {
		// Also flushes the buffer. BackupStreamWriter calls this when its loader ends the kind.
		out.close();
	}

	/** The object's columns: those of every object, then those of its kind. */
	protected Map<String, String> toRecord(DbObject obj) {
		// LinkedHashMap keeps insertion order, which becomes the header's column order. Putting a
		// key again, as may happen with CatalogName, keeps its first position.
		Map<String, String> r = new LinkedHashMap<>();
		r.put("Name", obj.getName());
		r.put("Comment", obj.getComment());
		r.put("NativeId", obj.getNativeId());
		r.put("IsCaseSensitive", Boolean.toString(obj.getCaseSensitive()));
		r.put("Properties", String.join("\n", getProperties(obj)));
		if (obj instanceof Schema)
			r.put("CatalogName", ((Schema) obj).getCatalogName());
		if (obj instanceof SchemaObject) {
			r.put("CatalogName", ((SchemaObject) obj).getCatalogName());
			r.put("SchemaName", ((SchemaObject) obj).getSchemaName());
		}
		// Only the first matching branch adds kind-specific columns, so the order of these
		// instanceof tests decides the columns of any class that would match more than one.
		if (obj instanceof Schema) {
			r.put("Owner", ((Schema) obj).getOwner());
			r.put("IsSystem", Boolean.toString(((Schema) obj).isSystem()));
		} else if (obj instanceof Classifier) {
			Classifier c = (Classifier) obj;
			r.put("ClassifierType", c.getMIRType().name());
			r.put("NativeType", c.getNativeType());
			r.put("PhysicalName", c.getPhysicalName());
			r.put("ExternalOwnerPath", c.getExternalOwnerPath());
			r.put("ExternalDBName", c.getExternalDBName());
			r.put("ExternalOwnerName", c.getExternalOwnerName());
			r.put("ExternalName", c.getExternalName());
			r.put("ExternalDatastoreName", c.getExternalDatastoreName());
		} else if (obj instanceof Feature) {
			Feature f = (Feature) obj;
			r.put("ClassifierName", f.getClassifierName());
			r.put("ClassifierType", f.getFeatureClassifierType().name());
			r.put("ObjectId", Integer.toString(f.getObjectId()));
			r.put("TypeName", f.getTypeName());
			r.put("TypeDisplayName", f.getTypeDisplayName());
			r.put("Size", Long.toString(f.getSize()));
			r.put("Scale", Integer.toString(f.getScale()));
			r.put("Nullable", Boolean.toString(f.isNullable()));
			r.put("Position", Integer.toString(f.getPosition()));
			r.put("DefaultValue", f.getDefaultValue());
			r.put("UserDefinedType", Boolean.toString(f.isUserDefinedType()));
			r.put("IsIdentity", Boolean.toString(f.isIdentity()));
			r.put("StartValue", f.getStartValue());
			r.put("Increment", f.getIncrement());
			r.put("MaxValue", f.getMaxValue());
			r.put("Definition", f.getDefinition());
			r.put("Title", f.getTitle());
			r.put("DataTypeSchema", f.getDataTypeSchema());
			r.put("PartitionIndex", Integer.toString(f.getPartitionPosition()));
		} else if (obj instanceof KeyColumn) {
			// An empty prefix gives the plain names CatalogName, TableName, ColumnName and so on.
			putKeyColumn(r, "", (KeyColumn) obj);
		} else if (obj instanceof Association) {
			Association a = (Association) obj;
			// The Parent and Child prefixes keep a foreign key's two key columns apart in one
			// line, for example ParentTableName next to ChildTableName.
			putKeyColumn(r, "Parent", a.getParent());
			putKeyColumn(r, "Child", a.getChild());
			r.put("DeleteRule", a.getDeleteRule().name());
			r.put("UpdateRule", a.getUpdateRule().name());
		} else if (obj instanceof IndexMember) {
			IndexMember m = (IndexMember) obj;
			r.put("TableName", m.getTableName());
			r.put("IndexName", m.getIndexName());
			r.put("Unique", Boolean.toString(m.isUnique()));
			r.put("Ascending", Boolean.toString(m.isAscending()));
			r.put("Position", Short.toString(m.getPosition()));
		} else if (obj instanceof Procedure) {
			r.put("Type", ((Procedure) obj).getType());
			r.put("ProcedureId", ((Procedure) obj).getProcedureId());
		} else if (obj instanceof Argument) {
			Argument a = (Argument) obj;
			r.put("ProcedureName", a.getProcedureName());
			r.put("Kind", a.getKind().name());
			r.put("ProcedureId", a.getProcedureId());
			r.put("TypeName", a.getTypeName());
			r.put("Size", Long.toString(a.getSize()));
			r.put("Scale", Integer.toString(a.getScale()));
			r.put("Position", Integer.toString(a.getPosition()));
		} else if (obj instanceof SqlText) {
			SqlText t = (SqlText) obj;
			r.put("ObjectType", t.getObjectType().name());
			r.put("ParentSchemaName", t.getParentSchemaName());
			r.put("ParentObjectName", t.getParentObjectName());
			r.put("Position", Integer.toString(t.getPosition()));
			r.put("ClassifierName", t.getClassifierName());
			r.put("ProcedureId", t.getProcedureId());
			r.put("SqlText", t.getSqlText());
		} else if (obj instanceof Synonym) {
			Synonym s = (Synonym) obj;
			r.put("ObjectCatalogName", s.getObjectCatalogName());
			r.put("ObjectSchemaName", s.getObjectSchemaName());
			r.put("ObjectName", s.getObjectName());
			// Written from getType and read back through setSynonymType under the same SynonymType
			// column.
			r.put("SynonymType", s.getType().name());
		} else if (obj instanceof Sequence) {
			Sequence s = (Sequence) obj;
			r.put("StartValue", s.getStartValue());
			r.put("Increment", s.getIncrement());
			r.put("MinValue", s.getMinValue());
			r.put("MaxValue", s.getMaxValue());
			r.put("Cycle", Boolean.toString(s.isCycleOption()));
			r.put("Cache", s.getCacheOption());
			r.put("TypeName", s.getTypeName());
			r.put("Size", Long.toString(s.getSize()));
			r.put("Scale", Integer.toString(s.getScale()));
		}
		return r;
	}

	private static void putKeyColumn(Map<String, String> r, String prefix, KeyColumn k) {
		r.put(prefix + "CatalogName", k.getCatalogName());
		r.put(prefix + "SchemaName", k.getSchemaName());
		r.put(prefix + "TableName", k.getTableName());
		r.put(prefix + "ConstraintName", k.getConstraintName());
		r.put(prefix + "ColumnName", k.getName());
		r.put(prefix + "Position", Short.toString(k.getPosition()));
		r.put(prefix + "Primary", Boolean.toString(k.isPrimary()));
		r.put(prefix + "Unique", Boolean.toString(k.isUnique()));
	}

	/** The user-defined properties as one column holding key=value lines. */
	protected List<String> getProperties(DbObject obj) {
		// Builds the key=value lines into one string: {a=1, b=2} gives a=1, a line break, then
		// b=2. escape later turns the line break into backslash-n, so the whole set stays in one
		// column of one line.
		StringBuilder text = new StringBuilder();
		obj.getUDPs().forEach((k, v) -> text.append(text.length() == 0 ? "" : "\n").append(k).append('=').append(v));
		// The single-element list passes through String.join unchanged, so the column holds
		// exactly this text, which is empty for an object with no properties.
		return java.util.Collections.singletonList(text.toString());
	}
}
