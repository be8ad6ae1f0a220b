package MITI.bridges.jdbc4.Import.database.mimb;

import MITI.MIRException;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.util.MiscParams;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The options of a JDBC database import: the connection, the catalogs, schemas and tables to
 * import, what to import of them, and the miscellaneous flags.
 */
public class ImportOptions implements IJDBConnectionOptions {

	private static final int DEFAULT_FETCH_SIZE = 1000;

	protected final String driverClass;
	protected String url;
	protected String hostName;
	/**
	 * The empty defaults let the flag getters work before setMiscellaneous is called.
	 */
	protected MiscParams params = MiscParams.parse("");
	protected Properties driverOptions = new Properties();
	protected boolean isPurviewCompatible = false;

	private String driverOptionDbName = null;
	private Set<String> catalogs = new LinkedHashSet<>();
	private Set<String> schemas = new LinkedHashSet<>();
	/**
	 * Until a parser is set, the filter is built from empty patterns.
	 */
	private FilterParameterParser filterParameterParser = new FilterParameterParser("", "", "");
	private boolean importStoredProcedures = true;
	private boolean importStoredProceduresCode = true;
	private boolean importIndexes = false;
	private int fetchSize = DEFAULT_FETCH_SIZE;

	public ImportOptions(String driverClass, String url) {
		this.driverClass = driverClass;
		this.url = url;
		// hostName keeps the first URL; resetConnectionString changes only url, so getHost does
		// not follow it.
		this.hostName = url;
	}

	@Override
	public String getDriverClass() {
		return driverClass;
	}

	@Override
	public String getConnectionString() {
		return url;
	}

	/** Replaces the URL, e.g. once the database is known. */
	public void resetConnectionString(String url) {
		this.url = url;
	}

	@Override
	public Properties getDriverOptions() {
		return driverOptions;
	}

	public void addDriverOption(String name, String value) {
		// A null value removes the option, because Properties rejects null values.
		if (value == null)
			driverOptions.remove(name);
		else
			driverOptions.setProperty(name, value);
	}

	public void setUser(String user) {
		addDriverOption("user", user);
	}

	public void setPassword(String password) {
		addDriverOption("password", password);
	}

	public String getHost() {
		return hostName;
	}

	/** The name of the driver option that selects the database. */
	public void setDriverOptionDbName(String name) {
		this.driverOptionDbName = name;
	}

	public String getDriverOptionDbName() {
		return driverOptionDbName;
	}

	/** The databases to import: names separated by ';' (SQL LIKE patterns allowed). */
	public void setCatalogsText(String text) {
		// The set is replaced, not added to. Null or blank text gives an empty set. Example: "
		// a;b;;a " gives [a, b]: names are trimmed, empties dropped, duplicates kept once, first
		// order kept.
		catalogs = new LinkedHashSet<>();
		if (text != null)
			for (String name : text.split(";"))
				if (!name.trim().isEmpty())
					catalogs.add(name.trim());
	}

	public Set<String> getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(Set<String> catalogs) {
		// The given set itself is stored, so later changes to it by the caller are seen here.
		this.catalogs = catalogs;
	}

	/** The first database to import, or null when none is named. */
	public String getCatalog() {
		// "First" follows the set's iteration order, which is the text's order for sets built by
		// setCatalogsText.
		return catalogs.isEmpty() ? null : catalogs.iterator().next();
	}

	/** The schemas to import: names separated by ';' (SQL LIKE patterns allowed). */
	public void setSchemasText(String text) {
		// Same parsing as setCatalogsText, for example " s1; ;s1" gives [s1].
		schemas = new LinkedHashSet<>();
		if (text != null)
			for (String name : text.split(";"))
				if (!name.trim().isEmpty())
					schemas.add(name.trim());
	}

	public Set<String> getSchemas() {
		return schemas;
	}

	public FilterParameterParser getFilterParameterParser() {
		return filterParameterParser;
	}

	public void setFilterParameterParser(FilterParameterParser filterParameterParser) {
		this.filterParameterParser = filterParameterParser;
	}

	/** Reads the miscellaneous flags. */
	public void setMiscellaneous(String miscellaneous) throws MIRException {
		params = MiscParams.parse(miscellaneous);
		Integer size = getIntegerOptionValue(params, "-fetch.size");
		// A missing, zero or negative size gives 1000. A value that is not a number throws from
		// getIntegerOptionValue.
		fetchSize = size == null || size <= 0 ? DEFAULT_FETCH_SIZE : size;
	}

	public MiscParams getMiscellaneous() {
		return params;
	}

	/** One model per catalog, in a directory of models. */
	public boolean isMultiModel() {
		// Either flag alone turns the multi-model import on.
		return params.contains("-multiModel") || params.contains("-model.split");
	}

	/** Whether each catalog is a model of its own (always so for multi-model imports). */
	public boolean isCatalogBasedFlag() {
		return isMultiModel();
	}

	public boolean isPurviewCompatible() {
		return isPurviewCompatible;
	}

	public boolean isSystemObjectsImport() {
		return params.contains("-system.objects");
	}

	/** The number of rows read from the server at a time (-fetch.size). */
	public int getFetchSize() {
		return fetchSize;
	}

	/** The option's whole-number value, or null when it is not given. */
	public static Integer getIntegerOptionValue(MiscParams params, String name) throws MIRException {
		String value = params.getValue(name);
		// A blank value counts as not given. Surrounding spaces are trimmed, so " 42 " gives 42.
		if (value == null || value.trim().isEmpty())
			return null;
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new MIRException("The option " + name + " takes a whole number, not '" + value + "'.");
		}
	}

	/** The user-defined property comments go to instead of the description (none by default). */
	public String getPhysicalCommentUDPName() {
		return null;
	}

	public boolean isImportStoredProcedures() {
		return importStoredProcedures;
	}

	public boolean isImportStoredProceduresCode() {
		return importStoredProceduresCode;
	}

	/** None, Signature (the parameters) or Code (the parameters and the SQL). */
	public void setStoredProcedureDetails(boolean signature, boolean code) {
		// Code implies the signature, so (false, true) turns both on, and (false, false) turns
		// both off.
		this.importStoredProcedures = signature || code;
		this.importStoredProceduresCode = code;
	}

	public boolean isImportIndexes() {
		return importIndexes;
	}

	public void setImportIndexes(boolean importIndexes) {
		this.importIndexes = importIndexes;
	}
}
