// Stand-in for the host's database filter: the Databases, Schemas and Tables options (';'
// separated SQL LIKE patterns, NOT to exclude; a table entry is "schema.table" or a table of any
// schema) as lists of name patterns.
package MITI.bridges.database.filtering;

import MITI.bridges.sql.SqlFilterParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class FilterParameterParser
{
	private final List<DatabaseObjectIdentifier> positiveCatalogs = new ArrayList<>();
	private final List<DatabaseObjectIdentifier> negativeCatalogs = new ArrayList<>();
	private final List<DatabaseObjectIdentifier> positiveSchemas = new ArrayList<>();
	private final List<DatabaseObjectIdentifier> negativeSchemas = new ArrayList<>();
	private final List<DatabaseObjectIdentifier> positiveTables = new ArrayList<>();
	private final List<DatabaseObjectIdentifier> negativeTables = new ArrayList<>();

	public FilterParameterParser(String catalogs, String schemas, String tables)
	{
		SqlFilterParser c = new SqlFilterParser(catalogs);
		c.getIncludes().forEach(p -> positiveCatalogs.add(new DatabaseObjectIdentifier(p, "%", "%")));
		c.getExcludes().forEach(p -> negativeCatalogs.add(new DatabaseObjectIdentifier(p, "%", "%")));
		SqlFilterParser s = new SqlFilterParser(schemas);
		s.getIncludes().forEach(p -> positiveSchemas.add(new DatabaseObjectIdentifier("%", p, "%")));
		s.getExcludes().forEach(p -> negativeSchemas.add(new DatabaseObjectIdentifier("%", p, "%")));
		SqlFilterParser t = new SqlFilterParser(tables);
		t.getIncludes().forEach(p -> positiveTables.add(table(p)));
		t.getExcludes().forEach(p -> negativeTables.add(table(p)));
	}

	private static DatabaseObjectIdentifier table(String entry)
	{
		int dot = entry.indexOf('.');
		return dot < 0 ? new DatabaseObjectIdentifier("%", "%", entry) : new DatabaseObjectIdentifier("%", entry.substring(0, dot), entry.substring(dot + 1));
	}

	public List<DatabaseObjectIdentifier> getPositivePatternsCatalogParameter() { return positiveCatalogs; }

	public List<DatabaseObjectIdentifier> getNegativePatternsCatalogParameter() { return negativeCatalogs; }

	public List<DatabaseObjectIdentifier> getPositivePatternsSchemaParameter() { return positiveSchemas; }

	public List<DatabaseObjectIdentifier> getNegativePatternsSchemaParameter() { return negativeSchemas; }

	public List<DatabaseObjectIdentifier> getPositivePatternsTableParameter() { return positiveTables; }

	public List<DatabaseObjectIdentifier> getNegativePatternsTableParameter() { return negativeTables; }

	/** Whether the filter keeps the object: its catalog, its schema, and (unless null) the table. */
	public boolean isImportable(String catalog, String schema, String table)
	{
		return (catalog == null || accepts(positiveCatalogs, negativeCatalogs, id -> id.getCatalogPattern().matche(catalog)))
				&& (schema == null || accepts(positiveSchemas, negativeSchemas, id -> id.getSchemaPattern().matche(schema)))
				&& (table == null || accepts(positiveTables, negativeTables, id -> id.getSchemaPattern().matche(schema == null ? "" : schema)
						&& id.getTablePattern().matche(table)));
	}

	private static boolean accepts(List<DatabaseObjectIdentifier> in, List<DatabaseObjectIdentifier> out, Predicate<DatabaseObjectIdentifier> match)
	{
		return (in.isEmpty() || in.stream().anyMatch(match)) && out.stream().noneMatch(match);
	}
}
