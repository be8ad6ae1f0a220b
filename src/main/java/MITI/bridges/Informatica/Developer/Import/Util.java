/*
 * Helpers for importing an XML design export into the MIR model: they find DOM elements by child
 * tag and attribute, URL-decode attribute values, and build typed attributes, parameters,
 * flat-file descriptors, folders and store connections from them. Element lookups scan only direct
 * children; the getChild* variants first take the first child with a host tag and then scan that
 * child's children. The static failedConverter set is shared by getType and
 * getConnectionSystemType, so each failing data store, unknown type or unknown connection class is
 * warned about once per run. Several methods use static state on MIRInformaticaDeveloperImport
 * (bridgeInstance, xmiManager, directoryStructure), so that class must be set up before they are
 * called.
 */
package MITI.bridges.Informatica.Developer.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.MIRExpressionLangType;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCallTransformation;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFlatFileDescriptor;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamedParameterContext;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRParameterContext;
import MITI.sdk.MIRParameterDefinition;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRTransformationSortItem;
import MITI.sdk.MIR_Object;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Util {
	static HashMap<String,List<Element>>  hashRepository  = new HashMap<String,List<Element>>();
	/**
	 * Keys already reported or failed: data-store version strings whose converter could not be
	 * built, original type strings that mapped to an undefined type, and unknown connection class
	 * names. It is checked before logging, so each key warns once, and it is never cleared, so it
	 * lasts across every model imported in the same run.
	 */
	static HashSet<String> failedConverter = new HashSet<>();

	/**
	 * Only YES or TRUE in any case, or exactly "1", give true. Every other value, including NO,
	 * FALSE, "0" and the empty string of a missing attribute, gives false.
	 */
	public static boolean getBooleanValue(String value) {
		//		<xsd:element name="YES">
		//		<xsd:element name="NO">
		//		<xsd:element name="TRUE">
		//		<xsd:element name="FALSE">
		//		<xsd:element name="1">
		//		<xsd:element name="0">
		//		<xsd:element name="">
		return value.compareToIgnoreCase("YES")==0 ||value.compareToIgnoreCase("TRUE")==0||value.equals("1")?true:false;
	}

	/**
	 * Matching is exact and case-sensitive: PRIMARY KEY and PRIMARY/GENERATED KEY both give 1,
	 * FOREIGN KEY gives 2 and PRIMARY/FOREIGN KEY gives 3. NOT A KEY, PEOPLESOFT KEY, the empty
	 * string and any unknown or lower-case text all fall through to 0.
	 */
	public static int getKeyTypeValue(String keyType) {
		//		<xsd:element name="NOT A KEY" maps="0"/>	0
		//		<xsd:element name="PRIMARY KEY" maps="1"/> 1
		//		<xsd:element name="PRIMARY/GENERATED KEY" maps="2"/>
		//		<xsd:element name="FOREIGN KEY" maps="3"/> 2
		//		<xsd:element name="PRIMARY/FOREIGN KEY" maps="4"/> 3	
		//		<xsd:element name="PEOPLESOFT KEY" maps="5"/> emopty
		//		<xsd:element name="">

		if (keyType.compareTo("PRIMARY KEY")==0) return 1;
		else
			if (keyType.compareTo("PRIMARY/GENERATED KEY")==0) return 1;
			else
				if (keyType.compareTo("FOREIGN KEY")==0) return 2;
				else
					if (keyType.compareTo("NOT A KEY")==0) return 0;
					else
						if (keyType.compareTo("PRIMARY/FOREIGN KEY")==0) return 3;
						else
							if (keyType.isEmpty()) return 0;
							else
								if (keyType.compareTo("PEOPLESOFT KEY")==0) return 0;
		return 0;
	}

	/**
	 * Only the exact text NOTNULL makes a column non-nullable. NULL, empty and any other value
	 * count as nullable.
	 */
	public static boolean getNullableValue(String nullValue) {
		//		<xsd:element name="NOTNULL" maps="0"/>
		//		<xsd:element name="NULL" maps="1"/>
		//		<xsd:element name="">
		if (nullValue.compareTo("NOTNULL")==0)  return false; else
			if (nullValue.compareTo("NULL")==0) return true;else
				if (nullValue.isEmpty()) return true;
		return true;
	}

	// falls back to a unique name when the plain name cannot be set
	public static void setUniqueName(MIRObject object, String name) {
		try {
			object.setName(name);
		}
		catch (Exception e) {
			// Every Exception from setName lands here, not only a name clash, and the '_'
			// separator is handed to setUniqueName for building the unique variant.
			object.setUniqueName(name,'_');
		}
	}

	public static String getName(Element element) {
		return element.getAttribute("name");
	}

	/**
	 * Reads the first FlatByteDefinition under fileDefinitions and returns null when there is
	 * none, so callers must null-check. A record strategy whose xsi:type contains
	 * CharacterDelimitedRecordStrategy gives a delimited descriptor; any other strategy, or none
	 * at all, gives a fixed-width one. The code page is set only inside the record-strategy
	 * branch, so the default descriptor made without a strategy keeps no code page, while decimal
	 * separator and date format are always copied.
	 */
	public static MIRFlatFileDescriptor createFlatFileMetadata(Element element) {
		MIRFlatFileDescriptor flatFileDescriptor = null;

		Element fileDefinitions = Util.getChildElementsFirst(element, "fileDefinitions", "FlatByteDefinition"); // codePage code pages
		if (fileDefinitions == null) return null;
		String codePage = getDecodedString(fileDefinitions, "codePageObject");
		// Keeps only the code page name after the seed prefix, e.g.
		// "smd:...CodePages.codepagesystem/UTF-8" becomes "UTF-8"; a value without the prefix is
		// left unchanged.
		codePage = codePage.replace("smd:com.informatica.metadata.seed.platform.CodePages.codepagesystem/", ""); // prefix

		String dateFormat = getDecodedString(fileDefinitions, "defaultDateFormat");
		// Read raw with getAttribute, unlike the other values, so it is not URL-decoded.
		String decimalSeparator = fileDefinitions.getAttribute("defaultDecimalSeparator");

		Element recordStrategy = Util.getElementsFirst(fileDefinitions, "recordStrategy");
		if (recordStrategy != null) {
			// endOfLineStrategy
			// trailingSpaceDelimits
			boolean isDelimited = recordStrategy.getAttribute("xsi:type").contains("CharacterDelimitedRecordStrategy");
			String columnDelimiterCharacters = getDecodedString(recordStrategy, "columnDelimiterCharacters");
			// columnDelimiterStrategy
			// quoteCharacter
			// preserveEmbeddedQuoteCharacter
			// includeQuoteCharacters

			if (isDelimited) {
				flatFileDescriptor = new MIRDelimitedFileDescriptor();
			}
			else {
				flatFileDescriptor = new MIRFixedWidthFileDescriptor();
			}
			flatFileDescriptor.setCodePage(codePage);
			if (flatFileDescriptor.isInstanceOf((short) 325)) ((MIRDelimitedFileDescriptor) flatFileDescriptor).setDelimiter(columnDelimiterCharacters);
		}
		if (flatFileDescriptor == null) flatFileDescriptor = new MIRFixedWidthFileDescriptor();  // default

		flatFileDescriptor.setDecimalSeparator(decimalSeparator);
		flatFileDescriptor.setDateFormat(dateFormat);

		return flatFileDescriptor;
	}

	/**
	 * Maps a model to the profile id stored in its metadata origin by saveAndDeleteModel. The
	 * native type is checked first, with exact case; Mapping is split by a type check on the model
	 * content, and for any other native type a type check on the model chooses between the
	 * generated-workflow and reusable-transformation profiles, or else the data-store profile.
	 * CanonicalDataModel keeps profile 0.
	 */
	static int getModelProfileId(MIRModel model) {
		int profileId = 0;
		String nativeType = model.getNativeType();
		if (nativeType.equals("CanonicalDataModel")) profileId = 0; else
			if (nativeType.equals("Mapping")) {
				if      (model.getContent().isInstanceOf((short) 283)) profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__EXPANDED_MAPPING;
				else                                                  profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__MAPPING;
			} else
				if (nativeType.equals("Mapplet")) profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__MAPPLET; else
					if (nativeType.equals("Workflow")) profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__WORKFLOW; else
						if (model.isInstanceOf((short) 258)) {
							if (model.getContent().isInstanceOf((short) 283)) profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__GENERATED_WORKFLOW;
							else                                              profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__REUSABLE_TRANSFORMATION;
						} else                                                profileId = ProfileIds.INFORMATICA_POWERDEVELOPER__DATA_STORE;
		return profileId;
	}

	/**
	 * Shortcut that uses the XML attribute name as the UDP name as well.
	 */
	public static void CreateFieldAttributeUdp(Element element, MIRElement object, String attributeName) {
		CreateFieldAttributeUdp(element, object, attributeName, attributeName);
	}

	/**
	 * Copies one XML attribute into a user-defined property; an absent or empty attribute creates
	 * no property.
	 */
	public static void CreateFieldAttributeUdp(Element element, MIRElement object, String attributeName, String udpName) {
		String value = element.getAttribute(attributeName);
		if (!value.isEmpty()) {
			Util.CreateTxUdp(object, udpName, value);
		}
	}

	/**
	 * Returns null and touches nothing for an empty value. Otherwise the property type is looked
	 * up for this element type in the object's root model with an SQL_VARCHAR data type, and the
	 * value is set on the object through MIRUdpLib.
	 */
	public static MIRPropertyValue CreateTxUdp(MIRElement object, String udpName, String value) {
		if (value.isEmpty()) return null;
		return MIRUdpLib.setPropertyValue(
				MIRUdpLib.fetchPropertyType(object.getRootModel(), object.getElementType(), udpName, (byte) 2, "INFA", "", "SQL_VARCHAR", true), value, object);
	}

	/**
	 * Find-or-create of a named parameter context, either at the top of a DI model or under a
	 * parent parameter context, matched by name; an existing context keeps its old native type.
	 * For an element of any other kind no lookup or attach happens, so a new detached context is
	 * returned on every call.
	 */
	public static MIRNamedParameterContext getNamedParameterContext(MIRElement javaObject, String name, String type) {
		MIRNamedParameterContext parameterContext = null;
		if (javaObject.isInstanceOf((short) 258)) parameterContext = (MIRNamedParameterContext) ((MIRDiModel) javaObject).getParameterContext(name); else
			if (javaObject.isInstanceOf((short) 303)) parameterContext = (MIRNamedParameterContext) ((MIRParameterContext) javaObject).getChildParameterContext(name);
		if (parameterContext == null) {
			parameterContext = new MIRNamedParameterContext();
			parameterContext.setName(name);
			parameterContext.setNativeType(type);
			if (javaObject.isInstanceOf((short) 258)) ((MIRDiModel) javaObject).addParameterContext(parameterContext); else
				if (javaObject.isInstanceOf((short) 303)) ((MIRParameterContext) javaObject).addChildParameterContext(parameterContext);
		}
		return parameterContext;
	}

	/**
	 * Find-or-create by name, then always overwrite the value, so a second call with the same name
	 * replaces the value instead of adding a duplicate definition.
	 */
	static MIRParameterDefinition defineParameter(MIRNamedParameterContext namedParameterContext, String name, String value) {
		MIRParameterDefinition parameterDefinition = namedParameterContext.getParameterDefinition(name);
		if (parameterDefinition == null) {
			parameterDefinition = new MIRParameterDefinition();
			parameterDefinition.setName(name);
			namedParameterContext.addParameterDefinition(parameterDefinition);
		}
		parameterDefinition.setValue(value);
		return parameterDefinition;
	}

	/**
	 * Same find-or-create-then-overwrite rule, but on the model's own definitions rather than
	 * inside a named context.
	 */
	static MIRParameterDefinition defineParameter(MIRDiModel diModel, String name, String value) {
		MIRParameterDefinition parameterDefinition = diModel.getParameterDefinition(name);
		if (parameterDefinition == null) {
			parameterDefinition = new MIRParameterDefinition();
			parameterDefinition.setName(name);
			diModel.addParameterDefinition(parameterDefinition);
		}
		parameterDefinition.setValue(value);
		return parameterDefinition;
	}

	/**
	 * Puts the definition inside a named context of the model, creating that context with the
	 * given native type on first use.
	 */
	static MIRParameterDefinition defineParameter(MIRDiModel diModel, String contextName, String contextType, String name, String value) {
		return defineParameter(getNamedParameterContext(diModel, contextName, contextType), name, value);
	}

	/**
	 * Picks where a parameter lives from the element's type checks: a named context or DI model
	 * holds it directly, an element passing the 79 check but not the 257 check puts it at
	 * root-model level, and any other element gets a context named after itself with its native
	 * type. For that last case the owning model is the client design content's model when the
	 * element passes the 312 check, otherwise the element's parent cast to MIRDiModel.
	 */
	static MIRParameterDefinition defineParameter(MIRElement javaObject, String name, String value) {
		if      (javaObject.isInstanceOf((short) 302))                    return defineParameter((MIRNamedParameterContext) javaObject, name, value); else
			if (javaObject.isInstanceOf((short) 258))                        return defineParameter((MIRDiModel) javaObject, name, value); else
				if (javaObject.isInstanceOf((short) 79) && !         // transformation or step
						javaObject.isInstanceOf((short) 257)) return defineParameter((MIRDiModel) javaObject.getRootModel(), name, value); else
							return            defineParameter(javaObject.isInstanceOf((short) 312)?(MIRDiModel) ((MIRDiEmbedding) javaObject).getClientDiDesignContent().getModel():
								                                                                                 (MIRDiModel) javaObject.getParent(),
								                        javaObject.getName(), javaObject.getNativeType(), name, value);
	}

	/**
	 * Builds the "$"-prefixed name from the decoded name attribute and the value from the first
	 * defaultValue child, e.g. name Rate with a valueLiteral of 10 gives "$Rate" = "10"; with no
	 * defaultValue the value is "".
	 */
	public static MIRParameterDefinition defineParameter(Element element, MIRElement javaObject) {
		return Util.defineParameter(javaObject, "$"+getDecodedString(element, "name"), getParameterValue(getElementsFirst(element, "defaultValue")));
	}

	/**
	 * A connection-parameter value yields its decoded connectionName; every other xsi:type, string
	 * values included, yields the decoded valueLiteral. A null element yields "".
	 */
	public static String getParameterValue(Element element) {

		String value = "";
		if (element != null) {
			switch (element.getAttribute("xsi:type")) {
			case "parameter:ConnectionParameterValue":
				value =  Util.getDecodedString(element, "connectionName");
				break;
			case "parameter:StringParameterValue":
			default:
				value = Util.getDecodedString(element, "valueLiteral");
				break;
			}
		}
		return value;
	}

	/**
	 * Defines the parameter named by the binding's input child, "$" plus its decoded name. A
	 * literal rollup value takes the decoded valueLiteral of the value child nested inside it; a
	 * rollup reference resolves the parameter attribute against the imx:id of the given elements
	 * and becomes "$" plus that element's name, not decoded. An unresolved reference or missing
	 * value still defines the parameter with "". Without an input child nothing is defined and
	 * null is returned.
	 */
	public static MIRParameterDefinition defineParameterBinding(Element binding, MIRElement javaObject, Collection<Element> elements) {
		Element input =  getElementsFirst(binding, "input");	// string param parent element
		if (input != null) {
			String name = "$"+Util.getDecodedString(input, "name");
			String value = "";
			Element valueElement = Util.getElementsFirst(binding, "value");;
			if (valueElement != null) {
				String type = valueElement.getAttribute("xsi:type");
				if (type.endsWith("RollupLiteralParameterValue")) {
					value = Util.getDecodedString(Util.getElementAttribute(valueElement,"value", "valueLiteral"));
				} else
					if (type.endsWith("RollupParameterValue")) {
						String attribute = valueElement.getAttribute("parameter");
						// Linear search over the whole collection for each binding, taking the
						// first element whose imx:id matches.
						Element parameter = elements.stream().filter(e->e.getAttribute("imx:id").equals(attribute)).findFirst().orElse(null);
						if (parameter != null) value = "$"+ parameter.getAttribute("name");
					}
			}
			return defineParameter(javaObject, name, value);
		}
		return null;
	}

	/**
	 * URL-decodes an attribute as UTF-8, so "Order+Date" and "Order%20Date" both become "Order
	 * Date"; a missing attribute gives "". UTF-8 is always supported, so the empty catch is never
	 * reached, but a malformed "%" sequence throws IllegalArgumentException, which is not caught
	 * here.
	 */
	public static String getDecodedString(Element element,String attributeName) {
		String attributeValue = element.getAttribute(attributeName);
		try {
			attributeValue = URLDecoder.decode(attributeValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return attributeValue;
	}
	/**
	 * Same UTF-8 URL decoding for a plain string, with the same behaviour on malformed "%"
	 * sequences.
	 */
	public static String getDecodedString(String  str) {
		String  decodedStr = str;
		try {
			decodedStr = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return decodedStr;
	}

	public static String getAttributeOrEmtpy(Element element,String attributeName) {
		return getAttributeOrDefault(element, attributeName,"");
	}

	public static String getAttributeOrDefault(Element element,String attributeName,String defaultValue) {
		String attributeValue = element.getAttribute(attributeName);		
		return  attributeValue == null ? defaultValue:attributeValue;
	}

	/**
	 * For AbstractTransformation and IObject tags the type comes from xsi:type with its namespace
	 * prefix dropped, e.g. "ns:Foo" gives "Foo"; for any other tag the tag name itself goes
	 * through the same prefix stripping.
	 */
	public static String getNativeType(Element element) {
		String elementType = element.getTagName();
		String xsiType;
		String nativeType;
		switch (elementType) {
		case "AbstractTransformation":
			xsiType = element.getAttribute("xsi:type");
			nativeType = getNativeType(xsiType);
			switch (nativeType) {
			case "Flat XML Generator":
				return  "Flat XML Generator";
			default:
				return nativeType;
			}
		case "IObject":
			xsiType = element.getAttribute("xsi:type");
			nativeType = getNativeType(xsiType);
			return nativeType;
		}
		return getNativeType(elementType);
	}

	/**
	 * Prefers xsi:type and falls back to the tag name when it is empty. A Mapping is reported as
	 * Mapplet when the first Characteristic under characteristics has an xsi:type ending in
	 * ":MappletCharacteristic"; only that first characteristic is checked.
	 */
	public static String getNativeTypeEx(Element element) {
		String xsiType = element.getAttribute("xsi:type");
		if (xsiType.isEmpty())  xsiType = element.getTagName();
		String  nativeType = getNativeType(xsiType);
		if (nativeType.equals("Mapping")) { // check for mapplet
			Element element1 = Util.getChildElementsFirst( element,"characteristics","Characteristic");
			if (element1 != null && element1.getAttribute("xsi:type").endsWith(":MappletCharacteristic")) nativeType = "Mapplet";
		}
		return nativeType;
	}

	/**
	 * Drops everything up to the first colon: "a:b:c" gives "b:c". A colon at index 0 is kept, so
	 * ":X" stays ":X", and a string without a colon is returned unchanged.
	 */
	public static String getNativeType(String xsiType) {
		final int colon = xsiType.indexOf(':');
		return colon > 0 ? xsiType.substring(colon + 1) : xsiType;
	}

	/**
	 * Copies the decoded name (through setUniqueName), native type, imx:id and first annotation
	 * body onto the model object. The description is only set when it is non-empty, so an existing
	 * description is never cleared by an element without annotations.
	 */
	public static void setNamesAndDescriptions(Element element,MIRElement object) {
		String description = "";
		String name = getDecodedString(element,"name");
		String physicalName = "";
		String nativeType = getNativeTypeEx(element);
		String nativeId = element.getAttribute("imx:id");
		final Element annotation = Util.getChildElementsFirst(element,"annotations","Annotation");
		if (annotation != null) description = getDecodedString(annotation, "body");
		Util.setUniqueName(object,name);
		if (object.isInstanceOf((short) 59) && ((MIRModelObject) object).getPhysicalName().isEmpty() && !physicalName.isEmpty()) {
			((MIRModelObject) object).setPhysicalName(name);
		}
		object.setNativeType(nativeType);
		object.setNativeId(nativeId);
		if (!description.isEmpty()) {
			object.setDescription(description);
		}
	}

	/**
	 * HIVE, JDBC and the developer tool's own name select the developer type tool; every other
	 * store type uses the other tool. Matching is exact and case-sensitive.
	 */
	public static String getTypeTool(String dataStoreType) {
		switch (dataStoreType) {
		case "HIVE":
		case "JDBC":
		case "INFORMATICA DEVELOPER":
			return "INFORMATICA DEVELOPER";
		default:
			return "INFORMATICA POWERCENTER";
		}
	}

	/**
	 * Only HIVE and JDBC are redirected to the developer data store; every other value is used as
	 * the data store name unchanged.
	 */
	public static String  getDataStore(String dataStoreType) {
		switch (dataStoreType) {
		case "HIVE":
		case "JDBC":
			return "INFORMATICA DEVELOPER";
		default:
			return dataStoreType;
		}
	}

	/**
	 * Strips everything up to and including ".typesystem/", e.g. "x.typesystem/string" becomes
	 * "string"; the marker must start after index 0 to be stripped.
	 */
	public static String normalazieDataType(String dataType) {
		String sep = ".typesystem/";
		int p = dataType.indexOf(sep);
		if (p > 0) {
			return dataType.substring(p+sep.length());
		}
		return dataType;
	}

	/**
	 * Converts a source type into a new derived type in the model. It first tries a converter for
	 * the given store at version 1.0.0 and, when that store has failed before or fails now, the
	 * developer store's converter instead; if even that fails it returns null. The type is
	 * normalized before lookup, and the result gets default values, unbounded sizes, registration
	 * in the model and a link to its base type.
	 */
	public static MIRDerivedType getType(MIRModel model, String dataStoreType, String type, int precision, int scale, String defaults) {
		MIRDataTypeConverter dataTypeConverter = null;
		MIRDataStoreVersion dataStoreVersion = new MIRDataStoreVersion(getDataStore(dataStoreType.toUpperCase()),1,0,0);
		String typeTool = Util.getTypeTool(dataStoreType);
		// A store whose converter already failed is skipped here, so the constructor is not
		// retried and its warning is not logged again.
		if (!failedConverter.contains(dataStoreVersion.toString()))
			try {
				dataTypeConverter = new MIRDataTypeConverter(dataStoreVersion,typeTool);
			} catch (MIRException e) {
				MBI_IDES.WRN_MESSAGE.log(new Object[]{e.getMessage()});
			}
		// Reached both after a fresh failure and when the cache skipped the attempt; either way
		// dataStoreVersion now names the developer store, which also changes which store the size
		// rule below checks.
		if (dataTypeConverter == null) {
			failedConverter.add(dataStoreVersion.toString());
			dataStoreVersion = new MIRDataStoreVersion("INFORMATICA DEVELOPER".toUpperCase(),1,0,0);
			try {
				dataTypeConverter = new MIRDataTypeConverter(dataStoreVersion,"INFORMATICA DEVELOPER");
			} catch (MIRException e) {
				return null;
			}
		}
		String typeOrig = type;
		type = normalazieDataType(type);
		MIRDerivedType derivedType = dataTypeConverter.getImportType(type,precision,scale,type);
		// An undefined result is warned about once per original type string; types ending in
		// InfaDynamicTypeSeed.Rule never warn.
		if (MIRDataTypeConverter.isUndefined(derivedType) && !failedConverter.contains(typeOrig) && !typeOrig.endsWith("InfaDynamicTypeSeed.Rule")) {
			MBI_IDES.WRN_UNSUPPORTED_OBJECT.log(new Object[]{"type: ", typeOrig,""});
			failedConverter.add(typeOrig);
		}
		// In the size rule that follows, && binds tighter than ||, so length 0 becomes -1 only for
		// SQL_VARCHAR, while any type with length of 104857600 (100*1024*1024) or more becomes -1;
		// e.g. 209715200 becomes -1 and 1048576 stays.
		assert (derivedType!=null);
		// unsized or very large strings become unbounded
		if ((dataStoreVersion.getDataStoreType().equals("MICROSOFT SQL SERVER") || dataStoreVersion.getDataStoreType().equals("INFORMATICA DEVELOPER"))&&
				(derivedType.getDataType().equals("SQL_VARCHAR") && derivedType.getLength()==0 || derivedType.getLength()>=100*1024*1024)) derivedType.setLength(-1);
		// Default values are copied verbatim as the initial value, and only when present.
		if(!defaults.isEmpty())	derivedType.setInitialValue(defaults);
		model.addType(derivedType);
		// Links the new type to the model's base type whose logical name matches its data type.
		derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model,MIRBaseTypeList.getLogicalName(derivedType.getDataType())));
		return derivedType;
	}

	/**
	 * Variant without sorting: position -1 means no sort item is made.
	 */
	public static MIRTransformationDataAttribute createTransformationDataAtribute(MIRModel parent, Element element, String dataStoreType) {
		return createTransformationDataAtribute(parent, element, dataStoreType, -1, true);
	}

	/**
	 * Builds a transformation port with names, native type and id, plus a derived type from the
	 * decoded type, precision and scale (empty gives 0) and defaults. For position 0 or more a
	 * sort item with that position, direction and an Ascending or Descending description is
	 * created and linked to the attribute; the sort item is reachable only through that link.
	 */
	public static MIRTransformationDataAttribute createTransformationDataAtribute(MIRModel parent, Element element, String dataStoreType, int position, boolean ascending) {
		MIRTransformationDataAttribute dataAttribute  = new MIRTransformationDataAttribute();
		setNamesAndDescriptions(element, dataAttribute);
		String type = getDecodedString(element, "type");
		String nativeId = element.getAttribute("imx:id");
		dataAttribute.addType(getType(parent,dataStoreType,type,saveParseInt(element.getAttribute("precision")),saveParseInt(element.getAttribute("scale")),getDecodedString(element, "defaults")));
		dataAttribute.setNativeId(nativeId);
		if (position >= 0) {
			MIRTransformationSortItem sortItem = new MIRTransformationSortItem();
			sortItem.setPosition(position);
			sortItem.setAscending(ascending);
			sortItem.setDescription(ascending?"Ascending":"Descending");
			sortItem.addTransformationDataAttribute(dataAttribute);
		}
		return dataAttribute;
	}

	/**
	 * Same construction as a transformation port, without sort handling, for attributes of
	 * connection data sets.
	 */
	public static MIRConnectionDataAttribute createConnectionDataAtribute(MIRModel parent, Element element, String dataStoreType) {
		MIRConnectionDataAttribute dataAttribute  = new MIRConnectionDataAttribute();
		Util.setNamesAndDescriptions(element, dataAttribute);
		String type = getDecodedString(element, "type");
		dataAttribute.addType(getType(parent,dataStoreType,type,saveParseInt(element.getAttribute("precision")),saveParseInt(element.getAttribute("scale")),getDecodedString(element, "defaults")));
		dataAttribute.setNativeId(element.getAttribute("imx:id"));
		return dataAttribute;
	}

	/**
	 * An anonymousType child whose imx:id equals the type attribute overrides type, precision and
	 * scale, while defaults still come from the field itself. Bounds are only read when that
	 * anonymous type exists; with several ValueQualifier children each one overwrites the bounds,
	 * so the last one wins.
	 */
	public static MIRAttribute createAttribute(MIRModel parent, Element element, String dataStoreType) {
		MIRAttribute attribute  = new MIRAttribute();
		Util.setNamesAndDescriptions(element, attribute);
		String type = getDecodedString(element, "type");
		int precision = Util.saveParseInt(element.getAttribute("precision"));
		int scale =  Util.saveParseInt(element.getAttribute("scale"));
		String defaults = getDecodedString(element, "defaults");
		final Element dataTypeElement = getElementsFilteredFirst(element,"anonymousType","imx:id",type);
		if (dataTypeElement != null) {
			type = getDecodedString(dataTypeElement, "dataType");
			precision =  Util.saveParseInt(dataTypeElement.getAttribute("precision"));
			scale =  Util.saveParseInt(dataTypeElement.getAttribute("scale"));
		}
		MIRDerivedType derivedType = getType(parent, dataStoreType,type,precision,scale,defaults);

		if (dataTypeElement		!=	null) {
			for (final Element  valueQualifier : Util.getChildElements(element,"valueQualifier","ValueQualifier")) {	// new bound values
				derivedType.setUpperBound	(getElementAttribute(valueQualifier,"maxValue","valueLiteral"));
				derivedType.setLowerBound	(getElementAttribute(valueQualifier,"minValue","valueLiteral"));
			}
		}
		attribute.addType(derivedType);
		// Optional only when nullable is YES, TRUE or 1 in getBooleanValue's terms; a missing
		// attribute gives false.
		attribute.setOptional	(Util.getBooleanValue	(element.getAttribute("nullable")));
		attribute.setNativeId(element.getAttribute("imx:id"));
		return attribute;
	}

	/**
	 * Walks the source features in position order and links each one to the target feature with
	 * exactly the same name; features without a match are skipped silently.
	 */
	static void linkFeaturesByName(MIRClassifier toClass,MIRClassifier fromClass) {
		for (MIRFeature attribute : fromClass.getFeatureByPosition()) {
			MIRFeature object1 = toClass.getFeature(attribute.getName());
			if (object1 != null) {
				DesignTreeProcessor.linkAttributes(object1,attribute,null);
			}
		}
	}

	/**
	 * Writes a finished model out and drops its content; the model must already have a parent.
	 * Metadata origin, UTF-8 encoding, profile id and type factoring are applied only on the first
	 * save, when no origin exists yet. Native ids are then cleared across the whole tree and any
	 * transformation data attribute still without a type receives the model's undefined base type
	 * before saving.
	 */
	static void saveAndDeleteModel(MIRModel model) throws MIRException {
		assert(model.getParent()!=null);

		MIRContent content = model.getContent();
		if (model.getMetadataOrigin() ==null) {
			MIRMetadataOrigin metadataOrigin =  MIRInformaticaDeveloperImport.bridgeInstance.generateMetadataOrigin();
			model.addMetadataOrigin(metadataOrigin);
			metadataOrigin.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
			metadataOrigin.setProfileId(getModelProfileId(model));
			MIRTypeLib.factorizeTypes(model);
		}
		class ResetNativeIds implements MIR_Object.MIRTraversalOperation {
			/**
			 * Returning true makes depthTraversal visit every child, so the whole model tree is
			 * processed.
			 */
			public boolean traverse(MIRObject object) throws MIRException {return true;}	// go deeper
			public void pre_process (MIRObject object, boolean isLink) {
				if (object.isInstanceOf((short) 0)) ((MIRElement)object).setNativeId("");
				if (object.isInstanceOf((short) 255)) if (((MIRTransformationDataAttribute)object).getType()==null)
					((MIRTransformationDataAttribute)object).addType(MIRTypeLib.getUndefinedBaseType(model));
			}
			public void post_process(MIRObject object) {}
		}
		model.depthTraversal(new ResetNativeIds());

		// The type check on the content's parent decides between a partial save and a full save.
		if  (content.getParent().isInstanceOf((short) 286)) MIRInformaticaDeveloperImport.xmiManager.savePartialModel(content); else
			MIRInformaticaDeveloperImport.xmiManager.saveModel(content);
		// After this the model no longer holds its content, so callers must not read its content
		// after saving.
		model.removeContent();
	}

	/**
	 * Returns the first direct child with the given tag whose name and type attributes both match
	 * exactly, case-sensitive; null when none does.
	 */
	static Element findElementByNameAndType(Element repository,String elementName, String name,String type) throws MIRException {
		for (Element object : Util.getElements(repository,elementName)) {
			String name1 = object.getAttribute("name");
			String type1 = object.getAttribute("type");
			if (name1.equals(name)&&type1.equals(type)) {
				return object;
			}
		}
		return null;
	}

	/**
	 * e.g. ("Orders", "dev") gives "Design:Orders-dev" and ("Orders", "") gives "Design:Orders".
	 */
	static String getDesignConnectionName(String name,String prefix) {
		return prefix.isEmpty()? "Design:"+name :"Design:"+name+"-"+prefix;
	}


	/**
	 * Resolves an instance to its definition: the transformation attribute holds an imx:id, looked
	 * up among AbstractTransformation children of the first transformations element of the nearest
	 * mapping:Mapping ancestor. Returns null when there is no such ancestor, no transformations
	 * element or no match.
	 */
	static Element findTransformationByInstance(Element element) throws MIRException {
		String transformationId = element.getAttribute("transformation");
		Element definitionObject = null;
		Element parent= getParentElement(element,"mapping:Mapping");
		if (parent != null) {
			Element transformations = getElementsFirst(parent,"transformations");
			if (transformations != null) {
				definitionObject = getElementsFilteredFirst(transformations,"AbstractTransformation","imx:id",transformationId);
			}
		}
		return definitionObject;
	}

	/**
	 * First feature whose native id equals id; null when none does.
	 */
	public static MIRFeature findFeatureByNativeId(MIRClassifier classifier, String id) {
		for (MIRFeature object : classifier.getFeatures()) {
			if (id.equals(object.getNativeId())) return object;
		}
		return null;
	}
	/**
	 * Scans in the set's sort order and returns the first element with that native id.
	 */
	static<T extends MIRElement>T findByNativeId(SortedSet<T> objects, String id) {
		for (T object : objects) {
			if  (object.getNativeId().equals(id)) return object;
		}
		return null;
	}

	/**
	 * Compares case-insensitively against the feature's physical name as given by MIRBridgeLib,
	 * not its plain name, so "cust_id" matches CUST_ID.
	 */
	static MIRFeature findFeature(MIRClassifier source, String fieldName) {
		for (MIRFeature feature1 : source.getFeatures()) {
			if (fieldName.compareToIgnoreCase(MIRBridgeLib.getPhysicalName(feature1))==0) return feature1;
		}
		return null;
	}

	/**
	 * Elements passing the 257 check are treated as call transformations and searched through
	 * their input connection data sets; all others through their input transformation data sets.
	 * The first matching field in data-set order wins.
	 */
	static MIRFeature findTransformationInputPort(MIRTransformation mapplet, String FieldName) {
		MIRFeature feature = null;
		if (mapplet.isInstanceOf((short) 257)) {
			for (MIRConnectionDataSet dataSet : ((MIRCallTransformation) mapplet).getInputConnectionDataSets()) {
				feature = findFeature(dataSet, FieldName);
				if (feature != null) return feature;
			}
		} else {
			for (MIRTransformationDataSet dataSet : mapplet.getInputTransformationDataSets()) {
				feature = findFeature(dataSet,FieldName);
				if (feature != null) return feature;
			}
		}
		return null;
	}

	/**
	 * Mirrors the input search with output data sets; for a non-call transformation whose native
	 * type is exactly "SQL Transform", its connection data sets are also searched after all output
	 * sets.
	 */
	static MIRFeature findTransformationOutputPort(MIRTransformation mapplet, String FieldName) {
		MIRFeature feature = null;
		if (mapplet.isInstanceOf((short) 257)) {
			for (MIRConnectionDataSet dataSet : ((MIRCallTransformation) mapplet).getOutputConnectionDataSets()) {
				feature = findFeature(dataSet,FieldName);
				if (feature != null) return feature;
			}
		} else {
			for (MIRTransformationDataSet dataSet : mapplet.getOutputTransformationDataSets()) {
				feature = findFeature(dataSet,FieldName);
				if (feature != null) return feature;
			}
			if (mapplet.getNativeType().equals("SQL Transform")) { // input connection
				for (MIRConnectionDataSet connectionDataSet : ((MIRGenericConnectedTransformation) mapplet).getConnectionDataSets()) {
					feature = findFeature(connectionDataSet,FieldName);
					if (feature != null) 	return feature;
				}
			}
		}
		return null;
	}

	/**
	 * Relies on the XML element registered for this transformation with putMappetObject; the
	 * assert requires that registration to exist.
	 */
	Element getTableElementByTransformation(MIRTransformation transformation) throws MIRException {

		Element mappletObject = (Element) getMappetObject(transformation);
		assert(mappletObject != null);
		return findTransformationByInstance(mappletObject);
	}

	/**
	 * Reuses a child with that name only when it passes the folder type check; otherwise a new
	 * folder with the same name is created and added to the parent.
	 */
	static MIRFolder getDirectoryFolder(MIRFolder parent, String folderName) {
		MIRFolderContent folderContent = parent.getFolderContent(folderName);
		if (folderContent != null &&  folderContent.isInstanceOf((short) 157)) return (MIRFolder) folderContent;
		MIRFolder object  = new MIRFolder();
		object.setName(folderName);
		parent.addFolderContent(object);
		return object;
	}

	/**
	 * Builds a slash-separated path by recursing up the parents and appending each name; recursion
	 * ends at an element of type 286 or at a missing parent.
	 */
	static	String getPath(MIRElement object) {
		if (object.getElementType() == 286)  return "/";
		MIRElement parent = (MIRElement) object.getParent();
		String path = "";
		if (parent != null) {
			path = getPath(parent);
		}
		return path+"/"+object.getName();
	}

	/**
	 * Stops at the outermost element of topLevelType in an unbroken run of that type and returns
	 * its bare name there. For a chain R, F1, F2, M with F1 and F2 of topLevelType and R not, M
	 * yields "F1/F2/M", because F1's parent breaks the run.
	 */
	static	String getPathFrom(MIRElement object, short topLevelType) {
		if (object.getElementType() == 286)  return "/";
		MIRElement parent = (MIRElement) object.getParent();
		String path = "";
		if (parent!= null &&  (object.getElementType() != topLevelType || parent.getElementType() == topLevelType)) {
			path =  getPathFrom(parent,topLevelType);
			return path+"/"+object.getName();
		} else return object.getName();
	}
	/**
	 * Walks the ancestors, skipping non-element nodes such as the document node, and returns the
	 * nearest element whose node name, prefix included, equals stopName; null when none does.
	 */
	public static Element getParentElement(Element item, String stopName) {
		Node item1 = item.getParentNode();

		while  (item1 != null) {
			if (item1.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = ((Element)(item1)).getNodeName();
				if (nodeName.equals(stopName)) {
					return (Element)(item1);
				}
			}
			item1 = item1.getParentNode();
		}
		return null;
	}

	static MIRFolder getPredefinedFolder(MIRFolder  parent, String name) {
		return null;
	}

	// getConnection package for the node
	static MIRConnectionPackage getConnectionPackage(MIRDiModel diModel, String connectionName, String packageName) {
		// Connections are matched by name ignoring case, so "Sales" and "SALES" share one
		// connection; a new one named exactly "Internal PowerCenter Repository Store" also gets
		// native type Variables and is registered as a source of this model.
		MIRStoreConnection storeConnection = Util.getStoreConnectionIgnoreCase(diModel, connectionName);
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connectionName);
			diModel.addStoreConnection(storeConnection);
			if (connectionName.equals("Internal PowerCenter Repository Store")) { 
				storeConnection.setNativeType("Variables");	
				storeConnection.addSourceOfMappingModel(diModel);	
			}
		}
		// Packages, unlike connections, are looked up through getConnectionPackage by the given
		// name and created on first use.
		MIRConnectionPackage connectionPackage = storeConnection.getConnectionPackage(packageName);// connection
		if (connectionPackage  == null) {
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(packageName);
			storeConnection.addConnectionPackage(connectionPackage);
		}
		return connectionPackage;
	}

	/**
	 * Removes a RELATIONAL: prefix in any case: "relational:Sales" gives "Sales"; other names are
	 * unchanged.
	 */
	static String normalizeConnectionName(String connectionName) {
		if (connectionName.toUpperCase().startsWith("RELATIONAL:"))
			return connectionName.substring("RELATIONAL:".length());
		return connectionName;
	}

	/**
	 * A value starting with the developer-tool name and a dot first loses that prefix; the rest is
	 * compared in upper case. Empty, FILE, FLAT FILE, VSAM, XML, IMS and SIEBEL count as file
	 * stores, e.g. "vsam" gives true and "ODBC" false.
	 */
	static boolean isFileStore(String datastore) {
		if (datastore.startsWith("INFORMATICA DEVELOPER."))  
			datastore = datastore.substring("INFORMATICA DEVELOPER".length() + 1);
		String datastore1 = datastore.toUpperCase();
		if (datastore1.isEmpty() || datastore1.equals("FILE") || datastore1.equals("FLAT FILE") || datastore1.equals("VSAM") || datastore1.equals("XML") || datastore1.equals("IMS")
				|| datastore1.equals("SIEBEL")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null for an empty name without side effects. An existing connection, matched
	 * ignoring case, is returned at once after upgrading an ODBC system type to a given non-ODBC
	 * one, without the source or destination registration done at the end. Otherwise system type,
	 * version and native type are copied from a store model of the same name, or a new "Empty"
	 * connection is made whose system type defaults to ODBC and whose store type is 2 for file
	 * stores.
	 */
	public static MIRStoreConnection getStroreConnection(String connectionName, MIRDiModel diModel,  String connectType, boolean isSource, boolean isDestination) throws MIRException {
		if (connectionName.isEmpty()) return null;
		MIRStoreConnection storeConnection =  Util.getStoreConnectionIgnoreCase(diModel,connectionName);
		if (storeConnection != null) {
			if (!connectType.isEmpty()&&!connectType.equals("ODBC")&&storeConnection.getSystemType().equals("ODBC")) {
				storeConnection.setSystemType(connectType);
			}
			return storeConnection;
		}

		MIRStoreContent storeContent = getStoreContentIgnoreCase(connectionName);
		if (storeContent != null) {
			MIRStoreModel storeModel = (MIRStoreModel) storeContent.getModel();
			if (storeModel!=null) {
				storeConnection = new MIRStoreConnection();
				storeConnection.setName(connectionName);
				storeConnection.setSystemType(storeModel.getSystemType());
				storeConnection.setSystemMajorVersion(storeModel.getSystemMajorVersion());
				storeConnection.setSystemMinorVersion(storeModel.getSystemMinorVersion());
				storeConnection.setNativeType(storeModel.getNativeType());
				diModel.addStoreConnection(storeConnection);
			}		
		}

		connectType = connectType.isEmpty()?"ODBC":connectType;
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connectionName);
			storeConnection.setStereotype("Empty");
			storeConnection.setSystemType(connectType);
			if  (isFileStore(connectType))
				storeConnection.setStoreType((byte) 2);
			diModel.addStoreConnection(storeConnection);
		}

		if (isSource) {
			diModel.addSourceStoreConnection(storeConnection);
		}
		if (isDestination) {
			diModel.addDestinationStoreConnection(storeConnection);
		}
		return storeConnection;
	}

	/**
	 * Known connect-info class names map directly to a system type. Any other name starting with
	 * "com." is warned about once, through the failedConverter set shared with getType, and every
	 * unmatched name, warned or not, is then resolved by getSystemType.
	 */
	public static String getConnectionSystemType(String connectType) {
		switch (connectType) {
		case  "SQLSERVER"	:
		case  "com.informatica.metadata.relational.connectinfo.SQLServerNativeConnectInfo"	: return 	"MICROSOFT SQL SERVER";
		case  "com.informatica.metadata.relational.connectinfo.DB2zNativeConnectInfo"		: return 	"DB2/390";
		case  "com.informatica.metadata.relational.connectinfo.DB2NativeConnectInfo"		: return "INFORMATICA POWERCENTER.DB2";
		case  "com.informatica.metadata.relational.connectinfo.OracleNativeConnectInfo"	: return "ORACLE";
		case  "com.informatica.adapter.Hive.HiveConnectInfo"							: return 	"HIVE";
		case  "com.informatica.adapter.infajdbc.InfaJDBCConnectInfo"					: return "ODBC";
		case  "com.informatica.adapter.greenplum.models.connection.GreenplumConnectInfo"																		: 
		case  "com.informatica.adapter.greenplum"        																					: return 	"POSTGRESQL";
		case "com.informatica.adapter.adlsv2.connection.Adlsv2ConnectInfo"												: 
		case  "com.informatica.adapter.hdfs.models.connection.HDFSConnectInfo"												: 
		case "com.infa.adapter.hadoop.connection.SDKHadoopExecEnvConnectInfo"	                                             : return 	"FILE";
		default:
			if (!failedConverter.contains(connectType) && connectType.startsWith("com.")) { 
				MBI_IDES.WRN_UNSUPPORTED_OBJECT.log(new Object[]{"connection",connectType,""});
				failedConverter.add(connectType);
			}
			return  getSystemType(connectType);	// try by database type
		}
	}

	static String getConnectionNativeType(String connectType) {
		return connectType;
	}

	/**
	 * Only the HDFS and ADLS Gen2 connect-info classes get store type 2; all others get 0.
	 */
	static byte  getConnectionStoreType(String connectType) {
		switch (connectType) {
		case "com.informatica.adapter.hdfs.models.connection.HDFSConnectInfo"	                                             :
		case "com.informatica.adapter.adlsv2.connection.Adlsv2ConnectInfo"	: return 2;
		default: return 0;
		}
	}

	/**
	 * Asks the expression analyzer for a database type for the string; a positive result gives
	 * that type's name, anything else gives "ODBC".
	 */
	static String getSystemType(String connectType) {
		String  systemType =   "ODBC";
		int expressionSystemType = MIRExpressionAnalyzer.getExpressionDatabaseType(connectType);
		if (expressionSystemType > 0) systemType =  MIRExpressionLangType.getName(expressionSystemType);
		return systemType;
	}

	/**
	 * Returns the first connection store content in the shared directory structure whose name
	 * matches ignoring case, or null.
	 */
	static MIRStoreContent	getStoreContentIgnoreCase(String connectionName) {
		MIRStoreContent storeContent = null;
		for (MIRStoreContent content : MIRInformaticaDeveloperImport.directoryStructure.getConnectionStoreContents()) {
			if (content.getName().equalsIgnoreCase(connectionName)) {
				storeContent = content;
				break;								
			}
		}
		return storeContent;
	}

	/**
	 * Returns the first store connection of the model whose name matches ignoring case, or null.
	 */
	static MIRStoreConnection 	getStoreConnectionIgnoreCase(MIRDiModel model,String connectionName) {
		MIRStoreConnection storeConnection = null;
		for (MIRStoreConnection connection : model.getStoreConnections()) {
			if (connection.getName().equalsIgnoreCase(connectionName)) {
				storeConnection = connection;
				break;								
			}
		}
		return storeConnection;
	}

	/**
	 * Find-or-create by store name, ignoring case. A new content is registered on the shared
	 * directory structure and given one store model carrying store type, native type and system
	 * type, the last one normalized; an existing content is returned unchanged, whatever system
	 * type was asked for.
	 */
	static MIRStoreContent getConnectionModel(String storeName, String systemType, byte storeType, String nativeType) throws MIRException {
		MIRStoreContent storeContent = Util.getStoreContentIgnoreCase(storeName);
		if (storeContent != null) return storeContent;

		storeContent = new MIRStoreContent();
		storeContent.setName(storeName);
		MIRInformaticaDeveloperImport.directoryStructure.addConnectionStoreContent(storeContent);

		MIRStoreModel storeModel = new MIRStoreModel();
		storeModel.setName(storeName);
		storeModel.setStoreType(storeType);
		storeModel.setNativeType(nativeType);
		storeModel.setSystemType(systemType);
		storeContent.addModel(storeModel);
		storeContent.setNativeType(nativeType);
		normilizeSystemType(storeModel);
		return storeContent;
	}

	static MIRStoreContent getConnectionModel(String storeName, String systemType, byte storeType) throws MIRException {
		return getConnectionModel(storeName, systemType, storeType, "");
	}	

	/**
	 * Derives everything from the connect-info class name: the system type via the mapping above,
	 * the native type as the class name itself, and the store type 2 or 0.
	 */
	static MIRStoreContent getConnectionModel(String storeName,String connectInfo) throws MIRException {
		String systemType = getConnectionSystemType(connectInfo);
		String nativeType = getConnectionNativeType(connectInfo);
		byte   storeType  =  getConnectionStoreType(connectInfo);
		return getConnectionModel(storeName,systemType,storeType,nativeType);
	}

	/**
	 * Drops the developer-tool name and the one character after it, so a value of that name
	 * followed by ".XML" is stored as "XML"; other values are left alone.
	 */
	static void normilizeSystemType(MIRModel model) {
		String systemType = model.getSystemType(); 
		if (systemType.startsWith("INFORMATICA DEVELOPER")) {
			model.setSystemType(systemType.substring("INFORMATICA DEVELOPER".length()+1));
		}
	}

	/**
	 * Null or empty gives 0; any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	static int getInt(String value) {
		return value!=null && !value.isEmpty() ? Integer.parseInt(value) : 0;
	}
	/**
	 * Cuts at the last dot anywhere in the string: "orders.csv" gives "orders" and "a.b.c" gives
	 * "a.b"; a dot only at index 0, as in ".profile", leaves the string unchanged.
	 */
	static  String getFileName(String filePath) {
		int pos = filePath.lastIndexOf(".");
		return pos > 0 ? filePath.substring(0, pos) : filePath; 
	}	

	/**
	 * Keys direct children with the given tag by one attribute; a missing attribute keys as "",
	 * and on duplicate keys the later child replaces the earlier one.
	 */
	public static HashMap<String, Element> getElementsMap(Element taggedElement,String elementName,String attributeName) {
		HashMap<String, Element> map = new HashMap<String, Element>();
		for (Node node = taggedElement.getFirstChild();node != null;node = node.getNextSibling()) {
			if ( node.getNodeType() == Node.ELEMENT_NODE && elementName.equals(node.getNodeName())) {
				map.put(((Element)node).getAttribute(attributeName), (Element) node);
			}
		}
		return map;
	}	

	/**
	 * Direct children only; an empty elementName matches any tag, and the attribute must equal
	 * value exactly. With returnFirst the scan stops at the first match, giving a list of at most
	 * one element.
	 */
	public static List<Element> getElementsFiltered(Element taggedElement,String elementName,String attributeName, String value, boolean returnFirst) {
		ArrayList<Element> result = new ArrayList<>();
		for (Node node = taggedElement.getFirstChild();node != null;node = node.getNextSibling()) {
			if ( node.getNodeType() == Node.ELEMENT_NODE &&
					(elementName.isEmpty() || elementName.equals(node.getNodeName())) &&	// any element
					((Element)node).getAttribute(attributeName).equals(value)) {
				result.add((Element)node);
				if (returnFirst) return result;
			}
		}
		return result;
	}

	/**
	 * First direct child matching tag and attribute value, or null.
	 */
	public static Element getElementsFilteredFirst(Element taggedElement,String elementName,String attributeName, String value) {
		List<Element> list =  getElementsFiltered(taggedElement,elementName,attributeName,value,true);
		return list.size()>0?list.get(0):null;
	}


	/**
	 * Direct children with the tag, or every element child when elementName is empty; returnFirst
	 * limits the result to one element.
	 */
	public static List<Element> getElements(Element taggedElement,String elementName, boolean returnFirst) {
		ArrayList<Element> result = new ArrayList<>();
		for (Node node = taggedElement.getFirstChild();node != null;node = node.getNextSibling()) {
			if ( node.getNodeType() == Node.ELEMENT_NODE &&
					(elementName.isEmpty() || elementName.equals(node.getNodeName()))) {
				result.add((Element)node);
				if (returnFirst) return result;
			}
		}
		return result;
	}

	public static List<Element> getElements(Element taggedElement,String elementName) {
		return getElements(taggedElement, elementName, false);
	}

	/**
	 * First direct child with the tag, or null.
	 */
	public static Element getElementsFirst(Element taggedElement,String elementName) {
		List<Element> list =  getElements(taggedElement,elementName,true);
		return list.size()>0?list.get(0):null;
	}

	/**
	 * Returns null, not an empty list, when the host child is missing, so callers must check for
	 * null, unlike getChildElements.
	 */
	public static List<Element> getChildElementsFiltered(Element taggedElement, String hostElementName, String elementName, String attributeName,String value) {
		Element host = getElementsFirst(taggedElement, hostElementName);
		if (host != null) return getElementsFiltered(host, elementName, attributeName, value, false);
		return null;
	}

	/**
	 * Searches only inside the first host child; null when the host or the match is missing.
	 */
	public static Element getChildElementsFilteredFirst(Element taggedElement, String hostElementName, String elementName, String attributeName,String value) {
		Element host = getElementsFirst(taggedElement, hostElementName);
		if (host != null) return getElementsFilteredFirst(host, elementName, attributeName, value);
		return null;
	}

	/**
	 * First element inside the first host child, or null when either is missing.
	 */
	public static Element getChildElementsFirst(Element taggedElement, String hostElementName,String elementName) {
		List<Element> elementList = getChildElements(taggedElement, hostElementName,elementName);
		if (elementList != null && elementList.size() > 0)	return elementList.get(0);
		else	return null;
	}

	/**
	 * Only the first child named hostElementName is searched, so later hosts with the same tag are
	 * ignored; a missing host gives an empty list.
	 */
	public static List<Element> getChildElements(Element taggedElement,String hostElementName,String elementName) {
		Element element = getElementsFirst(taggedElement,hostElementName);
		if (element != null) {
			return  getElements(element,elementName);
		}
		return new ArrayList<>();
	}

	/**
	 * Attribute of the first direct child with the given tag; "" when the child or the attribute
	 * is absent.
	 */
	public static String getElementAttribute(Element node, String nodeName, String attributeName) {
		Element node1 = getElementsFirst(node,nodeName);
		if (node1 != null) return node1.getAttribute(attributeName);
		return "";
	}

	/**
	 * Same as getElementAttribute but one level deeper, through the first host child.
	 */
	public static String getChildElementAttribute(Element node,String hostNodeName, String elementName, String attributeName) {
		Element node1 = getChildElementsFirst(node,hostNodeName, elementName);
		if (node1 != null) return node1.getAttribute(attributeName);
		return "";
	}

	/**
	 * attributeName_ and value select the child inside the host; attributeName is the attribute
	 * read from it, "" when nothing matches.
	 */
	public static String getChildElementFilteredAttribute(Element node, String hostNodeName, String nodeName, String attributeName_, String value, String attributeName) {
		Element node1 = getChildElementsFilteredFirst(node,hostNodeName, nodeName, attributeName_,value);
		if (node1 != null) return node1.getAttribute(attributeName);
		return "";
	}

	public static int getElementsSize(Element element,String elementName) {
		return getElements(element, elementName).size();
	}

	/**
	 * Without a schema the name is quoted unless it already starts with a quote: "Orders" gives
	 * "\"Orders\"". With a schema one leading and one trailing quote are stripped from each part
	 * and the parts are joined unquoted: ("\"dbo\"", "Orders") gives "dbo.Orders".
	 */
	public static String formatPhysicalName(String schema, String name) {
		if (schema.isEmpty()) return name.startsWith("\"") ? name: String.format("\"%s\"",name );
		else  return String.format("%s.%s",schema.replaceAll("^\\\"|\\\"$", "") ,name.replaceAll("^\\\"|\\\"$", ""));
	}

	/**
	 * Always quotes each part as given, with no stripping: ("", "dbo", "T") gives "dbo"."T".
	 */
	public static String formatPhysicalName(String database, String schema, String name) {
		if (database.isEmpty()) return String.format("\"%s\".\"%s\"",schema,name );
		else  return String.format("\"%s\".\"%s\".\"%s\"",database, schema,name );
	}

	/**
	 * Empty gives 0. Values outside int range are parsed as long and narrowed to int, e.g.
	 * "4294967297" gives 1; text that is not a number at all throws NumberFormatException from
	 * parseLong.
	 */
	public static int saveParseInt(String value) {
		if (value.isEmpty()) return 0;
		int numVal = 0;
		try{
			numVal = Integer.parseInt(value);
		} catch(NumberFormatException e){
			numVal = (int) Long.parseLong(value);
		}
		return numVal;
	}

	/**
	 * Stores the tag in the bridge instance's mappetObject map keyed by the model element; a later
	 * put for the same element replaces the earlier tag.
	 */
	static	void	putMappetObject(MIRElement  object,Object tag) {
		MIRInformaticaDeveloperImport.bridgeInstance.mappetObject.put(object, tag);
	}
	/**
	 * Returns the tag stored by putMappetObject; getTableElementByTransformation casts it to an
	 * XML Element.
	 */
	static	Object	getMappetObject(MIRElement  object) {
		return MIRInformaticaDeveloperImport.bridgeInstance.mappetObject.get(object);
	}

	/**
	 * Quotes a name containing a space after its first character: "Sales Data" gives "\"Sales
	 * Data\"". A space only at index 0 does not trigger quoting.
	 */
	static String  getDataBaseObjectName(String schemaName) {
		if (schemaName.indexOf(' ') > 0) return "\""+schemaName+"\"";
		return schemaName;
	}

}
