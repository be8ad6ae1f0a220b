/*
 * Extends the general streaming loader with one pull method for each SAP HANA object kind:
 * packages, virtual columns and tables, schema mappings, remote sources, table function columns,
 * shared dimensions and CDS views. Each method returns one object per call and may fail with
 * MIRException.
 */
package MITI.bridges.jdbc4.Import.database.saphana.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;

/**
 * Used to support data loading in streaming manner.
 */
public interface SapHanaStreamingLoader extends StreamingLoader 
{
	/**
	 * Fully qualified because a bare Package here would resolve to the implicitly imported
	 * java.lang.Package.
	 */
	public  MITI.bridges.jdbc4.Import.database.saphana.Package getNextPackage() throws MIRException;	
	public  VirtualColumn getNextVirtualColumn() throws MIRException;	
    public  SchemaMapping getNextSchemaMapping() throws MIRException;   
    public  RemoteSource getNextRemoteSource() throws MIRException;
    public  VirtualTable getNextVirtualTable() throws MIRException;
    public  TableFunctionColumn getNextTableFunctionColumn() throws MIRException;
    public  SharedDimension getNextSharedDimension() throws MIRException;
    public  CdsView getNextCdsView() throws MIRException;
}
