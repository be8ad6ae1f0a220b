/*
 * Reads SAS dashboard definitions from a metadata repository and turns them into MIR store content
 * and store models. readData queries the server for Transformation objects whose PublicType is
 * Dashboard. It passes each one through convert to build a SasDashboard carrying id, name,
 * description, creation and update times and tree ids, then sets the repository id and adds the
 * item to the inherited container. printMirContent and printMirModel then write each collected
 * item into the MIR output, so readData has to run first. One shared instance holds every item
 * collected across calls.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasDashboard;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.Transformation;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public class SasDashboards extends SasContainerBase<SasDashboard> 
        implements SasTypeConverter<SasDashboard>, SasDataReader<SasDashboard>, MirWriter<SasDashboard>
{
    /**
     * Created eagerly when the class loads. With the private constructor, there is only ever one
     * container, so every caller of getInstance adds to and reads the same collection.
     */
    private static SasDashboards _instance = new SasDashboards();
	
	public static SasDashboards getInstance() {
		return _instance;
	}

	private SasDashboards(){}

    @Override
    public MIRStoreContent printMirContent(SasDashboard sasItem, MIRFolder currentFolder, MirUtil util) {
        MIRStoreContent mirContent = new MIRStoreContent();
        util.setCommon(mirContent, sasItem);
        mirContent.setDescription(sasItem.getDescription());
        // The content is attached to the caller's folder before it is returned, so currentFolder
        // must be non-null here; a null folder fails with a NullPointerException rather than a
        // logged warning.
        currentFolder.addFolderContent(mirContent);
        return mirContent;
    }
	
    /*
     * Creates an MIR store model for the sas Dashboard item.
     */
    @Override
    public MIRModel printMirModel(SasDashboard sasItem, MIRStoreContent mirContent, MirUtil util) throws MIRException
    {
        MIRStoreModel mirModel = util.initModel(new MIRStoreModel());

        util.setCommon(mirModel, sasItem);
        // The model's system type comes from util.getTypeName, and its native id is the SAS object
        // id, which ties the MIR model to the repository object it came from.
        mirModel.setSystemType(util.getTypeName(sasItem));
        mirModel.setNativeId(sasItem.getId());
        mirModel.setStoreType((byte) 1);

        return mirModel;
    }

    /**
     * Selects all Dashboard objects from repository and converts them to sasItem objects
     * @param repositoryId
     * @param mdfact
     * @throws RemoteException when metadata server access has problems
     * @throws MdException when metadata server access has problems
     * @throws MIRException when metadata is in incorrect state
     */
    @Override
    public void readData(String repositoryId, MdFactoryImpl mdfact)
    throws RemoteException, MdException, MIRException
    {
        // A null or empty repository id returns at once without contacting the server, leaving the
        // container unchanged.
        if (repositoryId==null || repositoryId.length()==0)
            return;

        MdObjectStore mdstore = mdfact.createObjectStore();
        // Selects objects whose PublicType is Dashboard. The templates fetch only the listed
        // Transformation attributes plus the Trees association, and only the Id of each Tree,
        // which is exactly what convert reads.
        String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='Dashboard']\"/>" +
            "<Templates>" +
            "<Transformation Id='' Desc='' Name='' MetadataCreated='' MetadataUpdated=''><Trees/></Transformation>" +
            "<Tree Id=''/>" +
            "</Templates>";
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset
            (mdstore, repositoryId, "Transformation", 388, searchString);
        for (Object mdobject : mdobjectList)
        {
            SasDashboard sasItem = convert(mdobject);
            // convert only sees the metadata object, so the repository id taken from the argument
            // is set on the item afterwards.
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        mdstore.dispose();
    }

    //Convert the SAS Metadata Object to MITI's dashboard object
    @Override
    public SasDashboard convert(Object mdObject) throws RemoteException, MdException, MIRException
    {
        Transformation transformation = (Transformation) mdObject;
        SasDashboard sasItem = new SasDashboard(transformation.getId(), transformation.getName(), transformation.getDesc(), transformation.getMetadataCreated(), transformation.getMetadataUpdated());

        // Each associated tree adds its id in iteration order; a dashboard with no trees ends up
        // with an empty tree list.
        for( Iterator<Root> rti = transformation.getTrees().iterator(); rti.hasNext(); )
        {
            Root tree = rti.next();
            sasItem.addTree(tree.getId());
        }

        return sasItem;
    }
}
