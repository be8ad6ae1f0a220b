/*
 * Keeps an index of the MIR folders and contents made for SAS objects, keyed first by the object's
 * kind and then by its id, and looks up the SAS objects themselves in the single container
 * instance of each kind. addMirContentObject fills the index as contents are printed, and
 * getMirContentObject reads it back, so a lookup finds only what was added before it. getSasObject
 * never touches the index and reads the containers directly.
 */
package MITI.bridges.sas.bi.Import;

import MITI.bridges.sas.bi.Import.SasContainers.SasClassifierMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasCubes;
import MITI.bridges.sas.bi.Import.SasContainers.SasDashboards;
import MITI.bridges.sas.bi.Import.SasContainers.SasFeatureMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasIndicatorDatas;
import MITI.bridges.sas.bi.Import.SasContainers.SasIndicators;
import MITI.bridges.sas.bi.Import.SasContainers.SasInformationMaps;
import MITI.bridges.sas.bi.Import.SasContainers.SasLibraries;
import MITI.bridges.sas.bi.Import.SasContainers.SasOlapSchemas;
import MITI.bridges.sas.bi.Import.SasContainers.SasReports;
import MITI.bridges.sas.bi.Import.SasContainers.SasRepositories;
import MITI.bridges.sas.bi.Import.SasContainers.SasStoredProcessReports;
import MITI.bridges.sas.bi.Import.SasContainers.SasStoredProcesses;
import MITI.bridges.sas.bi.Import.SasContainers.SasTables;
import MITI.bridges.sas.bi.Import.SasContainers.SasTrees;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.sdk.MIRFolderContent;

import java.util.HashMap;
import java.util.Map;

/**
 * The folders and contents printed for the SAS objects, by kind and id, and the SAS objects read,
 * from their containers.
 */
public class IndexManager
{
	/**
	 * Outer map from kind to inner map, inner map from SAS object id to its folder or content; an
	 * inner map is made on the first add of its kind.
	 */
	private final Map<SasObjectTypes, Map<String, MIRFolderContent>> _contents = new HashMap<SasObjectTypes, Map<String, MIRFolderContent>>();

	public void addMirContentObject(SasObjectBase sasObject, MIRFolderContent content)
	{
		// The kind comes from the exact runtime class of the object, so a class not listed in
		// SasObjectTypes is stored under UNKNOWN and found only with that kind.
		SasObjectTypes type = SasObjectTypes.getValue(sasObject.getClass());
		Map<String, MIRFolderContent> contents = _contents.get(type);
		if (contents == null)
		{
			contents = new HashMap<String, MIRFolderContent>();
			_contents.put(type, contents);
		}
		// A second add with the same kind and id replaces the earlier content.
		contents.put(sasObject.getId(), content);
	}

	/**
	 * @return the folder or content printed for the object, or null
	 */
	public MIRFolderContent getMirContentObject(SasObjectTypes type, String id)
	{
		Map<String, MIRFolderContent> contents = _contents.get(type);
		// A kind never added, or a null id, gives null without a map lookup.
		return contents == null || id == null ? null : contents.get(id);
	}

	/**
	 * @return the object of that kind read from the server, or null
	 */
	public SasObjectBase getSasObject(SasObjectTypes type, String id)
	{
		// The type must not be null, since a switch on a null enum throws NullPointerException.
		switch (type)
		{
			case REPOSITORY: return SasRepositories.getInstance().getItem(id);
			case TREE: return SasTrees.getInstance().getItem(id);
			case LIBRARY: return SasLibraries.getInstance().getItem(id);
			case OLAPSCHEMA: return SasOlapSchemas.getInstance().getItem(id);
			case CLASSIFIERMAP: return SasClassifierMaps.getInstance().getItem(id);
			case FEATUREMAP: return SasFeatureMaps.getInstance().getItem(id);
			case STOREDPROCESS: return SasStoredProcesses.getInstance().getItem(id);
			case TABLE: return SasTables.getInstance().getItem(id);
			case CUBE: return SasCubes.getInstance().getItem(id);
			case INFORMATIONMAP: return SasInformationMaps.getInstance().getItem(id);
			case REPORT: return SasReports.getInstance().getItem(id);
			case STOREDPROCESSREPORT: return SasStoredProcessReports.getInstance().getItem(id);
			case INDICATORDATA: return SasIndicatorDatas.getInstance().getItem(id);
			case INDICATOR: return SasIndicators.getInstance().getItem(id);
			case DASHBOARD: return SasDashboards.getInstance().getItem(id);
			// COLUMN, DIMENSION, HIERARCHY, LEVEL, MEASURE, CALCULATEDMEASURE and UNKNOWN have no
			// container here and come back as null.
			default: return null;
		}
	}
}
