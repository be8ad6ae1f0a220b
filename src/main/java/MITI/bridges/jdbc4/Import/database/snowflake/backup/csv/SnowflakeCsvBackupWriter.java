/*
 * Writes SQL text objects as CSV rows for a backup, with a header first and then one row per
 * object. writeSqlText fills the columns in exactly the header's order. The Language and Code pair
 * is written only for SnowflakeSqlText objects whose language is JAVASCRIPT or SQL, the same test
 * the reader uses to choose which class to rebuild.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.backup.csv;

import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.objects.SnowflakeSqlText;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SnowflakeCsvBackupWriter extends CsvBackupWriter
{
	public SnowflakeCsvBackupWriter(File outputDirectory, CsvType csvType) throws IOException
	{
		super(outputDirectory, csvType);
	}

	public void writeHeaderSqlText() throws IOException
	{
		// These column names are the keys the reader looks up, so any rename or reorder must also
		// be made in writeSqlText and in the reader.
		writer.printLine(new String[] { "Name", "Comment", "NativeId", "CatalogName", "SchemaName", "ParentSchemaName",
				"ParentObjectName", "ObjectType", "Position", "ClassifierName", "ProcedureId", "SqlText",
				"IsCaseSensitive", "Language", "Code", "Properties" });
	}

	public void writeSqlText(SqlText sqlObject) throws IOException
	{
		List<String> row = new ArrayList<String>();
		row.add(sqlObject.getName());
		row.add(sqlObject.getComment());
		row.add(sqlObject.getNativeId());
		row.add(sqlObject.getCatalogName());
		row.add(sqlObject.getSchemaName());
		row.add(sqlObject.getParentSchemaName());
		row.add(sqlObject.getParentObjectName());
		row.add(sqlObject.getObjectType().name());
		row.add(String.valueOf(sqlObject.getPosition()));
		row.add(sqlObject.getClassifierName());
		row.add(sqlObject.getProcedureId());
		row.add(sqlObject.getSqlText());
		row.add(String.valueOf(sqlObject.getCaseSensitive()));
		// A SnowflakeSqlText whose language is PYTHON, for example, fails this test and gets empty
		// Language and Code cells, so it is read back as a plain SqlText.
		if (sqlObject instanceof SnowflakeSqlText
				&& ("JAVASCRIPT".equalsIgnoreCase(((SnowflakeSqlText) sqlObject).getLanguage()) || "SQL"
						.equalsIgnoreCase(((SnowflakeSqlText) sqlObject).getLanguage())))
		{
			row.add(((SnowflakeSqlText) sqlObject).getLanguage());
			row.add(((SnowflakeSqlText) sqlObject).getCode());
		}
		else
		{
			// The two empty cells keep the row aligned with the header's Language and Code
			// columns.
			row.add("");
			row.add("");
		}
		// Properties go last, matching the header's final column.
		row.addAll(getProperties(sqlObject));

		writer.printLine(row);
	}
}
