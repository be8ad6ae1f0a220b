// Stand-in for the host's expression analyzer helpers: name canonicalization and look-up by
// collation, and questions about the statement an element node belongs to (read from the
// statement node's text, e.g. "CREATE VIEW ...").
package MITI.expression.analyzer;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStatementNode;

import java.util.Collection;

public class MIRExpressionAnalyzerHelper
{
	/** The name as the database of the given expression language stores it. */
	public static String getCanonicalName(String name, boolean quoted, int databaseType)
	{
		return MIRExpressionLangType.getCollationMode(databaseType).canonical(name, quoted);
	}

	/** The first item whose name the given name denotes under the collation, or null. */
	public static <T extends MIRObject> T getItem(String name, boolean quoted, Collection<? extends T> items, CollationMode mode)
	{
		if (items != null)
			for (T item : items)
				if (mode.matches(name, quoted, item.getName()))
					return item;
		return null;
	}

	/** The statement node the expression node belongs to, or null. */
	public static MIRStatementNode getStatementNode(MIRObject node)
	{
		for (MIRObject o = node; o != null; o = o.getParent())
			if (o instanceof MIRStatementNode)
				return (MIRStatementNode) o;
		return null;
	}

	private static String statement(MIRElementNode node)
	{
		MIRStatementNode statement = getStatementNode(node);
		return statement == null ? "" : statement.getName().trim().toUpperCase().replaceAll("\\s+", " ");
	}

	public static boolean isCreateStatement(MIRElementNode node) { return statement(node).startsWith("CREATE "); }

	public static boolean isCreateView(MIRElementNode node)
	{
		String s = statement(node);
		return s.startsWith("CREATE ") && s.matches("CREATE( OR REPLACE)?( \\w+)* VIEW .*");
	}

	/** A temporary table: CREATE TEMP/TEMPORARY/VOLATILE/GLOBAL TEMPORARY TABLE, or a "#name" table (SqlServer). */
	public static boolean isCreateTmpTable(MIRElementNode node, int databaseType)
	{
		String s = statement(node);
		if (!s.startsWith("CREATE "))
			return false;
		if (s.matches("CREATE( OR REPLACE)?( \\w+)* (TEMP|TEMPORARY|VOLATILE)( \\w+)* TABLE .*"))
			return true;
		return "SqlServer".equals(MIRExpressionLangType.getName(databaseType)) && s.matches("CREATE TABLE #.*");
	}

	public static boolean isDropTable(MIRElementNode node) { return statement(node).startsWith("DROP TABLE "); }

	public static boolean isRenameTable(MIRElementNode node)
	{
		String s = statement(node);
		return s.startsWith("RENAME ") || s.startsWith("ALTER TABLE ") && s.contains(" RENAME TO ");
	}

	public static boolean isRemoveFile(MIRElementNode node)
	{
		String s = statement(node);
		return s.startsWith("REMOVE ") || s.startsWith("RM ");
	}

	/** The stand-in keeps no collation flags on model objects. */
	public static void setCollationLineageOption(MIRObject object, boolean quoted, CollationMode mode)
	{
	}
}
