/*
 * Contract handed to the containers' writers so that each writer can reach what others have
 * printed and link to it. A writer creates and initializes models, sets common attributes and
 * types, finds earlier contents or SAS objects by kind and id, and then stitches its content to a
 * supplier store. Feature lookups by name or technical name and the copy and source helpers build
 * the feature and classifier maps inside a model.
 */
package MITI.bridges.sas.bi.Import;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * What the containers' writers use of the bridge: model building helpers, the index of the
 * contents already printed and the stitching between contents.
 */
public interface MirUtil
{
	<T extends MIRModel> T initModel(T model);

	void setCommon(MIRFolderContent o, SasObjectBase dto);

	MIROlapSchema getOlapSchema(MIRStoreModel model);

	void setCommon(MIRModelObject o, SasObjectBase dto);

	String getTypeName(SasObjectBase object);

	MIRBaseType getBaseType(MIRModel model, String name);

	MIRDerivedType importDatatype(MIRModel model, String dataType, int length, int precision);

	MIRClassifierMap getClassifierMap(MIRClassifier classcifier);

	MIRFeatureMap getFeatureMap(MIRFeature feature);

	/**
	 * Lookup by a SAS object id; the overload below takes the kind and the id separately.
	 */
	MIRFolderContent getMirContentObject(SasObjectId objectId);

	MIRFolderContent getMirContentObject(SasObjectTypes sasType, String id);

	/**
	 * Returns the SAS object read from the server, not its printed content.
	 */
	SasObjectBase getSasObject(SasObjectTypes sasType, String id);

	/**
	 * Links a client content to a supplier store content.
	 */
	MIRConnection createStitching(MIRStoreContent supplier, MIRContent client);

	/**
	 * Unlike the other stitching methods, this one takes a collection of element names and may
	 * throw MIRException.
	 */
	MIRConnectionPackage loadStitching(MIRModel model, MIRContent client, MIRStoreContent supplier,
			Collection<String> elements) throws MIRException;

	MIRConnectionPackage stitchHierarchy(MIRModel model, MIRContent client, MIRStoreContent supplier, String hierarchyName);

	<T> T getFirstOrNull(Iterator<T> iter);

	List<MIRFeature> getAllFeaturesByTechnicalName(MIRStoreModel model, String featureName, String classifierName,
			boolean withFilter);

	List<MIRFeature> getAllSourceFeaturesByTechnicalName(MIRModel model, String featureName, String connectionName);

	List<MIRFeature> getAllSourceFeaturesByName(MIRModel model, String featureName, String connectionName,
			String classifierName);

	MIRFeature copyFeatureInModel(MIRClassifier classifier, MIRFeature sourceFeature, MIRModel model);

	void addSourceFeature(MIRFeatureMap fm, MIRFeature sourceFeature);

	void addSourceClassifier(MIRClassifierMap cm, MIRClassifier sourceClassifier);

	/**
	 * Two overloads set a user-defined property under the given key, one with a Boolean value and
	 * one with a String value.
	 */
	void setUdp(MIRObject object, MIRElement element, String key, Boolean booleanValue);

	void setUdp(MIRObject object, MIRElement element, String key, String stringValue);

	MIRDirectoryStructureModel getDirectoryStructure();
}
