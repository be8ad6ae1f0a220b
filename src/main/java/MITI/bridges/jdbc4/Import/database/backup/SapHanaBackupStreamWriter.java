/*
 * Records SAP HANA metadata into a backup directory while it is being loaded. Each getNext method
 * fetches the next object from the wrapped loader, cast to SAPHanaDatabaseImporter. It then hands
 * that object with its CSV type to the inherited process and returns process's result, cast back
 * to the HANA class. The loader must therefore be a SAPHanaDatabaseImporter, or every HANA getter
 * fails with ClassCastException. The factory methods make the base class create writers of this
 * HANA kind, for other directories and for each CSV type.
 */
package MITI.bridges.jdbc4.Import.database.backup;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.backup.csv.SapHanaCsvBackupWriter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.Package;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SAPHanaDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaStreamingLoader;

import java.io.File;
import java.io.IOException;

/*
 * SAP HANA metadata stream writer
 */

public class SapHanaBackupStreamWriter extends BackupStreamWriter implements SapHanaStreamingLoader {

    public SapHanaBackupStreamWriter(ImportOptions options, File dir, StreamingLoader loader) {
        super(options, dir, loader);
    }

    /**
     * Builds a HANA writer for another directory around the given loader, so nested writers also
     * forward the HANA getters.
     */
    protected BackupStreamWriter getBackupStreamWriter(File dir, StreamingLoader loader) throws MIRException {
        return new SapHanaBackupStreamWriter(options, dir, loader);
    }
    
    /**
     * Supplies the HANA CSV writer for one object type, paired with the HANA CSV reader that
     * parses these files back.
     */
    protected CsvBackupWriter getCsvBackupWriter(CsvType type) throws IOException {
        return new SapHanaCsvBackupWriter(dir, type);
    }
    
    @Override
    public Package getNextPackage() throws MIRException {
        // The importer is called first, and only then does process see the object. Each call
        // advances the live loader by one object, and the PACKAGE type tells process which backup
        // file it belongs to.
        return (Package) process(CsvType.PACKAGE, ((SAPHanaDatabaseImporter) loader).getNextPackage());
    }
    
    @Override
    public VirtualColumn getNextVirtualColumn() throws MIRException {
        // The cast on the result relies on process returning the object it was given, or another
        // VirtualColumn.
        return (VirtualColumn) process(CsvType.VIRTUAL_COLUMN, ((SAPHanaDatabaseImporter) loader).getNextVirtualColumn());
    }

    @Override
    public SchemaMapping getNextSchemaMapping() throws MIRException {
        return (SchemaMapping) process(CsvType.SCHEMA_MAPPING, ((SAPHanaDatabaseImporter) loader).getNextSchemaMapping());
    }

    @Override
    public RemoteSource getNextRemoteSource() throws MIRException {
        return (RemoteSource) process(CsvType.REMOTE_SOURCE, ((SAPHanaDatabaseImporter) loader).getNextRemoteSource());
    }

    @Override
    public VirtualTable getNextVirtualTable() throws MIRException {
        return (VirtualTable) process(CsvType.VIRTUAL_TABLE, ((SAPHanaDatabaseImporter) loader).getNextVirtualTable());
    }

    @Override
    public TableFunctionColumn getNextTableFunctionColumn() throws MIRException {
        return (TableFunctionColumn) process(CsvType.TABLE_FUNCTION_COLUMN, ((SAPHanaDatabaseImporter) loader).getNextTableFunctionColumn());
    }

    @Override
    public SharedDimension getNextSharedDimension() throws MIRException {
        return (SharedDimension) process(CsvType.SHARED_DIMENSION, ((SAPHanaDatabaseImporter) loader).getNextSharedDimension());
    }

    @Override
    public CdsView getNextCdsView() throws MIRException {
        // Same order as the other getters: fetch from the importer, pass through process with the
        // CDS_VIEW type, then cast.
        return (CdsView) process(CsvType.CDS_VIEW, ((SAPHanaDatabaseImporter) loader).getNextCdsView());
    }

}
