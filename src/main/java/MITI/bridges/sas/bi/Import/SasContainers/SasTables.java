/*
 * Loads SAS physical tables from a metadata session into a shared singleton container and writes
 * each one as MIR content plus a store model. readData queries tables with their columns, owning
 * library and trees, and convert copies these into a SasTable. printMirModel later turns that
 * table into an OLAP schema with one dimension whose features are its columns: numeric columns
 * become measures and all others become dimension attributes.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasTable;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.Column;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.PhysicalTable;
import com.sas.metadata.remote.RelationalSchema;
import com.sas.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Table class to hold and process meta data
 */
public final class SasTables extends SasContainerBase<SasTable> 
	implements SasTypeConverter<SasTable>, SasDataReader<SasTable>, MirWriter<SasTable>{

	// singleton instance
	private static SasTables instance = new SasTables();

	/**
	 * @return the singleton instance
	 */
	public static SasTables getInstance()
	{
		return instance;
	}

	/**
	 * private constructor, singleton instance
	 */
	private SasTables()
	{
	}

	

    /**
     * Names of user defined properties. toString returns the label so it can be passed straight in
     * as the property name, as printMirModel does for MemberType.
     */
    private enum SasTableUDP {
       MemberType("MemberType");
        
        public String toString() {
            return _name;
        }
        
        private String _name;
        
        SasTableUDP(String name) {
            this._name = name;
        }
    }

	/**
	 * Import the metadata Table object from SAS
	 * @param omiSession   is the data source connection
	 * @param factory      is the factory
	 */
	@Override
	public void readData(String omiSession, MdFactoryImpl factory) throws RemoteException, MdException {
	    // A null or empty session returns before any object store is created.
	    if ((omiSession == null) || (omiSession.length() == 0)) return;
	    
        MdObjectStore store = factory.createObjectStore();
        // The template requests the column attributes and the table's library and tree ids that
        // convert reads.
        String xmlSearch = new StringBuilder().append("<XMLSELECT Search=\"*[@PublicType='Table']\"/>").
                append("<Templates><PhysicalTable Id='' Name='' Desc='' MemberType='' MetadataCreated='' MetadataUpdated=''>").
                append("<Columns/><TablePackage/><Trees/></PhysicalTable><Column Id='' Name='' Desc='' SASColumnType='' SASColumnLength=''/><SasLibrary Id=''/><Tree Id=''/></Templates>").toString();
        // 388: search flags for an XMLSELECT query with templates
        for (Object node: factory.getOMIUtil().getMetadataObjectsSubset(store, omiSession, "PhysicalTable", 388, xmlSearch)) 
        {
            SasTable item = convert(node); 
            // Each table is tagged with its source session before it is added to the shared
            // container.
            item.setRepositoryId(omiSession);
            addItem(item); 
        }
        // The store is disposed only after every returned node has been converted.
        store.dispose();
	}

	/**
     * Convert the PhysicalTable element to a logical
     * representation.
     * @param omiObject the meta data element table returned from <em>SAS</em>
     * @return a newly created SasData Object which represents a table
     * @throws RemoteException, MdException
	 */
	@Override
	public SasTable convert(Object omiObject) throws RemoteException, MdException 
	{
	    // Casting null yields null, so a null input reaches the check and returns null before any
	    // member is read.
	    final PhysicalTable objTable = (PhysicalTable)omiObject; 
		if (omiObject == null) return null;
		Iterator<?> iter;
		// A table with no owning schema gets an empty library id rather than null.
		RelationalSchema schema = objTable.getTablePackage();
		// Arguments go name first, then id.
		final SasTable table = new SasTable(
		        objTable.getName(),                    
		        objTable.getId(),                   
                objTable.getDesc(),                    
                objTable.getMetadataCreated(),
                objTable.getMetadataUpdated(),
		        (schema == null ? "" : schema.getId()), //libraryId
		        objTable.getMemberType()
		);		
		
		// Columns
		iter = objTable.getColumns().iterator();
		while (iter.hasNext())
		{
			Column objColumn = (Column) iter.next();
			// Each column keeps its SAS type and length, which printMirModel later uses to pick
			// the feature kind and the datatype.
			table.addColumn(new SasTable.SasColumn(objColumn.getName(), objColumn.getId(), objColumn.getDesc(),
			        objColumn.getSASColumnType(), objColumn.getSASColumnLength()));	
		}
		
		//Trees
		iter = objTable.getTrees().iterator();
        while (iter.hasNext())
        {
            Root tree = (Root) iter.next();
            // Only the ids of the table's trees are recorded.
            table.addTree(tree.getId());
        }
        
		return table;
	}

	
    /**
     * Creates the table's content with the common attributes and files it in the given folder;
     * unlike reports, no stitching is added.
     */
    @Override
    public MIRStoreContent printMirContent(SasTable sasTable, MIRFolder package1, MirUtil util) {
        final MIRStoreContent object = new MIRStoreContent();
        util.setCommon(object, sasTable);
        package1.addFolderContent(object);
        return object;
    }

    /**
     * Print Model object of a table, with a dimension holding its columns.
     */
    @Override
    public MIRModel printMirModel(SasTable sasTable, MIRStoreContent object, MirUtil util) {
        // create Model
        final MIRStoreModel restTableModel = util.initModel(new MIRStoreModel());
        util.setCommon(restTableModel, sasTable);
        restTableModel.setSystemType(util.getTypeName(sasTable));
        restTableModel.setStoreType((byte) 1);
        
        // OLAP schema
        MIROlapSchema olapSchema = util.getOlapSchema(restTableModel);
        olapSchema.setNativeType(util.getTypeName(sasTable));
        
        // create Dimension entry
        MIRDimension dim = new MIRDimension();
        olapSchema.addNamespaceElement(dim);
        // The dimension carries the table's common attributes, and its MemberType property holds
        // the SAS member type.
        util.setCommon(dim, sasTable);
        // set SAS member type in user defined property
        util.setUdp(restTableModel, dim, SasTableUDP.MemberType.toString(), sasTable.getMemberType());

        // create features from the column list
        Iterator<?> iterColumn = sasTable.getColumns();
        while (iterColumn.hasNext()) {             
            SasTable.SasColumn column = (SasTable.SasColumn) iterColumn.next();
            
            MIRFeature feature;
            // Only columns of Numeric type become measures, and every other type becomes a
            // dimension attribute. A numeric column of length 8, for example, becomes a MIRMeasure
            // whose datatype is imported with length 8.
            if (column.getColumnType() == SasTable.SasColumnTypes.Numeric) {
                feature = new MIRMeasure();
            } else {
                feature = new MIRDimensionAttribute();
            }
            util.setCommon(feature, column);
            dim.addFeature(feature);
            // The datatype is built from the column's type name and length and added after the
            // feature has joined the dimension.
            feature.addType(util.importDatatype(restTableModel, column.getColumnType().getName(), column.getColumnLength(), 0)); 
        }
        
        // The native id is the SAS id of the physical table.
        restTableModel.setNativeId(sasTable.getId());
           
        return restTableModel;
    }

}
