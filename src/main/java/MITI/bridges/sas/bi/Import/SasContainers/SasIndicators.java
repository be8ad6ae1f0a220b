/*
 * Loads SAS Indicator definitions from a metadata repository and produces MIR store content and
 * store models for them. readData asks the server for Transformation objects with PublicType
 * Indicator. convert builds a SasIndicator from each one, copying id, name, description,
 * timestamps and tree ids; readData then sets the repository id and adds the item to the inherited
 * container. The two print methods later write each gathered item into the MIR output, relying on
 * readData having run. All callers share the one static instance.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasIndicator;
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

public class SasIndicators extends SasContainerBase<SasIndicator>
    implements SasTypeConverter<SasIndicator>, SasDataReader<SasIndicator>, MirWriter<SasIndicator>
{
	/**
	 * Eagerly created singleton; because the constructor is private, getInstance always returns
	 * this same container and its accumulated items.
	 */
	private static SasIndicators _indicators = new SasIndicators();
	
	public static SasIndicators getInstance() {
		return _indicators;
	}
	
	private SasIndicators(){}
    
    @Override
    public MIRStoreContent printMirContent(SasIndicator sasItem, MIRFolder currentFolder, MirUtil util) {
        MIRStoreContent mirContent = new MIRStoreContent();
        util.setCommon(mirContent, sasItem);
        mirContent.setDescription(sasItem.getDescription());
        // The content is linked into the given folder and also returned; calling with a null
        // folder throws, since no null check is made.
        currentFolder.addFolderContent(mirContent);
        return mirContent;
    }

    @Override
    public MIRModel printMirModel(SasIndicator sasItem, MIRStoreContent mirContent, MirUtil util) throws MIRException {
        MIRStoreModel mirModel = util.initModel(new MIRStoreModel());
        util.setCommon(mirModel, sasItem);
        // System type is resolved by util.getTypeName, and the native id keeps the SAS object id.
        mirModel.setSystemType(util.getTypeName(sasItem));
        mirModel.setNativeId(sasItem.getId());
        mirModel.setStoreType((byte) 1);
		return mirModel;
	}
	
	/**
	 * Selects all Indicator objects from repository and converts them to sasItem objects
	 * @param repositoryId
	 * @param mdfact
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 * @throws MIRException when metadata is in incorrect state
	 */
    @Override
    public void readData(String repositoryId, MdFactoryImpl mdfact) throws RemoteException, MdException, MIRException
	{
        // An empty or null repository id short-circuits the read, so no server call is made and no
        // items are added.
        if (repositoryId==null || repositoryId.length()==0)
            return;

		MdObjectStore mdstore = mdfact.createObjectStore();
		// Matches objects whose PublicType is Indicator. The templates request the Transformation
		// attributes used by convert, its Trees association, and only the Id of each Tree.
		String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='Indicator']\"/>" +
            "<Templates>" +
            "<Transformation Id='' Desc='' Name='' MetadataCreated='' MetadataUpdated=''><Trees/></Transformation>" +
            "<Tree Id=''/>" +
            "</Templates>";
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset(mdstore, repositoryId, "Transformation", 388, searchString);

        for (Object mdobject : mdobjectList)
        {
            SasIndicator sasItem = convert(mdobject);
            // Repository id is supplied from the argument after convert, which has no access to
            // it.
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        mdstore.dispose();
	}
	
	//Convert the SAS Metadata Object to MITI's indicator object
    @Override
    public SasIndicator convert(Object mdObject) throws RemoteException, MdException, MIRException
	{
        // The query requests Transformation objects, so the cast assumes that type and throws
        // ClassCastException otherwise.
        Transformation transformation = (Transformation) mdObject;
		SasIndicator sasItem = new SasIndicator(transformation.getId(), transformation.getName(), transformation.getDesc(), transformation.getMetadataCreated(), transformation.getMetadataUpdated());
		
        // Copies each tree id in iteration order; an indicator without trees gets no tree ids.
        for( Iterator<Root> rti = transformation.getTrees().iterator(); rti.hasNext(); )
		{
            Root tree = rti.next();
			sasItem.addTree(tree.getId());
		}
		return (sasItem);
	}
}
