package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasRepository;
import MITI.sdk.MIRFolder;

import com.sas.metadata.remote.CMetadata;

import java.rmi.RemoteException;

/**
 * SasRepositories, SAS specific implementation of meta data type 
 *     Repositories
 */
public class SasRepositories extends SasContainerBase<SasRepository>
        implements SasTypeConverter<SasRepository>, MirContainerWriter<SasRepository> {

    //singleton instance
    private static final SasRepositories _instance = new SasRepositories();           

    /**
     * Get SasRepository instance
     * @return SasRepository instances 
     */
    public static SasRepositories getInstance()
    {
        return _instance;
    }

    /**
     * Add a Element to the container
     * @param element is the element which has to be added 
     */
    public void addItem(CMetadata element) throws RemoteException{
        // Null elements are ignored so callers can pass lookups that found nothing.
        if (element == null) return;
        SasRepository item = this.convert(element);
        super.addItem(item);
    }
    
    /**
     * Convert the CMetadata element to a logical
     * representation.
     * @param omiObject the meta data element returned from <em>SAS</em>
     * @return a newly created SasData Object.
     * @throws RemoteException, Caused by Service side.
     */
    @Override
    public SasRepository convert(Object omiObject) throws RemoteException 
    {
        // The argument must be a CMetadata; any other type fails with ClassCastException.
        CMetadata repository = (CMetadata) omiObject; 
        // The repository keeps its metadata type alongside the usual id, name, description and
        // timestamps.
        SasRepository selectedRepository = new SasRepository(
                repository.getId(), repository.getName(), repository.getDesc(), 
                repository.getMetadataCreated(), repository.getMetadataUpdated(), repository.getCMetadataType());
        return selectedRepository;
    }
    
    @Override 
    public MIRFolder printMirFolder(SasRepository element, MIRFolder folder, MirUtil util) {
        // The folder argument is not used; the new folder is returned for the caller to place.
        final MIRFolder object = new MIRFolder();
        util.setCommon(object, element);
        return object;
    }
}
