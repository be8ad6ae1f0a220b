package MITI.bridges.W3cXmlSchema.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRW3cXmlSchema.MBI_XSD;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.MIRTypeValue;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaAll;
import org.apache.ws.commons.schema.XmlSchemaAllMember;
import org.apache.ws.commons.schema.XmlSchemaAnnotated;
import org.apache.ws.commons.schema.XmlSchemaAnnotation;
import org.apache.ws.commons.schema.XmlSchemaAnnotationItem;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaAttributeOrGroupRef;
import org.apache.ws.commons.schema.XmlSchemaChoice;
import org.apache.ws.commons.schema.XmlSchemaChoiceMember;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexContentExtension;
import org.apache.ws.commons.schema.XmlSchemaComplexContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaContent;
import org.apache.ws.commons.schema.XmlSchemaContentModel;
import org.apache.ws.commons.schema.XmlSchemaDocumentation;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaEnumerationFacet;
import org.apache.ws.commons.schema.XmlSchemaExternal;
import org.apache.ws.commons.schema.XmlSchemaFacet;
import org.apache.ws.commons.schema.XmlSchemaInclude;
import org.apache.ws.commons.schema.XmlSchemaMaxInclusiveFacet;
import org.apache.ws.commons.schema.XmlSchemaMaxLengthFacet;
import org.apache.ws.commons.schema.XmlSchemaMinInclusiveFacet;
import org.apache.ws.commons.schema.XmlSchemaMinLengthFacet;
import org.apache.ws.commons.schema.XmlSchemaParticle;
import org.apache.ws.commons.schema.XmlSchemaPatternFacet;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.apache.ws.commons.schema.XmlSchemaSequenceMember;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeUnion;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.apache.ws.commons.schema.XmlSchemaUse;
import org.apache.ws.commons.schema.utils.XmlSchemaRef;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Import a W3C XML Schema definition model using the Apache XmlSchema library
 */
public class XmlSchemaModelImport {
	
	private static final String ROOT_PACKAGE_NAME = "Logical View";
	private static final String VALIDATION_RULE_NAME = "ValidationRule";
	private static final String ELEMENT_VALUE_NAME = "$value$";
	private static final String NATIVE_TYPE_XSD = "Xsd";
	private static final String NATIVE_TYPE_ELEMENT = "Element";
	private static final String NATIVE_TYPE_ATTRIBUTE = "Attribute";
	private static final String NATIVE_TYPE_SIMPLETYPE = "Simple Type";	
	private static final String UDP_MIN_LENGTH = "Min Length";	
	private static final String cctsNamespace = "urn:un:unece:uncefact:documentation:standard:CoreComponentsTechnicalSpecification";
	
	private MIRStoreModel model = null;
	private MIRLogger log = MIRLogger.getLogger();
	private File file;
	private MIRMetadataOrigin metadataOrigin;
	private MIRDataTypeConverter dataTypeConverter;
	private MIRFileDirectory fileDirectory; // null if no import namespace
	private boolean isPrintLog; // if importer prints log
	private HashSet<String> xsdRootElementsNames; 
	private ArrayList<XmlSchema> xsdSchemas; // XSD schemas container include all external schemas
	private HashSet<XmlSchemaComplexType> recursiveXsdComplexTypes; // xsd complex types contain recursively 
	private HashSet<MIRBusinessRule> businessRules;
	private Map<QName, MIRDerivedType> derivedTypes; // reuse common simple types in the model
	
	
	/**
	 * Create importer
	 */
	public XmlSchemaModelImport(File file, MIRMetadataOrigin metadataOrigin, boolean isPrintLog) {
		this.file = file;
		this.metadataOrigin = metadataOrigin;
		this.dataTypeConverter = null;
		this.fileDirectory = null;
		this.isPrintLog = isPrintLog;
		this.xsdRootElementsNames = new HashSet<String>();
		this.xsdSchemas = new ArrayList<XmlSchema>();
		this.recursiveXsdComplexTypes = new HashSet<XmlSchemaComplexType>();
		this.businessRules = new HashSet<MIRBusinessRule>();
		this.derivedTypes = new HashMap<QName, MIRDerivedType>();
	}
	

