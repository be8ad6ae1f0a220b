package MITI.bridges.cognos.common;

/**
 * A base module of a data source connection, with the catalog and schema it maps to.
 */
public class CognosBaseModule extends CognosObject {
	/**
	 * Both stay null until their setters run and are stored as given.
	 */
	private String catalog;
	private String schema;

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(final String catalog) {
		this.catalog = catalog;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(final String schema) {
		this.schema = schema;
	}
}
