/*
 * Imports XML repository exports into a MIR directory structure model. run resets the static
 * state, builds the root directory, backs up and parses each input file, and passes each document
 * element to processRepository. processRepository first records element ids in the static idsMap
 * through mapIds, then walks the contents through processObject, which dispatches by xsi:type to
 * the handlers for mappings, workflows, transformations, data models, parameter sets and folders.
 * Most handlers look for existing content by native id or name and skip or reuse it when found.
 * After the walk, embeddings are resolved by native id, types are factorized and models saved; a
 * design processor then runs only if mappings were imported.
 */
package MITI.bridges.Informatica.Developer.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.TreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectedTransformation;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRContainerStep;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGenericStep;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamedParameterContext;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRStartStep;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.XmlUtil;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Bridge entry point. run drives the whole import, and its instance fields carry counters and maps
 * across all the input files of one run.
 */
public class MIRInformaticaDeveloperImport extends JavaBridge implements MultiModelImport, ModelTest {

	/**
	 * Store model built by the latest processDataModel call; each data model replaces it with a
	 * new instance.
	 */
	private MIRStoreModel model = null;
	/**
	 * Maps an imx:id attribute to its DOM element. mapIds fills it with mappings, workflows,
	 * reusable transformations, parameters and data source parts, and processDataModel adds key
	 * elements. processMapping, processWorkfrlowSteps and importReference read it. It is static
	 * and nothing shown clears it, so ids recorded from earlier files in a folder import stay
	 * resolvable.
	 */
	public static HashMap<String, Element> idsMap = new HashMap<String, Element>();
	/**
	 * Native id to the MIR class or candidate key created during data model import;
	 * importReference resolves referencedKey through it.
	 */
	private HashMap<String, MIRObject> infaObjectMap = new HashMap<String, MIRObject>();
	public static MIRMixManager xmiManager;
	public static MIRInformaticaDeveloperImport bridgeInstance = null;
	public TreeMap<MIRElement, Object> mappetObject = new TreeMap<MIRElement, Object>(); 
	/**
	 * Root of the imported tree, recreated by createRepository; findByNativeId searches from it.
	 */
	public static MIRDirectoryStructureModel directoryStructure = null;
	public static Element pmFolderRoot = null;
	/**
	 * Last-modified time of the input path, stamped on the contents created from it and on the
	 * directory structure.
	 */
	private MIRDate lastModificationTime;
	/**
	 * Number of workflows imported from the current file. When it is zero, processRepository marks
	 * mappings executable and attaches the selected parameter set to every design content. In
	 * folder mode it is reset after each file.
	 */
	private int pmWorkflowCount = 0;
	/**
	 * Number of mappings imported; run starts the design post-processor only when this is
	 * positive.
	 */
	private int pmMappingCount = 0;

	/**
	 * Scans the parent's folder contents for the first entry whose native id equals key and
	 * returns it only when it passes the type check for the design-content cast. A parent outside
	 * both branches, no match, or a match of another kind gives null. Handlers use this to skip
	 * objects that are already imported.
	 */
	private static MIRDiDesignContent getContentByNativeId(MIRElement parent, String key) {
		MIRDiDesignContent ch = null;
		SortedSet<MIRFolderContent> fc = null;

		if (parent.isInstanceOf((short) 286)) {
			fc = ((MIRDirectoryStructureModel) parent).getFolderContents ();
		}
		else 
		if (parent.isInstanceOf((short) 157)) {
			fc = ((MIRFolder) parent).getFolderContents ();
		}

		if (fc != null) {
			MIRFolderContent result = fc.stream().filter(c -> c.getNativeId ().equals (key)).findFirst().orElse(null);
			if (result != null && result.isInstanceOf((short) 278)) {
				ch = (MIRDiDesignContent) result;
			}
		}
		
		return ch;
	}

	/**
	 * Name-based lookup counterpart of getContentByNativeId. It returns null for a parent that is
	 * in neither branch.
	 */
	private static MIRFolderContent getContent(MIRElement parent, String key) {
		if (parent.isInstanceOf((short) 286)) {
			return ((MIRDirectoryStructureModel) parent).getFolderContent (key);
		}
		else if (parent.isInstanceOf((short) 157)) {
			return ((MIRFolder) parent).getFolderContent (key);
		}

		return null;
	}

	/**
	 * Adds child with a unique name, so a clash is resolved with an '_' separator. A parent in
	 * neither branch leaves the child unattached.
	 */
	private static void addContent(MIRElement parent, MIRFolderContent child) {
		if (parent.isInstanceOf((short) 286)) {
			((MIRDirectoryStructureModel) parent).addFolderContentUniqueName (child, '_');
		}
		else if (parent.isInstanceOf((short) 157)) {
			((MIRFolder) parent).addFolderContentUniqueName (child, '_');
		}
	}
	
    /**
     * Resolves each featurePath child, in document order, to an attribute of mirc through its
     * features attribute. Ids that do not resolve are dropped, so the list can be shorter than the
     * number of paths, which matters for the size check in importReference.
     */
    private ArrayList<MIRAttribute> getOrderedAttributeList(Element deNode, MIRClassifier mirc) {
    	ArrayList<MIRAttribute> attrList = new ArrayList<MIRAttribute>();
    	
    	for (Element e: Util.getChildElements(deNode, "featurePath", "FeaturePath")) {
    		String nativeId = e.getAttribute("features");
    		MIRAttribute attr = (MIRAttribute) Util.findByNativeId(mirc.getFeatures(), nativeId);
    		if (attr != null) {
        		attrList.add(attr);
    		}
    	}
    	
    	return attrList;
    }

    /**
     * Builds an association from the class that owns the referenced key to mirc, and a foreign key
     * when the column lists line up. It returns without creating anything when the key is missing
     * from infaObjectMap or its element is missing from idsMap. Both maps are filled in
     * processDataModel's first pass.
     */
    private void importReference(Element deNode, MIRDesignPackage mirdp, MIRClass mirc) {
    	String referencedKey = deNode.getAttribute("referencedKey");
    	
    	MIRCandidateKey mircNode = (MIRCandidateKey) infaObjectMap.get(referencedKey);
    	if (mircNode == null) return;
    	Element referencedNode = idsMap.get(referencedKey);
    	if (referencedNode == null) return;
   		MIRAssociation assocNode = new MIRAssociation ();
		assocNode.setAggregation (false);
    	Util.setNamesAndDescriptions (deNode, assocNode);
    	mirdp.addNamespaceElementUniqueName (assocNode);
    	
    	// The referenced key's class is the source side with multiplicity 0..1, and mirc is the
    	// referencing side with 0..*.
    	MIRAssociationRole parentRole = new MIRAssociationRole ();
    	parentRole.setSource (true);
    	parentRole.setMultiplicity ("0..1");
    	parentRole.addAssociation (assocNode);
    	parentRole.addAssociatedClass (mircNode.getAssociatedClass ());
    	
    	MIRAssociationRole childRole = new MIRAssociationRole ();
    	childRole.setSource (false);
    	childRole.setMultiplicity ("0..*");
    	childRole.addAssociation (assocNode);
    	childRole.addAssociatedClass (mirc);
    	
    	// Both lists come from featurePath elements: the reference's own paths for the child, and
    	// the referenced key element's paths for the parent.
    	ArrayList<MIRAttribute> childAttrList = getOrderedAttributeList (deNode, mirc);
    	ArrayList<MIRAttribute> parentAttrList = getOrderedAttributeList (referencedNode, mircNode.getAssociatedClass());
    	
    	// The foreign key is created only when both lists are non-empty and have equal length,
    	// because columns are paired by position. If one path fails to resolve, the counts differ
    	// and only the association remains.
    	if (childAttrList.size() > 0 && childAttrList.size() == parentAttrList.size()) {
    		MIRForeignKey mirfk = new MIRForeignKey ();
    		mirfk.addAssociatedClass (mirc);
    		mirfk.addAssociationRole (childRole);
    		mirfk.addCandidateKey (mircNode);
    		
    		for (int i = 0; i < childAttrList.size(); ++i) {
    			MIRAttribute attr = childAttrList.get(i);
    			MIRAttribute parentAttr = parentAttrList.get(i);
    			
    			mirfk.addAttribute (attr);
    			
    			// A name map is recorded only when paired names differ. For example, child
    			// [CUST_ID, REGION] against parent [ID, REGION] yields one map, CUST_ID to ID, and
    			// none for REGION.
    			if (! attr.getName ().equals (parentAttr.getName())){
    				MIRAssociationRoleNameMap mirarnm = new MIRAssociationRoleNameMap ();
    				mirarnm.addDestinationAttribute (attr);
    				mirarnm.addSourceAttribute (parentAttr);
    				mirfk.addAssociationRoleNameMap(mirarnm);
    			}
    		}
    	}
    }
    
