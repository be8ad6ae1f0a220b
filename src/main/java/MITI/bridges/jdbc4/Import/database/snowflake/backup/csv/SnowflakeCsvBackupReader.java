/*
 * Rebuilds SQL text objects from the rows of a CSV backup, reading each column by its header name.
 * Rows whose Language is JAVASCRIPT or SQL, in any letter case, become SnowflakeSqlText objects
 * that carry the language and the procedure Code. Every other row becomes a plain SqlText. Both
 * kinds then get the same shared fields and properties.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.backup.csv;

import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.objects.SnowflakeSqlText;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SnowflakeCsvBackupReader extends CsvBackupReader
{
	public SnowflakeCsvBackupReader(File outputDirectory, CsvType csvType) throws IOException
	{
		super(outputDirectory, csvType);
	}

	@Override
	protected boolean isUnescapeText(String name)
	{
		// Code holds procedure bodies, so it is unescaped along with whatever text columns the
		// base reader already unescapes.
		return super.isUnescapeText(name) || name.equals("Code");
	}

	protected SqlText readSqlText(List<String> row) throws IOException
	{
		String language = getString("Language", row);
		// This language test must stay the same as the writer's, or objects would come back as a
		// different class from the one that was saved.
		SqlText result = "JAVASCRIPT".equalsIgnoreCase(language) || "SQL".equalsIgnoreCase(language) ? new SnowflakeSqlText(
				getString("CatalogName", row), getString("SchemaName", row), getString("Name", row), language,
				getString("Code", row)) : new SqlText(getString("CatalogName", row), getString("SchemaName", row),
				getString("Name", row), getString("ParentSchemaName", row), getString("ParentObjectName", row));
		result.setParentSchemaName(getString("ParentSchemaName", row));
		result.setParentObjectName(getString("ParentObjectName", row));
		result.setComment(getString("Comment", row));
		result.setNativeId(getString("NativeId", row));
		// The ObjectType cell must hold an exact constant name, because valueOf fails on any other
		// text.
		result.setObjectType(SqlText.ObjectType.valueOf(getString("ObjectType", row)));
		result.setPosition(getInt("Position", row));
		result.setClassifierName(getString("ClassifierName", row));
		result.setProcedureId(getString("ProcedureId", row));
		result.setSqlText(getString("SqlText", row));
		result.setCaseSensitive(getBool("IsCaseSensitive", row));

		readProperties(result, row);
		return result;
	}
}
