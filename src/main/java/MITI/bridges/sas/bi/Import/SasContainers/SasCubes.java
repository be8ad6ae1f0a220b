/*
 * Reads SAS cube metadata from a repository into SasCube objects and writes each cube out as a MIR
 * store model with an OLAP schema, plus a store content entry stitched to its sources. readData
 * fetches every cube with one template query, and convert walks each remote Cube into
 * aggregations, dimensions, measures, hierarchies and levels. printMirModel first indexes
 * classifier maps and feature maps to find source features and loads stitching for them. It then
 * builds dimensions, levels, hierarchies and measures and links each to its source features.
 * Classifier and feature map objects are resolved through util, and ids it cannot resolve are
 * logged or skipped.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjectTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasClassifierMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasAggregation;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasCalculatedMeasure;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasDimension;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasHierarchy;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasLevel;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasMeasure;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasMeasureTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasCube.SasTransformation;
import MITI.bridges.sas.bi.Import.SasObjects.SasFeatureMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;
import MITI.bridges.sas.bi.Import.SasObjects.SasPrimaryObjectBase;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.Aggregation;
import com.sas.metadata.remote.CalculatedMeasure;
import com.sas.metadata.remote.Cube;
import com.sas.metadata.remote.Dimension;
import com.sas.metadata.remote.Directory;
import com.sas.metadata.remote.File;
import com.sas.metadata.remote.Hierarchy;
import com.sas.metadata.remote.Level;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Measure;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.Transformation;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SasCubes extends SasContainerBase<SasCube> implements SasTypeConverter<SasCube>, SasDataReader<SasCube>, MirWriter<SasCube> {
	/**
	 * Shared instance, created once by the static initializer below; getInstance returns it.
	 */
	public static SasCubes instance;

	private SasCubes() {
	}

	static {
		SasCubes.instance = new SasCubes();
	}

	public static SasCubes getInstance() {
		return SasCubes.instance;
	}

	/**
	 * Names of the user-defined properties this class writes; toString gives the key passed to
	 * util.setUdp.
	 */
	private enum SasCubeUDP {
		LevelType("LevelType"), CubeType("CubeType"), CubePath("CubePath"), TransformRole("TransformRole");

		private String _name;

		private SasCubeUDP(final String str) {
			_name = str;
		}

		@Override
		public String toString() {
			return _name;
		}
	}

	@Override
	public void readData(final String repositoryId, final MdFactoryImpl mdFactory) throws RemoteException, MdException {
		// A null or empty repository id returns at once without creating an object store or
		// querying.
		if (repositoryId == null || repositoryId.length() == 0) {
			return;
		}
		final MdObjectStore store = mdFactory.createObjectStore();
		// The template lists the attributes and associations requested for each object type
		// reached from a cube, which convert then reads.
		final String xml = new StringBuilder().append("<XMLSELECT Search=\"*[@PublicType='Cube']\"/>")
				.append("<Templates><Cube Id='' CubeType='' Desc='' Name=''").append(" MetadataCreated='' MetadataUpdated=''><Dimensions/><Aggregations/><Trees/><TargetClassifierMaps/><AssociatedOLAPSchema/><AssociatedFile/><TargetTransformations/></Cube>").append("<Level Id='' Name='' Desc='' LevelType='' UniqueName=''><TargetFeatureMaps/><TargetTransformations/></Level>").append("<Hierarchy Id='' Name='' Desc=''><Levels/></Hierarchy><Transformation Id='' Name='' Desc='' TransformRole='' MetadataCreated='' MetadataUpdated=''><TransformationSources/></Transformation>").append("<Measure Id='' Name='' Desc='' Statistic='' UniqueName=''><TargetFeatureMaps/><TargetTransformations/></Measure><CalculatedMeasure  Id='' Name='' Desc='' Expression='' UniqueName=''/>").append("<Aggregation Id='' Name='' Type=''><Levels/></Aggregation><Dimension Id='' Name='' DimensionType=''").append(" Desc='' MetadataCreated='' MetadataUpdated=''><Measures/><Hierarchies/><Levels/></Dimension><Tree Id=''/><OLAPSchema Id=''/><ClassifierMap Id=''/><FeatureMap Id=''/><File FileName=''><Directories/></File><Directory DirectoryName=''/></Templates>").toString();
		final Collection cubesColl = mdFactory.getOMIUtil().getMetadataObjectsSubset(store, repositoryId, "Cube", 388, xml);
		for (final Object uncastedCube : cubesColl) {
			// Each converted cube is stamped with the repository it came from before it is added
			// to the container.
			final SasCube cube = this.convert(uncastedCube);
			cube.setRepositoryId(repositoryId);
			this.addItem(cube);
		}
		store.dispose();
	}

	@Override
	public SasCube convert(final Object obj) throws RemoteException, MdException {
		// The cast happens before the null check, so a null argument passes through and returns
		// null.
		final Cube sasObject = (Cube) obj;
		if (sasObject == null) {
			return null;
		}
		// Stays empty when the cube has no associated file or every directory entry is null.
		String filename = "";
		final File fileObj = sasObject.getAssociatedFile();
		if (fileObj != null) {
			// path is built from the first non-null directory of the associated file
			for (final Object dir : fileObj.getDirectories()) {
				if ((Directory) dir != null) {
					final Directory directoryObj = (Directory) dir;
					// For example, directory "C:\data" and file "sales" give "C:\data\sales",
					// joined by a single backslash.
					filename = String.format("%s\\%s", directoryObj.getDirectoryName(), fileObj.getFileName());
					break;
				}
			}
		}
		final SasCube cube = new SasCube(sasObject.getId(), sasObject.getName(), sasObject.getDesc(), sasObject.getMetadataCreated(), sasObject.getMetadataUpdated(), sasObject.getCubeType(), filename);
		for (final Object o2 : sasObject.getTrees()) {
			final Root root = (Root) o2;
			cube.addTree(root.getId());
		}
		for (final Object o2 : sasObject.getAssociatedOLAPSchemas()) {
			final Root root = (Root) o2;
			// Associated OLAP schemas are kept only as references by id, not converted here.
			cube.addReferencedContainers(new SasPrimaryObjectBase.SasReference(SasObjectTypes.OLAPSCHEMA, root.getId()));
		}
		for (final Object o2 : sasObject.getTargetClassifierMaps()) {
			final Root root = (Root) o2;
			cube.addClassifierMap(root.getId());
		}
		// Target transformation ids go into the same list as classifier maps, so printMirModel and
		// printMirContent look them up as classifier maps.
		for (final Object o2 : sasObject.getTargetTransformations()) {
			final Root root = (Root) o2;
			cube.addClassifierMap(root.getId());
		}
		for (final Object obj2 : sasObject.getAggregations()) {
			final Aggregation aggregation = (Aggregation) obj2;
			final SasAggregation sasAggregation = new SasAggregation(aggregation.getId(), aggregation.getName(), aggregation.getDesc(), aggregation.getType());
			for (final Object obj2levels : aggregation.getLevels()) {
				final Root level = (Root) obj2levels;
				sasAggregation.addLevel(level.getId());
			}
			cube.addAggregation(sasAggregation);
		}
		for (final Object dimObj : sasObject.getDimensions()) {
			final Dimension dimension = (Dimension) dimObj;
			final SasDimension sasDimension = new SasDimension(dimension.getId(), dimension.getName(), dimension.getDimensionType(), dimension.getDesc(), dimension.getMetadataCreated(), dimension.getMetadataUpdated());
			cube.addDimension(sasDimension);
			for (final Object obj2 : dimension.getMeasures()) {
				final Measure measure = (Measure) obj2;
				// A CalculatedMeasure keeps its Expression where a plain measure keeps its
				// Statistic; both keep the unique name.
				final SasMeasure mes = obj2 instanceof CalculatedMeasure ? new SasCalculatedMeasure(measure.getId(), measure.getName(), measure.getDesc(), ((CalculatedMeasure) obj2).getExpression(), measure.getUniqueName()) : new SasMeasure(measure.getId(), measure.getName(), measure.getDesc(), measure.getStatistic(), measure.getUniqueName());
				for (final Object obj2fm : measure.getTargetFeatureMaps()) {
					final Root ptm = (Root) obj2fm;
					mes.addFeatureMap(ptm.getId());
				}
				for (final Object obj2fm : measure.getTargetTransformations()) {
					final Transformation ptm2 = (Transformation) obj2fm;
					// Each target transformation is copied with its role and the ids of all its
					// sources.
					final SasTransformation transf = new SasTransformation(ptm2.getId(), ptm2.getName(), ptm2.getDesc(), ptm2.getMetadataCreated(), ptm2.getMetadataUpdated(), ptm2.getTransformRole());
					for (final Object obj2fms : ptm2.getTransformationSources()) {
						transf.addSource(new SasObjectId(obj2fms));
					}
					mes.addTargetTransformation(transf);
				}
				sasDimension.addMeasure(mes);
			}
			// the first hierarchy of a dimension is its default one
			int c = 0;
			for (final Object obj2 : dimension.getHierarchies()) {
				final Hierarchy hierarchy = (Hierarchy) obj2;
				// Only the hierarchy seen when c is 0 is flagged as default; c is reset for each
				// dimension.
				final SasHierarchy sasHierarchy = new SasHierarchy(hierarchy.getId(), hierarchy.getName(), hierarchy.getDesc(), c++ == 0);
				sasDimension.addHierarchy(sasHierarchy);
				for (final Object obj3 : hierarchy.getLevels()) {
					final Level level2 = (Level) obj3;
					sasHierarchy.addLevel(level2.getId());
				}
			}
			for (final Object obj2 : dimension.getLevels()) {
				final Level level = (Level) obj2;
				final SasLevel sasLevel = new SasLevel(level.getId(), level.getName(), level.getDesc(), level.getLevelType(), level.getUniqueName());
				for (final Object obj2fm : level.getTargetFeatureMaps()) {
					final Root ptm = (Root) obj2fm;
					sasLevel.addFeatureMap(ptm.getId());
				}
				// Target transformation ids of a level are stored in the same list as its feature
				// maps.
				for (final Object obj2fm : level.getTargetTransformations()) {
					final Root ptm3 = (Root) obj2fm;
					sasLevel.addFeatureMap(ptm3.getId());
				}
				sasDimension.addLevel(sasLevel);
			}
		}
		return cube;
	}

	@Override
	public MIRModel printMirModel(final SasCube cube, final MIRStoreContent mirContent, final MirUtil util) throws MIRException {
		// The model is typed as a store of type 1, and the cube type and file path are kept as
		// user-defined properties.
		final MIRStoreModel mirModel = util.initModel(new MIRStoreModel());
		util.setCommon(mirModel, cube);
		mirModel.setSystemType(util.getTypeName(cube));
		mirModel.setNativeId(cube.getId());
		mirModel.setStoreType((byte) 1);
		util.setUdp(mirModel, mirModel, SasCubeUDP.CubeType.toString(), cube.getCubeType());
		util.setUdp(mirModel, mirModel, SasCubeUDP.CubePath.toString(), cube.getPath());
		final MIROlapSchema mirOlapSchema = util.getOlapSchema(mirModel);
		mirOlapSchema.setNativeType(util.getTypeName(cube));
		// Maps each resolvable classifier map id to the first source classifier it references;
		// maps with no source are logged and left out.
		final Map<String, SasObjectId> sourceIdsByCm = new HashMap<String, SasObjectId>();
		final Iterator<String> cmIterator = cube.getClassifierMaps();
		while (cmIterator.hasNext()) {
			final String cmId = cmIterator.next();
			final SasClassifierMap cm = (SasClassifierMap) util.getSasObject(SasObjectTypes.CLASSIFIERMAP, cmId);
			if (cm == null) {
				MBI_SASBI.WRN_GENERAL.log(String.format("Cannot find classifierMap with id '%s' for cube '%s'", cmId, cube.getName()));
			} else {
				final SasObjectId sourceObject = util.getFirstOrNull(cm.getSourceClassifiers());
				if (sourceObject == null) {
					MBI_SASBI.WRN_GENERAL.log(String.format("ClassifierMap with id '%s' doesn't keep reference on source object (cube '%s')", cmId, cube.getName()));
				} else {
					sourceIdsByCm.put(cm.getId(), sourceObject);
				}
			}
		}
		// Two indexes filled by fillFeatureIndexes: source object id to all source feature ids
		// reached through it, and feature map id to its source feature ids.
		final Map<String, Set<String>> sourceFeatureIdsByCm = new HashMap<String, Set<String>>();
		final Map<String, Set<String>> sourceFeatureIdsByFm = new HashMap<String, Set<String>>();
		final Iterator<SasDimension> dimIterator = cube.getDimensions();
		while (dimIterator.hasNext()) {
			final SasDimension dim = dimIterator.next();
			final Iterator<SasLevel> levelIterator = dim.getLevels();
			while (levelIterator.hasNext()) {
				final SasLevel level = levelIterator.next();
				final Iterator<String> featureMapIterator = level.getFeatureMaps();
				this.fillFeatureIndexes(featureMapIterator, util, sourceIdsByCm, sourceFeatureIdsByCm, sourceFeatureIdsByFm);
			}
			final Iterator<SasMeasure> measureIterator = dim.getMeasures();
			while (measureIterator.hasNext()) {
				final SasMeasure measure = measureIterator.next();
				final Iterator<String> featureMapIterator2 = measure.getFeatureMaps();
				this.fillFeatureIndexes(featureMapIterator2, util, sourceIdsByCm, sourceFeatureIdsByCm, sourceFeatureIdsByFm);
			}
		}
		// Stitching is loaded once per classifier map entry, limited to the feature ids gathered
		// for that source; the set is null when no feature map pointed through that source.
		for (final SasObjectId source : sourceIdsByCm.values()) {
			final MIRStoreContent stContent = (MIRStoreContent) util.getMirContentObject(source);
			final Set<String> srcFeatures = sourceFeatureIdsByCm.get(source.getId());
			util.loadStitching(mirModel, mirContent, stContent, srcFeatures);
		}
		// A second pass over the dimensions now writes the OLAP objects, after all stitching has
		// been loaded into the model.
		final Iterator<SasDimension> dimIterator2 = cube.getDimensions();
		while (dimIterator2.hasNext()) {
			final SasDimension dim = dimIterator2.next();
			final MIRDimension mirDimension = new MIRDimension();
			mirOlapSchema.addNamespaceElement(mirDimension);
			util.setCommon(mirDimension, dim);
			mirDimension.setNativeType(dim.getDimensionType());
			mirDimension.setNativeId(dim.getId());
			// A dimension of type MEASURES takes the cube name as its physical name.
			if (dim.getDimensionType().equals("MEASURES")) {
				mirDimension.setPhysicalName(cube.getName());
			}
			// Level id to MIR level, per dimension; levels are written before hierarchies so the
			// hierarchy loop can look them up here.
			final Map<String, MIRLevel> levelCache = new HashMap<String, MIRLevel>();
			final Iterator<SasLevel> levelIterator2 = dim.getLevels();
			while (levelIterator2.hasNext()) {
				final SasLevel level = levelIterator2.next();
				final Iterator<String> featureMapIterator3 = level.getFeatureMaps();
				final MIRLevel mirLevel = new MIRLevel();
				mirDimension.addLevel(mirLevel);
				util.setCommon(mirLevel, level);
				util.setUdp(mirModel, mirLevel, SasCubeUDP.LevelType.toString(), level.getType().getName());
				// Each level also gets a dimension attribute named by its unique name, with an
				// undefined base type, linked to the level through a level attribute.
				final MIRDimensionAttribute fa = new MIRDimensionAttribute();
				util.setCommon(fa, level);
				fa.setPhysicalName(level.getUniqueName());
				fa.setNativeId(level.getId());
				mirDimension.addFeature(fa);
				fa.addType(util.getBaseType(mirModel, "undefined"));
				final MIRLevelAttribute levelAttribute = new MIRLevelAttribute();
				util.setCommon(levelAttribute, level);
				mirLevel.addFeature(levelAttribute);
				levelAttribute.addDimensionAttribute(fa);
				final MIRFeatureMap mirFeatureMap = util.getFeatureMap(fa);
				while (featureMapIterator3.hasNext()) {
					final String feature = featureMapIterator3.next();
					// A null set means fillFeatureIndexes could not resolve this feature map, and
					// it is skipped here without a warning.
					final Set<String> sourceIds = sourceFeatureIdsByFm.get(feature);
					if (sourceIds == null) {
						continue;
					}
					for (final String srcFeatureId : sourceIds) {
						// Source features are looked up by technical name in the model filled by
						// loadStitching; each non-null match becomes a source of the attribute's
						// feature map.
						final Collection<MIRFeature> srcFeatures2 = (Collection<MIRFeature>) util.getAllSourceFeaturesByTechnicalName(mirModel, srcFeatureId, null);
						if (srcFeatures2 == null) {
							MBI_SASBI.WRN_GENERAL.log(String.format("Cannot find source feature with id '%s' for level '%s' (cube '%s')", srcFeatureId, level.getName(), cube.getName()));
						} else {
							for (final MIRFeature srcFeature : srcFeatures2) {
								if (srcFeature != null) {
									util.addSourceFeature(mirFeatureMap, srcFeature);
								}
							}
						}
					}
				}
				levelCache.put(level.getId(), mirLevel);
			}
			final Iterator<SasHierarchy> hierIterator = dim.getHierarchies();
			while (hierIterator.hasNext()) {
				final SasHierarchy hier = hierIterator.next();
				final MIRHierarchy mirHierarchy = new MIRHierarchy();
				util.setCommon(mirHierarchy, hier);
				mirDimension.addHierarchy(mirHierarchy);
				if (hier.isDefault()) {
					mirDimension.addDefaultHierarchy(mirHierarchy);
				}
				final Iterator<String> hierLevelIterator = hier.getLevels();
				// Position follows the hierarchy's level order, so the third level id gets
				// position 2.
				short s = 0;
				while (hierLevelIterator.hasNext()) {
					final String levelId2 = hierLevelIterator.next();
					final MIRLevel mirLevel2 = levelCache.get(levelId2);
					// A level id not in this dimension's cache is logged with the level,
					// dimension, hierarchy and cube names; the association is created either way.
					if (mirLevel2 == null) {
						MBI_SASBI.WRN_NOLEVEL_IN_DIMENSION.log(levelId2, dim.getName(), hier.getName(), cube.getName());
					}
					final MIRHierarchyLevelAssociation hierLevelAssociation = new MIRHierarchyLevelAssociation();
					hierLevelAssociation.addHierarchy(mirHierarchy);
					hierLevelAssociation.addLevel(mirLevel2);
					hierLevelAssociation.setPosition(s);
					++s;
				}
			}
			final Iterator<SasMeasure> measureIterator2 = dim.getMeasures();
			// Keeps each measure with its MIR measure so the calculated and transformation sources
			// below are added after every measure of the dimension exists in the model.
			final Map<SasMeasure, MIRMeasure> sasMeasuresMirMeasures = new HashMap<SasMeasure, MIRMeasure>();
			while (measureIterator2.hasNext()) {
				final SasMeasure measure2 = measureIterator2.next();
				final MIRMeasure mirMeasure = new MIRMeasure();
				mirDimension.addFeature(mirMeasure);
				sasMeasuresMirMeasures.put(measure2, mirMeasure);
				util.setCommon(mirMeasure, measure2);
				mirMeasure.setNativeId(measure2.getId());
				mirMeasure.setPhysicalName(measure2.getUniqueName());
				mirMeasure.addType(util.getBaseType(mirModel, "undefined"));
				final MIRFeatureMap mirFeatureMap2 = util.getFeatureMap(mirMeasure);
				// The feature map's operation comes from the measure, which holds the expression
				// or statistic read in convert.
				mirFeatureMap2.setOperation(measure2.getOperation());
				final Iterator<String> featureMapIterator4 = measure2.getFeatureMaps();
				while (featureMapIterator4.hasNext()) {
					final String featureMapId = featureMapIterator4.next();
					// Unlike levels, a measure whose feature map is missing from the index logs a
					// warning.
					final Set<String> sourceIds2 = sourceFeatureIdsByFm.get(featureMapId);
					if (sourceIds2 == null) {
						MBI_SASBI.WRN_GENERAL.log(String.format("Cannot find feature map with id '%s' for measure '%s' (cube '%s')", featureMapId, measure2.getName(), cube.getName()));
					} else {
						for (final String srcFeatureId2 : sourceIds2) {
							final Collection<MIRFeature> srcFeatures3 = (Collection<MIRFeature>) util.getAllSourceFeaturesByTechnicalName(mirModel, srcFeatureId2, null);
							if (srcFeatures3 == null) {
								MBI_SASBI.WRN_GENERAL.log(String.format("Cannot find source feature with id '%s' for measure '%s' (cube '%s')", srcFeatureId2, measure2.getName(), cube.getName()));
							} else {
								for (final MIRFeature srcFeature2 : srcFeatures3) {
									if (srcFeature2 != null) {
										util.addSourceFeature(mirFeatureMap2, srcFeature2);
									}
								}
							}
						}
					}
				}
			}
			for (final Map.Entry<SasMeasure, MIRMeasure> e : sasMeasuresMirMeasures.entrySet()) {
				final SasMeasure measure3 = e.getKey();
				final MIRFeatureMap calcFeatureMap = util.getFeatureMap(e.getValue());
				if (measure3.getType() == SasMeasureTypes.CALCULATEDMEASURE) {
					// matches bracketed member references such as [A].[B] in the expression
					final Pattern p = Pattern.compile("(\\[([^\\]]+?)\\](\\.\\[([^\\]]+?)\\])*)");
					// For "[Measures].[Sales] + [Measures].[Cost]" the matcher finds
					// "[Measures].[Sales]" and then "[Measures].[Cost]"; each whole match is used
					// as a technical name to look up.
					final Matcher m = p.matcher(measure3.getOperation());
					while (m.find()) {
						final Collection<MIRFeature> allFeatures = util.getAllFeaturesByTechnicalName(mirModel, m.group(), null, true);
						for (final MIRFeature feature2 : allFeatures) {
							if (feature2 != null) {
								util.addSourceFeature(calcFeatureMap, feature2);
							}
						}
					}
				}
				final Iterator<SasTransformation> transf = measure3.getTransformations();
				while (transf.hasNext()) {
					final SasTransformation tr = transf.next();
					// Each transformation overwrites the map's name, description and role, so with
					// several transformations the last one read is kept; its sources are added
					// without dropping earlier ones.
					calcFeatureMap.setName(tr.getName());
					calcFeatureMap.setDescription(tr.getDescription());
					util.setUdp(mirModel, calcFeatureMap, SasCubeUDP.TransformRole.toString(), tr.getRole());
					final Iterator<SasObjectId> trSources = tr.getSources();
					while (trSources.hasNext()) {
						final SasObjectId trSource = trSources.next();
						// Transformation sources are matched by their object id used as a
						// technical name, and every match is added, with no null check here.
						final Collection<MIRFeature> allFeatures2 = util.getAllFeaturesByTechnicalName(mirModel, trSource.getId(), null, true);
						for (final MIRFeature feature3 : allFeatures2) {
							util.addSourceFeature(calcFeatureMap, feature3);
						}
					}
				}
			}
		}
		return mirModel;
	}

	/**
	 * Fills both indexes from one object's feature map ids. An id util cannot resolve is skipped
	 * and gets no entry. A resolved map always gets an entry, which stays empty if its classifier
	 * map has no known source. For example, map FM1 under classifier map CM1 whose source is T1,
	 * with sources F1 and F2, gives sourceFeatureIdsByFm[FM1] = {F1, F2} and adds F1 and F2 to
	 * sourceFeatureIdsByCm[T1].
	 */
	private void fillFeatureIndexes(final Iterator<String> featureMapIterator, final MirUtil util, final Map<String, SasObjectId> sourceIdsByCm, final Map<String, Set<String>> sourceFeatureIdsByCm, final Map<String, Set<String>> sourceFeatureIdsByFm) {
		while (featureMapIterator.hasNext()) {
			final String feature = featureMapIterator.next();
			final SasFeatureMap featureMap = (SasFeatureMap) util.getSasObject(SasObjectTypes.FEATUREMAP, feature);
			if (featureMap == null) {
				continue;
			}
			Set<String> sources = sourceFeatureIdsByFm.get(feature);
			if (sources == null) {
				sources = new HashSet<String>();
				sourceFeatureIdsByFm.put(feature, sources);
			}
			// The classifier map is looked up in sourceIdsByCm, so maps whose classifier map was
			// unresolved or had no source add nothing.
			final SasObjectId source = sourceIdsByCm.get(featureMap.getClassifierMap());
			if (source == null) {
				continue;
			}
			// Keyed by the source object id, which is the same key printMirModel uses when loading
			// stitching.
			Set<String> srcFeatureIds = sourceFeatureIdsByCm.get(source.getId());
			if (srcFeatureIds == null) {
				srcFeatureIds = new HashSet<String>();
				sourceFeatureIdsByCm.put(source.getId(), srcFeatureIds);
			}
			final Iterator<String> srcFeatureIterator = featureMap.getFeatureSources();
			while (srcFeatureIterator.hasNext()) {
				final String srcFeature = srcFeatureIterator.next();
				srcFeatureIds.add(srcFeature);
				sources.add(srcFeature);
			}
		}
	}

	@Override
	public MIRStoreContent printMirContent(final SasCube cube, final MIRFolder parent, final MirUtil util) {
		final MIRStoreContent mirContent = new MIRStoreContent();
		util.setCommon(mirContent, cube);
		mirContent.setDescription(cube.getDescription());
		final Iterator<String> i = cube.getClassifierMaps();
		while (i.hasNext()) {
			final String cmId = i.next();
			final SasClassifierMap cm = (SasClassifierMap) util.getSasObject(SasObjectTypes.CLASSIFIERMAP, cmId);
			if (cm == null) {
				continue;
			}
			final Iterator<SasObjectId> i2 = cm.getSourceClassifiers();
			while (i2.hasNext()) {
				final SasObjectId id = i2.next();
				final MIRStoreContent sCnt = (MIRStoreContent) util.getMirContentObject(id);
				util.createStitching(sCnt, mirContent);
			}
		}
		// The content is attached to the parent folder only after all stitching is created.
		parent.addFolderContent(mirContent);
		return mirContent;
	}
}