	/**
	 * Turns a canonical data model element into a store model, with one class per data object plus
	 * candidate keys, associations and foreign keys. It makes two passes over the entities so that
	 * every key exists before any reference is resolved.
	 */
	private void processDataModel(Element rootNode, MIRElement parent) throws MIRException {
		MBI_IDES.MSG_IMPORTING_MODEL.log(new Object[] {});
		model = new MIRStoreModel ();
		
		Util.setNamesAndDescriptions(rootNode, model);
		model.setDesignLevel((byte) 1);
		model.setStoreType((byte) 3);
		model.setSystemType("INFORMATICA DEVELOPER");

		MIRDesignPackage mirdp = new MIRDesignPackage ();
		mirdp.setName(model.getName());
		mirdp.setUserDefined(false);
		model.addDesignPackage(mirdp);

		// Existence is checked by model name. If a content with that name already exists under
		// parent, none of the steps below run and nothing is saved.
		MIRStoreContent content = (MIRStoreContent) getContent(parent, model.getName());
		
		if (content == null) {
			content = new MIRStoreContent ();
			content.setName (model.getName ());
			content.setLastModificationTime(lastModificationTime);
			content.addModel(model);
	
			content.setNativeType("LogicalDataObject");
			addContent(parent, content);

			// First pass: classes, attributes and keys. Entities without a dataObjectType element
			// are skipped.
			for (Element dataObjectsHolder: Util.getChildElements (rootNode, "entities", "CanonicalDataObject")) {				
				Element dataObjectNode = Util.getChildElementsFirst (dataObjectsHolder, "dataObject", "dataObjectType");
				Element dataObjectKeysNode = Util.getChildElementsFirst (dataObjectsHolder, "dataObject", "keys");
				if (dataObjectNode == null)
					continue;
				
		    	MIRClass mirc = new MIRClass ();
		    	Util.setNamesAndDescriptions (dataObjectNode, mirc);
		    	mirc.setCppPersistent (true);
		    	mirc.setCppClassType ((byte) 0);
		    	mirdp.addNamespaceElementUniqueName (mirc);
		    	// The second pass looks classes up by the dataObjectType element's imx:id
		    	// attribute, so a class is found only if that attribute equals the native id
		    	// stored here.
		    	infaObjectMap.put (mirc.getNativeId(), mirc);

		    	for (Element dataObjectFeatureNode: Util.getChildElements (dataObjectNode, "features", "StructuralFeature")) {
		    		MIRAttribute mira = Util.createAttribute(model, dataObjectFeatureNode, "INFORMATICA DEVELOPER");
		    		mirc.addFeature(mira);
		    	}
		    	
		    	if (dataObjectKeysNode != null) {
	    	    	for (Element dataObjectKey: Util.getElements(dataObjectKeysNode, "DataObjectKey")) {
	    	    		MIRCandidateKey key = new MIRCandidateKey();
	    	    		Util.setNamesAndDescriptions(dataObjectKey, key);
	    	    		key.setUniqueKey(true);
			    		mirc.addKey(key);
			    		infaObjectMap.put (key.getNativeId(), key);
			    		// The key element is kept so that importReference can read the referenced
			    		// key's featurePath list.
			    		idsMap.put (key.getNativeId(), dataObjectKey);

			    		// Key columns whose features id does not match an attribute of this class
			    		// are left out of the key.
			    		for (Element keyFeaturePath: Util.getChildElements(dataObjectKey, "featurePath", "FeaturePath")) {
				    		String migratedAttributeNativeId = keyFeaturePath.getAttribute("features");
				    		MIRAttribute migratedAttribute = (MIRAttribute) Util.findByNativeId(mirc.getFeatures(), migratedAttributeNativeId);
				    		if (migratedAttribute != null) {
					    		key.addAttribute(migratedAttribute);
				    		}
			    		}
	    	    	}
		    	}
			}
			
			// Second pass. It runs after all keys are registered, so a reference can point to a
			// key declared by an entity that appears later in the document.
			for (Element dataObjectNode: Util.getChildElements (rootNode, "entities", "CanonicalDataObject")) {
				Element referencesNode = Util.getChildElementsFirst(dataObjectNode, "dataObject", "references");
				if (referencesNode == null)
					continue;
				
				Element dataObjectTypeNode = Util.getChildElementsFirst (dataObjectNode, "dataObject", "dataObjectType");
				if (dataObjectTypeNode == null)
					continue;
				MIRClass mircNode = (MIRClass) infaObjectMap.get (dataObjectTypeNode.getAttribute("imx:id"));
		    	if (mircNode == null) continue;

		    	for (Element r: Util.getElements (referencesNode, "DataObjectReference")) {
		    		importReference (r, mirdp, mircNode);
		    	}
		    }
			
			// The model is saved only on the creation path inside this block.
			Util.saveAndDeleteModel(model);
		}
	}

	/**
	 * Name under which a parameter set is stored, for example "Nightly" becomes "Nightly.prm".
	 * processRepository builds the same name from the -parameterset.name option to find the set
	 * again.
	 */
	private static String getParameterSetModelName (String name) {
		return name + ".prm";
	}
	/**
	 * Imports a parameter set whose content element has native type ScopedParameterContent into a
	 * design content holding one model of named parameter contexts. Elements without a content
	 * child, with another content type, or with an already imported native id are skipped.
	 */
	private void processParameterSet(Element rootNode, MIRElement parent) {
		Element contentNode = Util.getElementsFirst(rootNode, "content");
	
		if (contentNode == null) {
			return;
		}
	
		String nativeType = Util.getNativeType(contentNode.getAttribute("xsi:type"));
	
		if (! "ScopedParameterContent".equals(nativeType)) {
			return;
		}
	
		String modelName = Util.getName(rootNode);
		String nativeId = rootNode.getAttribute("imx:id");
		
		if (getContentByNativeId(parent, nativeId) != null) {
			return;
		}
		
		MBI_IDES.MSG_IMPORTING_PARAMETERSET.log (modelName);
		
		MIRDiDesignContent diContent = new MIRDiDesignContent ();
		diContent.setName (getParameterSetModelName (modelName));
		diContent.setNativeType("{RUNTIME}");
		addContent(parent, diContent);
		diContent.setNativeType(nativeType);
		diContent.setNativeId(nativeId);
		
		MIRDiModel diModel = new MIRDiModel ();
		diModel.setDescription(diContent.getDescription ());
		diModel.setNativeType(diContent.getNativeType ());
		diModel.setName(diContent.getName ());
		diContent.setLastModificationTime (lastModificationTime);

		diContent.addModel(diModel);

		// The name of each project scope descriptor becomes the first segment of the context names
		// built beneath it.
		for (Element projectScopeDescriptor : Util.getChildElements(contentNode, "projectScopeDescriptors", "ProjectScopeDescriptor")) {
			loadNestedScopeDescriptors(projectScopeDescriptor, diModel, projectScopeDescriptor.getAttribute("name"));
		}
	}

	/**
	 * Walks nested scope descriptors depth first, extending the prefix at each level, and then
	 * loads the object descriptors at the current level. For example, project "P" with nested "N"
	 * holding object "O" produces the context "P/N/O".
	 */
	private void loadNestedScopeDescriptors(Element ele, MIRDiModel diModel, String prefix) {
		for (Element nestedDescriptor : Util.getChildElements(ele, "nestedScopeDescriptors", "NestedScopeDescriptor")) {
			loadNestedScopeDescriptors(nestedDescriptor, diModel, addPfx(prefix, nestedDescriptor.getAttribute("name")));
		}
		loadObjectScopeDescriptors(ele, diModel, prefix);
	}

	/**
	 * Appends a segment with '/' unless the current prefix is empty. For example, ("", "A") gives
	 * "A" and ("A", "B") gives "A/B".
	 */
	private String addPfx(String cur, String pfx) {
		return cur.isEmpty() ? pfx : cur + "/" + pfx;
	}

	private void loadObjectScopeDescriptors(
			Element ele, 
			MIRDiModel diModel,
			String prefix) {
		
		List<Element> eles = Util.getChildElements(ele, "objectScopeDescriptors", "ObjectScopeDescriptor");
		loadScopeDescriptors(diModel, prefix, eles);
	}

	/**
	 * Each object descriptor becomes a context named with the full prefix. Each of its parameter
	 * entries is defined with a "$" prefix, so parameter "DATE" becomes "$DATE". A context that
	 * ends with no definitions is not added to the model.
	 */
	private void loadScopeDescriptors(MIRDiModel diModel, String prefix, List<Element> eles) {
		for (Element objectScopeDescriptorNode : eles) {
			MIRNamedParameterContext context = new MIRNamedParameterContext ();
			context.setName (addPfx (prefix, objectScopeDescriptorNode.getAttribute("name")));

			for (Element parameterEntryNode : Util.getChildElements(objectScopeDescriptorNode, "parameterEntries", "ParameterEntry")) {
				String parameterName = parameterEntryNode.getAttribute("parameterName");
				Element valueNode = Util.getElementsFirst(parameterEntryNode, "value");
				String value = Util.getParameterValue(valueNode);
				Util.defineParameter(context, "$" + parameterName, value);
			}
			if (context.getParameterDefinitionCount() > 0)
				diModel.addParameterContext(context);
		}
	}
    
