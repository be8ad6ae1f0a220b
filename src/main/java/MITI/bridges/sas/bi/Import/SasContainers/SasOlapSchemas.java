/*
 * Reads SAS OLAP schema objects from a metadata repository and represents each one as a MIR
 * folder. readData queries OLAPSchema objects with PublicType OLAPSchema. convert builds a
 * SasOlapSchema with id, name, description, timestamps and tree ids, after which readData sets the
 * repository id and adds the item to the inherited container. printMirFolder then creates a folder
 * for each collected schema and attaches it under the given parent when there is one, logging a
 * warning when there is not.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasOlapSchema;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.MIRFolder;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.OLAPSchema;
import com.sas.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Container for OLAP source objects of type OLAPSchema
 */
public class SasOlapSchemas extends SasContainerBase<SasOlapSchema>        
        implements SasTypeConverter<SasOlapSchema>, SasDataReader<SasOlapSchema>, MirContainerWriter<SasOlapSchema>
{
    private SasOlapSchemas() { }
	
	/**
	 * Eager singleton; the private constructor above ensures that every caller of getInstance
	 * works with this same item collection.
	 */
	private static SasOlapSchemas _instance = new SasOlapSchemas();

    /**
     * Get singleton instance for SasOlapSchemas
     * @return singleton instance
     */	
	public static SasOlapSchemas getInstance() {
		return _instance;
	}

    @Override
    public MIRFolder printMirFolder(SasOlapSchema sasItem, MIRFolder currentFolder, MirUtil util)
    {
        MIRFolder mirFolder = new MIRFolder();
        util.setCommon(mirFolder, sasItem);
        // A null parent does not stop output: the folder is returned unattached, and a warning
        // with the schema name and type name is logged.
        if (currentFolder != null) {
            currentFolder.addFolderContent(mirFolder);
        } else {
            MBI_SASBI.WRN_NOPARENTFOLDER.log(new Object[] {sasItem.getName(), util.getTypeName(sasItem)});
        }
        return(mirFolder);
    }

	/**
	 * Selects all Olapschema objects from repository and converts them to sasItem objects
	 * @param repositoryId
	 * @param mdfact
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 */
	@Override
    public void readData(String repositoryId, MdFactoryImpl mdfact) throws RemoteException, MdException 
	{
        // An empty or null repository id means no query is run and no schemas are added.
        if (repositoryId==null || repositoryId.length()==0)
            return;

        MdObjectStore mdstore = mdfact.createObjectStore();
		// Matches PublicType OLAPSchema objects, and the templates restrict the fetched data to
		// the OLAPSchema attributes listed, its Trees association and each Tree's Id.
		String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='OLAPSchema']\"/>" +
            "<Templates>" +
            "<OLAPSchema Id='' Name='' Desc='' MemberType='' MetadataCreated='' MetadataUpdated=''><Trees/></OLAPSchema>" +
            "<Tree Id=''/>" +
            "</Templates>";
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset(mdstore, repositoryId, "OLAPSchema", 388, searchString);
        for (Object mdobject : mdobjectList)
        {
            SasOlapSchema sasItem = convert(mdobject);
            // Repository id comes from the method argument and is applied after convert builds the
            // item.
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        mdstore.dispose();
	}
	
    //Convert the SAS Metadata Object to MITI's OLAP schema object
	@Override
	public SasOlapSchema convert(Object mdObject) throws RemoteException, MdException 
	{
		// The cast relies on the query asking for OLAPSchema objects; any other type throws
		// ClassCastException.
		OLAPSchema sasObject = (OLAPSchema)mdObject;
		SasOlapSchema sanObject = new SasOlapSchema(sasObject.getId(), sasObject.getName(), sasObject.getDesc(), sasObject.getMetadataCreated(), sasObject.getMetadataUpdated());
		
        // Each tree's id is added in the order the association yields it; a schema with no trees
        // keeps an empty list.
        for( Iterator<Root> cti = sasObject.getTrees().iterator(); cti.hasNext(); )
		{
            Root tree = cti.next();
			sanObject.addTree(tree.getId());
		}
		
		return (sanObject);
	}
}
