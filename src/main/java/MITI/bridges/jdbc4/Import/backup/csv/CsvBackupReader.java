/*
 * Parses one kind's backup file. The constructor reads the header line of column names. Each
 * readObject call reads one more line, splits it on tabs, undoes the writer's escaping and builds
 * the matching object, looking each value up by column name. Because values are found by name
 * rather than by position, a column the file lacks reads as empty, which the typed getters turn
 * into 0 or false. A subclass can override readFeature, readSqlText and isUnescapeText, or build
 * objects itself from line when readObject returns null for a kind it does not handle.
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
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads back the objects CsvBackupWriter wrote into one file of a backup folder, one at a time.
 */
public class CsvBackupReader {

	protected final CsvType type;

	/** The values of the line read last; null at the end of the file. */
	protected List<String> line = null;

	/**
	 * Null when the kind has no file, which makes every readObject call return null.
	 */
	private final BufferedReader in;

	/**
	 * Column names from the file's first line, which getString uses to find each value. It is
	 * empty for an absent or empty file, so every lookup then yields "".
	 */
	private final List<String> header;

	/** Opens the kind's file; a kind the backup has no file of reads as empty. */
	public CsvBackupReader(File dir, CsvType type) throws IOException {
		this.type = type;
		File file = new File(dir, type.getFileName());
		if (file.isFile()) {
			in = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8));
			String first = in.readLine();
			// split runs here while header is still unassigned, so its null check unescapes every
			// header name.
			header = first == null ? new ArrayList<>() : split(first);
		} else {
			in = null;
			header = new ArrayList<>();
		}
	}

	/** Whether the column's values are unescaped when read (all are written escaped). */
	protected boolean isUnescapeText(String name) {
		// Overridable per column: a subclass returning false keeps that column's text exactly as
		// stored, backslashes included.
		return true;
	}

	private List<String> split(String text) {
		// The -1 limit keeps trailing empty values, so a line "a", tab, tab splits into "a", ""
		// and "" rather than one value, and positions stay aligned with the header.
		List<String> values = new ArrayList<>(Arrays.asList(text.split("\t", -1)));
		// Values beyond the header are unescaped, and so is every value while the header itself is
		// being read.
		for (int i = 0; i < values.size(); i++)
			if (header == null || i >= header.size() || isUnescapeText(header.get(i)))
				values.set(i, unescape(values.get(i)));
		return values;
	}

	static String unescape(String value) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A backslash followed by t, n or r becomes a tab, line feed or carriage return.
			// Followed by any other character, including a second backslash, it yields that
			// character. A backslash at the very end is kept as it is.
			if (c == '\\' && i + 1 < value.length()) {
				char n = value.charAt(++i);
				out.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else
				out.append(c);
		}
		return out.toString();
	}

	/**
	 * Reads the next line and returns its object when it is of a kind every database has; for
	 * other kinds, line holds the values and a vendor reader builds the object. Null at the end.
	 */
	@SuppressWarnings("unchecked")
	public <T extends DbObject> T readObject() throws IOException {
		// An absent file behaves like one already at its end.
		String text = in == null ? null : in.readLine();
		line = text == null ? null : split(text);
		if (line == null)
			return null;
		switch (type) {
		case SCHEMA:
			Schema schema = new Schema(getString("CatalogName", line), getString("Name", line));
			schema.setOwner(getString("Owner", line));
			schema.setSystem(getBool("IsSystem", line));
			return (T) readCommon(schema, line);
		case CLASSIFIER:
			Classifier c = new Classifier(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line));
			// valueOf throws IllegalArgumentException on an empty or unknown name, so a file
			// missing this column fails rather than taking a default.
			c.setMIRType(Classifier.ClassifierType.valueOf(getString("ClassifierType", line)));
			c.setNativeType(getString("NativeType", line));
			c.setPhysicalName(getString("PhysicalName", line));
			c.setExternalOwnerPath(getString("ExternalOwnerPath", line));
			c.setExternalName(getString("ExternalDBName", line), getString("ExternalOwnerName", line), getString("ExternalName", line),
					getString("ExternalDatastoreName", line));
			return (T) readCommon(c, line);
		case FEATURE:
			return (T) readFeature(line);
		case CANDIDATE_KEY_COLUMN:
			// A candidate key line uses the plain column names. A foreign key line holds two key
			// columns under the Parent and Child prefixes, matching CsvBackupWriter.putKeyColumn.
			return (T) readCommon(readKeyColumn("", line), line);
		case FOREIGN_KEY_COLUMN:
			Association a = new Association(readKeyColumn("Parent", line), readKeyColumn("Child", line));
			a.setDeleteRule(Association.RuleType.valueOf(getString("DeleteRule", line)));
			a.setUpdateRule(Association.RuleType.valueOf(getString("UpdateRule", line)));
			return (T) readCommon(a, line);
		case INDEX_MEMBER:
			IndexMember m = new IndexMember(getString("CatalogName", line), getString("SchemaName", line), getString("TableName", line),
					getString("IndexName", line), getString("Name", line));
			m.setUnique(getBool("Unique", line));
			m.setAscending(getBool("Ascending", line));
			// The value was written from a short, so the narrowing cast gives back the stored
			// value.
			m.setPosition((short) getInt("Position", line));
			return (T) readCommon(m, line);
		case PROCEDURE:
			Procedure p = new Procedure(getString("CatalogName", line), getString("SchemaName", line), null, getString("Name", line), getString("Type", line));
			p.setProcedureId(getString("ProcedureId", line));
			return (T) readCommon(p, line);
		case ARGUMENT:
			Argument arg = new Argument(getString("CatalogName", line), getString("SchemaName", line), null, getString("ProcedureName", line),
					getString("Name", line));
			arg.setKind(Argument.ArgumentType.valueOf(getString("Kind", line)));
			arg.setProcedureId(getString("ProcedureId", line));
			arg.setTypeName(getString("TypeName", line));
			arg.setSize(getLong("Size", line));
			arg.setScale(getInt("Scale", line));
			arg.setPosition(getInt("Position", line));
			return (T) readCommon(arg, line);
		case SQL_TEXT:
			return (T) readSqlText(line);
		case SYNONYM:
			Synonym s = new Synonym(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line), getString("ObjectCatalogName", line),
					getString("ObjectSchemaName", line), getString("ObjectName", line));
			s.setSynonymType(Synonym.SynonymType.valueOf(getString("SynonymType", line)));
			return (T) readCommon(s, line);
		case SEQUENCE:
			Sequence q = new Sequence(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line), getString("StartValue", line),
					getString("Increment", line));
			q.setMinValue(getString("MinValue", line));
			q.setMaxValue(getString("MaxValue", line));
			q.setCycleOption(getBool("Cycle", line));
			q.setCacheOption(getString("Cache", line));
			q.setTypeName(getString("TypeName", line));
			q.setSize(getLong("Size", line));
			q.setScale(getInt("Scale", line));
			return (T) readCommon(q, line);
		default:
			return null;
		}
	}

	private KeyColumn readKeyColumn(String prefix, List<String> line) {
		KeyColumn k = new KeyColumn(getString(prefix + "CatalogName", line), getString(prefix + "SchemaName", line), getString(prefix + "TableName", line),
				getString(prefix + "ConstraintName", line), getString(prefix + "ColumnName", line));
		k.setPosition((short) getInt(prefix + "Position", line));
		k.setPrimary(getBool(prefix + "Primary", line));
		k.setUnique(getBool(prefix + "Unique", line));
		return k;
	}

	/**
	 * Reads the columns toRecord writes for every object, which is why every kind passes through
	 * here last.
	 */
	private DbObject readCommon(DbObject obj, List<String> line) {
		obj.setComment(getString("Comment", line));
		obj.setNativeId(getString("NativeId", line));
		obj.setCaseSensitive(getBool("IsCaseSensitive", line));
		readProperties(obj, line);
		return obj;
	}

	protected SqlText readSqlText(List<String> line) throws IOException {
		SqlText obj = new SqlText(getString("CatalogName", line), getString("SchemaName", line), getString("Name", line), getString("ParentSchemaName", line),
				getString("ParentObjectName", line));
		obj.setObjectType(SqlText.ObjectType.valueOf(getString("ObjectType", line)));
		obj.setPosition(getInt("Position", line));
		obj.setClassifierName(getString("ClassifierName", line));
		obj.setProcedureId(getString("ProcedureId", line));
		obj.setSqlText(getString("SqlText", line));
		return (SqlText) readCommon(obj, line);
	}

	protected Feature readFeature(List<String> line) throws IOException {
		Feature obj = new Feature(getString("CatalogName", line), getString("SchemaName", line), getString("ClassifierName", line), getString("Name", line), null);
		obj.setFeatureClassifierType(Classifier.ClassifierType.valueOf(getString("ClassifierType", line)));
		obj.setObjectId(getInt("ObjectId", line));
		obj.setTypeName(getString("TypeName", line));
		obj.setTypeDisplayName(getString("TypeDisplayName", line));
		obj.setSize(getLong("Size", line));
		obj.setScale(getInt("Scale", line));
		obj.setNullable(getBool("Nullable", line));
		obj.setPosition(getInt("Position", line));
		obj.setDefaultValue(getString("DefaultValue", line));
		obj.setUserDefinedType(getBool("UserDefinedType", line));
		obj.setIsIdentity(getBool("IsIdentity", line));
		obj.setStartValue(getString("StartValue", line));
		obj.setIncrement(getString("Increment", line));
		obj.setMaxValue(getString("MaxValue", line));
		obj.setDefinition(getString("Definition", line));
		obj.setTitle(getString("Title", line));
		obj.setDataTypeSchema(getString("DataTypeSchema", line));
		// The writer stores the partition position under the column name PartitionIndex.
		obj.setPartitionPosition(getInt("PartitionIndex", line));
		return (Feature) readCommon(obj, line);
	}

	/** The column's value in the line; "" when the file has no such column. */
	protected String getString(String column, List<String> line) {
		// A linear search of the header for each value. A column the file lacks, or a line shorter
		// than the header, gives "".
		int i = header.indexOf(column);
		return i < 0 || i >= line.size() ? "" : line.get(i);
	}

	protected int getInt(String column, List<String> line) {
		String value = getString(column, line);
		// Empty means absent and reads as 0. Any other non-numeric text throws
		// NumberFormatException, which BackupStreamReader.getNext reports as a read failure.
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	protected long getLong(String column, List<String> line) {
		String value = getString(column, line);
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	protected boolean getBool(String column, List<String> line) {
		// Only "true" in any letter case reads as true; "" and anything else read as false.
		return Boolean.parseBoolean(getString(column, line));
	}

	/** Adds the user-defined properties the line holds to the object. */
	protected void readProperties(DbObject obj, List<String> line) {
		// The column holds key=value pairs separated by line breaks, already unescaped by split.
		// For example, a=1 and b=2 stored as one value give addUDP(a, 1) and then addUDP(b, 2).
		for (String property : getString("Properties", line).split("\n")) {
			int eq = property.indexOf('=');
			// Entries with no '=' or with an empty key are skipped, such as the single empty entry
			// of an object that has no properties.
			if (eq > 0)
				obj.addUDP(property.substring(0, eq), property.substring(eq + 1));
		}
	}

	/**
	 * Does nothing for an absent file.
	 */
	public void close() throws IOException {
		if (in != null)
			in.close();
	}
}