	/**
	 * Adds the step to whichever of the two container kinds container passes the type check for;
	 * any other container is left unchanged.
	 */
	static void addAcivityStep(MIRObject container, MIRActivityStep step) {
    	if (container.isInstanceOf ((short) 258)) {
    		((MIRDiModel) container).addActivityStep (step);
    	}
    	else
    	if (container.isInstanceOf ((short) 315)) {
    		((MIRContainerStep) container).addActivityStep (step);
    	}
	}

	/**
	 * Looks a step up by name in either container kind; other containers give null.
	 */
	static MIRActivityStep getActivityStep (MIRObject container, String name) {
    	if (container.isInstanceOf ((short) 258)) {
    		return ((MIRDiModel) container).getActivityStep (name);
    	}
    	else
    	if (container.isInstanceOf ((short) 315)) {
    		return ((MIRContainerStep) container).getActivityStep (name);
    	}

    	return null;
	}
	
	/**
	 * Replaces the static root with a new, empty directory structure and attaches a metadata
	 * origin carrying the repository profile id.
	 */
	private void createRepository (String modelName) {

		directoryStructure = new MIRDirectoryStructureModel();
		
		MIRMetadataOrigin metaOr = generateMetadataOrigin();
		directoryStructure.addMetadataOrigin(metaOr);
		
		// always BP_ENCODING_ENUM_UTF_8 for xmi
		metaOr.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
		
		metaOr.setProfileId(ProfileIds.INFORMATICA_POWERDEVELOPER__REPOSITORY);
		directoryStructure.setName (modelName);
	}
	
	/**
	 * Imports a workflow as an executable design content with one model. Steps and sequence flows
	 * are built first, then workflow parameters. A workflow whose native id already exists under
	 * parent is skipped and not counted.
	 */
	void processWorkflow (Element workflowNode, MIRElement parent) throws MIRException {
		String nativeId = workflowNode.getAttribute("imx:id");
		
		if (getContentByNativeId(parent, nativeId) != null) {
			return;
		}
		
		MIRDiDesignContent diContent = new MIRDiDesignContent ();
		Util.setNamesAndDescriptions(workflowNode, diContent);
		MBI_IDES.MSG_IMPORTING_OBJECT.log ("workflow", diContent.getName ());
		diContent.setAuthor (diContent.getName());
		addContent(parent, diContent);

		diContent.setLastModificationTime (lastModificationTime);
		diContent.setExecutable (true);
		
		MIRDiModel diModel = new MIRDiModel ();
		diModel.setName(diContent.getName ());
		diModel.setNativeType(diContent.getNativeType ());
		diContent.addModel(diModel);

		// The author set from the name above is cleared again before the steps are built.
		if (! diContent.getAuthor ().isEmpty ()) {
			diContent.setAuthor ("");
		}
		
		processWorkfrlowSteps (workflowNode, diContent, diModel);

		for (Element parameterNode: Util.getChildElements (workflowNode, "parameters", "UserDefinedParameter")) {
			Util.defineParameter(parameterNode, diModel);
		}	

		++pmWorkflowCount;
	}
	
	/**
	 * Builds steps in a first pass and links them by sequence flows in a second, so a flow can
	 * reference a task instance that appears later. Task instances without an anonymousTask
	 * element produce no step.
	 */
	void processWorkfrlowSteps(Element workflowNode, MIRDiDesignContent diContent, MIRDiModel diModel) throws MIRException {
		
		for (Element taskInstanceNode: Util.getChildElements (workflowNode, "taskInstances", "TaskInstance")) {
		
			Element taskNode = Util.getElementsFirst(taskInstanceNode, "anonymousTask");
			if (taskNode == null)
				continue;
			
			String name = taskNode.getAttribute("name");
			String nativeType = Util.getNativeType (taskNode.getAttribute("xsi:type"));
			Boolean isEnabled = true;
			
		// Mapping tasks become embedded call steps, start tasks become start steps, and any other
		// native type becomes a generic step.
		switch (nativeType) {
			case "MappingTask": {
				MIREmbeddedCallStep step = new MIREmbeddedCallStep ();
				step.setName(name);
				
				Util.setNamesAndDescriptions(taskInstanceNode, step);
				step.setNativeType(nativeType);

				step.setDisabled (! isEnabled);
				addAcivityStep(diModel, step);
				
				MIRDiEmbedding diEmbedding = new MIRDiEmbedding ();
				// The embedding's native id holds the target mapping's id, and its description
				// carries the parameterSet id. connectReferences later reads both to attach the
				// mapping and the parameter content, then clears the native id.
				diEmbedding.setName(TreeProcessor.getActivityStepReference (step));
				diContent.addClientOfDiEmbedding(diEmbedding);
				diEmbedding.setNativeType("Mapping");
				diEmbedding.setNativeId(taskNode.getAttribute("mapping"));

				diEmbedding.setDescription(taskNode.getAttribute("parameterSet"));
				MIRNamedParameterContext embContext = null;
				
				// Only bindings of type binding:ParameterTaskInput are used, and only when the
				// bound parameter is found among the mapping's parameters, which requires the
				// mapping element to be in idsMap (from mapIds).
				for (Element inputBindingNode: Util.getChildElements(taskInstanceNode, "inputBindings", "InputBinding")) {
					Element inputNode = Util.getElementsFirst(inputBindingNode, "input");
					Element valueNode = Util.getElementsFirst(inputBindingNode, "value");
	
					String inputNativeType = inputNode.getAttribute("xsi:type");
					String nativeMappingId = taskNode.getAttribute("mapping");
					Element nativeMappingNode = idsMap.get (nativeMappingId);
					Element parameterNode = nativeMappingNode == null ? null : Util.getChildElementsFilteredFirst(nativeMappingNode, "parameters", "UserDefinedParameter", "imx:id", inputNode.getAttribute("parameter"));

					if (inputNativeType.equals("binding:ParameterTaskInput")				
							&& parameterNode != null) {
						String valueNativeType = valueNode.getAttribute("xsi:type");
						String value = null;
						
						// A literal binding takes the nested value's stringValue. A parameter
						// binding becomes a "$" reference to the named workflow parameter, for
						// example "$RunDate". Other value types leave value null and define
						// nothing.
						if (valueNativeType.equals("value:RollupLiteralValue")) {
							Element roleElement = Util.getElementsFirst(valueNode, "value");
							if (roleElement != null) {
							value = roleElement.getAttribute("stringValue");
							}
						}
						else
						if (valueNativeType.equals("value:RollupParameterValue")) { 
							Element rollupParameterNode = Util.getChildElementsFilteredFirst(workflowNode, "parameters", "UserDefinedParameter", "imx:id", valueNode.getAttribute("parameter"));
							if (rollupParameterNode != null) {
								String rollupParameterName = rollupParameterNode.getAttribute("name");
								value = "$" + rollupParameterName;
							}
						}
						
						String parameterName = parameterNode.getAttribute("name");
						
						if (value != null) {
							MIRParameterDefinition pd = new MIRParameterDefinition ();
							pd.setName("$" + parameterName);
							pd.setValue(value);
							
							// The context is created lazily, at most once per task, and is named
							// after the embedding so that the definitions belong to that call.
							if (embContext == null) {
								embContext = new MIRNamedParameterContext ();
								embContext.setName(diEmbedding.getName ());
								diModel.addParameterContext(embContext);
							}
							
							embContext.addParameterDefinition(pd);
						}
					}
				}
			}
			break;
	
			case "StartTask": {
				MIRStartStep step = new MIRStartStep();
				step.setName(name);
				
				Util.setNamesAndDescriptions(taskInstanceNode, step);
				step.setNativeType(nativeType);
	
				step.setDisabled (! isEnabled);
				addAcivityStep(diModel, step);
			}
			break;
	
			default: {
				MIRGenericStep step = new MIRGenericStep ();
				step.setName(name);
				
				Util.setNamesAndDescriptions(taskInstanceNode, step);
				step.setNativeType(nativeType);
	
				step.setDisabled (! isEnabled);
				addAcivityStep(diModel, step);
			}
			break;
		};
		}

		// Only the first outgoing SequenceFlow of each task instance is read, and flows with an
		// empty endpoint are skipped.
		for (Element taskInstanceNode: Util.getChildElements(workflowNode, "taskInstances", "TaskInstance")) {
			Element sequenceFlowNode =Util.getChildElementsFirst(taskInstanceNode, "outgoingSequenceFlows", "SequenceFlow");
			if (sequenceFlowNode == null)
				continue;

			String fromInstance = sequenceFlowNode.getAttribute("fromInstance");
			String toInstance = sequenceFlowNode.getAttribute("toInstance");
			String condition = sequenceFlowNode.getAttribute("condition");

			if (fromInstance.isEmpty () || toInstance.isEmpty ()) {
				continue;
			}
			
			// Endpoints are matched against the native ids of the steps created in the first pass;
			// a flow is linked only when both steps are found.
			MIRActivityStep fromStep = (MIRActivityStep)Util.findByNativeId (diModel.getActivitySteps (), fromInstance);
			MIRActivityStep toStep = (MIRActivityStep)Util.findByNativeId (diModel.getActivitySteps (), toInstance);
			
			if (fromStep != null && toStep != null) {
				MIRStepReference step = new MIRStepReference ();
				step.addPredecessorStepElement(fromStep);
				step.addSuccessorStepElement(toStep);
				step.setCondition(condition);
			}
		}
	}
	
