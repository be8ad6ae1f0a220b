package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The SQL text of a Snowflake procedure or function with the code in its own language
 * (JAVASCRIPT or SQL).
 */
public class SnowflakeSqlText extends SqlText {

	private final String language;

	private final String code;

	public SnowflakeSqlText(String catalogName, String schemaName, String name, String language, String code) {
		super(catalogName, schemaName, name);
		// Unlike the other text fields, language and code are stored as given, so null stays null.
		// The inherited SQL text stays "" unless set.
		this.language = language;
		this.code = code;
	}

	public String getLanguage() {
		return language;
	}

	public String getCode() {
		return code;
	}
}
