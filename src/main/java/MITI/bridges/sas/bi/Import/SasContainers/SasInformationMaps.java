/*
 * Reads SAS information maps from a SAS metadata store, turns each one into a SasInformationMap,
 * and writes that as MIR store content and a store model with dimensions, hierarchies, joins,
 * prompts and filters. readData fetches the Transformation objects and passes each to convert.
 * convert parses the map's XML source code through the shared SasInformationMaps_StructureReader
 * singleton and then reads that reader's joins, filters and data items, so it relies on processXml
 * having filled them first. printMirContent registers the content and stitches it to its sources.
 * printMirModel then looks those sources up again through MirUtil to build the model, and the
 * static LanguageKey is read during conversion of every prompt.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.InformationMapTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObject;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectReference;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectReferenceType;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectStructureTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapField;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapFieldSource;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapJoin;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapJoinCondition;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;
import MITI.bridges.sas.bi.Import.SasObjects.SasPrompt;
import MITI.bridges.sas.bi.Import.SasObjects.SasPrompt.PromptDefaultValue;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRHierarchyLevelAssociation;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.TextStore;
import com.sas.metadata.remote.Transformation;
import com.sas.metadata.remote.Tree;
import com.sas.metadata.remote.impl.PromptImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Container to host SAS InformationMaps.
 */