	/**
	 * Imports a reusable transformation or mapplet as its own design content whose model mirrors
	 * the transformation's data sets as input and output connection data sets. It does nothing
	 * when content with the same native id already exists under parent.
	 */
	void processTransformation (Element rootNode, Element mappletNode, MIRElement parent) throws MIRException {
		String name = Util.getName (mappletNode);
		String nativeId = mappletNode.getAttribute("imx:id");
		
		MIRDiDesignContent diContent = getContentByNativeId(parent, nativeId);
		
		SortedSet<MIRFolderContent> fc = null;

		if (parent.isInstanceOf((short) 286)) {
			fc = ((MIRDirectoryStructureModel) parent).getFolderContents ();
		}
		else 
		if (parent.isInstanceOf((short) 157)) {
			fc = ((MIRFolder) parent).getFolderContents ();
		}

		if (fc != null) {
			MIRFolderContent result = fc.stream().filter(c -> c.getNativeId ().equals (nativeId)).findFirst().orElse(null);
			if (result != null && result.isInstanceOf((short) 278)) {
				diContent = (MIRDiDesignContent)result;
			}
		}

		if (diContent == null) {
			diContent = new MIRDiDesignContent ();
			diContent.setName(name);
			diContent.setAuthor (name);
			addContent(parent, diContent);
			diContent.setLastModificationTime (lastModificationTime);
			MIRDiModel diModel = new MIRDiModel ();
			Util.setNamesAndDescriptions(mappletNode, diModel);
			diContent.addModel(diModel);
		
			MIRTransformation transformation = TransformationProcessor.createTransformation(diContent, diModel, rootNode, mappletNode, mappletNode);
			diModel.setNativeType(transformation.getNativeType());
			diContent.setNativeType(diModel.getNativeType ());
			diContent.setNativeId(transformation.getNativeId());
			
			// Lookup handling applies only when the type check passes and the native type is
			// exactly "LookupTx".
			boolean isLookupTransformation = transformation.isInstanceOf((short) 239) && transformation.getNativeType().equals("LookupTx");
			
			// When the transformation has no input data sets, its output data sets are mirrored as
			// input connection sets too, so they appear on both sides.
			for (MIRTransformationDataSet ds: transformation.getInputTransformationDataSetCount() == 0  ? transformation.getOutputTransformationDataSets() : transformation.getInputTransformationDataSets()) {
				// For a lookup, an input data set fed by a classifier inside the transformation
				// itself is not exposed as a connection input.
				if (isLookupTransformation) {
					MIRClassifier sourceLookup = null;
					eachCM: for (MIRClassifierMap cm: ds.getDestinationOfClassifierMaps()) {
						for (MIRClassifier sc: cm.getSourceClassifiers()) {
							if (sc.getParent() == transformation) {
								sourceLookup = sc;
								break eachCM;
							}
						}						
					}

					if (sourceLookup != null) {
						continue;
					}
				}
				
				MIRConnectionDataSet cds = new MIRConnectionDataSet ();
				cds.setName(ds.getName ());
				cds.setPhysicalName(ds.getPhysicalName ());
				cds.setNativeId(ds.getNativeId ());
				diModel.addInputConnectionDataSet(cds);
				
				for (MIRFeature dsf: ds.getFeatures ()) {
					// On the input side, features with native type "StructuralFeature" are skipped
					// as well.
					if (dsf.isInstanceOf ((short) 84) || dsf.getNativeType().equals("StructuralFeature")) {
						continue; // enum members are impported with parent attribute
					}
					
					MIRConnectionDataAttribute mirda = new MIRConnectionDataAttribute ();

					mirda.setName(dsf.getName ());
					mirda.setPhysicalName(dsf.getPhysicalName ());
					mirda.setNativeId(dsf.getNativeId ());
					
					if (dsf.getType() != null) {
						mirda.addType(dsf.getType());
					}
					
					cds.addFeature(mirda);

					// Input direction: the connection attribute feeds the transformation's
					// feature.
					DesignTreeProcessor.linkAttributes(mirda, dsf, null);
				}
			}
			
			for (MIRTransformationDataSet ds: transformation.getOutputTransformationDataSets ()) {
				MIRConnectionDataSet cds = new MIRConnectionDataSet ();
				cds.setName(ds.getName ());
				cds.setPhysicalName(ds.getPhysicalName ());
				cds.setNativeId(ds.getNativeId ());
				diModel.addOutputConnectionDataSet(cds);
				
				for (MIRFeature dsf: ds.getFeatures ()) {
					if (dsf.isInstanceOf ((short) 84)) {
						continue; // enum members are impported with parent attribute
					}
					
					MIRConnectionDataAttribute mirda = new MIRConnectionDataAttribute ();
					
					mirda.setName(dsf.getName ());
					mirda.setPhysicalName(dsf.getPhysicalName ());
					mirda.setNativeType(dsf.getNativeType ());
					mirda.setNativeId(dsf.getNativeId ());
					
					if (dsf.getType() != null) {
						mirda.addType(dsf.getType());
					}
					
					cds.addFeature(mirda);
					
					// Output direction: the transformation's feature feeds the connection
					// attribute.
					DesignTreeProcessor.linkAttributes(dsf, mirda, null);
				}
			}
			
			for (Element parameterNode: Util.getChildElements (mappletNode, "userDefinedParameters", "UserDefinedParameter")) {
				Util.defineParameter(parameterNode, transformation);
			}
			
			Util.saveAndDeleteModel(diModel);
		}
	}

