/*
 * Replays SAP HANA metadata from a backup directory instead of a live database. Each getNext
 * method asks the inherited getNext for the next object of one CSV type and casts it to the
 * matching HANA class. The two factory methods make the base class build readers of this HANA
 * kind: one for another directory, and one CSV parser per type.
 */
package MITI.bridges.jdbc4.Import.database.backup;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.backup.csv.SapHanaCsvBackupReader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.Package;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaStreamingLoader;

import java.io.File;
import java.io.IOException;

/*
 * SAP HANA metadata stream reader
 */

public class SapHanaBackupStreamReader extends BackupStreamReader implements SapHanaStreamingLoader {
    
    public SapHanaBackupStreamReader(ImportOptions options, File dir) {
        super(options, dir);
    }

    /**
     * Returns a HANA reader for the given directory, so readers built through the base class keep
     * the HANA getters and the HANA CSV parsing.
     */
    protected BackupStreamReader getBackupStreamReader(File dir) {
        return new SapHanaBackupStreamReader(options, dir);
    }

    /**
     * Supplies the HANA CSV parser, whose readObject adds the HANA-only row types on top of the
     * base ones.
     */
    protected CsvBackupReader getCsvBackupReader(CsvType type) throws IOException {
        return new SapHanaCsvBackupReader(dir, type);
    }
    
    @Override
    public Package getNextPackage() throws MIRException {
        // The cast depends on PACKAGE rows being parsed into Package objects. A null from getNext
        // passes through the cast unchanged.
        return (Package) getNext(CsvType.PACKAGE);
    }
    
    @Override
    public VirtualColumn getNextVirtualColumn() throws MIRException {
        return (VirtualColumn) getNext(CsvType.VIRTUAL_COLUMN);
    }

    @Override
    public SchemaMapping getNextSchemaMapping() throws MIRException {
        return (SchemaMapping) getNext(CsvType.SCHEMA_MAPPING);
    }

    @Override
    public RemoteSource getNextRemoteSource() throws MIRException {
        return (RemoteSource) getNext(CsvType.REMOTE_SOURCE);
    }

    @Override
    public VirtualTable getNextVirtualTable() throws MIRException {
        return (VirtualTable) getNext(CsvType.VIRTUAL_TABLE);
    }

    @Override
    public TableFunctionColumn getNextTableFunctionColumn() throws MIRException {
        return (TableFunctionColumn) getNext(CsvType.TABLE_FUNCTION_COLUMN);
    }

    @Override
    public SharedDimension getNextSharedDimension() throws MIRException {
        return (SharedDimension) getNext(CsvType.SHARED_DIMENSION);
    }

    @Override
    public CdsView getNextCdsView() throws MIRException {
        // Same pattern as the other getters: the CSV type chosen here decides both which backup
        // file is read and which class the result is cast to.
        return (CdsView) getNext(CsvType.CDS_VIEW);
    }

}
