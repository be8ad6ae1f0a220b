// Stand-in for the host's JDBC filter printer: the filter as LIKE / NOT LIKE conditions.
package MITI.bridges.sql;

public class JdbcSqlFilterPrinter extends SqlFilterPrinter
{
	public JdbcSqlFilterPrinter(SqlFilterParser parser, TargetType targetType) { super(parser, targetType); }

	/** e.g. " AND (c LIKE 'A%' OR c LIKE 'B') AND c NOT LIKE '%SYS'" for "A%; B; NOT %SYS". */
	@Override
	public String getSQLFilter(String column)
	{
		StringBuilder sb = new StringBuilder();
		if (!parser.getIncludes().isEmpty()) {
			sb.append(" AND (");
			boolean first = true;
			for (String p : parser.getIncludes()) {
				sb.append(first ? "" : " OR ").append(column).append(" LIKE ").append(literal(p));
				first = false;
			}
			sb.append(')');
		}
		for (String p : parser.getExcludes())
			sb.append(" AND ").append(column).append(" NOT LIKE ").append(literal(p));
		return sb.toString();
	}

	private static String literal(String pattern) { return "'" + pattern.replace("'", "''") + "'"; }
}