	/**
	 * Replaces a transformation created inline from a reusable element with a call transformation
	 * that exposes connection data sets with the same names and native ids, then deletes the
	 * original and adds the call to diModel. An embedding carrying the original's native id is
	 * added so that connectReferences can link it to the imported reusable content.
	 */
	MIRCallTransformation convertToReusableTransformationCall (MIRDiModel diModel, MIRTransformation transformation, Element mappletNode) {
		MIRCallTransformation callTrasformation = new MIRCallTransformation ();
		callTrasformation.setName(transformation.getName ());
		callTrasformation.setDescription(transformation.getDescription ());
		callTrasformation.setNativeType(transformation.getNativeType());
		callTrasformation.setNativeId(transformation.getNativeId());
		
		Util.putMappetObject(callTrasformation, Util.getMappetObject(transformation));
	
		boolean isLookupTransformation = transformation.isInstanceOf((short) 239) && transformation.getNativeType().equals("LookupTx");

		// Same input choice as processTransformation: with no input data sets, the output data
		// sets become the call's inputs.
		for (MIRTransformationDataSet ds: transformation.getInputTransformationDataSetCount() == 0  ? transformation.getOutputTransformationDataSets() : transformation.getInputTransformationDataSets()) {
			MIRConnectionDataSet cds = new MIRConnectionDataSet ();
			cds.setName(ds.getName ());
			cds.setPhysicalName(ds.getPhysicalName ());
			cds.setNativeId(ds.getNativeId ());
			callTrasformation.addInputConnectionDataSet(cds);
			
			for (MIRFeature dsf: ds.getFeatures ()) {
				if (dsf.isInstanceOf ((short) 84) || dsf.getNativeType().equals("StructuralFeature")) {
					continue; // enum members are impported with parent attribute
				}
				
				MIRConnectionDataAttribute mirda = new MIRConnectionDataAttribute ();

				mirda.setName(dsf.getName ());
				mirda.setPhysicalName(dsf.getPhysicalName ());
				mirda.setNativeType(dsf.getNativeType ());
				mirda.setNativeId(dsf.getNativeId ());
				
				if (dsf.getType() != null) {
					mirda.addType(dsf.getType());
				}
				
				cds.addFeature(mirda);
			}
			
			// Classifier maps with no source are deleted from the lookup's data sets. The set is
			// copied to an array first because deleting a map changes the set being iterated.
			if (isLookupTransformation) {
				Object[] objArr = ds.getDestinationOfClassifierMaps().toArray();
				for (int i = 0, iLimit = objArr.length; i < iLimit; ++i) {
					MIRClassifierMap cm = (MIRClassifierMap) objArr[i];
					if (cm.getSourceClassifierCount() == 0) {
						cm.delete();
					}
				}
			}
		}
		
		

		// Re-creates each incoming feature map of the lookup's inputs on the call. A source inside
		// the transformation links the call's own two input features; an outside source links
		// directly to the call's input feature. This must happen before transformation.delete()
		// removes the original maps.
		if (isLookupTransformation) {
		for (MIRTransformationDataSet ds: transformation.getInputTransformationDataSets ()) {
			for (MIRFeature dsf: ds.getFeatures ()) {
				MIRFeature callFeature = callTrasformation.getInputConnectionDataSet (ds.getName ()).getFeature(dsf.getName ());
				if (callFeature == null) {
					continue;
				}

				for (MIRFeatureMap fm: dsf.getDestinationOfFeatureMaps ()) {
					for (MIRFeature fmf: fm.getSourceFeatures ()) {
						MIRClassifier sourceOfFmf = fmf.getClassifier ();
						if (sourceOfFmf.getParent () == transformation) {
							// already defined as lookup
							DesignTreeProcessor.linkAttributes (callTrasformation.getInputConnectionDataSet (sourceOfFmf.getName ()).getFeature(fmf.getName ()), callTrasformation.getInputConnectionDataSet (ds.getName ()).getFeature(dsf.getName ()), null);
						}
						else {
							DesignTreeProcessor.linkAttributes (fmf, callTrasformation.getInputConnectionDataSet (ds.getName ()).getFeature(dsf.getName ()), null);
						}
					}
				}
			}
		}
		}
		
		for (MIRTransformationDataSet ds: transformation.getOutputTransformationDataSets ()) {
			MIRConnectionDataSet cds = new MIRConnectionDataSet ();
			cds.setName(ds.getName ());
			cds.setPhysicalName(ds.getPhysicalName ());
			cds.setNativeId(ds.getNativeId ());
			callTrasformation.addOutputConnectionDataSet(cds);
			
			for (MIRFeature dsf: ds.getFeatures ()) {
				if (dsf.isInstanceOf ((short) 84)) {
					continue; // enum members are impported with parent attribute
				}
				
				MIRConnectionDataAttribute mirda = new MIRConnectionDataAttribute ();
				
				mirda.setName(dsf.getName ());
				mirda.setPhysicalName(dsf.getPhysicalName ());
				mirda.setNativeType(dsf.getNativeType ());
				mirda.setNativeId(dsf.getNativeId ());
				
				if (dsf.getType() != null) {
					mirda.addType(dsf.getType());
				}
				
				cds.addFeature(mirda);

				// Lookup outputs are linked from the call's input features that fed them inside
				// the transformation; sources outside the transformation are ignored here.
				if (isLookupTransformation) {
					for (MIRFeatureMap fm: dsf.getDestinationOfFeatureMaps ()) {
						for (MIRFeature fmf: fm.getSourceFeatures ()) {
							MIRConnectionDataSet inputDs = callTrasformation.getInputConnectionDataSet (fmf.getClassifier ().getName ());
							if (inputDs == null) {
								continue;
							}
							
							if (fmf.getClassifier().getParent () == transformation) {	
								DesignTreeProcessor.linkAttributes (inputDs.getFeature(fmf.getName ()), mirda, null);
							}
						}
					}
				}
			}
		}


		MIRDiDesignContent diContent = (MIRDiDesignContent) diModel.getContent ();
		MIRDiEmbedding diEmbedding = new MIRDiEmbedding ();
		diEmbedding.setName(callTrasformation.getName ());
		diContent.addClientOfDiEmbedding(diEmbedding);
		diEmbedding.setNativeId(callTrasformation.getNativeId());
		diEmbedding.setNativeType("Transformations");

		// For a connected transformation, the embedding's description carries its connection name.
		if (transformation.isInstanceOf((short) 220)) {
			diEmbedding.setDescription(((MIRConnectedTransformation) transformation).getConnectionName());
		}

		diEmbedding.setNativeType("Transformations");
		
		// The original is deleted only after all of its data sets and maps have been copied onto
		// the call.
		transformation.delete();
		
		diModel.addTransformation(callTrasformation);

		return callTrasformation;
	}
	
	/**
	 * Imports a mapping in passes: it creates transformations per instance while recording
	 * port-to-field ids, indexes every collected element by native id, links ports through that
	 * index, moves custom data fields into their feeder readers, and then defines parameters,
	 * removes unused types and saves. Mappings whose native id already exists under parent are
	 * skipped.
	 */
	private void processMapping(Element rootNode, MIRElement parent) throws MIRException {
		String name = Util.getName (rootNode);
		
		if (getContentByNativeId(parent, rootNode.getAttribute("imx:id")) != null) {
			return;
		}
		
		MBI_IDES.MSG_IMPORTING_MAPPING.log (name);
		
		MIRDiDesignContent diContent = new MIRDiDesignContent ();
		diContent.setName(name);
		diContent.setAuthor (name);
		addContent(parent, diContent);
		++pmMappingCount;
		
		Util.setNamesAndDescriptions(rootNode, diContent);
		MIRDiModel diModel = new MIRDiModel ();
		diModel.setDescription(diContent.getDescription ());
		diModel.setNativeType(diContent.getNativeType ());
		diModel.setName(diContent.getName ());
		diContent.setLastModificationTime (lastModificationTime);
		diContent.addModel(diModel);
		
		HashMap<String, MIRElement> mappingElements = new HashMap<String, MIRElement>();
		HashMap<String, String> mappingPorts = new HashMap<String, String>();
		
		for (Element instanceNode: Util.getChildElements(rootNode, "instances", "Instance")) {
			String transformationNativeId = instanceNode.getAttribute("transformation");
			// An instance's transformation is first searched in the mapping's own transformations
			// list. Otherwise it is taken from idsMap as a reusable element recorded by mapIds and
			// replaced by a call, with the instance's input bindings defined on that call.
			Element transformationNode = Util.getElementsFilteredFirst(Util.getElementsFirst(rootNode, "transformations"), "AbstractTransformation", "imx:id", transformationNativeId);
			
			if (transformationNode != null) {
				TransformationProcessor.createTransformation(diContent, diModel, rootNode, transformationNode, instanceNode);
			}
			else {
				Element mappletNode = idsMap.get (transformationNativeId);
				if (mappletNode != null) {
					MIRTransformation transformation = TransformationProcessor.createTransformation (diContent, diModel, rootNode, mappletNode, instanceNode);
					MIRCallTransformation callTransformation = convertToReusableTransformationCall (diModel, transformation, mappletNode);
					for (Element inputBindingNode: Util.getChildElements(instanceNode, "inputBindings", "InputBinding")) {
						Util.defineParameterBinding(inputBindingNode, callTransformation, new ArrayList<>());
					}
				}
			}
			
			for (Element portNode: Util.getChildElements(instanceNode, "ports", "TransformationFieldPort")) {
				String portNativeId = portNode.getAttribute("imx:id");
				String portField = portNode.getAttribute("transformationField");
				String portDataInterface = portNode.getAttribute("dataInterface");
				
				// A port without transformationField falls back to its dataInterface. For example,
				// transformationField="" with dataInterface="D1" maps the port to "D1". Ports
				// whose id or field is empty are not recorded.
				String actualPortField = portField.isEmpty () ? portDataInterface : portField; 
				
				if (! portNativeId.isEmpty () && ! actualPortField.isEmpty ()) {
						mappingPorts.put (portNativeId, actualPortField);
				} 

				for (Element nestedPortNode: Util.getChildElements(portNode, "children", "NestedPort")) {
					String nestedPortNativeId = nestedPortNode.getAttribute("imx:id");
					String structuralFeatureNativeId = nestedPortNode.getAttribute("structuralFeature");
					
					if (! nestedPortNativeId.isEmpty () && ! structuralFeatureNativeId.isEmpty ()) {
						mappingPorts.put (nestedPortNativeId, structuralFeatureNativeId);
					} 
				}
			}
			
		}
		
		// Elements with an empty native id are not indexed, so ports that map to them cannot be
		// linked.
		Set<MIRElement> mappingObjects = (Set<MIRElement>) (Set) new ObjectCollector (new short[] {0}).collect (diModel);
		for (MIRElement e: mappingObjects) {
			if (! e.getNativeId().isEmpty ()) {
				mappingElements.put (e.getNativeId(), e);
			}	
		}
		
		// Linking runs only after every instance has been created, because a port's fromPort may
		// point to an instance declared later.
		for (Element instanceNode: Util.getChildElements(rootNode, "instances", "Instance")) {
			for (Element portNode: Util.getChildElements(instanceNode, "ports", "TransformationFieldPort")) {			
				linkPortAttributes (portNode, mappingElements, mappingPorts);
				
				for (Element nestedPortNode: Util.getChildElements(portNode, "children", "NestedPort")) {				
					linkPortAttributes (nestedPortNode, mappingElements, mappingPorts);
				}
			}
		}
		
		// convert custom data transformations with custom data output fed into the distribution modes in feeder transformations
		
		for (MIRElement e: mappingObjects) {
			if (! e.getNativeType().equals("CustomDataTx")) {
				continue;
			}
			
			// The feeder ends up set from the last source classifier examined over all input sets.
			// It is that classifier's parent when the element-type check passes, and null
			// otherwise.
			MIRGenericTransformation customDataTx = (MIRGenericTransformation) e;
			MIRReaderTransformation feederTransformation = null;
			
			for (MIRTransformationDataSet ids: customDataTx.getInputTransformationDataSets ()) {
				MIRClassifierMap cm = ids.getDestinationOfClassifierMap ();
				if (cm == null) {
					continue;
				}
				
				for (MIRClassifier sc: cm.getSourceClassifiers ()) {
					if (sc.getParent ().getElementType () == 251) {
						feederTransformation =  (MIRReaderTransformation) sc.getParent ();
					}
					else {
						feederTransformation = null;
					}
				}				
			}
			
			if (feederTransformation != null) {
				Set<MIRFeature> featuresToRelocate = (Set<MIRFeature>) (Set) new ObjectCollector (new short[] {77}). collect (customDataTx);
				// drop the default field of the feeder
				
				if (feederTransformation.getConnectionDataSetCount() == 1) {
					((MIRConnectionDataSet) feederTransformation.getConnectionDataSets().first()).getFeatures().first().delete();
				}
				
				
				// Each feature with a non-empty physical name gets a new attribute on the feeder's
				// output set, named by that physical name. That attribute is linked to the reader
				// path and to the feature, and then the feature's physical name is cleared. For
				// example, a feature with physical name "/order/id" yields a feeder output
				// "/order/id".
				for (MIRFeature f: featuresToRelocate) {
					if (f.getPhysicalName().isEmpty()) {
						continue;
					}
					
					MIRTransformationDataAttribute tda = new MIRTransformationDataAttribute ();
					tda.setName(f.getPhysicalName ());
					feederTransformation.getOutputTransformationDataSet().addFeature(tda);
					if (f.getType() != null) {
						tda.addType(f.getType());
					}
					
					DesignTreeProcessor.linkReaderAttributes ("", f.getPhysicalName (), tda);
					DesignTreeProcessor.linkAttributes (tda, f, null);
					f.setPhysicalName ("");
				}				
			}
			
		}
		
		for (Element parameterNode: Util.getChildElements (rootNode, "parameters", "UserDefinedParameter")) {
			Util.defineParameter(parameterNode, diModel);
		}
		
		DesignTreeProcessor.cleanupUnsuedTypes (diModel);

		Util.saveAndDeleteModel(diModel);
	}

