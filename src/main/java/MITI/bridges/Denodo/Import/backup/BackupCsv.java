package MITI.bridges.Denodo.Import.backup;

import MITI.MIRException;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The CSV files of a Denodo backup folder: a header line of the objects' CSV_HEADER, then one
 * record per object. Fields are double-quoted, with inner quotes doubled, so values may hold
 * commas and line breaks.
 */
class BackupCsv {

	static final String OPTIONS = "options.properties";
	static final String PROPERTIES = "properties.properties";
	static final String DATABASES = "databases.csv";
	static final String DATABASE = "database.csv";
	static final String VIEWS = "views.csv";
	static final String FEATURES = "features.csv";
	static final String DEPENDENCIES = "dependencies.csv";
	static final String ASSOCIATIONS = "associations.csv";

	/** The bridge options a backup keeps. */
	static final BridgeOptionLiteral[] OPTION_LITERALS = { MBI_DENODO.BP_DRIVER_LOCATION, MBI_DENODO.BP_URL_DENODO, MBI_DENODO.BP_USER,
			MBI_DENODO.BP_PASSWORD, MBI_DENODO.BP_DENODO_DATABASE, MBI_DENODO.BP_DENODO_VIEWS, MBI_DENODO.BP_MISCELLANEOUS };

	private BackupCsv() {
	}

	/** The folder of one database's files inside the backup folder. */
	static File databaseFolder(File dir, String databaseName) {
		// Every character other than letters, digits, '_', '.' and '-' becomes '_', so "sales
		// db/2" gives the folder "db_sales_db_2".
		return new File(dir, "db_" + databaseName.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}

	/** Appends one record, writing the header first when the file is new. */
	static void append(File file, String[] header, Object... values) throws MIRException {
		StringBuilder text = new StringBuilder();
		// The header is written only with the first record, so the values must come in the
		// header's order. An existing file is appended to and never replaced.
		if (!file.exists())
			line(text, (Object[]) header);
		line(text, values);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new MIRException("Cannot write the backup file " + file + ": " + e.getMessage(), e);
		}
	}

	private static void line(StringBuilder text, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				text.append(',');
			// Every field is quoted and a null is written as an empty field, so it reads back as
			// "". A value 5"x is written as "5""x".
			text.append('"').append(values[i] == null ? "" : values[i].toString().replace("\"", "\"\"")).append('"');
		}
		text.append('\n');
	}

	/** The records of the file, each keyed by the header's names; none when the file is missing. */
	static List<Map<String, String>> read(File file) throws MIRException {
		List<Map<String, String>> records = new ArrayList<>();
		if (!file.exists())
			return records;
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MIRException("Cannot read the backup file " + file + ": " + e.getMessage(), e);
		}
		List<List<String>> lines = new ArrayList<>();
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		// A carriage return outside quotes is dropped, so CRLF files read too. Text after the last
		// line break is not kept; line() always ends a record with one.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				// Inside quotes a doubled quote stands for one quote, and commas and line breaks
				// belong to the field.
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"')
					quoted = false;
				else
					field.append(c);
			} else if (c == '"')
				quoted = true;
			else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else if (c == '\n') {
				fields.add(field.toString());
				field.setLength(0);
				lines.add(fields);
				fields = new ArrayList<>();
			} else if (c != '\r')
				field.append(c);
		}
		if (lines.isEmpty())
			return records;
		List<String> header = lines.get(0);
		for (List<String> values : lines.subList(1, lines.size())) {
			// Records are matched to the header by position, so a record with a different field
			// count fails the whole read.
			if (values.size() != header.size())
				throw new MIRException("The backup file " + file + " is damaged: a record has " + values.size() + " fields, the header " + header.size());
			Map<String, String> record = new LinkedHashMap<>();
			for (int i = 0; i < header.size(); i++)
				record.put(header.get(i), values.get(i));
			records.add(record);
		}
		return records;
	}
}
