/*
 * Loads the ClassifierMap objects of one SAS repository and keeps each as a SasClassifierMap in
 * one shared container keyed by id. readData runs a repository query, sends each result through
 * convert, stamps it with the repository id and adds it, so a later item with the same id replaces
 * the earlier one. Items build up across readData calls on the same instance.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.SasObjects.SasClassifierMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;

import com.sas.metadata.remote.ClassifierMap;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.Iterator;

public class SasClassifierMaps
		extends SasContainerBase<SasClassifierMap>
		implements SasTypeConverter<SasClassifierMap>, SasDataReader<SasClassifierMap>
{
	private SasClassifierMaps() 
	{
		// Do nothing
	}

	/**
	 * Created once when the class loads; the private constructor means every caller of getInstance
	 * shares this container and its items.
	 */
	private static SasClassifierMaps _instance = new SasClassifierMaps();
	public static SasClassifierMaps getInstance() { return _instance; }

	@Override
	public void readData(String currentRepositoryId, MdFactoryImpl mdFactoryImpl) throws RemoteException, MdException
	{
		// A null or empty repository id returns before any query, leaving the container unchanged.
		if (currentRepositoryId == null || currentRepositoryId.length() == 0)
			return;

		MdObjectStore mdObjectStore = mdFactoryImpl.createObjectStore();

		String selectSourceCode = "<XMLSELECT Search=\"*[@PublicType='']\"/>";
		String outputTemplate = 
					"<Templates>" +
					"<ClassifierMap Id=''><FeatureMaps/><ClassifierTargets/><ClassifierSources/><TransformationTargets/><TransformationSources/></ClassifierMap>" +
					"<PhysicalTable Id=''/>" +
					"<Cube Id=''/>" +
					"<FeatureMap Id=''/>" +
					"</Templates>";
		// The query joins the search filter with the output template, whose ClassifierMap entry
		// names the association lists that convert reads.
		String strQuery = selectSourceCode + outputTemplate;

		for (Object object : mdFactoryImpl.getOMIUtil().getMetadataObjectsSubset(mdObjectStore, currentRepositoryId, "ClassifierMap", 388, strQuery))
		{
			SasClassifierMap item = this.convert(object);
			item.setRepositoryId(currentRepositoryId);
			this.addItem(item);
		}

		mdObjectStore.dispose();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public SasClassifierMap convert(Object sasObject) throws RemoteException, MdException
	{
		ClassifierMap cm = (ClassifierMap)sasObject;
		SasClassifierMap map = new SasClassifierMap(cm.getId());

		// Transformation sources and classifier sources go into the same source list, as do both
		// kinds of targets.
		for (Object o : cm.getTransformationSources())
			map.addSourceClassifier(new SasObjectId(o));
		// Targets and feature maps keep only the id string of each Root, while sources are wrapped
		// whole in SasObjectId.
		for (Iterator it = cm.getTransformationTargets().iterator(); it.hasNext();)
			map.addTargetClassifier(((Root)it.next()).getId());
		for (Object o : cm.getClassifierSources())
			map.addSourceClassifier(new SasObjectId(o));
		for (Iterator it = cm.getClassifierTargets().iterator(); it.hasNext();)
			map.addTargetClassifier(((Root)it.next()).getId());
		for (Iterator it = cm.getFeatureMaps().iterator(); it.hasNext();)
			map.addFeatureMap(((Root)it.next()).getId());

		return map;
	}
}