	/**
	 * Links one port to its upstream fromPort. Both ids are resolved to field ids through
	 * mappingPorts and then to elements through mappingElements, and the link is made as feature
	 * to feature, data set to feature, or data set to data set. It returns true when a link was
	 * made in either of the first two cases.
	 */
	private boolean linkPortAttributes (Element port, HashMap<String, MIRElement> mappingElements, HashMap<String, String> mappingPorts) {
		boolean connected = false;
		String portNativeId = port.getAttribute("imx:id");
		String fromPort = port.getAttribute("fromPort");
		
		String fromField = mappingPorts.get (portNativeId);
		// Element.getAttribute returns an empty string for a missing attribute, so a port without
		// fromPort looks up the empty key here.
		String toField = fromPort == null ? null  : mappingPorts.get (fromPort);
		
		if (fromField != null && (toField != null || fromPort != null)) {
			MIRElement f = mappingElements.get (fromField);
			MIRElement tf = mappingElements.get (toField);
			
			// When fromPort has no field mapping, the element whose native id is the fromPort id
			// itself is tried.
			if (tf == null) {
				tf = mappingElements.get (fromPort);
			}
			
			MIRFeature f1 = f != null && f.isInstanceOf((short) 77) ? (MIRFeature) f : null;
			MIRFeature tf1 = tf != null && tf.isInstanceOf((short) 77) ? (MIRFeature) tf : null;
			MIRTransformationDataSet fds = f != null && f.isInstanceOf((short) 256) ? (MIRTransformationDataSet) f : null;
			MIRTransformationDataSet tds = tf != null && tf.isInstanceOf((short) 256) ? (MIRTransformationDataSet) tf : null;
			
			if (f1 != null && tf1 != null) {
				// A feature on a call's output connection set is swapped for the feature with the
				// same native id on one of its input sets; convertToReusableTransformationCall
				// copies native ids, so the two correspond.
				if (f1.getParent().getParent().isInstanceOf((short) 257)) {
					MIRCallTransformation mappletCall = (MIRCallTransformation) f1.getParent().getParent();
					if (mappletCall.containsOutputConnectionDataSet((MIRConnectionDataSet) f1.getParent())) {
						for (MIRConnectionDataSet ds: mappletCall.getInputConnectionDataSets()) {
							MIRFeature redefinedFeature = Util.findFeatureByNativeId (ds, f1.getNativeId()); 
							if (redefinedFeature != null) {
								f1 = redefinedFeature;
								break;
							}
						}
					}
				}
				
				// Mirror case: an upstream feature on a call's input set is swapped for the
				// matching feature on its output sets.
				if (tf1.getParent().getParent().isInstanceOf((short) 257)) {
					MIRCallTransformation mappletCall = (MIRCallTransformation) tf1.getParent().getParent();
					if (mappletCall.containsInputConnectionDataSet((MIRConnectionDataSet) tf1.getParent())) {
						for (MIRConnectionDataSet ds: mappletCall.getOutputConnectionDataSets()) {
							MIRFeature redefinedFeature = Util.findFeatureByNativeId (ds, tf1.getNativeId()); 
							if (redefinedFeature != null) {
								tf1 = redefinedFeature;
								break;
							}
						}
					}
				}
				
				// The upstream feature is the source and this port's feature the destination.
				DesignTreeProcessor.linkAttributes (tf1, f1, null);
				
				connected = true;
			}
			else
			if (f1 != null && tds != null) {
				MIRTransformationDataSet tdins = ((MIRTransformationDataSet) tf);
				MIRTransformationDataSet tdoutsParent = (MIRTransformationDataSet) f1.getParent ();

				for (MIRFeature tdfield: tdins.getFeatures ()) {
					MIRTransformationDataAttribute tdattr = (MIRTransformationDataAttribute) tdoutsParent.getFeature(tdfield.getName());
	
					if (tdattr == null) {
						tdattr = new MIRTransformationDataAttribute ((MIRTransformationDataAttribute) tdfield);
						tdoutsParent.addFeature(tdattr);
					}
	
					if (tdfield.getType() != null && tdattr.getType () == null) {
						tdattr.addType(tdfield.getType());
					}
					
					DesignTreeProcessor.linkAttributes (tdfield, tdattr, null);
				}
				
				connected = true;
			}
			else
			if (fds != null && tds != null) {
				MIRClassifier mappletOut = null;
				// alredy connected 
				if (fds.getSourceOfClassifierMapCount() == 1 && ((MIRClassifierMap) fds.getSourceOfClassifierMaps().first()).getFeatureMapCount() == 0) {
					mappletOut = ((MIRClassifierMap) fds.getSourceOfClassifierMaps().first()).getDestinationClassifier();
				}
				
				for (MIRFeature tdfield: ((List<MIRFeature>)tds.getFeatureByPosition ())) {
					short pos = tdfield.getPosition ();
					MIRTransformationDataAttribute tdattr = (MIRTransformationDataAttribute) MIRBridgeLib.getFeatureByPosition(fds, pos);
	
					if (tdattr == null) {
						tdattr = new MIRTransformationDataAttribute ((MIRTransformationDataAttribute) tdfield);
						fds.addFeature(tdattr);
					}
	
					if (tdfield.getType() != null && tdattr.getType () == null) {
						tdattr.addType(tdfield.getType());
					}
					
					DesignTreeProcessor.linkAttributes (tdfield, tdattr, null);
					
					if (tdattr.getSourceOfFeatureMapCount() == 0 && mappletOut != null) {
							MIRFeature mappletOutField = MIRBridgeLib.getFeatureByPosition(mappletOut, pos);
							if (mappletOutField != null) {
								DesignTreeProcessor.linkAttributes (tdattr, mappletOutField, null);
							}
					}							
				}
			}
		}
		
		return connected;
	}

	/**
	 * Creates a folder under parent, or reuses the existing entry with the same name, and imports
	 * the folder element's contents into it.
	 */
	private void processFolder(Element rootNode, Element folderNode, MIRElement parent) throws MIRException {
		MIRFolder newFolder = new MIRFolder ();
		Util.setNamesAndDescriptions(folderNode, newFolder);
		newFolder.setNativeType ("Folder");
				
		MIRFolderContent oldFolder = getContent(parent, newFolder.getName());
		
		if (oldFolder == null) {
			addContent(parent, newFolder);
		}
		else {
			newFolder = (MIRFolder) oldFolder;
		}
		
		processContents (rootNode, folderNode, newFolder);
	}

