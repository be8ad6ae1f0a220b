package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.SasObjects.SasFeatureMap;

import com.sas.metadata.remote.FeatureMap;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton container for FeatureMap objects; it reads data but has no MIR writer.
 */
public class SasFeatureMaps extends SasContainerBase<SasFeatureMap> 
        implements SasTypeConverter<SasFeatureMap>, SasDataReader<SasFeatureMap>
{
    private SasFeatureMaps(){}
	
	private static SasFeatureMaps _instance = new SasFeatureMaps();
	
	public static SasFeatureMaps getInstance() {
		return _instance;
	}
	
	/**
	 * Selects all feature map objects from repository and converts them to sasItem objects
     * @param repositoryId
	 * @param mdfact
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 */
    @Override
    public void readData(String repositoryId, MdFactoryImpl mdfact) throws RemoteException, MdException
    {
        if (repositoryId==null || repositoryId.length()==0)
            return;

        // Read all feature map items from repository via mdstore
        MdObjectStore mdstore = mdfact.createObjectStore();
		// Unlike the other readers, the PublicType filter here is empty. The templates also ask
		// for Level, Measure and Column ids, which is how the source and target ends are returned.
		String searchString = 
            "<XMLSELECT Search=\"*[@PublicType='']\"/>" +
            "<Templates>" +
            "<FeatureMap Id=''><AssociatedClassifierMap/><FeatureSources/><FeatureTargets/><TransformationSources/><TransformationTargets/></FeatureMap>" +
            "<Level Id=''/>" +
            "<Measure Id=''/>" +
            "<Column Id=''/>" +
            "</Templates>";
        // The 388 flags value is shared with the other readers in this package.
        List<?> mdobjectList = mdfact.getOMIUtil().getMetadataObjectsSubset(mdstore, repositoryId, "FeatureMap", 388, searchString);
        // Convert some relevant fields to Java friendly format
        for (Object mdobject : mdobjectList)
        {
            SasFeatureMap sasItem = convert(mdobject);
            sasItem.setRepositoryId(repositoryId);
            addItem(sasItem);
        }
        // The store is released only after every item has converted; an exception skips disposal.
        mdstore.dispose();
	}

    // Convert the SAS Metadata Object to MITI's feature map object
    @Override
	public SasFeatureMap convert(Object mdObject) throws RemoteException, MdException
    {
        FeatureMap sasObject = (FeatureMap) mdObject;

        // Only the first associated classifier map is used
        String cmId = "";
        Iterator<Root> cti = sasObject.getAssociatedClassifierMaps().iterator();
        if (cti.hasNext())
            cmId = cti.next().getId();

        SasFeatureMap sasItem = new SasFeatureMap(sasObject.getId(), cmId);
        // Transformation sources and feature sources are merged into one source list,
        // transformation ones first; targets follow the same order. An id present in both lists is
        // added twice.
        for( Iterator<Root> tti = sasObject.getTransformationSources().iterator(); tti.hasNext(); )
            sasItem.addFeatureSource(tti.next().getId());

        for( Iterator<Root> tti = sasObject.getTransformationTargets().iterator(); tti.hasNext(); )
            sasItem.addFeatureTarget(tti.next().getId());

        for( Iterator<Root> fsi = sasObject.getFeatureSources().iterator(); fsi.hasNext(); )
            sasItem.addFeatureSource(fsi.next().getId());

        for( Iterator<Root> fti = sasObject.getFeatureTargets().iterator(); fti.hasNext(); )
            sasItem.addFeatureTarget(fti.next().getId());

        return sasItem;
    }
}
