/*
 * Collects SAS IndicatorData definitions from a metadata repository and writes them out as MIR
 * store content and store models. readData fetches Transformation objects with PublicType
 * IndicatorData. convert turns each one into a SasIndicatorData with id, name, description,
 * timestamps and tree ids, and the result is tagged with the repository id and added to the
 * inherited container. printMirContent and printMirModel then emit each collected item, so they
 * depend on readData having filled the container. A single static instance is shared by all
 * callers.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasIndicatorData;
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

public class SasIndicatorDatas extends SasContainerBase<SasIndicatorData> 
		implements SasTypeConverter<SasIndicatorData>, SasDataReader<SasIndicatorData>, MirWriter<SasIndicatorData>
{
	/**
	 * Built once at class load; the private constructor below blocks other instances, so items
	 * read by any caller accumulate in this one container.
	 */
	private static SasIndicatorDatas _instance = new SasIndicatorDatas();
	
	public static SasIndicatorDatas getInstance() {
		return _instance;
	}

	private SasIndicatorDatas(){}

    @Override
    public MIRStoreContent printMirContent(SasIndicatorData sasItem, MIRFolder currentFolder, MirUtil util) {
        MIRStoreContent mirContent = new MIRStoreContent();
        // Fields shared by all SAS items are filled through util.setCommon; the description is set
        // separately from the item.
        util.setCommon(mirContent, sasItem);
        mirContent.setDescription(sasItem.getDescription());
        // Adding to currentFolder happens before return, so a null folder throws here instead of
        // being skipped with a warning.
        currentFolder.addFolderContent(mirContent);
        return mirContent;
    }

    @Override
    public MIRModel printMirModel(SasIndicatorData sasItem, MIRStoreContent mirContent, MirUtil util) throws MIRException {
        MIRStoreModel mirModel = util.initModel(new MIRStoreModel());
        util.setCommon(mirModel, sasItem);
        // The store model records the type name from util and the SAS object id as its native id.
        mirModel.setSystemType(util.getTypeName(sasItem));
        mirModel.setNativeId(sasItem.getId());
        mirModel.setStoreType((byte) 1);
		return mirModel;
	}
	
	/**
	 * Selects all IndicatorData objects from repository and converts them to sasItem objects
	 * @param repositoryId
	 * @param mdfact
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 * @throws MIRException when metadata is in incorrect state
	 */
    @Override
    public void readData(String repositoryId, MdFactoryImpl mdfact) throws RemoteException, MdException, MIRException
	{
        // Null or empty repository ids end the call before an object store is created, so nothing
        // is queried or added.
        if (repositoryId==null || repositoryId.length()==0)
            return;

		MdObjectStore mdstore = mdfact.createObjectStore();
		// The query matches objects with PublicType IndicatorData, and the templates limit the
		// returned data to the Transformation attributes convert reads and the Id of each related
		// Tree.
		String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='IndicatorData']\"/>" +
            "<Templates>" +
            "<Transformation Id='' Desc='' Name='' MetadataCreated='' MetadataUpdated=''><Trees/></Transformation>" +
            "<Tree Id=''/>" +
            "</Templates>";
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset(mdstore, repositoryId, "Transformation", 388, searchString);

        for (Object mdobject : mdobjectList)
        {
            SasIndicatorData sasItem = convert(mdobject);
            // The repository id comes from the method argument, not from the metadata object, so
            // it is set after conversion.
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        mdstore.dispose();
	}
	
	//Convert the SAS Metadata Object to MITI's indicator data object
    @Override
    public SasIndicatorData convert(Object mdObject) throws RemoteException, MdException, MIRException
	{
        // Every match is requested as a Transformation, so this cast expects that type; any other
        // type throws ClassCastException.
        Transformation transformation = (Transformation) mdObject;
		SasIndicatorData sasItem = new SasIndicatorData(transformation.getId(), transformation.getName(), transformation.getDesc(), transformation.getMetadataCreated(), transformation.getMetadataUpdated());
		
        // Tree ids are copied in the order the association returns them; no trees means none are
        // added.
        for( Iterator<Root> rti = transformation.getTrees().iterator(); rti.hasNext(); )
		{
            Root tree = rti.next();
			sasItem.addTree(tree.getId());
		}
		return (sasItem);
	}
}