	/**
	 * Imports one contents entry. An imx:idref is resolved to the element with that imx:id
	 * anywhere in the document, and objects whose native type is known are placed in a group
	 * folder for that type under parent. The handler is then chosen by the entry's xsi:type, or by
	 * its tag name when xsi:type is absent.
	 */
	private void processObject(Element rootNode, Element objectNode, MIRElement parent) throws MIRException {
		String idref = objectNode.getAttribute("imx:idref");
		String xsiType = objectNode.getAttribute("xsi:type");
		
		if (xsiType.isEmpty()) {
			xsiType = objectNode.getTagName();
		}
		
		Element objNode = objectNode;
		
		if (! idref.isEmpty()) {
			objNode = Util.getElementsFilteredFirst(rootNode, "", "imx:id", idref);
		}
		
		// The element is serialized into a memory buffer; transformer failures are only logged and
		// do not stop the import.
		try {
			ByteArrayOutputStream xstr = new ByteArrayOutputStream ();
			TransformerFactory.newInstance().newTransformer().transform(
					new DOMSource(objNode), 
			        new StreamResult(xstr));
		} catch (TransformerException | TransformerFactoryConfigurationError e) {
			BLIB.ERR_OPERATION_FAILED.log("TransformerFactory.transform: " + e.toString ());
		}
		
		if (objNode != null) {
			String nativeType = Util.getNativeTypeEx (objNode);
			
			String contentName = "";
			
			switch (nativeType) {
				case "Mapping": {
					contentName = "Mappings";
				}
				break;

				case "Workflow": {
					contentName = "Workflows";
				}
				break;

				case "Tx": {
					contentName = "Transformations";
				}
				break;

				case "Mapplet": {
					contentName = "Mapplets";
				}
				break;

				case "ScopedParameterContent": {
					contentName = "ParameterSets";
				}
				break;
			}
			
			
			// Any other native type ending in "Tx", for example "LookupTx", is grouped under
			// Transformations.
			if (contentName.isEmpty () && nativeType.endsWith ("Tx")) {
				contentName = "Transformations";
			}

			// The group folder is created once per parent and then reused, so objects of one type
			// share a folder.
			if (! contentName.isEmpty ()) {
				MIRFolderContent table = getContent(parent, contentName);
				
				if (table == null) {
					table = new MIRFolder ();
					table.setName(contentName);
					table.setNativeType("GROUPFOLDER");
					addContent(parent, table);
				}
				parent = table;
			}
				
			// The suffix checks run in order, so the first match decides. An unresolved idref
			// leaves objNode null and imports nothing.
			if (xsiType.endsWith(":Mapping")) {
				processMapping (objNode, parent);
			}
			else
			if (xsiType.endsWith(":Folder")) {
				processFolder(rootNode, objNode, parent);
			}
			else
			if (xsiType.endsWith(":Workflow")) {
				processWorkflow (objNode, parent);
			}
			else
			if (xsiType.endsWith("Tx")) {
				processTransformation (null, objNode, parent);
			}
			else
			if (xsiType.endsWith(":CanonicalDataModel")) {
				processDataModel (objNode, parent);
			}
			else
			if (xsiType.endsWith("binding:ParameterSet")) {
				processParameterSet (objNode, parent);
			}
		}
	}
	
	/**
	 * Registers a connection model for a named connect-info element whose connection type is set;
	 * connections of system type ODBC are skipped.
	 */
	private void processConnection (Element connectionNode) throws MIRException {
		String name = connectionNode.getAttribute("name");
		String ref = connectionNode.getAttribute("connectionType");
		
		if (! name.isEmpty () && ! ref.isEmpty ()) {
			if (Util.getConnectionSystemType(ref).equals("ODBC")) {
				return;
			}
			
			Util.getConnectionModel(name, ref);
		}
	}
	
	private void processContents(Element rootNode, Element parentNode, MIRElement parent) throws MIRException {
		for (Element objectNode: Util.getChildElements (parentNode, "contents", "IObject")) {			
			processObject(rootNode, objectNode, parent);
		}
	}
	
	/**
	 * Records ids in idsMap before any content is imported, so mappings, workflows and reusable
	 * transformations can be resolved regardless of document order. Folders, complex ASO objects
	 * and relational data sources are walked recursively.
	 */
	private void mapIds(Element parentNode, Element rootNode) {
		
		for (Element objectNode: Util.getChildElements (parentNode, "contents", "IObject")) {
			String idref = objectNode.getAttribute("imx:idref");
			String xsiType = objectNode.getAttribute("xsi:type");
			Element objNode = objectNode;
			
			if (! idref.isEmpty()) {
				objNode = Util.getElementsFilteredFirst(rootNode, "", "imx:id", idref);
			}
			
			if (objNode != null) {	
				// Parameters are taken from "parameters", and from "userDefinedParameters" only
				// when the first list is empty.
				List<Element> mappletOrMappingParameterNodes = Util.getChildElements (objNode, "parameters", "UserDefinedParameter");
				
				if (mappletOrMappingParameterNodes.isEmpty()) {
					mappletOrMappingParameterNodes = Util.getChildElements (objNode, "userDefinedParameters", "UserDefinedParameter");
				}
				
				for (Element parameterNode: mappletOrMappingParameterNodes) {
					idsMap.put (parameterNode.getAttribute("imx:id"), parameterNode);
				}
				
				if (xsiType.endsWith(":Table")
					||  xsiType.endsWith(":Mapping")
					||  xsiType.endsWith(":Workflow")) {
					String objId = objNode.getAttribute("imx:id");
					idsMap.put(objId, objNode);
				}
				else
				if (xsiType.endsWith(":FlatByteDataSource")) {
					Element parserNode = Util.getElementsFirst(objNode, "defaultParser");
					if (parserNode != null) {
						idsMap.put(parserNode.getAttribute("imx:id"), parserNode);
					}
					
					Element generatorNode = Util.getElementsFirst(objNode, "defaultGenerator");
					if (generatorNode != null) {
						idsMap.put(generatorNode.getAttribute("imx:id"), generatorNode);
					}
					
				}
				else
				if (xsiType.endsWith("ComplexASO")) {
					for (Element operationNode: Util.getChildElements (objNode, "asoOperations", "D_ASOOperation")) {
						idsMap.put(operationNode.getAttribute("imx:id"), operationNode);
					}
					
					mapIds(objNode, rootNode);
				}
				else
				if (xsiType.endsWith ("RelationalDataSource")) {
					for (Element operationNode: Util.getChildElements (objNode, "readOperations", "ReadRelationalDataSourceOperation")) {
						idsMap.put(operationNode.getAttribute("imx:id"), operationNode);
					}
					
					for (Element operationNode: Util.getChildElements (objNode, "writeOperations", "WriteRelationalDataSourceOperation")) {
						idsMap.put(operationNode.getAttribute("imx:id"), operationNode);
					}
					
					for (Element schemaNode: Util.getChildElements (objNode, "schemas", "LogicalSchema")) {
						for (Element tableNode: Util.getChildElements(schemaNode, "relationalRecords", "RelationalRecord")) {
							idsMap.put(tableNode.getAttribute("imx:id"), tableNode);
						}
					}	
					
					mapIds(objNode, rootNode);
				}
				else
				if (xsiType.endsWith (":Folder")) {
					mapIds(objNode, rootNode);
				}
				else
				if (xsiType.endsWith("Tx")) {
					String objId = objNode.getAttribute("imx:id");
					idsMap.put(objId, objNode);
				}
				else
				if (xsiType.endsWith (":DTRDso")) {
					String objId = objNode.getAttribute("imx:id");
					idsMap.put(objId, objNode);
				}
			}
		}
	}
	
	/**
	 * Resolves the pending embeddings of a design content, recursing into folders. An embedding
	 * without a supplier has its stored native id cleared and looked up in the whole tree. A
	 * design content found there becomes the supplier, and the description, when non-empty, names
	 * a parameter content to attach; an embedding that cannot be resolved is deleted. Collections
	 * are copied to arrays because deleting an embedding changes the set being iterated.
	 */
	void connectReferences (MIRFolderContent model) throws MIRException {
    	if (model.isInstanceOf((short) 157)) {
    		for (Object child: ((MIRFolder) model).getFolderContents ().toArray()) {
    			connectReferences((MIRFolderContent) child);
    		}
    	}
    	else
    	if (model.isInstanceOf((short) 278)) {
    		for (Object diembedding: ((MIRDiDesignContent) model).getClientOfDiEmbeddings().toArray()) {
    			MIRDiEmbedding diembed = (MIRDiEmbedding) diembedding;
    			if (diembed.getSupplierDiDesignContent () == null) {
		    		String nativeId = diembed.getNativeId();
        			assert ! nativeId.isEmpty ();
        			diembed.setNativeId ("");
        			
        			MIRFolderContent c = findByNativeId (nativeId);
        			if (c != null && c.isInstanceOf((short) 278)) {
        	    		diembed.addSupplierDiDesignContent((MIRDiDesignContent) c);
	        			diembed.setNativeType(c.getNativeType ());
	        			String paramSupplierId = diembed.getDescription ();
	        			if (! paramSupplierId.isEmpty ()) {
	        				MIRFolderContent paramSupplierContent = findByNativeId (paramSupplierId);
	        				if (paramSupplierContent != null && paramSupplierContent.getNativeType ().equals ("ScopedParameterContent")) {
	                    		diembed.addParameterDiDesignContent((MIRDiDesignContent) paramSupplierContent);
	        				}
	        			}
        			}
        			else {
        				diembed.delete ();
        			}
    			}
    		}
    	}
	}
	