public class SasInformationMaps
			extends SasContainerBase<SasInformationMap>
			implements SasTypeConverter<SasInformationMap>, SasDataReader<SasInformationMap>, MirWriter<SasInformationMap> {

	/**
	 * Single shared instance created at class load; the private constructor keeps getInstance the
	 * only way to reach it.
	 */
	private static SasInformationMaps _instance = new SasInformationMaps();
	/**
	 * Static and read by convert for every prompt it parses, so whatever value it holds while
	 * readData runs is the language used for all information maps read in that call.
	 */
	public static String LanguageKey;
	
	private SasInformationMaps() {}

	public static SasInformationMaps getInstance() {		
		return _instance;
	}
	
	/**
	 * Returns the object of the first non-null reference of map. Null references are skipped, and
	 * the result is null when map is null, has no references, or all of them are null.
	 */
	private SasInformationMap.MappingObject getFirstReference(SasInformationMap.MappingObject map) {
		
		SasInformationMap.MappingObject result = null;
		
		if	(map != null) {
			Iterator references = map.getReferences();
			
			while (references.hasNext()) {			
				SasInformationMap.MappingObjectReference mapRef = (SasInformationMap.MappingObjectReference) references.next();
				if (mapRef != null) {
					result = mapRef.getObject();					
					break;
				}
			}						
		}
		
		return result;		
	}
	
	
	/**
	 * Converts from SAS wrapper of informationMaps to internal format 
	 * @param sasObject wrapper of sas informationMap 
	 * @return informationMap ready to be transformed to MIR format 
	 * @throws RemoteException if it can't read sas metadata store
	 * @throws MdException if it can't read sas metadata store
	 */
	@Override
	public SasInformationMap convert(Object sasObject) throws RemoteException, MdException, MIRException {

		// sasObject must be a Transformation (readData only passes objects fetched with the
		// Transformation type), otherwise the cast throws ClassCastException.
		Transformation informationMap = (Transformation)sasObject;
		TextStore sourceCodeObject = (TextStore)informationMap.getSourceCode();
		// A missing source code becomes an empty string, so the indexOf below and the stored
		// source code never see null.
		String sourceCode = sourceCodeObject == null ? "" : sourceCodeObject.getStoredText();
		
		SasInformationMap infoMap = new SasInformationMap(informationMap.getId(),informationMap.getName(),informationMap.getDesc(),informationMap.getPublicType(),
				                                  informationMap.getMetadataCreated(), informationMap.getMetadataUpdated(), sourceCode);

		SasInformationMaps_StructureReader structReader = SasInformationMaps_StructureReader.getInstance();
		
		// Drops any text before the first '<' so that the XML handler starts at the markup; source
		// code with no markup gives nothing to read. The unstripped source code is still stored on
		// the information map.
		int markupStart = sourceCode.indexOf("<");
		String cleanSourceCode = markupStart < 0 ? "" : sourceCode.substring(markupStart);
		// Only the OLAP type gets the OLAP handler; every other type, including the generic one,
		// is parsed with the relational handler.
		if (infoMap.getType() == InformationMapTypes.OLAP)
			structReader.processXml(cleanSourceCode, structReader.new SasInformationMaps_StructureOlapHandler(infoMap));
		else			
			structReader.processXml(cleanSourceCode, structReader.new SasInformationMaps_StructureRelationalHandler(infoMap));
		
		// The reader singleton is queried again after processXml, so the joins, filters and data
		// items below are whatever that parse collected.
		Iterator iterator = SasInformationMaps_StructureReader.getInstance().getJoins();	
		while (iterator.hasNext()) {
			SasInformationMapJoin join = (SasInformationMapJoin) iterator.next();
			
			
			// Each side of the join is replaced by the first object it references, which can be
			// null when the side has no usable reference.
			SasInformationMap.MappingObject left = getFirstReference(join.getLeftDS());
			SasInformationMap.MappingObject right = getFirstReference(join.getRightDS());			
			
			SasInformationMapJoin infoMapJoin = new SasInformationMapJoin(right, left, join.getId(), join.getJoinRule());
			
			// Conditions are rebuilt the same way: the operator is kept and each operand is
			// swapped for its first referenced object.
			Iterator<SasInformationMapJoinCondition> conditions = join.getConditions();
			while (conditions.hasNext()) {												
				SasInformationMapJoinCondition condition = conditions.next();			
				MappingObject leftCond = getFirstReference(condition.getLeft());
				MappingObject rightCond = getFirstReference(condition.getRight());
				infoMapJoin.addCondition(new SasInformationMapJoinCondition(condition.getOperator(), leftCond, rightCond));
			}
			infoMap.addJoin(infoMapJoin);						
		}		
		
		// Each parsed filter becomes a field, and each of its references becomes a source whose
		// shape depends on the reference kind and on the referenced object's structure.
		iterator = SasInformationMaps_StructureReader.getInstance().getFilters();					
		while (iterator.hasNext()) {
			MappingObject obj = (MappingObject) iterator.next();					
			SasInformationMapField thisNode;
			
			thisNode = new SasInformationMapField(obj.getName(), obj.getDescription(), obj.getStructure(), obj.getAlias());						
			Iterator<MappingObjectReference> refIter = obj.getReferences();
			while (refIter.hasNext())	{
				MappingObjectReference reference = refIter.next();
				
				// Null references and references of UNKNOWN type add no source to the filter.
				if (reference != null && reference.getType() != MappingObjectReferenceType.UNKNOWN) {					
					if (reference.getObject() != null) {						
						MappingObject srcFld = reference.getObject();
						
						// For a hierarchy, the loop leaves objName at the last child's name; a
						// null child yields an empty string, and a filter with no children passes
						// null.
						if (srcFld.getStructure() == MappingObjectStructureTypes.HIERARCHY) {						
							// hierarchies in filters: the last child names the field
							MappingObject child;									
							
							Iterator childIter = obj.getChildren();					
							String objName = null;
							while (childIter.hasNext()) {
								child = (MappingObject) childIter.next();
								objName = child != null ? child.getName() : "";					
							}							
							
							thisNode.addSource(new SasInformationMapFieldSource(objName, srcFld.getName(), reference.getExpression(), true));
						} else if (reference.getType() == MappingObjectReferenceType.PROMPT) {
							// A prompt reference that points at an object uses the expression of
							// that object's first reference as the source field, an empty object
							// name and internal set to false; if there is no such reference
							// nothing is added.
							MappingObjectReference sourceFld = srcFld.getFirstReference();
							
							if (sourceFld != null) {
								String srcTable = sourceFld.getExpression();
								
								thisNode.addSource(new SasInformationMapFieldSource(srcTable, "", reference.getExpression(), false));
							}
						}
						else 
							thisNode.addSource(new SasInformationMapFieldSource(srcFld.getName(), informationMap.getName(), reference.getExpression(), true));
					} else {
						// A reference with no object is recorded only when it is a prompt on an
						// OLAP map, with the reference expression as the field name; any other
						// case adds nothing.
						if (reference.getType() == MappingObjectReferenceType.PROMPT && (infoMap.getType() == InformationMapTypes.OLAP)) {							
							thisNode.addSource(new SasInformationMapFieldSource(reference.getExpression(), "", "", false));
						}
					}
				}					
			}
			
			// The filter is added even when none of its references produced a source.
			infoMap.addFilter(thisNode);					
		}
		
		// Data items become the map's fields, and each reference yields exactly one source, even
		// when field or table stay null.
		iterator = SasInformationMaps_StructureReader.getInstance().getDataItems();					
		while (iterator.hasNext()) {
			MappingObject obj = (MappingObject) iterator.next();			
			MappingObjectStructureTypes structType = obj.getStructure();					
			SasInformationMapField thisNode;
			
			thisNode = new SasInformationMapField(obj.getName(), obj.getDescription(), obj.getStructure(), obj.getAlias());						
			Iterator<MappingObjectReference> refIter = obj.getReferences();
			while (refIter.hasNext())	{

				MappingObjectReference reference = refIter.next();
				String refFld = null, refTable = null;
				boolean internal = false;
				
				// A DATAITEM reference points at another field of this same map, so the table is
				// the map's own name and internal is set; printMirModel resolves such sources only
				// after all fields exist.
				if (reference.getType() == MappingObjectReferenceType.DATAITEM) {
					refFld = reference.getObject().getName();
					refTable = infoMap.getName();
					internal = true;
				} else {
					// DATASOURCE references go one step further to the data source's first
					// referenced object, while REPOSITORYITEM references use their object
					// directly; any other type leaves field and table null.
					MappingObject srcFld = null;				
					if (reference.getType() == MappingObjectReferenceType.DATASOURCE && reference.getObject() != null) {
						srcFld = getFirstReference(reference.getObject());					
					}

					if (reference.getType() == MappingObjectReferenceType.REPOSITORYITEM) {
						srcFld = reference.getObject();
					}

					if (srcFld != null) {	
						// The source field name is the expression of the first non-null reference
						// of the resolved object.
						Iterator srcRefIter = srcFld.getReferences();
						while (srcRefIter.hasNext()) {
							MappingObjectReference sourceFld = (MappingObjectReference) srcRefIter.next();
							if (sourceFld != null) {
								refFld = sourceFld.getExpression();
								break;
							}
						}

						// some of the objects' names are substituted with aliases.  
						// In order to find correct items it needs to check using name of original objects 
						Iterator parents = srcFld.getParents();

						if (parents.hasNext()) {
							MappingObject parent = (MappingObject) parents.next();
							refTable = parent.getName(); // always the first parent
						}
					}
				}

				// Internal is true only for DATAITEM references, which decides later whether the
				// source is matched by name in the store or deferred to other fields.
				thisNode.addSource(new SasInformationMapFieldSource(refFld, refTable, reference.getExpression(), internal));					
			}
			
			infoMap.addField(thisNode);					
		}					
		
		// These source ids are what printMirContent and printMirModel later look up as stitched
		// content; only the tree ids are kept from the trees.
		for (Object sourceFld : informationMap.getTransformationSources())
			infoMap.addSource(new SasObjectId(sourceFld));								
		
		for (Iterator ii = informationMap.getTrees().iterator(); ii.hasNext();) {			
			Tree tree = (Tree)ii.next();
			infoMap.addTree(tree.getId());
		}
		
		for (Iterator ii = informationMap.getPrompts().iterator(); ii.hasNext();) {			
			PromptImpl repPrompt = (PromptImpl)ii.next();
			SasPrompt prompt = new SasPrompt(repPrompt.getId(),repPrompt.getName(),repPrompt.getPromptInfo(),
					                         repPrompt.getPromptType(), repPrompt.getPublicType());
			
			// The reference id is read after parsing, because it comes out of the prompt info
			// parsed with LanguageKey.
			prompt.parsePromptInfo(prompt.getPromptInfo(), LanguageKey);
			String refId = prompt.getReferenceId();
			
			iterator = structReader.getDataItems();			
			while (iterator.hasNext()) {
				MappingObject obj = (MappingObject) iterator.next();
				
				if (obj.getAlias().equals(refId)) {
				}
			}
			infoMap.addPrompt(prompt);
		}										
		
		return infoMap;		
	}

	//--------------------------
	// SasContainter  implementation
	//--------------------------

	@Override
	public void readData(String rootId, MdFactoryImpl mdFactory) throws RemoteException, MdException, MIRException {
		// A null or empty root id returns before any object store is created.
		if ( rootId == null || rootId.length() == 0 )
			return;

		MdObjectStore mdStore = mdFactory.createObjectStore();

		// Selects transformations of any of the three information map public types, relational,
		// OLAP or untyped.
		String searchCriteria = "<XMLSELECT Search=\"*[@PublicType='InformationMap.Relational' or @PublicType='InformationMap.OLAP' or @PublicType='InformationMap']\"/>";
	    // The templates limit what the store returns to the attributes and associations convert
	    // reads: source code text, transformation sources, tree ids and prompt attributes.
	    String templates = 	"<Templates>" +
	    					"<Transformation Id='' Name='' Desc='' MemberType='' MetadataCreated='' MetadataUpdated='' PublicType=''>" +
	    					"<SourceCode/><TransformationSources/><Trees/><Prompts/>" +
	    					"</Transformation>" +
	    					"<TextStore StoredText=''/>" +
	    					"<Tree Id=''/>" +
	    					"<PhysicalTable Id=''/>" +
	    					"<Cube Id=''/>" +
	    					"<Prompt Id='' Name='' PromptInfo='' PromptType='' PublicType=''/>" +
	    					"</Templates>";
	    
	    // The search criteria and templates travel to the query as one combined string.
	    templates = searchCriteria + templates;	

		// Each returned object is converted, stamped with the root id as its repository id and
		// added to the container in the order returned.
		for (Object metaObject : mdFactory.getOMIUtil().getMetadataObjectsSubset(mdStore, rootId, "Transformation", 388, 
	    																	   templates))   {
			SasInformationMap sasElement = convert (metaObject);


			sasElement.setRepositoryId(rootId);
			addItem (sasElement);		
		}

		mdStore.dispose();		
	}


	//-----------------------------
	// SasToMirConverter implementation
	//-----------------------------

	@Override
	public MIRStoreContent printMirContent (SasInformationMap informationMap, MIRFolder mirFolder, MirUtil mirUtil) {
		// The content is attached to the folder before stitching, and each source that cannot be
		// found is logged and skipped rather than failing the map.
		MIRStoreContent content = new MIRStoreContent();
		mirUtil.setCommon(content, informationMap);
		
		mirFolder.addFolderContent(content);

		for (Iterator iiSource = informationMap.getSources(); iiSource.hasNext();) {
			SasObjectId sourceRef = (SasObjectId) iiSource.next();

			MIRStoreContent mirStoreMember = (MIRStoreContent) mirUtil.getMirContentObject(sourceRef);
            if ( mirStoreMember == null ) {
            	MBI_SASBI.WRN_GENERAL.log("Cannot find source content object '"+sourceRef.getId()+"'("+sourceRef.getType()+") for informationMap '"+informationMap.getName()+"'");
				continue;
            }
            mirUtil.createStitching(mirStoreMember, content);
		}

		return content;
	}

	@Override
	public MIRModel printMirModel (SasInformationMap informationMap, MIRStoreContent content, MirUtil mirUtil) throws MIRException  {
		// The model takes the map's common properties and its id as native id; the system type
		// comes from the map's type name.
		MIRStoreModel storeModel = mirUtil.initModel(new MIRStoreModel());
		
		mirUtil.setCommon(storeModel, informationMap);		
		storeModel.setSystemType(mirUtil.getTypeName(informationMap));
		storeModel.setNativeId(informationMap.getId());
		storeModel.setStoreType((byte) 1);

		// Load content stuff into module			
		for (Iterator iiSource = informationMap.getSources(); iiSource.hasNext();) {
			SasObjectId sourceRef = (SasObjectId) iiSource.next();			
			MIRStoreContent sourceContent = (MIRStoreContent) mirUtil.getMirContentObject(sourceRef);
			if ( sourceContent == null ) {
				MBI_SASBI.WRN_GENERAL.log("Cannot find source store content object '"+sourceRef.getId()+"'("+sourceRef.getType()+") for informationMap '"+informationMap.getName()+"'");
				continue;
			}
			
			Collection<String> mIdentities = new HashSet<String>();
			// getFields can return null when no field uses this content, in which case only join
			// fields are stitched.
			Collection<SasInformationMapFieldSource> fields = informationMap.getFields(sourceContent.getName());
			if (fields != null)
				for (SasInformationMapFieldSource fieldSource : fields)
					mIdentities.add(fieldSource.getField());
			
			// A fresh joins iterator is passed on each pass because getFieldsFromJoins consumes
			// it.
			Collection<String> mJoinFields = getFieldsFromJoins(informationMap.getJoins(), sourceContent.getName(), mirUtil);
			mIdentities.addAll(mJoinFields);
			
			mirUtil.loadStitching(storeModel, content, sourceContent, mIdentities);
		}
		
		// Assign to correspondent olap schema
		MIROlapSchema olapSchema = mirUtil.getOlapSchema(storeModel);

		olapSchema.setNativeType(mirUtil.getTypeName(informationMap));

		// Create dimension and add all features to it
		MIRDimension dimension = new MIRDimension();
		olapSchema.addNamespaceElement(dimension);
		mirUtil.setCommon(dimension, informationMap);
		
		// Keyed by the feature's name after addFeatureUniqueName, so internal sources are matched
		// against the final, possibly renamed, feature names.
		Map<String, MIRFeature> attributesMap = new HashMap<>();
		
		// Field alias to the MIR features that stand for it; prompts later use this to tie answers
		// to fields through their reference id.
		Map<String, Collection<MIRFeature>> attributeMirMap = new HashMap<>();
		// Feature map to the names of internal source fields, resolved only after the field loop,
		// because a field may refer to another field created later in the loop.
		Map<MIRFeatureMap, Collection<String>> sourceAttributeMap =  new HashMap<>();

		for (Iterator iiField = informationMap.getFields(); iiField.hasNext();) {
			SasInformationMapField attributeField = (SasInformationMapField) iiField.next();

			Collection<MIRFeature> allSourceFeats = new HashSet<>();
			// Registered before the branch, so a hierarchy field that is later skipped still maps
			// to an empty set.
			attributeMirMap.put(attributeField.getAlias(), allSourceFeats);
			
			if (attributeField.getType() != MappingObjectStructureTypes.HIERARCHY)  {

				MIRFeature mirDimAttribute = importMirDimensionAttribute(mirUtil, storeModel, dimension, sourceAttributeMap, attributeField);
				attributesMap.put(mirDimAttribute.getName(), mirDimAttribute);
				
				allSourceFeats.add(mirDimAttribute);
				
			}
			else { // Hierarchy field

				//create hierarchy level as dimension
				MIRDimension attribute = new MIRDimension();
				attribute.setName(attributeField.getName());
				attribute.setDescription(attributeField.getDescription());		
				attribute.setNativeType("InformationMapDimension");

				olapSchema.addNamespaceElement(attribute);

				Iterator<SasInformationMapFieldSource> hierarhcyAttrSources = attributeField.getSources();								
								
				// Only the field's first source and the map's first source content are used for
				// the hierarchy.
				SasInformationMapFieldSource expressionField = mirUtil.getFirstOrNull(hierarhcyAttrSources);
				SasObjectId sourceContentRef = mirUtil.getFirstOrNull(informationMap.getSources());
				
				if (sourceContentRef == null || expressionField == null)
					continue;
				
				MIRStoreContent mirStoreMember = (MIRStoreContent) mirUtil.getMirContentObject(sourceContentRef);
				if ( mirStoreMember == null ) {
					MBI_SASBI.WRN_GENERAL.log("Cannot find source store content object '"+sourceContentRef.getId()+"'("+sourceContentRef.getType()+") for informationMap '"+informationMap.getName()+"'");
					continue;
				} 
				
				String hierarchyName = expressionField.getField();
				
				// A null connection package means no stitching could be made, so the hierarchy is
				// logged and skipped.
				MIRConnectionPackage srcPkg = mirUtil.stitchHierarchy(storeModel, content, mirStoreMember, hierarchyName);
				if (srcPkg == null) {					
					MBI_SASBI.WRN_GENERAL.log("Cannot load stitching for hierarchy '"+hierarchyName+"' in informationMap '"+informationMap.getName()+"'");
					continue;
				}
							
				copyHierarchy(attribute, srcPkg, hierarchyName, mirUtil);
				// The first source's expression becomes the operation of the whole hierarchy
				// dimension, and all features copied into it become the field's features for
				// prompts.
				MIRClassifierMap attributeMap = mirUtil.getClassifierMap(attribute);									
				// Use only first as operation for the whole thing
				attributeMap.setOperation(expressionField.getExpression());					
				allSourceFeats.addAll(attribute.getFeatures());
			}
			
		}

		// Now fill sources for all fields
		for (Map.Entry<MIRFeatureMap, Collection<String>> field : sourceAttributeMap.entrySet()) {
			MIRFeatureMap attributeMap = field.getKey();				
			Collection<String> attrs  = field.getValue();
			for (String attr : attrs) {
				MIRFeature sourceFeat = attributesMap.get(attr);
				if (sourceFeat != null)
					mirUtil.addSourceFeature(attributeMap, sourceFeat);
				else
				   MBI_SASBI.WRN_GENERAL.log("Cannot find source attribute '"+attr+"' inside infoMap '"+informationMap.getName()+"'("+informationMap.getId()+")");		
			}
		}
		
		//Let's create a JOINs on the model to achieve a participation of the containers
		int currentJoinType = 0;
		
		String leftJoinMulti = "1..*";
		String rightJoinMulti = "1..*";
		
		// At most one design package is created, named after the map, lazily on the first join or
		// prompt, so a map with neither gets none.
		MIRDesignPackage designPckg = null;
		for (Iterator iiJoin = informationMap.getJoins(); iiJoin.hasNext();) {
			if (designPckg == null) {
				designPckg = new MIRDesignPackage();
				designPckg.setName(informationMap.getName());
				designPckg.setUserDefined(false); //are always not user defined
				
				storeModel.addDesignPackage(designPckg);
			}
			SasInformationMapJoin currJoin = (SasInformationMapJoin) iiJoin.next();			
			String currJoinName = currJoin.getId();
			
			// The content names scope the feature lookups below to the two joined sides.
			String leftDs = currJoin.getLeftDS().getName(); //name of left content
			String rightDs = currJoin.getRightDS().getName(); //name of right content
			
			Iterator<SasInformationMapJoinCondition> iiCondition = currJoin.getConditions();
			while (iiCondition.hasNext()) {							
				SasInformationMapJoinCondition mapJoinCond = iiCondition.next();

											
				MIRFeature leftFeature = null;
				// The operand's first reference expression is the feature name; it is searched in
				// the model within the left content and the first match is used.
				MappingObjectReference leftRef = (mapJoinCond.getLeft() != null) ? mapJoinCond.getLeft().getFirstReference() : null;
				if (leftRef != null) {
					String leftFeatName = leftRef.getExpression();								
					Collection reffs =  mirUtil.getAllSourceFeaturesByName(storeModel, leftFeatName, null, leftDs);
					leftFeature = (MIRFeature) mirUtil.getFirstOrNull(reffs.iterator());
					if (leftFeature == null)		
						MBI_SASBI.WRN_GENERAL.log("Cannot find source feature '"+leftFeatName+"' to build join for infoMap '"+informationMap.getName()+"'");
				} else 
	            	MBI_SASBI.WRN_GENERAL.log("Cannot read left reference for one of the join in infoMap '"+informationMap.getName()+"'");

				MIRFeature rightFeature = null;
				MappingObjectReference rightRef = (mapJoinCond.getRight() != null) ? mapJoinCond.getRight().getFirstReference() : null;
				if (rightRef != null) {
					String rightFeatName = rightRef.getExpression();			
					Collection rrefs =  mirUtil.getAllSourceFeaturesByName(storeModel, rightFeatName, null, rightDs);
					rightFeature = (MIRFeature) mirUtil.getFirstOrNull(rrefs.iterator());
					if (rightFeature == null)		
						MBI_SASBI.WRN_GENERAL.log("Cannot find destination feature '"+rightFeatName+"' to build join for infoMap '"+informationMap.getName()+"'");
				} else 
					MBI_SASBI.WRN_GENERAL.log("Cannot read right reference for one of the join in infoMap '"+informationMap.getName()+"'");
			
				// A join is built only when both features are found; otherwise only the warnings
				// above are logged.
				if (leftFeature != null && rightFeature != null) {
					MIRJoin mirJoin = new MIRJoin();
					mirJoin.setName(currJoinName);
					mirJoin.setType( (byte)currentJoinType);
					mirJoin.setUserDefined(true);
					
					designPckg.addNamespaceElementUniqueName(mirJoin);				
					
					// Each role links the join to the classifier that owns its feature, with the
					// left flag telling the two sides apart.
					MIRJoinRole leftRole = new MIRJoinRole();
					leftRole.setLeft(true);
					leftRole.setMultiplicity(leftJoinMulti);					
					leftRole.addJoin(mirJoin);
					leftRole.addClassifier(leftFeature.getClassifier());
					
					MIRJoinRole rightRole = new MIRJoinRole();
					rightRole.setLeft(false);
					rightRole.setMultiplicity(rightJoinMulti);
					rightRole.addJoin(mirJoin);
					rightRole.addClassifier(rightFeature.getClassifier());					
					
					//we have to create condition that will fill the logic behind join
					MIRCondition condition = new MIRCondition();
					condition.setName(mirJoin.getName());
					condition.addClassifier(mirJoin);
					MIRClassifierMap clsMap = mirUtil.getClassifierMap(mirJoin);
					mirUtil.addSourceClassifier(clsMap, leftFeature.getClassifier());
					mirUtil.addSourceClassifier(clsMap, rightFeature.getClassifier());
					MIRFeatureMap featureMap = mirUtil.getFeatureMap(condition);					
					mirUtil.addSourceFeature(featureMap, leftFeature);
					mirUtil.addSourceFeature(featureMap, rightFeature);
					featureMap.setPosition( (short)clsMap.getFeatureMapCount());
					
					// The operation reads as left feature name, operator, right feature name, for
					// example "CUST_ID = ID".
					String operation = String.format("%s %s %s", leftFeature.getName(), mapJoinCond.getOperator(), rightFeature.getName());
					featureMap.setOperation(operation);
				}
			}
		}
		
		// Prompt alias to MIR prompt, kept for binding filters to their prompts.
		Map<String, MIRPrompt> myPromptsOnInfoMap = new HashMap<>();
		
		//Create the collection of prompts if they exist
		for (Iterator iiPrompt = informationMap.getPrompts(); iiPrompt.hasNext();) {
			if (designPckg == null) {
				designPckg = new MIRDesignPackage();
				designPckg.setName(informationMap.getName());
				designPckg.setUserDefined(false); //are always not user defined
				
				storeModel.addDesignPackage(designPckg);
			}
			SasPrompt sPrompt = (SasPrompt) iiPrompt.next();			
			
			MIRPrompt mirPrompt = new MIRPrompt();
			mirPrompt.setPhysicalName(sPrompt.getId()); //TODO: make proper name and check how it correlates with promptReferenceId and SasInformationMapFieldSource.expression
			mirPrompt.setName(sPrompt.getName());
			
			designPckg.addNamespaceElementUniqueName(mirPrompt);
			
			//having created a prompt we need create possible answers (aka values)
			Collection<MIRFeature> allPromptSourceFeats = attributeMirMap.get(sPrompt.getReferenceId()); 
			
			Iterator<PromptDefaultValue> iiPromptValue = sPrompt.getDefaultValues();
			while (iiPromptValue.hasNext()) {
				PromptDefaultValue pVal = iiPromptValue.next();
				
				MIRPromptAnswer answer = new MIRPromptAnswer();
				// Each default value becomes an answer, with its Name as physical name and its
				// Label as name.
				answer.setPhysicalName(pVal.Name);
				answer.setName(pVal.Label);				
			
				mirPrompt.addFeature(answer);	
				
				if (allPromptSourceFeats != null) {
					MIRFeatureMap promptAnswerMap = mirUtil.getFeatureMap(answer);

					for (MIRFeature promptSourceFeat : allPromptSourceFeats)
						mirUtil.addSourceFeature(promptAnswerMap, promptSourceFeat);
				}
			}
			
			myPromptsOnInfoMap.put(sPrompt.getAlias(), mirPrompt); //for the binding later on
		}
		
		// Each filter becomes a condition in the main dimension; its feature map gets the
		// expression of every source in turn.
		for (Iterator iiFilter = informationMap.getFilters(); iiFilter.hasNext();) {
			SasInformationMapField filterField = (SasInformationMapField) iiFilter.next();
			MIRCondition myFilter = new MIRCondition();
			myFilter.setName(filterField.getName());
			myFilter.setDescription(filterField.getDescription());
			myFilter.setNativeType(filterField.getType().getName()); //this is our name if set by our parser and filled in SasInformationMaps_StructureReader						
			
			//add feature to dimension before go on
			dimension.addFeature(myFilter);
			
			MIRFeatureMap filterFeature = mirUtil.getFeatureMap(myFilter);
			for (Iterator iiExpression = filterField.getSources(); iiExpression.hasNext();) {
				SasInformationMapFieldSource mapFieldSource = (SasInformationMapFieldSource) iiExpression.next();
				
				filterFeature.setOperation(mapFieldSource.getExpression()); // the last expression is kept
				// Internal sources with a field name are matched by technical name within the
				// source object; with no field name, the first feature of the classifier named by
				// the object is used instead.
				if (mapFieldSource.isInternal()) { // internal expression
					Collection<MIRFeature> mirAttrFeatures = null;
					if (mapFieldSource.getField() != null && mapFieldSource.getField().length() > 0)
						mirAttrFeatures = mirUtil.getAllFeaturesByTechnicalName(storeModel, mapFieldSource.getField(), mapFieldSource.getObject(), false);
					else {											
						Collection<MIRFeature> firstFeatures = new ArrayList<>();
						firstFeatures.add(this.getFirstFeatureFromClassifier(storeModel, mapFieldSource.getObject()));
						mirAttrFeatures = firstFeatures;
					}
					
					for(MIRFeature mirAttrib : mirAttrFeatures)
						mirUtil.addSourceFeature(filterFeature, mirAttrib);
				} else { // external prompt
					MIRPrompt filtersPrompt = myPromptsOnInfoMap.get(mapFieldSource.getField());
					if (filtersPrompt != null) {
					}						
				}				
			}			
		}
		
		//now create operation for dimension itself (should have only one)
		MIRClassifierMap clasifierMap = mirUtil.getClassifierMap(dimension);
		clasifierMap.setOperation(informationMap.getSourceCode());
		
		return storeModel;
	}
	
	
	/**
	 * Looks through the data package named like the model and returns the feature with the
	 * smallest position across all classifiers named classifierName, or across every classifier
	 * when the name is null. Ties keep the first one seen, so positions 3, 1, 2 return the feature
	 * at 1; null when nothing matches.
	 */
	private MIRFeature getFirstFeatureFromClassifier(MIRStoreModel model, String classifierName){		
		MIRFeature resource = null;
		MIRDataPackage dataPckg = this.getDataPackage(model);
		Iterator<MIRNamespaceElement> iter = dataPckg.getNamespaceElementIterator();
		while (iter.hasNext()) { 			
			MIRNamespaceElement element = iter.next();			
			if (element instanceof MIRClassifier && (classifierName == null || element.getName().equals(classifierName))) {
				MIRClassifier classifier = (MIRClassifier) element; 				
				Iterator<MIRFeature> iterFeature = classifier.getFeatureIterator();
				
				while (iterFeature.hasNext()) {
					MIRFeature current = iterFeature.next();
					
					if (resource == null || resource.getPosition() > current.getPosition())
						resource = current;
				}
			}
		}
		
		return resource;		
	}
	
	//Finds package that is the same name as model		
	private MIRDataPackage getDataPackage(MIRStoreModel model) {
		MIRDataPackage dataPckg = null;
		Iterator<MIRDataPackage> iter = model.getDataPackageIterator();
		while (iter.hasNext()) {						
			MIRDataPackage obj = iter.next();			
			if (obj.getName().equals(model.getName())) {
				dataPckg = obj;
				break;
			}
		}
		return dataPckg;
	}
	
	/**
	 * Clones the named hierarchy from the source package into the hierarchy dimension, marking it
	 * default when the source was a dimension's default. Each level and level attribute is cloned,
	 * and every level attribute gets a fresh dimension attribute whose feature map points back at
	 * the original as its source; a missing hierarchy is only logged.
	 */
	private void copyHierarchy(MIRDimension attribute, MIRConnectionPackage srcPkg, String hierarchyName, MirUtil mirUtil) {
		MIRHierarchy srcHierarchy = this.getSourceHierarchy(hierarchyName, srcPkg);
		if (srcHierarchy == null) { // can't find hierarchy inside dimension
			MBI_SASBI.WRN_GENERAL.log("Cannot find source hierarchy named '"+hierarchyName+"' to stitch with dimension '"+attribute.getName()+"'");
			return;		
		}
		
		MIRHierarchy mirHierarchy = (MIRHierarchy) srcHierarchy.clone();
		attribute.addHierarchy(mirHierarchy);		
		if (srcHierarchy.getDefaultOfDimension() != null)    // could be null
			attribute.addDefaultHierarchy(mirHierarchy);
		
		Iterator<MIRHierarchyLevelAssociation> iterAssoc =  srcHierarchy.getHierarchyLevelAssociationIterator();        
        // For example, levels with 2 and 3 attributes give the new dimension attributes positions
        // 0 to 4.
        short position = 0;//because could be several hierarchies it keeps the position only inside this hierarchy
    	while (iterAssoc.hasNext()) {                    
    		MIRHierarchyLevelAssociation association = iterAssoc.next();
    		MIRLevel level = association.getLevel();
    		
    		MIRHierarchyLevelAssociation clonedAssociation = (MIRHierarchyLevelAssociation) association.clone();
    		MIRLevel clonedLevel = (MIRLevel) level.clone();
    		
    		attribute.addLevel(clonedLevel);
    		clonedAssociation.addLevel(clonedLevel);
    		mirHierarchy.addHierarchyLevelAssociation(clonedAssociation);
    		
    		Iterator<MIRLevelAttribute> iterAttr = level.getFeatureIterator();    		    	   
    		while( iterAttr.hasNext()) {
    			MIRLevelAttribute attr = iterAttr.next();
    			
    			MIRLevelAttribute clonedAttr = (MIRLevelAttribute) attr.clone();
    			clonedLevel.addFeature(clonedAttr);
    			
    			MIRDimensionAttribute dimAttr = attr.getDimensionAttribute();
    			MIRDimensionAttribute clonedDimAttr = (MIRDimensionAttribute) dimAttr.clone();
    			clonedDimAttr.setNativeId(""); //already attached to another feature
    			// The source attribute's type is attached to the clone explicitly.
    			clonedDimAttr.addType(dimAttr.getType());
    			clonedDimAttr.setPosition(position++);
    			attribute.addFeature(clonedDimAttr);
    			    			
    			clonedAttr.addDimensionAttribute(clonedDimAttr);    			
    			    			
    			MIRFeatureMap attrMap = mirUtil.getFeatureMap(clonedDimAttr);
    			mirUtil.addSourceFeature(attrMap, dimAttr);    			
			}    		
    	}
	}
	
    /**
     * The break leaves only the inner loop, so when several dimensions hold a hierarchy with this
     * exact, case-sensitive name, the one from the last such dimension is returned; null when none
     * matches.
     */
    private MIRHierarchy getSourceHierarchy(String srcHierName, MIRConnectionPackage srcPkg) {
    	MIRHierarchy result = null;
    	Iterator<MIRNamespaceElement> iter = srcPkg.getNamespaceElementIterator();

    	while (iter.hasNext()) { 			
	    	MIRNamespaceElement element = iter.next();
	    	
	    	if (element instanceof MIRDimension) {
	    		Iterator<MIRHierarchy> hierIter = ((MIRDimension) element).getHierarchyIterator();
	    		while (hierIter.hasNext()) {
	    			MIRHierarchy curHier = hierIter.next();
	    			if (curHier.getName().equals(srcHierName)) {
	    				result = curHier;
	    				break;
	    			}
	    		}
	    	}
    	}
    	
    	return result;
    }
    
	/**
	 * Fields of type MEASURE or CALCULATEDMEASURE become measures and all others dimension
	 * attributes, typed with the "undefined" base type and added under a unique name. Every source
	 * overwrites the operation, so the last expression wins; external sources are linked at once
	 * by name within their object, while internal ones are recorded in mapSourceAttributes for
	 * printMirModel to resolve.
	 */
	private MIRFeature importMirDimensionAttribute (MirUtil mirUtil, MIRStoreModel store, MIRDimension dim, Map<MIRFeatureMap, Collection<String>> mapSourceAttributes,
			SasInformationMap.SasInformationMapField attributeField) {
		
		MIRFeature mirDimAttribute = null;
		
		if (attributeField.getType() == MappingObjectStructureTypes.MEASURE || attributeField.getType() == MappingObjectStructureTypes.CALCULATEDMEASURE)
			mirDimAttribute = new MIRMeasure();
		else
			mirDimAttribute = new MIRDimensionAttribute();
		
		mirDimAttribute.setNativeType(attributeField.getType().getName());
		mirDimAttribute.setName(attributeField.getName());
		mirDimAttribute.setDescription(attributeField.getDescription());
		
		mirDimAttribute.addType(mirUtil.getBaseType(store, "undefined"));	
		
		dim.addFeatureUniqueName(mirDimAttribute);
		
		MIRFeatureMap attributeMap = mirUtil.getFeatureMap(mirDimAttribute);
		for (Iterator iiSources = attributeField.getSources(); iiSources.hasNext();) {
			SasInformationMapFieldSource mapFieldSource = (SasInformationMapFieldSource) iiSources.next();				
			attributeMap.setOperation(mapFieldSource.getExpression()); //TODO: in case more than one operation exist task should be created	
			if (!mapFieldSource.isInternal()) {
				Collection fc = mirUtil.getAllSourceFeaturesByName(store, mapFieldSource.getField(), null, mapFieldSource.getObject());
				for (Iterator iterator = fc.iterator(); iterator.hasNext();) {
					mirUtil.addSourceFeature(attributeMap, (MIRFeature) iterator.next());
				}
			}
			else {//remember as later there will be identification of source, the feature could be in the same module
   			    // The set is created on the first internal source of this feature map and then
   			    // reused, so repeated field names are stored once.
   			    Collection<String> fieldSources = mapSourceAttributes.get(attributeMap);
   			    if (fieldSources == null) {
   			    	fieldSources = new HashSet<String>();
   			    	mapSourceAttributes.put(attributeMap, fieldSources);
   			    }
   			    fieldSources.add(mapFieldSource.getField());
			}			
		}
		
		return mirDimAttribute;
	}
	
	/**
	 * Collects the first reference expression of every join operand whose first parent is named
	 * sourceId, walking the conditions of all joins; the set drops repeats, and the passed
	 * iterator is used up.
	 */
	private Collection<String> getFieldsFromJoins(Iterator<SasInformationMapJoin> joins, String sourceId, MirUtil mirUtil) {
		Collection<String> resultList = new HashSet<String>();
		
		while (joins.hasNext()) {
			SasInformationMapJoin join = joins.next();
			
			Iterator<SasInformationMapJoinCondition> jConds = join.getConditions();
			while (jConds.hasNext()) {
				SasInformationMapJoinCondition joinCond = jConds.next();
				MappingObject mObject = joinCond.getLeft();
				// sourceId must be non-null, and the operand's parents must not be empty, since
				// the first parent's name is read directly.
				if (mObject != null && sourceId.equals(mirUtil.getFirstOrNull(mObject.getParents()).getName())) {
					MappingObjectReference mRef = mObject.getFirstReference();					
					
					resultList.add(mRef.getExpression());
				}
										
				mObject = joinCond.getRight();
				if (mObject != null && sourceId.equals(mirUtil.getFirstOrNull(mObject.getParents()).getName())) {
					MappingObjectReference mRef = mObject.getFirstReference();					
					
					resultList.add(mRef.getExpression());
				}
			}
			
					
		}
		
		return resultList;		
	}	
	
}
