/*
 * Imports SQL Server databases as a directory of catalog-based models. Before processing, it sets
 * the directory's system case from the server collation, and it hands the models to a SQL Server
 * multi-model processor.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver;

import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.CatalogBasedDirectoryImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServerDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.sqlserver.mir.SqlServerMultiModelProcessor;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * Directory importer for SQL Server databases.
 * 
 */
public class SqlServerDirectoryImporter extends CatalogBasedDirectoryImporter {

	/**
	 * <p>
	 * We need to set system case according to MSSQL DB object.
	 * 
	 * @see CatalogBasedDirectoryImporter#preProcessDirectory(MIRDirectoryStructureModel, DatabaseImporter) 
	 */
	@Override
    protected void preProcessDirectory(MIRDirectoryStructureModel aDirectory, DatabaseImporter aDatabaseImporter) {
		if (aDatabaseImporter instanceof SqlServerDatabaseImporter) {
		    String	aServerCollation = ((SqlServerDatabaseImporter) aDatabaseImporter).getServerCollation();
		    if (aServerCollation != null) {
		        // A collation containing "_CI", such as SQL_Latin1_General_CP1_CI_AS, gives case
		        // 2, and any other, such as one with "_CS", gives case 1. A null collation leaves
		        // the case unset.
		        aDirectory.setSystemCase(aServerCollation.contains("_CI") ? (byte) 2 : (byte) 1);
		    }
		} else {
            // Importers outside the SQL Server hierarchy always get case 2, the same value as a
            // case-insensitive collation.
            aDirectory.setSystemCase((byte) 2);
		}
    }
	
    /**
     * @see MITI.bridges.jdbc4.Import.database.multimodel.CatalogBasedDirectoryImporter#getMultiModelProcessor(MITI.bridges.jdbc4.Import.database.mimb.ImportOptions)
     */
    @Override
    protected ModelProcessor getMultiModelProcessor(ImportOptions anOptions) {
        return new SqlServerMultiModelProcessor(anOptions);
    }

}
