package MITI.bridges.jdbc4.Import.database.metadata;

import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;

/**
 * Tells whether the import's filter keeps an object.
 */
public class FilterValidator {

	private final ImportOptions options;

	public FilterValidator(ImportOptions options) {
		this.options = options;
	}

	/** Whether the schema filter keeps the schema. */
	public boolean validateSchema(String schemaName) {
		// The catalog and object names are passed as null, so only the schema name is given to the
		// filter.
		return options.getFilterParameterParser().isImportable(null, schemaName, null);
	}
}
