// Stand-in for the host's data quality manager. For each object the options name it connects
// through the bridge's data quality source, opens the object, reads its sample rows into the
// bridge's sampler, and profiles each column of those rows (row count, null count, distinct
// count, min and max: numeric when every value is a number, else by text). The profiles are
// written as one CSV file, profile.csv, in the options' result directory. It runs the objects one
// after the other, whatever the number of threads.
package MITI.dataquality;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityImport;
import MITI.bridges.dataquality.DataSampler;
import MITI.bridges.dataquality.ObjectMetadata;
import MITI.bridges.javabridgeinterface.DataQualityOptions;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public class MIRDataQualityManager
{
	/** The file the profiles are written to, in the result directory. */
	public static final String PROFILE_FILE = "profile.csv";

	public static void profile(DataQualityOptions options, int threads, Supplier<DataQualityImport> sourceFactory) throws MIRException
	{
		File file = new File(options.getResultDirectory(), PROFILE_FILE);
		List<String> lines = new ArrayList<>();
		lines.add("object,column,rows,nulls,distinct,min,max");
		DataQualityImport source = sourceFactory.get();
		Object connection = source.connect();
		try {
			for (String[] id : options.getObjects()) {
				String name = String.join(".", id);
				ObjectMetadata metadata = source.open(id, null, connection, options.getSampleSize(), null, null);
				if (metadata == null)
					throw new MIRException("Cannot open " + name);
				try {
					DataSampler sampler = source.getDataSampler(id, metadata.getResultObject(), connection, options.getSampleSize(), file.getPath());
					String[] headers = metadata.getReader().getHeaders(id, metadata.getResultObject());
					String[] row;
					while (sampler.isOpen() && (row = metadata.getReader().read(id, metadata.getResultObject())) != null)
						sampler.addRow(row);
					for (int c = 0; c < headers.length; c++)
						lines.add(csv(name) + "," + csv(headers[c]) + "," + profileColumn(sampler.getRows(), c));
				} finally {
					source.close(id, metadata.getResultObject());
				}
			}
		} finally {
			source.disconnect(connection);
		}
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MIRException("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}

	/** rows,nulls,distinct,min,max of the column's values. */
	private static String profileColumn(List<String[]> rows, int column)
	{
		List<String> values = new ArrayList<>();
		int nulls = 0;
		for (String[] row : rows) {
			String value = column < row.length ? row[column] : null;
			if (value == null)
				nulls++;
			else
				values.add(value);
		}
		Set<String> distinct = new HashSet<>(values);
		Comparator<String> order = Comparator.naturalOrder();
		try {
			for (String value : distinct)
				new BigDecimal(value.trim());
			order = Comparator.comparing(value -> new BigDecimal(value.trim()));
		} catch (NumberFormatException e) {
			// not every value is a number: compared as text
		}
		String min = values.stream().min(order).orElse("");
		String max = values.stream().max(order).orElse("");
		return rows.size() + "," + nulls + "," + distinct.size() + "," + csv(min) + "," + csv(max);
	}

	private static String csv(String value)
	{
		return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}
}
