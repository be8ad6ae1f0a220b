// Stand-in for the host's expression parser options: the language and database type a parser
// reads, with the block tokens a language-specific subclass defines.
package MITI.expression.analyzer.engine;

import MITI.expression.MIRExpressionLangType;

public class MIRParserOptions
{
	private final int parserType;
	private final int databaseType;

	public MIRParserOptions(int parserType, int databaseType)
	{
		this.parserType = parserType;
		this.databaseType = databaseType;
	}

	public int getParserType() { return parserType; }

	public int getDatabaseType() { return databaseType; }

	/** The token that closes a block the given token opens, or -1. */
	public int getBlockEndToken(int startToken) { return -1; }

	public boolean isBlockEndToken(int token) { return false; }

	public CollationMode getCollationMode() { return MIRExpressionLangType.getCollationMode(databaseType); }

	public boolean supportHierarchies() { return MIRExpressionLangType.supportsHierarchies(databaseType); }
}