	/**
	 * Parse xsd files and import their content to the model
	 */
	public MIRStoreModel importXmlSchemaModel() throws MIRException {

		model = new MIRStoreModel();
		// set model default properties
		model.setName(file.getName());
		model.setNativeType(NATIVE_TYPE_XSD);
		// Store type 2 is the value this importer sets for every model it builds.
		model.setStoreType((byte) 2);
		
		// add default package
		MIRDesignPackage mirdp = new MIRDesignPackage();
		mirdp.setName(ROOT_PACKAGE_NAME);
		mirdp.setUserDefined(false);
		model.addDesignPackage(mirdp);
		
		// add imported file directory as import namespace
		createFileDirectory(file.getAbsolutePath());
		
		// add datatype store
		MIRDataStoreVersion dsVerion = new MIRDataStoreVersion("W3C XML XSD", 1, 0, 0);
		dataTypeConverter = new MIRDataTypeConverter(dsVerion);
		MIRDataTypeLib.setDataStore(model, dsVerion);
				
		// model is imported from a single xsd file
		InputStream in = null;
		try {
			// read xsd file
			if(isPrintLog)
				MBI_XSD.STS_PARSING_SCHEMA_FILE.log(log, new Object[0]);
			
			in = new FileInputStream(file);
			XmlSchemaCollection collection = new XmlSchemaCollection();			
			collection.setBaseUri(file.getParent());
			// Relative includes and imports resolve against the file's directory through the base
			// URI set above.
			XmlSchema schema = collection.read(new StreamSource(in));
			
			// collect schema annotation
			setDescription(schema.getAnnotation(), model);
					
			// add all external schemas to the container
			xsdSchemas.add(schema);
			ArrayList<XmlSchema> rootSchemas = new ArrayList<XmlSchema>(); // contain schemas can import the XSD root elements in it  
			rootSchemas.add(schema);
			// The main schema is added first so that the recursion in addXsdSchemasToContainer
			// skips it through the contains check.
			addXsdSchemasToContainer(schema, rootSchemas);
			
			// import common xsd simple types and their facets into the model
			ArrayList<MIRDerivedType> derivedTypesSeen = new ArrayList<MIRDerivedType>(); 
			for (XmlSchema _schema : xsdSchemas) 
				importXsdSimpleTypes(_schema, derivedTypesSeen);
			// The seen list only guards one pass over all schemas and is not needed after it.
			derivedTypesSeen.clear();
			
			// import XML Schema's root element names
			if(isImportableXsdSchemas(rootSchemas)) {
				ArrayList<XmlSchemaElement> xsdRootElements = new ArrayList<XmlSchemaElement>();
				for(XmlSchema xsdSchema : rootSchemas) 
					xsdRootElements.addAll(getXsdRootElements(xsdSchema)); 
					
				// import all XSD root elements and their items to the model
				// import their documentation
				// import packages, class, features and their relationships to the model
				for(XmlSchemaElement xsdRootElement : xsdRootElements) {
					// Each root element gets its own reentry map, so recursion is tracked per root
					// tree.
					LinkedHashMap<XmlSchemaComplexType, MIRClass> xsdClasses = new LinkedHashMap<XmlSchemaComplexType, MIRClass>();
					importXsdElement(xsdRootElement, mirdp, xsdClasses);
					xsdClasses.clear();
				}
				xsdRootElements.clear();
			}
			else // warn when not found XSD root element
				MBI_XSD.WRN_COULD_NOT_FIND_ROOT_ELEMENT.log(log, new Object[0]);
			 
			if(isPrintLog)
				MBI_XSD.STS_POST_PROCESSING.log(log, new Object[0]);
						
			// factorize the data types of the model
			MIRTypeLib.factorizeTypes(model);	 
			
			// set metadata origin
			setMetadataOrigin();
			// set latest modification time if empty
			if(model.getModificationTime().get() == null)
				MIRBridgeLib.setModelModificationTime(model, new File[] {file});	
		}
		catch (RuntimeException ex) {
			// Runtime errors from the parser, for example an unreadable or malformed XSD, are
			// wrapped with a fixed message before the parser's own message.
			throw new MIRException("Could not read the XML Schema definition file." + ' ' + ex.getMessage());
		}
		catch (Exception ex){
			throw new MIRException(ex.getMessage());
		}
		finally {	
			if(in != null)
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			// clean up resources in memory
			cleanup();
		}

		return model;
	}
	
	
	/**
	 * Clean up all resources in memory
	 */
	private void cleanup() throws MIRException { 
		xsdRootElementsNames.clear();
		xsdSchemas.clear();
		recursiveXsdComplexTypes.clear();
		businessRules.clear();
		derivedTypes.clear();
	}
	
	
	/**
	 * Set all metadata origin properties
	 */
	private void setMetadataOrigin() {
		model.addMetadataOrigin(metadataOrigin);
		// set origin
		metadataOrigin.setFormatName("XSD"); //$NON-NLS-1$
		metadataOrigin.setSource(file.toString());
		metadataOrigin.setProfileId(ProfileIds.FILE_SYSTEM__XSD_FILE);
	}	
	
	
	/**
	 * Add all XSD schemas to the list schemas. Where,
	 * - Include xsd types in its container
	 * - Import include xsd root elements. Import include xsd schemas is not necessary, because the schemas contain the xsd root elements which has included it and has been imported into the container.  
	 */
	private void addXsdSchemasToContainer(XmlSchema schema, ArrayList<XmlSchema> rootSchemas) {
		for(XmlSchemaExternal xsdExternal : schema.getExternals()) {
			XmlSchema xsdSchema = xsdExternal.getSchema();		
			// If the imported file is referenced again from one of its own externals it is
			// skipped, so it is neither added twice nor walked in a loop.
			if(xsdSchema != null) // null if the external schema could not be resolved
				if(!file.toURI().toString().equals(xsdSchema.getSourceURI())) { // skip the imported file itself  
					// add xsd schema to the container
					if(!xsdSchemas.contains(xsdSchema)) {
						xsdSchemas.add(xsdSchema);
						// get all XSD schemas recursively
						addXsdSchemasToContainer(xsdSchema, rootSchemas);
					}
					
					// Only included schemas, not imported ones, add root elements, since an
					// include shares the including schema's namespace.
					if(xsdExternal instanceof XmlSchemaInclude) {
						XmlSchema includeXsdSchema = ((XmlSchemaInclude)xsdExternal).getSchema();
						if((includeXsdSchema != null) && (rootSchemas.contains(includeXsdSchema) == false)) 
							rootSchemas.add(includeXsdSchema);
					}
				}
		}
	}
	

