package MITI.bridges.sas.bi.Import;

import MITI.bridges.sas.bi.Import.SasObjects.SasClassifierMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube;
import MITI.bridges.sas.bi.Import.SasObjects.SasDashboard;
import MITI.bridges.sas.bi.Import.SasObjects.SasFeatureMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasIndicator;
import MITI.bridges.sas.bi.Import.SasObjects.SasIndicatorData;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasLibrary;
import MITI.bridges.sas.bi.Import.SasObjects.SasOlapSchema;
import MITI.bridges.sas.bi.Import.SasObjects.SasReport;
import MITI.bridges.sas.bi.Import.SasObjects.SasRepository;
import MITI.bridges.sas.bi.Import.SasObjects.SasStoredProcess;
import MITI.bridges.sas.bi.Import.SasObjects.SasStoredProcessReport;
import MITI.bridges.sas.bi.Import.SasObjects.SasTable;
import MITI.bridges.sas.bi.Import.SasObjects.SasTree;

/**
 * The kinds of SAS objects the bridge reads, with the class that holds each and its type name
 * (the public type of the metadata server).
 */
public enum SasObjectTypes
{
	/**
	 * Order matters. getValue and both passes of getSasCorrespondence return the first kind that
	 * matches.
	 */
	REPOSITORY(SasRepository.class, "Repository", "RepositoryBase"),
	TREE(SasTree.class, "Folder", "Tree"),
	LIBRARY(SasLibrary.class, "Library", "SASLibrary"),
	OLAPSCHEMA(SasOlapSchema.class, "OLAPSchema", "OLAPSchema"),
	/**
	 * A null metadata type never matches in the first pass of getSasCorrespondence, so these kinds
	 * are found by type name only.
	 */
	CLASSIFIERMAP(SasClassifierMap.class, "ClassifierMap", null),
	FEATUREMAP(SasFeatureMap.class, "FeatureMap", "FeatureMap"),
	/**
	 * "ClassifierMap" is this kind's metadata type and also CLASSIFIERMAP's type name. The exact
	 * metadata-type pass runs first, so "ClassifierMap" gives STOREDPROCESS.
	 */
	STOREDPROCESS(SasStoredProcess.class, "StoredProcess", "ClassifierMap"),
	TABLE(SasTable.class, "Table", "PhysicalTable"),
	COLUMN(SasTable.SasColumn.class, "Column", "Column"),
	CUBE(SasCube.class, "Cube", "Cube"),
	DIMENSION(SasCube.SasDimension.class, "Dimension", "Dimension"),
	HIERARCHY(SasCube.SasHierarchy.class, "Hierarchy", "Hierarchy"),
	LEVEL(SasCube.SasLevel.class, "Level", "Level"),
	MEASURE(SasCube.SasMeasure.class, "Measure", "Measure"),
	CALCULATEDMEASURE(SasCube.SasCalculatedMeasure.class, "CalculatedMeasure", "CalculatedMeasure"),
	INFORMATIONMAP(SasInformationMap.class, "InformationMap", "Transformation"),
	REPORT(SasReport.class, "Report", null),
	STOREDPROCESSREPORT(SasStoredProcessReport.class, "Report.StoredProcess", null),
	INDICATORDATA(SasIndicatorData.class, "IndicatorData", null),
	INDICATOR(SasIndicator.class, "Indicator", null),
	DASHBOARD(SasDashboard.class, "Dashboard", null),
	/**
	 * UNKNOWN is the only kind with no class, so getValue(null) returns it.
	 */
	UNKNOWN(null, "Unknown", null);

	private final Class<?> _class;
	private final String _techName;
	/** The metadata type (class of the metadata client) an object id of this kind names. */
	private final String _metadataType;

	SasObjectTypes(Class<?> objectClass, String techName, String metadataType)
	{
		_class = objectClass;
		_techName = techName;
		_metadataType = metadataType;
	}

	public String getTechName()
	{
		return _techName;
	}

	/**
	 * @return the kind held by exactly this class, UNKNOWN for any other
	 */
	public static SasObjectTypes getValue(Class<?> objectClass)
	{
		// Compared with ==, so a subclass of a listed class gives UNKNOWN.
		for (SasObjectTypes type : values())
			if (type._class == objectClass)
				return type;
		return UNKNOWN;
	}

	/**
	 * @param type the type of an object id: the class name of a metadata object (with or without
	 *        its Impl suffix) or a type name (such as "InformationMap" in a report's data source)
	 * @return its kind, UNKNOWN when none matches
	 */
	public static SasObjectTypes getSasCorrespondence(String type)
	{
		if (type == null)
			return UNKNOWN;
		// Example: "PhysicalTableImpl" becomes "PhysicalTable" and gives TABLE. A type of just
		// "Impl" becomes empty and matches nothing.
		String name = type.endsWith("Impl") ? type.substring(0, type.length() - 4) : type;
		for (SasObjectTypes value : values())
			if (name.equals(value._metadataType))
				return value;
		// The second pass ignores case. For example, "informationmap" gives INFORMATIONMAP, since
		// no metadata type matched it in the first pass.
		for (SasObjectTypes value : values())
			if (name.equalsIgnoreCase(value._techName))
				return value;
		return UNKNOWN;
	}
}
