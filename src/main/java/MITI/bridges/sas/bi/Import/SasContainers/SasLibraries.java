/*
 * Reads SAS Library objects from a metadata repository and turns each one into a MIR folder.
 * readData queries SASLibrary objects with PublicType Library and converts each one into a
 * SasLibrary with id, name, description, timestamps, the server-side repository ID and tree ids.
 * It then sets the repository id from the argument and adds the item to the inherited container.
 * printMirFolder later creates a folder per item and nests it under a parent folder when one is
 * given.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasLibrary;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.MIRFolder;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.SASLibrary;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

//SasLibraries is a singleton container for the Library objects read from the repository
public class SasLibraries extends SasContainerBase<SasLibrary>
    implements SasTypeConverter<SasLibrary>, SasDataReader<SasLibrary>, MirContainerWriter<SasLibrary>
{
    private SasLibraries(){}
	
	/**
	 * Initialised at class load and never replaced, so all calls to getInstance share this
	 * instance and its items.
	 */
	private static SasLibraries _instance = new SasLibraries();
	
	public static SasLibraries getInstance() {
		return _instance;
	}

    @Override
	public MIRFolder printMirFolder(SasLibrary sasItem, MIRFolder currentFolder, MirUtil util)
    {
        MIRFolder mirFolder = new MIRFolder();
        util.setCommon(mirFolder, sasItem);
        // Without a parent, the folder is still built and returned but left detached, and a
        // warning naming the item and its type is logged instead.
        if (currentFolder != null) {
            currentFolder.addFolderContent(mirFolder);
        } else {
            MBI_SASBI.WRN_NOPARENTFOLDER.log(new Object[] {sasItem.getName(), util.getTypeName(sasItem)});
        }
        return mirFolder;
	}

	/**
	 * Selects all Library objects from repository and converts them to sasItem objects
	 * @param repositoryId
	 * @param mdfact
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 */
	@Override
    public void readData(String repositoryId, MdFactoryImpl mdfact) throws RemoteException, MdException 
	{
        // Null or empty repository ids return immediately, so the container stays as it was.
        if (repositoryId==null || repositoryId.length()==0)
            return;

		MdObjectStore mdstore = mdfact.createObjectStore();
		// Selects PublicType Library objects as SASLibrary, with the templates asking only for the
		// listed attributes, the Trees association and each Tree's Id.
		String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='Library']\"/>" +
            "<Templates>" +
            "<SASLibrary Id='' Name='' Desc='' MemberType='' MetadataCreated='' MetadataUpdated=''><Trees/></SASLibrary>" +
            "<Tree Id=''/>" +
            "</Templates>";
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset(mdstore, repositoryId, "SASLibrary", 388, searchString);
        for (Object mdobject : mdobjectList)
        {
            SasLibrary sasItem = convert(mdobject);
            // The argument's repository id is applied after conversion, separately from the
            // repository ID the constructor took from the metadata object.
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        mdstore.dispose();
	}
	
	//Convert the SAS Metadata Object to MITI's library object
	@Override
	public SasLibrary convert(Object mdObject) throws RemoteException, MdException 
	{
		SASLibrary sasObject = (SASLibrary)mdObject;
		// Unlike the other converters here, the constructor also receives the object's own
		// repository ID as reported by the server.
		SasLibrary sanObject = new SasLibrary(sasObject.getId(), sasObject.getName(), sasObject.getDesc(), sasObject.getMetadataCreated(), sasObject.getMetadataUpdated(), sasObject.getRepositoryID());
		
        // Tree ids are appended in iteration order; an empty association adds none.
        for( Iterator<Root> cti = sasObject.getTrees().iterator(); cti.hasNext(); )
		{
            Root tree = cti.next();
			sanObject.addTree(tree.getId());
		}
		
		return (sanObject);
	}
}
