// Stand-in for the host's filter printer: applies a parsed name filter to names (isPrinted) and
// writes it as a SQL condition on a column (getSQLFilter).
package MITI.bridges.sql;

public abstract class SqlFilterPrinter
{
	/** What the filter's names are: schema (or database, collection) names, or table names. */
	public enum TargetType { Schema, Table }

	protected final SqlFilterParser parser;
	protected final TargetType targetType;

	protected SqlFilterPrinter(SqlFilterParser parser, TargetType targetType)
	{
		this.parser = parser;
		this.targetType = targetType;
	}

	public TargetType getTargetType() { return targetType; }

	/** Whether the filter keeps the name: it matches an include (or there is none) and no exclude. */
	public boolean isPrinted(String name)
	{
		boolean in = parser.getIncludes().isEmpty();
		for (String p : parser.getIncludes())
			in |= SqlFilterParser.like(name, p);
		if (!in)
			return false;
		for (String p : parser.getExcludes())
			if (SqlFilterParser.like(name, p))
				return false;
		return true;
	}

	/** The filter as " AND (...)" on the column, to append to a WHERE clause; "" without filter. */
	public abstract String getSQLFilter(String column);
}