	/**
	 * Import xsd simple types (it is derived types in the model). The types are reused in the different xsd schemas
	 */
	private void importXsdSimpleTypes(XmlSchema xsdSchema, ArrayList<MIRDerivedType> derivedTypesSeen) {
		Map<QName, XmlSchemaType> simpleTypes = xsdSchema.getSchemaTypes();
		for(XmlSchemaType xsdSchemaType : simpleTypes.values()) {
			if(xsdSchemaType instanceof XmlSchemaSimpleType) {
				XmlSchemaSimpleType xsdSimpleType = (XmlSchemaSimpleType)xsdSchemaType;
				importXsdSimpleType(xsdSimpleType, simpleTypes);
				
				// import xsd facets to the derived type
				MIRDerivedType derivedType = derivedTypes.get(xsdSimpleType.getQName());
				if(derivedType != null)
					importXsdFacets(derivedType, xsdSimpleType, derivedTypesSeen);
			}
		}		
	}
	
	
	/**
	 * Import xsd simple type to the model. The simple type is derived type in the model and can be union of multiple base types
	 * return the derived type
	 */
	private MIRDerivedType importXsdSimpleType(XmlSchemaSimpleType xsdSimpleType, Map<QName, XmlSchemaType> simpleTypes) {
		
		QName xsdSimpleTypeName = xsdSimpleType.getQName();		
		// reuse the type if already imported	
		MIRDerivedType derivedType = derivedTypes.get(xsdSimpleTypeName);
		if(derivedType != null)
			return derivedType;
		
		XmlSchemaSimpleTypeContent xsdSimpleTypeContent = xsdSimpleType.getContent();
		MIRDerivedType concreteType = null;
		String typeName = xsdSimpleType.getName();
		String dataType = null; 
		if(xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeRestriction) { // xsd type is restriction of type
			XmlSchemaSimpleTypeRestriction restriction = (XmlSchemaSimpleTypeRestriction)xsdSimpleTypeContent;
			QName baseTypeName = restriction.getBaseTypeName();
			if(baseTypeName != null) {	
				// anonymous type
				if((typeName == null) || typeName.isEmpty()) {
					// An anonymous restriction of an already imported base type returns that type
					// unchanged; otherwise the new type takes the base type's local name.
					derivedType =  derivedTypes.get(baseTypeName);
					if(derivedType != null)
						return derivedType;
					// set type name
					typeName = baseTypeName.getLocalPart();
				}
				
				// get base type
				XmlSchemaType _xsdSimpleType = simpleTypes.get(baseTypeName);
				if((_xsdSimpleType != null) && (_xsdSimpleType instanceof XmlSchemaSimpleType)) {
					concreteType = importXsdSimpleType((XmlSchemaSimpleType)_xsdSimpleType, simpleTypes);
					// An anonymous restriction of a named simple type in this schema is mapped to
					// that base type's derived type and returns it, creating no new type.
					if(xsdSimpleTypeName == null) { // anonymous type reuses its base type
						derivedTypes.put(((XmlSchemaSimpleType)_xsdSimpleType).getQName(), concreteType);
						return concreteType;
					}
					else 
						dataType = concreteType.getDataType();
				}
				else // get data type from the model data type 
					dataType = retrieveDataTypeInfo(baseTypeName.getLocalPart());
			}
		}
		else if(xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeUnion) {
			// Note: Assume that the union types have the same data type 
			List<XmlSchemaSimpleType> unionSimpleTypes = ((XmlSchemaSimpleTypeUnion)xsdSimpleTypeContent).getBaseTypes();
			if(unionSimpleTypes.size() > 0) {
				// Only the first member of a union gives the data type; with no members the data
				// type becomes "undefined".
				concreteType = importXsdSimpleType(unionSimpleTypes.get(0), simpleTypes); // get first xsd simple type in list union  
				dataType = concreteType.getDataType();
			}
		}
		
		// undefined data type
		if(dataType == null)
			dataType = "undefined";
		
		// create new derived type
		derivedType = new MIRDerivedType();
		derivedType.setName(typeName);
		setDescription(xsdSimpleType.getAnnotation(), derivedType);
		derivedType.setDataType(dataType);
		derivedType.setNativeDataType(typeName);
		derivedType.setNativeType(NATIVE_TYPE_SIMPLETYPE);
		derivedType.setUserDefined(true);
		if(concreteType != null)
			derivedType.addDerivedFromConcreteType(concreteType);
		else 
			derivedType.addDerivedFromConcreteType(getBaseType(MIRBaseTypeList.getLogicalName(dataType)));
		model.addType(derivedType);
		
		// Only named types are cached, so each anonymous simple type met here makes a new derived
		// type.
		if(xsdSimpleTypeName != null)
			derivedTypes.put(xsdSimpleTypeName, derivedType);
		
		return derivedType;
	}
	
	
	/**
	 * Import xsd facets to the derived type
	 */
	private void importXsdFacets(MIRDerivedType typetoImport, XmlSchemaSimpleType xsdSimpleType, ArrayList<MIRDerivedType> derivedTypesSeen) {
		
		// A derived type gets its facets only once per pass, which stops repeated enumeration
		// values.
		if(derivedTypesSeen.contains(typetoImport))
			return;
		derivedTypesSeen.add(typetoImport);
		
		XmlSchemaSimpleTypeContent xsdSimpleTypeContent = xsdSimpleType.getContent();
		if(xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeRestriction) {
			XmlSchemaSimpleTypeRestriction restriction = (XmlSchemaSimpleTypeRestriction)xsdSimpleTypeContent;
			List<XmlSchemaFacet> facets =  restriction.getFacets();
			for(XmlSchemaFacet facet : facets)
				importXsdFacet(typetoImport, facet);
		}
		else if(xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeUnion) {
			XmlSchemaSimpleTypeUnion union = (XmlSchemaSimpleTypeUnion)xsdSimpleTypeContent;
			List<XmlSchemaSimpleType> _xsdSimpleTypes = union.getBaseTypes();
			for(XmlSchemaSimpleType _xsdSimpleType : _xsdSimpleTypes) {
				derivedTypesSeen.remove(typetoImport);
				importXsdFacets(typetoImport, _xsdSimpleType, derivedTypesSeen);
			}
		}
		
	}
	
	
	/**
	 * Import xsd facet to derived type
	 */
	private void importXsdFacet(MIRDerivedType typetoImport, XmlSchemaFacet facet) {
		
		if(facet instanceof XmlSchemaMaxLengthFacet) { // length
			try {
				// A maxLength value that is not an integer is ignored and the length stays
				// unchanged.
				typetoImport.setLength(Integer.parseInt(facet.getValue().toString()));
			} catch (NumberFormatException exception) {
				// ignore
			}
		}
		else if(facet instanceof XmlSchemaMinLengthFacet) { // min length
			String propertyValue = facet.getValue().toString();
			
			MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(model,  
					typetoImport.getElementType(), UDP_MIN_LENGTH, (byte) 0,  "", "", "SQL_VARCHAR", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// An existing Min Length value is kept, so when the same derived type is reached again
			// the first facet found wins.
			if(MIRUdpLib.getPropertyValue( propertyType, typetoImport) == null)	
				MIRUdpLib.setPropertyValue(propertyType, propertyValue, typetoImport);
		}
		else if(facet instanceof XmlSchemaMaxInclusiveFacet)  // upper bound
			typetoImport.setUpperBound(facet.getValue().toString());
		else if(facet instanceof XmlSchemaMinInclusiveFacet)  // lower bound
			typetoImport.setLowerBound(facet.getValue().toString());
		else if(facet instanceof XmlSchemaEnumerationFacet) { // enumeration
			XmlSchemaEnumerationFacet enumeration = (XmlSchemaEnumerationFacet)facet;
			String enumerationValue = enumeration.getValue().toString();
			// Note that enumeration value can be empty
			if(!enumerationValue.isEmpty()) {
				MIRTypeValue typeValue = new MIRTypeValue();
				typeValue.setName(enumerationValue);
				setDescription(enumeration.getAnnotation(), typeValue);
				typeValue.setValue(enumerationValue);
				// Positions are 1-based and follow facet order, for example the third value added
				// gets position 3.
				typeValue.setPosition((short)(typetoImport.getTypeValueCount()+1));
				typetoImport.addTypeValueUniqueName(typeValue);
			}
		}
		else if(facet instanceof XmlSchemaPatternFacet)  // validation rule
			typetoImport.addAssociatedBusinessRule(getBusinessRule(facet.getValue().toString()));
		
	}
	

	/**
	 * Get the root elements of each xsd schemas
	 */
	private ArrayList<XmlSchemaElement> getXsdRootElements(XmlSchema xsdSchema) {

		ArrayList<XmlSchemaElement> xsdRootElements = new ArrayList<XmlSchemaElement>();
		
		// All top-level elements start as roots; those referenced from a complex type's content
		// are removed below, leaving only unreferenced elements.
		xsdRootElements.addAll(xsdSchema.getElements().values());
		for(XmlSchemaElement element : xsdSchema.getElements().values()) {			
			XmlSchemaType xsdSchemaType = element.getSchemaType();
			if((xsdSchemaType != null) && (xsdSchemaType instanceof XmlSchemaComplexType)) {
				XmlSchemaComplexType xsdComplexType = (XmlSchemaComplexType)xsdSchemaType;
				checkToImportXsdRootElements(xsdComplexType.getParticle(), xsdRootElements);
				
				XmlSchemaContentModel contentModel = xsdComplexType.getContentModel();
				if((contentModel != null) && (contentModel.getContent() != null)) {
					XmlSchemaContent content = contentModel.getContent();
					if(content instanceof XmlSchemaComplexContentExtension) {
						XmlSchemaComplexContentExtension extension = (XmlSchemaComplexContentExtension)content;
						
						XmlSchemaType baseType = findXSDSchemaType(extension.getBaseTypeName());
						if(baseType != null)
							// check to import xsd elements in the base type
							if(baseType instanceof XmlSchemaComplexType) 
								checkToImportXsdRootElements(((XmlSchemaComplexType)baseType).getParticle(), xsdRootElements);
						
						checkToImportXsdRootElements(extension.getParticle(), xsdRootElements);
					}
					else if(content instanceof XmlSchemaComplexContentRestriction) {
						XmlSchemaComplexContentRestriction restriction = (XmlSchemaComplexContentRestriction)content;
						checkToImportXsdRootElements(restriction.getParticle(), xsdRootElements);					
					} 
				}
			}
		}
		// Names are gathered from every root schema into one set, which createDesignPackage later
		// uses to avoid package names equal to a root element name.
		for(XmlSchemaElement xsdRootElement : xsdRootElements)
			xsdRootElementsNames.add(xsdRootElement.getName());		
		
		return xsdRootElements;
	}

	
	/**
	 * Remove xsd elements from the list if they are referenced by other elements
	 */
	private void checkToImportXsdRootElements(XmlSchemaParticle xsdParticle, ArrayList<XmlSchemaElement> xsdElements) {
		
		if(xsdParticle == null)
			return;
		
		if(xsdParticle instanceof XmlSchemaChoice) {
			List<XmlSchemaChoiceMember> items = ((XmlSchemaChoice)xsdParticle).getItems();
			for(XmlSchemaChoiceMember item :items) {
				if(item instanceof XmlSchemaChoice)
					checkToImportXsdRootElements((XmlSchemaChoice)item, xsdElements);
				else if(item instanceof XmlSchemaSequence)
					checkToImportXsdRootElements((XmlSchemaSequence)item, xsdElements);
				else if(item instanceof XmlSchemaElement) { // xsd element
					HashSet<XmlSchemaComplexType> importedComplexTypes = new HashSet<XmlSchemaComplexType>(); 
					checkToImportXsdRootElement((XmlSchemaElement)item, xsdElements, importedComplexTypes);	
					importedComplexTypes.clear();
				}					
			}
		}
		else if(xsdParticle instanceof XmlSchemaSequence) {
			List<XmlSchemaSequenceMember> items = ((XmlSchemaSequence)xsdParticle).getItems();
			for(XmlSchemaSequenceMember item :items) {
				if(item instanceof XmlSchemaChoice)
					checkToImportXsdRootElements((XmlSchemaChoice)item, xsdElements);
				else if(item instanceof XmlSchemaSequence)
					checkToImportXsdRootElements((XmlSchemaSequence)item, xsdElements);
				else if(item instanceof XmlSchemaElement) { // xsd element
					HashSet<XmlSchemaComplexType> importedComplexTypes = new HashSet<XmlSchemaComplexType>(); 
					checkToImportXsdRootElement((XmlSchemaElement)item, xsdElements, importedComplexTypes);
					importedComplexTypes.clear();
				}					
			}
		}
		else if(xsdParticle instanceof XmlSchemaAll) {
			List<XmlSchemaAllMember> items = ((XmlSchemaAll)xsdParticle).getItems();
			for(XmlSchemaAllMember item :items) { 
				if(item instanceof XmlSchemaElement) { // xsd element
					HashSet<XmlSchemaComplexType> importedComplexTypes = new HashSet<XmlSchemaComplexType>(); 
					checkToImportXsdRootElement((XmlSchemaElement)item, xsdElements, importedComplexTypes);
					importedComplexTypes.clear();
				}
			}
		}
	}
	
	
	private void checkToImportXsdRootElement(XmlSchemaElement element, ArrayList<XmlSchemaElement> xsdElements, HashSet<XmlSchemaComplexType> importedComplexTypes) {

		// remove the referenced top level xsd element from the root elements
		XmlSchemaRef ref = element.getRef();
		if(ref != null) {
			
			if(ref.getTarget() != null) {
				// The target is cast to XmlSchemaElement without a check, so a reference to any
				// other kind of target throws ClassCastException, which the caller turns into a
				// MIRException.
				if((((XmlSchemaElement)ref.getTarget()).getQName() != null) && ((XmlSchemaElement)ref.getTarget()).isTopLevel()) {
					QName qname = ((XmlSchemaElement)ref.getTarget()).getQName();
					for(XmlSchemaElement xe : xsdElements) {					
						QName _qname = xe.getQName();
						if(_qname != null) { // check to import reference
							if((qname.getLocalPart().equals(_qname.getLocalPart())) && 
									(qname.getNamespaceURI().equals(_qname.getNamespaceURI())) &&
										(qname.getPrefix().equals(_qname.getPrefix()))) {
								// Only the first element with an equal local part, namespace and
								// prefix is removed, and the loop breaks at once because removing
								// while iterating the list would otherwise throw.
								xsdElements.remove(xe); 
								break;
							}
						}
					}
				}
			}
		}
		
		// check child elements if the element is of xsd complex type
		XmlSchemaType schemaType = element.getSchemaType();
		if((schemaType != null) && (schemaType instanceof XmlSchemaComplexType)) {	
			XmlSchemaComplexType complexType = (XmlSchemaComplexType)schemaType;
			
			// stop if the complex type is already being checked
			boolean isAdded = importedComplexTypes.add(complexType);
			if(!isAdded)
				return;
			
			XmlSchemaParticle particle = complexType.getParticle();
			if((particle != null) && (particle instanceof XmlSchemaSequence)) {
				List<XmlSchemaSequenceMember> items =  ((XmlSchemaSequence)particle).getItems();
				for(XmlSchemaSequenceMember item : items)
					if(item instanceof XmlSchemaElement)  // xsd element
						checkToImportXsdRootElement((XmlSchemaElement)item, xsdElements, importedComplexTypes);
					
				// the complex type is checked
				importedComplexTypes.remove(complexType);
			}
		}
	}
	
	
	/**
	 * Import element, its separated attributes and relationships between classes to model objects. The level is package
	 */
	private MIRClass importXsdElement(XmlSchemaElement rootElement, MIRDesignPackage designPackage, LinkedHashMap<XmlSchemaComplexType, MIRClass> classContainer) {
		
		// create new class in the design package
		MIRClass classElement = createClass(rootElement, designPackage);
		// add to imported root element in the import namespace
		if((classContainer.size() == 0) && (fileDirectory != null))
			fileDirectory.addImportedNamespaceElement(classElement);
		
		XmlSchemaType xsdSchemaType = rootElement.getSchemaType();
		if(xsdSchemaType != null) {
			if(xsdSchemaType instanceof XmlSchemaComplexType) {
				
				XmlSchemaComplexType xsdComplexType = (XmlSchemaComplexType)xsdSchemaType;
				
				// add to avoid reentered root element
				classContainer.put(xsdComplexType, classElement);
				
				// import all element's attribute(s)
				List<XmlSchemaAttributeOrGroupRef> attributes = xsdComplexType.getAttributes();
				for(XmlSchemaAttributeOrGroupRef attribute : attributes) {
					if(attribute instanceof XmlSchemaAttribute)
						importXsdAttribute(attribute, classElement);
				}		
				
				// import particle
				XmlSchemaParticle particle = xsdComplexType.getParticle();
				importXsdParticle(particle, classElement, designPackage, classContainer);
				
				XmlSchemaContentModel contentModel = xsdComplexType.getContentModel();
				if((contentModel != null) && (contentModel.getContent() != null)) {
					XmlSchemaContent content = contentModel.getContent();
					if(content instanceof XmlSchemaSimpleContentExtension) {
						XmlSchemaSimpleContentExtension simpleContentExtension = (XmlSchemaSimpleContentExtension)content;
						
						// import element's its attribute(s)
						attributes = simpleContentExtension.getAttributes();
						for(XmlSchemaAttributeOrGroupRef attribute : attributes)
							importXsdAttribute(attribute, classElement);
						
						// import element's value
						importXsdAttribute(simpleContentExtension, classElement);
						
					}
					else if(content instanceof XmlSchemaComplexContentExtension) {
						XmlSchemaComplexContentExtension complexContentExtension = (XmlSchemaComplexContentExtension)content;
						
						// import all element's attribute(s)
						attributes = complexContentExtension.getAttributes();
						for(XmlSchemaAttributeOrGroupRef attribute : attributes)
							importXsdAttribute(attribute, classElement);
						
						// import base type if the base type is a complex type
						XmlSchemaType baseType = findXSDSchemaType(complexContentExtension.getBaseTypeName());
						if(baseType != null)
							// import element's all items in children if the base type is complex type 
							if(baseType instanceof XmlSchemaComplexType) {
								particle = ((XmlSchemaComplexType)baseType).getParticle();
								importXsdParticle(particle, classElement, designPackage, classContainer);
							} 
						
						// import element's all items in children
						particle = complexContentExtension.getParticle();
						importXsdParticle(particle, classElement, designPackage, classContainer);
					}
					// import element's all items in children
					else if(content instanceof XmlSchemaComplexContentRestriction) {
						XmlSchemaComplexContentRestriction restriction = (XmlSchemaComplexContentRestriction)content;
						particle = restriction.getParticle();
						importXsdParticle(particle, classElement, designPackage, classContainer);					
					}
				}
				// remove xsd complex type from the container when imported all attributes and relationships between classes
				classContainer.remove(xsdComplexType);
			}
			else if(xsdSchemaType instanceof XmlSchemaSimpleType) {
				XmlSchemaSimpleType simpleType = (XmlSchemaSimpleType)xsdSchemaType;
				if(simpleType.getQName() != null)  // named simple type
					importXsdAttribute(simpleType, classElement);
				else {
					XmlSchemaSimpleTypeContent simpleTypeContent = simpleType.getContent();
					if(simpleTypeContent instanceof XmlSchemaSimpleTypeRestriction) {
						XmlSchemaSimpleTypeRestriction restriction  = (XmlSchemaSimpleTypeRestriction)simpleTypeContent;
						
						importXsdAttribute(restriction, classElement);
					}
				}
			}
		}
		
		return classElement;
	}
	
	
	/**
	 * Import xml schema particle
	 */
	private void importXsdParticle(XmlSchemaParticle particle, MIRClass classElement, MIRDesignPackage designPackage, LinkedHashMap<XmlSchemaComplexType, MIRClass> classContainer) {
		
		if(particle == null)
			return;
		
		
		if(particle instanceof XmlSchemaChoice) {	
			List<XmlSchemaChoiceMember> items = ((XmlSchemaChoice)particle).getItems();
			for(XmlSchemaChoiceMember item :items) {
				if(item instanceof XmlSchemaChoice)
					importXsdParticle((XmlSchemaChoice) item, classElement, designPackage, classContainer);
				else if(item instanceof XmlSchemaSequence)
					importXsdParticle((XmlSchemaSequence)item, classElement, designPackage, classContainer);
				else if(item instanceof XmlSchemaElement) { // xsd element
					XmlSchemaElement xsdElement = (XmlSchemaElement)item;
					// import reference
					if((xsdElement.getRef() != null) && (xsdElement.getRef().getTarget() != null))
						importXsdAttribute(xsdElement.getRef().getTarget(), classElement, designPackage, classContainer);
					// import element
					else			
						importXsdAttribute(xsdElement, classElement, designPackage, classContainer);					
				}
			}
		}
		else if(particle instanceof XmlSchemaSequence) {
			List<XmlSchemaSequenceMember> items = ((XmlSchemaSequence)particle).getItems();
			for(XmlSchemaSequenceMember item :items) {
				if(item instanceof XmlSchemaChoice) {
					XmlSchemaChoice choice = (XmlSchemaChoice)item;
					// import attributes
					importXsdParticle(choice, classElement, designPackage, classContainer);
					
				}
				else if(item instanceof XmlSchemaSequence) {
					XmlSchemaSequence sequence = (XmlSchemaSequence)item;
					// import attributes
					importXsdParticle(sequence, classElement, designPackage, classContainer);
					
				}
				else if(item instanceof XmlSchemaElement) { // xsd element
					XmlSchemaElement xsdElement = (XmlSchemaElement)item;
					// import xsd element's reference
					if((xsdElement.getRef() != null) && (xsdElement.getRef().getTarget() != null))
						importXsdAttribute(xsdElement.getRef().getTarget(), classElement, designPackage, classContainer);
					// import xsd element
					else
						importXsdAttribute(xsdElement, classElement, designPackage, classContainer);	
				}
			}
		}
		else if(particle instanceof XmlSchemaAll) {
			List<XmlSchemaAllMember> items = ((XmlSchemaAll)particle).getItems();
			for(XmlSchemaAllMember item :items) { 
				if(item instanceof XmlSchemaElement) { // xsd element
					XmlSchemaElement xsdElement = (XmlSchemaElement)item;
					// import xsd element's reference 
					if((xsdElement.getRef() != null) && (xsdElement.getRef().getTarget() != null))
						importXsdAttribute(xsdElement.getRef().getTarget(), classElement, designPackage, classContainer);
					// import xsd element
					else
						importXsdAttribute(xsdElement, classElement, designPackage, classContainer);	
				}
			}
		}
	}
	
	
	/**
	 * Import xsd element as attribute to model. Relationship between classes and attributes
	 */
	private void importXsdAttribute(XmlSchemaElement xsdElementAsAttribute, MIRClass xsdParent, MIRDesignPackage designPackage, LinkedHashMap<XmlSchemaComplexType, MIRClass> classContainer) {

		
		XmlSchemaType xmlSchemaType = xsdElementAsAttribute.getSchemaType();
		if(xmlSchemaType == null) { 
			// associate type in object (attribute) name 
			MIRAttribute mirAttribute = createAttribute(xsdElementAsAttribute, xsdElementAsAttribute.getName(), xsdParent);				
			mirAttribute.setNativeType(NATIVE_TYPE_ATTRIBUTE);
			// create default type
			mirAttribute.addType(createAttributeType(null));
		}
		else if((xmlSchemaType instanceof XmlSchemaComplexType) && classContainer.containsKey(xmlSchemaType)) { // reentered class
			// The warning is logged once per recursive type for the whole import, because the set
			// keeps the type after the first add.
			if(recursiveXsdComplexTypes.add((XmlSchemaComplexType)xmlSchemaType)) {
				StringBuilder fullClassName = new StringBuilder();
				// classContainer is a LinkedHashMap, so entries come in path order, and the dotted
				// name runs from the root class down to the reentered type, for example
				// "Order.Item.ItemType".
				for(Map.Entry<XmlSchemaComplexType, MIRClass> xsdCls :classContainer.entrySet()) {
					String className = xsdCls.getValue().getName();
					if(fullClassName.length() != 0)
						fullClassName.append(".");
					fullClassName.append(className);
					if(xmlSchemaType == xsdCls.getKey()) {
						fullClassName.append(".").append((xmlSchemaType).getName()); 
						break;
					}						
				}
				MBI_XSD.WRN_COMPLEX_TYPE_IS_REENTERED_RECURSIVELY.log(log, new Object[] {fullClassName.toString()});
			}
			// not import relationship
			return;
		}
		else {
			MIRAttribute mirAttribute = createAttribute(xsdElementAsAttribute, xsdElementAsAttribute.getName(), xsdParent);	
			
			// Differently from UML standard, always create a new class and a new design package when finding the xsd element
			// Note in case namespace can has more than one class which generated from xsd root element
			MIRDesignPackage _designPackage = createDesignPackage(xsdElementAsAttribute, designPackage);	
			// create new stand-alone class in the sub-package
			MIRClass classElement = importXsdElement(xsdElementAsAttribute, _designPackage, classContainer);
						
			// add attribute documentation to the existing class's description
			if(!mirAttribute.getDescription().isEmpty()) { 
				String _description = mirAttribute.getDescription();
				if(!classElement.getDescription().isEmpty())  // both not empty
					_description += "\n" + classElement.getDescription();					
				classElement.setDescription(_description);
			}
			// delete design package if empty
			if((_designPackage != null) && 
					(_designPackage.getNamespaceElementCount() == 0))
				_designPackage.delete();
			
			mirAttribute.addType(MIRTypeLib.createClassType(classElement, model));
		}		
	}
	
	
	/**
	 * Import xsd attribute or simple type or simple content extension or restriction type. Create new feature and its type, its multiplicity,  
	 *   But not import relationship. To create new feature, find its data type and its data type relationship
	 */
	private void importXsdAttribute(XmlSchemaAnnotated xsdAttributeOrSimpleType, MIRClass element) {

		MIRAttribute mirAttribute = null;
		XmlSchemaSimpleTypeRestriction xsdSimpleTypeContentRestriction = null;
		QName qName = null;
		// xsd attribute(s)
		if(xsdAttributeOrSimpleType instanceof XmlSchemaAttribute) {
			XmlSchemaAttribute xsdAttribute = (XmlSchemaAttribute)xsdAttributeOrSimpleType;
			// get original of xsd attribute if it's reference
			xsdAttribute = getXsdAttribute(xsdAttribute);	
			// add attribute
			mirAttribute = createAttribute(xsdAttribute, xsdAttribute.getName(),  element);
			
			qName = xsdAttribute.getSchemaTypeName();
			if((qName == null) && (xsdAttribute.getSchemaType() != null)) { // anonymous type
				// get qname of the restriction's base type
				XmlSchemaSimpleTypeContent xsdSimpleTypeContent = xsdAttribute.getSchemaType().getContent();
				if((xsdSimpleTypeContent != null) && (xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeRestriction)) {
					xsdSimpleTypeContentRestriction = (XmlSchemaSimpleTypeRestriction)xsdSimpleTypeContent;
					qName = xsdSimpleTypeContentRestriction.getBaseTypeName();
				}
			}
		}
		// xsd simple type
		else if(xsdAttributeOrSimpleType instanceof XmlSchemaSimpleType) {
			XmlSchemaSimpleType xsdSimpleType = (XmlSchemaSimpleType)xsdAttributeOrSimpleType;
			// add attribute
			mirAttribute = createAttribute(ELEMENT_VALUE_NAME, element); 
				
			qName = xsdSimpleType.getQName();
			if(qName == null) {
				XmlSchemaSimpleTypeContent xsdSimpleTypeContent = xsdSimpleType.getContent();
				if((xsdSimpleTypeContent != null) && (xsdSimpleTypeContent instanceof XmlSchemaSimpleTypeRestriction)) {
					xsdSimpleTypeContentRestriction = (XmlSchemaSimpleTypeRestriction)xsdSimpleTypeContent;
					qName = xsdSimpleTypeContentRestriction.getBaseTypeName();
				}
			}
		}
		// xsd simple content extension type.
		else if(xsdAttributeOrSimpleType instanceof XmlSchemaSimpleContentExtension) {
			XmlSchemaSimpleContentExtension	xsdSimpleContentExtension = (XmlSchemaSimpleContentExtension)xsdAttributeOrSimpleType;			
			// add attribute 
			mirAttribute = createAttribute(ELEMENT_VALUE_NAME, element);
			
			qName = xsdSimpleContentExtension.getBaseTypeName();
		}
		// xsd restriction type.
		else if(xsdAttributeOrSimpleType instanceof XmlSchemaSimpleTypeRestriction) {			
			xsdSimpleTypeContentRestriction = (XmlSchemaSimpleTypeRestriction)xsdAttributeOrSimpleType;			
			// add attribute 
			mirAttribute = createAttribute(ELEMENT_VALUE_NAME, element);
			
			qName = xsdSimpleTypeContentRestriction.getBaseTypeName();
		}
		else // not import unknown attribute type		
			return;
	
		// add documentation
		setDescription(xsdAttributeOrSimpleType.getAnnotation(), mirAttribute);
		
		// import type	
		MIRDerivedType mirAttributeType = createAttributeType(qName);				
		if((xsdSimpleTypeContentRestriction != null) && !xsdSimpleTypeContentRestriction.getFacets().isEmpty() && (mirAttributeType == derivedTypes.get(qName))) {
			MIRDerivedType localType = new MIRDerivedType();
			localType.setName(mirAttributeType.getName());
			localType.setDataType(mirAttributeType.getDataType());
			localType.setNativeDataType(mirAttributeType.getName());
			localType.setNativeType(NATIVE_TYPE_SIMPLETYPE);
			localType.addDerivedFromConcreteType(mirAttributeType);
			model.addType(localType);
			// the attribute keeps the business rules of the shared type
			Iterator<MIRBusinessRule> baseRules = mirAttributeType.getAssociatedBusinessRuleIterator();
			while(baseRules.hasNext())
				mirAttribute.addAssociatedBusinessRule(baseRules.next());
			mirAttributeType = localType;
		}
		mirAttribute.addType(mirAttributeType);
		
		if(xsdSimpleTypeContentRestriction != null) {	
			// import all facet in simple type
			List<XmlSchemaFacet> facets = xsdSimpleTypeContentRestriction.getFacets();
			for(XmlSchemaFacet facet : facets)
				importXsdFacet(mirAttributeType, facet);
		}
		
		// copy all business rules in type
		Iterator<MIRBusinessRule> businessRules = mirAttributeType.getAssociatedBusinessRuleIterator();
		while(businessRules.hasNext())
			mirAttribute.addAssociatedBusinessRule(businessRules.next());
		
		// set nativeType
		mirAttribute.setNativeType(NATIVE_TYPE_ATTRIBUTE);
	}
	

	/**
	 * Return the referenced xsd attribute if it is reference, otherwise returns itself
	 */
	private XmlSchemaAttribute getXsdAttribute(XmlSchemaAttribute xsdAttribute) {
		
		if((xsdAttribute.getRef() != null) && (xsdAttribute.getRef().getTarget() != null))
			xsdAttribute = getXsdAttribute(xsdAttribute.getRef().getTarget());

		return xsdAttribute;
	}
	
	
	/**
	 * Create file directory
	 */
	private void createFileDirectory(String rootElementNamespace) {
		// create file directory
		fileDirectory = new MIRFileDirectory();
		fileDirectory.setName(rootElementNamespace); 
		model.addDataPackage(fileDirectory);	
	}
	
	
	/**
	 * Create design package, associate with the xsd schema. Design package can be nested, where name of design package is the element's name
	 * Directly under the root package, a name clashing with a xsd root element name gets a numbered suffix
	 */
	private MIRDesignPackage createDesignPackage(XmlSchemaElement xsdElement, MIRDesignPackage parent) {
		
		String elementName = xsdElement.getName();		
		// Suffixing applies only when the parent's own parent has element type 2, the element type
		// this code treats as marking the root package, so nested packages keep plain element
		// names.
		if(parent.getParent().getElementType() == 2) { // parent is the root package
			// duplicate package name 
			int index = 0;
			while(xsdRootElementsNames.contains(elementName)) 
				elementName += "/" + ++index;
		}

		MIRDesignPackage mirPackage = new MIRDesignPackage();
		mirPackage.setName(elementName);
		mirPackage.setUserDefined(false);
		parent.addNamespaceElementUniqueName(mirPackage);
		
		return mirPackage;
	}
	
	
	/**
	 * Create and add class to design package
	 */
	private MIRClass createClass(XmlSchemaElement xsdRootElement, MIRDesignPackage parent) {		
		// create class		
		String elementName = xsdRootElement.getName();		
		MIRClass classElement = new MIRClass();
		classElement.setName(elementName);
		classElement.setCppPersistent(true);
		
		// import documentation
		setDescription(xsdRootElement.getAnnotation(), classElement); 
		XmlSchemaType xsdSchemaType = xsdRootElement.getSchemaType();
		if(xsdSchemaType != null) {
			if(xsdSchemaType instanceof XmlSchemaComplexType) 
				setDescription(xsdSchemaType.getAnnotation(), classElement);
		}		
		classElement.setNativeType(NATIVE_TYPE_ELEMENT);
		parent.addNamespaceElement(classElement);
		
		return classElement;
	}

	
	/**
	 * Create element attribute, set multiplicity, make unique name of attribute name
	 */
	private MIRAttribute createAttribute(XmlSchemaAnnotated xsdElementAsAttribute, String name, MIRClass parent) {
		
		MIRAttribute mirAttribute = createAttribute(name, parent);
		
		//set default multiplicity 0..1
		boolean optional = true;
		
		// An attribute counts as mandatory only with use REQUIRED; an element counts as mandatory
		// when minOccurs is above 0, for example minOccurs 1 gives a mandatory attribute.
		if((xsdElementAsAttribute instanceof XmlSchemaAttribute) && (((XmlSchemaAttribute)xsdElementAsAttribute).getUse() != null)) {
			if(((XmlSchemaAttribute)xsdElementAsAttribute).getUse() == XmlSchemaUse.REQUIRED)
				optional = false;
		}
		else if(xsdElementAsAttribute instanceof XmlSchemaElement) {
			long minOccurs = ((XmlSchemaElement)xsdElementAsAttribute).getMinOccurs();
			if(minOccurs > 0)
				optional = false;
			
			// add min occurs UDP
			MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(model, (short) 14, "minOccurs", (byte) 0, "XSD", "", "SQL_INTEGER", true);  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
			// getMinOccurs returning Long.MAX_VALUE is written as "unbounded", the same rule as
			// for maxOccurs.
			MIRUdpLib.setPropertyValue(propertyType, minOccurs == Long.MAX_VALUE ? "unbounded" : Long.toString(minOccurs), mirAttribute); //$NON-NLS-1$ 
		
			// add max occurs UDP 
			long maxOccurs = ((XmlSchemaElement)xsdElementAsAttribute).getMaxOccurs();
			propertyType = MIRUdpLib.fetchPropertyType(model, (short) 14, "maxOccurs", (byte) 0, "XSD", "", "SQL_INTEGER", true);  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  
			MIRUdpLib.setPropertyValue(propertyType, maxOccurs == Long.MAX_VALUE ? "unbounded" : Long.toString(maxOccurs), mirAttribute);					 //$NON-NLS-1$ 
		}
		
		mirAttribute.setOptional(optional);
		
		// add attribute documentation
		setDescription(xsdElementAsAttribute.getAnnotation(), mirAttribute);
		
		return mirAttribute;
	}

	
	/**
	 * Create attribute in the class
	 */
	private MIRAttribute createAttribute(String name, MIRClass parent) {
		
		MIRAttribute mirAttribute = new MIRAttribute();
		mirAttribute.setName(name);
		// Positions are 1-based in feature order, taken before the add, so the first feature gets
		// 1.
		mirAttribute.setPosition( (short) (parent.getFeatureCount() + 1 ));	
		parent.addFeatureUniqueName(mirAttribute);
		
		return mirAttribute;
	}
	

	/**
	 * Reuse an imported simple type, otherwise create new type to the model
	 */
	private MIRDerivedType createAttributeType(QName xsdTypeName) {
		
		// A null name never matches a cached type, so an untyped attribute always gets a new
		// "string" type.
		MIRDerivedType mirType = derivedTypes.get(xsdTypeName);
		if(mirType != null)
			return mirType;
		
		// create type, string by default 
		String typeName = "string";	
		if(xsdTypeName != null)
			typeName = xsdTypeName.getLocalPart();
		String dataType = retrieveDataTypeInfo(typeName);
		
		String name = "string";
		if(xsdTypeName != null) 
			name = xsdTypeName.getLocalPart();
				
		mirType = new MIRDerivedType();
		mirType.setName(name);
		mirType.setDataType(dataType);
		mirType.setNativeDataType(name);
		mirType.addDerivedFromConcreteType(getBaseType(MIRBaseTypeList.getLogicalName(dataType)));
		model.addType(mirType);
		
		return mirType;
	}
	

	/**
	 * Retrieve data type information from data type library, which maps xsd name to importing data type name
	 */
	private String retrieveDataTypeInfo(String dataType) {
		// An empty name maps to "undefined" and is not passed to the converter.
		if(dataType.isEmpty())
			return "undefined";
		return dataTypeConverter.getImportTypeName(dataType);
	}

	
	/**
	 * Get the corresponding or create new base type in the model
	 */
	private MIRBaseType getBaseType(String logicalName) {
		// get base type
		MIRType baseType = MIRTypeLib.getType(model, logicalName, (short) 4);
		
		// create base type
		if(baseType == null) {
			baseType = MIRTypeLib.createBaseType(logicalName);
			model.addType(baseType);
		}
		return (MIRBaseType)baseType;
	}


	/**
	 * Search corresponding business rule, otherwise create new business rule
	 */
	private MIRBusinessRule getBusinessRule(String businessRuleValue) {
		
		for(MIRBusinessRule businessRule : businessRules) {
			// Only rules of type 3 (the type this method itself sets) are matched, so a pattern
			// seen again returns the same rule object instead of a duplicate.
			if(businessRule.getType() == 3)
				if(businessRule.getValue().equals(businessRuleValue))
					return businessRule;
		}
		
		// create new business rule
		MIRBusinessRule businessRule = new MIRBusinessRule();
		String validationRule = VALIDATION_RULE_NAME;
		if(businessRules.size() > 0)
			validationRule += (businessRules.size() + 1);
		businessRule.setName(validationRule);
		businessRule.setType((byte) 3);
		businessRule.setValue(businessRuleValue);		
		businessRules.add(businessRule);
		model.addBusinessRule(businessRule);
		
		return businessRule;		
	}
	
	
	/**
	 * Set the documentation of the annotation as description of the model object
	 */
	private void setDescription(XmlSchemaAnnotation xsdAnnotation, MIRModelObject mirObject) {
		
		// With no documentation items, or only empty text, the object's description stays as it
		// was; otherwise it is replaced.
		if((xsdAnnotation == null) || (xsdAnnotation.getItems() == null) || xsdAnnotation.getItems().isEmpty()) return;
		
		StringBuilder description = new StringBuilder();
		List<XmlSchemaAnnotationItem> documentations = xsdAnnotation.getItems();
		for(XmlSchemaAnnotationItem xsdAnnotationItem : documentations) {
			if(xsdAnnotationItem instanceof XmlSchemaDocumentation) {
				XmlSchemaDocumentation xsdDocumentation = (XmlSchemaDocumentation)xsdAnnotationItem;
				getText(xsdDocumentation.getMarkup(), description);
			}
		}
		if(description.length() != 0) 
			mirObject.setDescription(description.toString());
		
	} 
	
	
	/**
	 * Read text node from documentation node
	 */
	private void getText(NodeList nodes, StringBuilder description) {
		
		for (int i = 0; i < nodes.getLength(); i++) {  
			Node node = nodes.item(i);
		    if(node.getNodeType() == Node.ELEMENT_NODE)  
		    	getText(node.getChildNodes(), description); 
		    else if(node.getNodeType() == Node.TEXT_NODE) {
		    	String nodeValue = node.getNodeValue();
		    	// Text nodes that are only whitespace are dropped, and each kept text starts on
		    	// its own line.
		    	if(!nodeValue.trim().isEmpty()) {
		    		if(description.length() != 0)
						description.append("\n");
		    		Node parentNode = node.getParentNode();
		    		String prefix = "";		 
		    		// add prefix for CCTS namespace
		    		if((parentNode != null) && (parentNode.getNamespaceURI() != null) && parentNode.getNamespaceURI().startsWith(cctsNamespace))
		    			prefix = parentNode.getLocalName();
		    		description.append(prefix.isEmpty() ? nodeValue : prefix +":" + nodeValue); //$NON-NLS-1$
		    	}
		    }
		}		
	}
	
	
	/**
	 * Find XSD SchemaType by its type name in the xsd schema container
	 */
	private XmlSchemaType findXSDSchemaType(QName baseTypeName) {
		
		// Schemas are searched in container order, the main schema first, and the first match wins
		// when several schemas define the same name.
		for(XmlSchema _xsdSchema : xsdSchemas) {
			XmlSchemaType xsdSchemaType =  _xsdSchema.getSchemaTypes().get(baseTypeName);
			if(xsdSchemaType != null)
				return xsdSchemaType;
		}
		
		return null;
	}

	
	/**
	 * Check if these schemas have elements to import as xsd root elements
	 */
	private boolean isImportableXsdSchemas(ArrayList<XmlSchema> xsdSchemas) {	
		for(XmlSchema xsdSchema : xsdSchemas)
			if(xsdSchema.getElements().size() > 0)
				return true;
		
		return false;
	}
	
}