	/**
	 * Depth-first search of the whole directory structure, returning the first content whose
	 * native id matches.
	 */
	MIRFolderContent findByNativeId (String nativeId) throws MIRException {
    	for (MIRFolderContent content: directoryStructure.getFolderContents()) {
    		MIRFolderContent result = findByNativeId (content, nativeId);
    		if (result != null) return result;
 		}
    	
    	return null;
	}

	/**
	 * Matches the content itself first and then descends only into folders, so other content kinds
	 * are leaves.
	 */
	MIRFolderContent findByNativeId (MIRFolderContent content, String nativeId) throws MIRException {
		if (content.getNativeId().equals(nativeId)) {
			return content;
		}
    	else {
        	if (content.isInstanceOf((short) 157)) {
        		for (Object child: ((MIRFolder) content).getFolderContents ().toArray()) {
        			MIRFolderContent result = findByNativeId((MIRFolderContent) child, nativeId);
        			if (result != null) return result;
        		}
        	}
    	}
    	
    	return null;
	}

    /**
     * Processes one parsed document. When the document has no project:Project elements, its
     * elements are processed directly under the root. Otherwise ids are mapped for all projects
     * before any project's contents are imported, so references across projects resolve. The
     * method ends by processing connect-info elements and post-processing every content in the
     * directory.
     */
    private void processRepository(Element root) throws MIRException {
		List<Element> et = Util.getElements(root, "project:Project");
		
		if (et.size() == 0) {
			for (Element e: Util.getElements(root, "")) { 
				processObject(root, e, directoryStructure);
			}
		}
		else {
			for (Element p: et) {
				mapIds(p, root);
			}
			
			for (Element p: et) { 
				MIRFolder content = new MIRFolder ();
				Util.setNamesAndDescriptions(p, content);
				MBI_IDES.MSG_IMPORTING_OBJECT.log ("project", content.getName ());
				content.setNativeType ("Project");
				
				// Projects with the same name, including ones from earlier files, share one
				// folder.
				MIRFolder ch = (MIRFolder) directoryStructure.getFolderContent(content.getName ());
				if (ch == null) {
					directoryStructure.addFolderContent(content);
				}
				else {
					content = ch;
				}

				processContents (root, p, content);
			}
		}
		
		
		for (Element ci: Util.getElements(root, "")) {
			if (ci.getNodeName().endsWith("ConnectInfo")) { 
				processConnection (ci);
			}
		}

		
		// The traversal covers the whole directory structure, so in folder mode the contents of
		// earlier files are visited again on each later file.
		ObjectCollector<MIRContent> oc = new ObjectCollector<> (new short[] {159});
		directoryStructure.depthTraversal(oc);

		// The optional -parameterset.name option selects a parameter content by its stored name;
		// for example, "Nightly" matches content named "Nightly.prm".
		String parametersetName = Environment.getInstance ().getMiscellaneous("-parameterset.name", "");
		MIRContent paramContent = null;

		if (! parametersetName.isEmpty()) {
			paramContent = (MIRContent) oc.getObjects ().stream().filter(c -> c.getNativeType ().equals("ScopedParameterContent")).collect(Collectors.toList()).
					stream().filter(c ->c.getName().equals(getParameterSetModelName (parametersetName))).findFirst().orElse(null);
		}

		for (MIRContent m: (Set<MIRContent>) (Set) oc.getObjects()) {
			
			if (m.isInstanceOf ((short) 278)) {
				// runtime connections within all design content
				connectReferences (m);
				
				if (paramContent != null && ! m.getNativeType ().equals("ScopedParameterContent")) {
    				// Without workflows, the selected parameter set is attached to every
    				// non-parameter design content; otherwise only workflows receive it.
    				if (pmWorkflowCount == 0 || m.getNativeType ().equals("Workflow")) {
    					((MIRDiDesignContent) m).addParameterDiDesignContent ((MIRDiDesignContent) paramContent);
    				}
				}
			}
			
			if (pmWorkflowCount == 0) {
				if (m.getNativeType ().equals("Mapping")) {
					// executable flag
					((MIRDiDesignContent) m).setExecutable (true);
				}
			}
			
			// Each content's model has its types factorized before it is saved.
			MIRModel mm = m.getModel ();
			
			if (mm != null) {
				MIRTypeLib.factorizeTypes(mm);
				Util.saveAndDeleteModel(mm);
			}
		}
    } 
	/**
	 * Copies the input file into the directory named by the -backup option, creating that
	 * directory and replacing an existing copy. Nothing happens when the option is absent, and
	 * failures are only logged at debug level, so the import continues.
	 */
	private void tryBackupInput(File inputFile) {
		String backup = Environment.getInstance().getMiscellaneous ("-backup");
		if (backup == null) {
			return;
		}
		
		try {
			Path backupPath = Paths.get(backup);

			if (! Files.exists(backupPath)) {
				Files.createDirectories(backupPath);
			}
			
			if (inputFile.isFile()) {
			Files.copy(inputFile.toPath(), backupPath.resolve(inputFile.getName ()), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception exc) {
			BLIB.DBG_DEBUG.log("Try backup but cause: " + exc);
		}
	}
    
	/**
	 * Sets the static bridge state and builds the root directory. It collects the input files,
	 * backs them all up before parsing any, and processes each document in turn. Finally it either
	 * runs the design processor or saves the directory structure.
	 */
	@Override
    public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager xmiManager) throws MIRException {
		bridgeInstance = this;
		MIRInformaticaDeveloperImport.xmiManager = xmiManager;
    	Environment environment = Environment.getInstance();
    	environment.setOptions(options);
    	String inputFileName = environment.getOptionValue(MBI_IDES.BP_FILE, true);
    	// With -input.folder, a directory path imports its files, and a file path imports every
    	// file in its parent directory. Otherwise only the named file is read; subdirectories are
    	// never included.
    	boolean isFolderInput = environment.getMiscParams().contains("-input.folder");
    	File inputFile = new File (inputFileName);
		// The timestamp comes from the input path itself, even when that path is a directory in
		// folder mode.
		lastModificationTime = new MIRDate (inputFile.lastModified ());
    	
    	createRepository("Models");
    	
    	List<File> inputFileList = Arrays.stream(! isFolderInput ? new File[]{inputFile} : (inputFile.isDirectory () ? inputFile.listFiles () : inputFile.getParentFile().listFiles())).
    			filter(fi -> fi.isFile()).collect(Collectors.toList());
    	
    	inputFileList.forEach((inputFileEntry) -> {tryBackupInput (inputFileEntry);});
    	
		try {
			DocumentBuilder xmlReader = XmlUtil.getDocumentBuilder(); 
			xmlReader.setErrorHandler(new SAXErrorHandler(MIRLogger.getLogger()));
			
			// Checked exceptions inside the lambda are wrapped in RuntimeException; the outer
			// catch turns them into a MIRException, so the first failing file ends the run.
			inputFileList.forEach(inputFileEntry -> {
				try {
					MBI_IDES.MSG_PARSING_FILE.log (inputFileEntry.getName ());					
					processRepository (xmlReader.parse(inputFileEntry).getDocumentElement());
					
					// Only the workflow count is reset per file, so each file's workflow-dependent
					// choices in processRepository depend on that file alone, while the mapping
					// count accumulates over all files.
					if (isFolderInput) { // reset variables for batch import
						pmWorkflowCount = 0;
					}
				} catch (Exception exc) {
					throw new RuntimeException (exc);
				}
			});
		} catch (Exception e) {
			throw new MIRException(e);
		}

		directoryStructure.setModificationTime(lastModificationTime);
    	
    	InformaticaDesignProcessor processor = new InformaticaDesignProcessor(this, MIRLogger.getLogger(), xmiManager, directoryStructure);
    	// The -pp option defaults to true; without imported mappings, the directory structure is
    	// saved directly.
    	if (environment.getBooleanMiscellaneous ("-pp", true) && pmMappingCount > 0) {
    	    processor.execute ();
    		processor.logParseErrorEntriesInformatica ();
    	}
    	else {
    		xmiManager.saveDirectoryStructure(directoryStructure);
    	}
    	return directoryStructure;
	}

	/**
	 * Accepts any options without checking them.
	 */
	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		return true;
	}
}
