/*
 * Reads the XML structure of a SAS information map into four result lists: data items, external
 * resources, joins and filters. A single shared reader instance owns the lists. processXml resets
 * them and then runs a SAX parse with one of two inner handlers, an OLAP one or a relational one.
 * Because the handlers are inner classes, they write into that instance's lists. Each handler
 * keeps an alias-to-object index, seeded with the owning information map. References are resolved
 * by looking up the id after the last colon of a reference string. An object therefore has to be
 * indexed before the element that refers to it is parsed, or the lookup yields null.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObject;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectReference;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectReferenceType;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.MappingObjectStructureTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapJoin;
import MITI.bridges.sas.bi.Import.SasObjects.SasInformationMap.SasInformationMapJoinCondition;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.messages.MIRSas.MBI_SASBI;
import MITI.util.log.MIRLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SasInformationMaps_StructureReader{
	
	/**
	 * The private constructor and the eagerly created instance mean that getInstance is the only
	 * way to get a reader. Handlers must be created through that instance, because they are
	 * non-static inner classes.
	 */
	private SasInformationMaps_StructureReader(){};
	private static SasInformationMaps_StructureReader _readerInstance = new SasInformationMaps_StructureReader();

	/**
	 * The result lists are replaced on each processXml call and filled by the active handler's
	 * start and end callbacks. They stay null until the first processXml call.
	 */
	private Collection<MappingObject> _dataItems;
	private Collection<MappingObject> _externalResources;
	private Collection<SasInformationMapJoin> _joins;

	private Collection<MappingObject> _filters;

	public static SasInformationMaps_StructureReader getInstance(){
		return _readerInstance;
	}
	

	/**
	 * Base for all InformationMaps StructureParsingSax handlers
	 */
	public abstract class SasInformationMaps_StructureSaxHandler extends DefaultHandler{
		//InformationMap owning the parsed structure
		protected final SasObjectBase _ownerObject;

		//constant objects, and objects referenced by alias
		protected final Map<String, MappingObject> _objIndex;

		//currently read join
		protected SasInformationMapJoin _currentJoin;
		
		//currently read data item
		protected MappingObject _currentDataItem;

		/**
		 * Seeds the index with a MappingObject built from the owner's name, id and description,
		 * keyed by the owner id. References to the information map itself then resolve like any
		 * other object.
		 */
		public SasInformationMaps_StructureSaxHandler(SasObjectBase ownerObject){
			_objIndex = new HashMap<String, MappingObject>();

			_ownerObject = ownerObject;
			
			//register into objindex the parent InformationMap
			MappingObject infMapMappingObject = new SasInformationMap.MappingObject(_ownerObject.getName(), _ownerObject.getId(), _ownerObject.getDescription());
			_objIndex.put(_ownerObject.getId(), infMapMappingObject);
		}
	}

	/**
	 * Resets all four result collections and then parses the XML with the given handler. Returns
	 * false, leaving the results empty, for null or empty input. Handlers append into this shared
	 * singleton's collections, so a reader must not process two maps at the same time.
	 */
	public boolean processXml(String xml,SasInformationMaps_StructureSaxHandler handler) throws MIRException{
		_externalResources = new ArrayList<SasInformationMap.MappingObject>();
		_dataItems = new ArrayList<SasInformationMap.MappingObject>();
		_joins = new ArrayList<SasInformationMap.SasInformationMapJoin>();
		_filters = new ArrayList<SasInformationMap.MappingObject>();
		
		if(xml == null || xml.length() == 0){
			return false;
		}

		InputSource xmlInputSource = new InputSource(new StringReader(xml));
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			//external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();

			// Parser errors and warnings are routed to the shared MIRLogger through
			// SAXErrorHandler.
			SAXErrorHandler errHandl = new SAXErrorHandler(MIRLogger.getLogger());
			parser.getXMLReader().setErrorHandler(errHandl);

			// Parsing is synchronous. Every handler callback has run, and the result lists are
			// complete, by the time this returns.
			parser.parse(xmlInputSource, handler);

			return true;

		}catch (IOException e) {
			throw new MIRException(e);
		} catch (ParserConfigurationException e) {
			throw new MIRException(e);
		} catch (SAXException e) {
			// A handler callback may wrap an MIRException inside a SAXException. It is unwrapped
			// here so the caller gets the original exception rather than a second wrapper.
			if(e.getException() instanceof MIRException){
				throw (MIRException)e.getException();
			}else{
				throw new MIRException(e);
			}
		}
	}
	

	/**
	 * Returns an iterator over the list from the most recent processXml call. Call processXml
	 * first, since the lists are null until then.
	 */
	public Iterator<MappingObject> getDataItems(){
		return _dataItems.iterator();
	}
	
	public Iterator<MappingObject> getExternalResources(){
		return _externalResources.iterator();
	}
	public Iterator<SasInformationMapJoin> getJoins(){
		return _joins.iterator();
	}

	public Iterator<MappingObject> getFilters(){
		return _filters.iterator();
	}
	

	/**
	 * Handles the OLAP layout. Cubes and their measures and hierarchies become external resources,
	 * and DataItem elements become data items whose references point into the index.
	 * OlapResourceAwareStringExpr inside an open data item turns it into a calculated measure with
	 * a built expression. Filter elements collect prompt and member-filter references and close
	 * into the filter list.
	 */
	public class SasInformationMaps_StructureOlapHandler extends SasInformationMaps_StructureSaxHandler{
		/**
		 * Cube currently open. It is set on the ReposCube start and cleared on its end, where it
		 * is also indexed by alias.
		 */
		MappingObject _currentCube;
		
		public SasInformationMaps_StructureOlapHandler(SasObjectBase ownerObject) {
			super(ownerObject);
		}

		/**
		 * Filter currently open, between the start and end of a Filter element. Prompt,
		 * AssociatedPromptUse, MemberFilterExpr and StringExpr elements only act while it is set.
		 */
		MappingObject _currentFilter;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

			// This is a plain if rather than part of the else-if chain below. A ReposCube element
			// only creates the cube and matches none of the later branches.
			if(qName.equals("ReposCube")){
				_currentCube = new MappingObject(attributes.getValue("name"),attributes.getValue("obj"), attributes.getValue("desc"));
			}
			// Measures and hierarchies are attached to the cube opened by an enclosing ReposCube.
			// Each one is indexed by its "obj" alias at once, so later DataItem refs can find it.
			// The target of its EXTERNALITEM reference is looked up by the "name" attribute.
			if(qName.equals("ReposCalculatedMeasure") || qName.equals("ReposMeasure") || qName.equals("ReposHierarchy")){
				String column = attributes.getValue("name");
				String columnAlias = attributes.getValue("obj");
				String description = "";
				MappingObject column2 = new SasInformationMap.MappingObject("", columnAlias, description);

				MappingObject targetObj = _objIndex.get(column);
				MappingObjectReference r = new  MappingObjectReference(column, targetObj, MappingObjectReferenceType.EXTERNALITEM);
				column2.addReference(r);

				_currentCube.addChild(column2);
				_objIndex.put(column2.getAlias(), column2);

			}else if(qName.equals("DataItem")){
				String label = attributes.getValue("label");
				String alias = attributes.getValue("obj");
				String desc = attributes.getValue("desc");
				String structure= attributes.getValue("structure");
				// The OLAP data item keeps the raw "structure" attribute. A later
				// OlapResourceAwareStringExpr overwrites it with CALCULATEDMEASURE.
				_currentDataItem = new MappingObject(label, alias, desc, structure);

				String ref = attributes.getValue("ref1");
				if(ref != null){
					// Only the text after the last colon is the index key. For example,
					// "Measure:M1" looks up "M1", and a value with no colon is used whole.
					String id = ref.substring(ref.lastIndexOf(":") + 1);
					MappingObject referencedObject = _objIndex.get(id);

					MappingObjectReference r = new  MappingObjectReference(ref, referencedObject, MappingObjectReferenceType.REPOSITORYITEM);
					_currentDataItem.addReference(r);
				}
			}else if(qName.equals("OlapResourceAwareStringExpr") && _currentDataItem != null){
				// Sample content of the tag:
				// <NXExpression.Impl ResourceAwareStringExpr.Impl cmp5="Text:]" xm.uid="jSV_CH0" xm.alloc="472" xm.reused="true" ref1="Dimension:ReposDimension:jSV_CH0.BP,DataItem:jSV_9T0.AH,DataItem:jSV_9T0.AI,DataItem:jSV_AA0.AK,DataItem:jSV_AA0.AJ,DataItem:jSV_AA0.AL,DataItem:jSV_9Y0.AK,DataItem:jSV_9Y0.AY,DataItem:jSV_9Y0.BA,DataItem:jSV_AB0.BF,DataItem:jSV_AB0.BH" cmp0="Text:[" cmp4="Text:].[" cmp2="Text:].[" cmp1="Text:].[" cmp3="Text:].[" />

				//structure of expression is 
				//cmp0-9 - its parts
				//(assumption) value pattern for cmp0-9 is "^Text:{their value}$
				//refs 1-N - list of objects separated by ";"
					
				String textPrefix ="Text:";
				String cmpParamPrefix = "cmp";
				
				//collecting cmpX - fixed parts of the expression
				Map<Integer,String> cmpMap = new TreeMap<Integer, String>();
				// Only attributes named "cmp" plus a suffix are collected. A bare "cmp" is skipped
				// because its suffix is empty. A suffix that is not a number makes Integer.valueOf
				// throw NumberFormatException, which is not caught here.
				for(int i =0;i < attributes.getLength();i++){
					String name = attributes.getQName(i);
					if(!name.startsWith(cmpParamPrefix)){
						continue;
					}
					name = name.substring(cmpParamPrefix.length());
					if(name.length() == 0){
						continue;
					}
					String value = attributes.getValue(i);
					if(value.startsWith(textPrefix)){
						value = value.substring(textPrefix.length());
					}
					// The TreeMap keeps parts in numeric order, so cmp2 comes before cmp10. Plain
					// string order would put cmp10 first.
					cmpMap.put(Integer.valueOf(name), value);
				}

				//collecting referencedObjects
				LinkedList<MappingObjectReference> references = new LinkedList<MappingObjectReference>();
				String refs = attributes.getValue("ref1");
				if (refs!= null) {
					
					// Statements are split on ";". Within a statement, the text after its last
					// colon is split on "," into ids. For example, "DataItem:A,B" yields ids A and
					// B. Every id from a statement gets the type chosen from that statement's
					// prefix.
					for (String refStatement: refs.split(";")) {
						for (String refId : refStatement.substring(refStatement.lastIndexOf(":") + 1).split(",") ){

							MappingObject referencedObject = _objIndex.get(refId);
							MappingObjectReferenceType refType=null;
							if (refStatement.startsWith("DataItem")){
							  refType=MappingObjectReferenceType.DATAITEM;
							}
							else if (refStatement.startsWith("Resources") || refStatement.startsWith("ReposCalculatedMeasure")) {
							  refType= MappingObjectReferenceType.REPOSITORYITEM;  
							}
							else if(refStatement.startsWith("Dimension:ReposDimension")) {
							  refType = MappingObjectReferenceType.REPOSDIMENSION;
							}
							else {
							  MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot detect reference type from the statement '%s' in informationMap: '%s'(%s)", refStatement,_ownerObject.getName(),_ownerObject.getId())});
							  refType = MappingObjectReferenceType.UNKNOWN;
							}
							// These references start with an empty expression. The assembled text
							// is written into all of them once the loop below finishes.
							MappingObjectReference newRef = new SasInformationMap.MappingObjectReference("", referencedObject, refType);
							references.addLast(newRef);
							_currentDataItem.addReference(newRef);
						
						}
					}
				}
			
				StringBuilder sb = new StringBuilder()	;
				int refno =0;
				// The i-th cmp part is paired with the i-th collected reference. When there are
				// fewer references than parts, or a reference has no resolved object, an empty
				// string is inserted after that part.
				for (Entry<Integer, String> cmpE: cmpMap.entrySet() ){
					String partToInsert = "";
					if(references.size() > refno){
						MappingObjectReference r = references.get(refno);
						MappingObject obj = r.getObject();
						if(obj != null){
							// For a repository item, the text inserted is the expression of the
							// target's first reference rather than its own name. An empty string
							// is used when the target has no references.
							if(r.getType() == MappingObjectReferenceType.REPOSITORYITEM){
								MappingObjectReference destRef = obj.getFirstReference();
								if(destRef != null){
									partToInsert = destRef.getExpression();
								}
							}
							else{
								partToInsert = obj.getName();
							}
						}
					}
					
					// Every cmp key puts its fixed text before the inserted object name. With
					// cmp0="[" and cmp1="].[", and references resolving to A then B, this gives
					// "[A" followed by "].[B".
					sb.append(cmpE.getValue());
					sb.append(partToInsert);
					refno++;
				}
				for (MappingObjectReference r: references) {
				  // Every reference gets the same full expression. For cmp0="[" and cmp1="]" with
				  // one reference resolving to "Sales", each one holds "[Sales]".
				  r.setExpression(sb.toString());//formatted value is put into all references
				}
				_currentDataItem.setStructure(MappingObjectStructureTypes.CALCULATEDMEASURE);
			}else if(qName.equals("Filter")){
				String label = attributes.getValue("label");
				String alias = attributes.getValue("obj");
				String desc = attributes.getValue("desc");

				_currentFilter = new MappingObject(label, alias, desc);
				_currentFilter.setStructure(MappingObjectStructureTypes.FILTER);
			}else if(qName.equals("Prompt")){
				//this filter is a prompted filter
				if(_currentFilter != null){
					_currentFilter.setStructure(MappingObjectStructureTypes.PROMPTFILTER);
				}

			}else if(qName.equals("AssociatedPromptUse")){
				if(_currentFilter != null){
					String ref = attributes.getValue("ref");


					// The prompt-use reference keeps only the raw "ref" value and has no resolved
					// target object.
					MappingObjectReference r = new  MappingObjectReference(ref, null, MappingObjectReferenceType.PROMPT);
					_currentFilter.addReference(r);
				}
			}else if(qName.equals("MemberFilterExpr")){
				//this is a filter referencing data item directly
				if(_currentFilter != null){
					String ref = attributes.getValue("ref1");
					//extracting type and ID of the referenced object;

					String [] statement = ref.split(":");
					// Exactly three colon-separated parts are required. The middle part picks the
					// type and the last part is the index key, so "Member:DataItem:D1" gives
					// DATAITEM with key D1. A two-part value such as "DataItem:D1" goes to the
					// warning branch.
					if(statement.length == 3){
						String objID = statement[2];
						String sourceDataItem = statement [1];

						MappingObject referencedObject = _objIndex.get(objID);
						MappingObjectReferenceType referenceType;
						if(sourceDataItem.equals("DataItem")){
							referenceType = MappingObjectReferenceType.DATAITEM;
						}else{
							referenceType = MappingObjectReferenceType.UNKNOWN;
						}

						if(referencedObject != null){
							//prefix for negated filters
							String negate = "";
							// Only a negate value of exactly "1" marks the filter as excluding.
							// That reference's expression then begins with "exclude: ", which
							// StringExpr elements extend later.
							if("1".equals(attributes.getValue("negate"))){
								negate = "exclude: ";
							}

							//add "exclude(yes/no)" as a reference to the dataItem.
							MappingObjectReference r = new  MappingObjectReference(negate, referencedObject, referenceType);
							_currentFilter.addReference(r);

							//add child filter-value, if any
							String alias = null;
							String memberLevelRootValue =attributes.getValue("memberLevelRoot"); 
							if(memberLevelRootValue != null && memberLevelRootValue.length() > 0){
								//memberLevelRoot - the token is the last word in brackets
								//e.g.: <MemberFilterExpr ref1="DataItem:Kooperationstyp.8Q" memberLevelRoot="SourceDS.csv.Kooperationstyp" negate="1" xm.uid="8e.B" xm.alloc="6" xm.reused="true"/>
								//so the last part is taken
								int cutIdx = memberLevelRootValue.lastIndexOf(".") ;
								if(cutIdx != -1){
									alias = memberLevelRootValue.substring(cutIdx +1);

									//trimming [] from both ends
									if(alias.startsWith("[")){
										alias = alias.substring(1);
									}
									if(alias.endsWith("]")){
										alias = alias.substring(0,alias.length() -1);
									}
								}
							}
							if(alias != null){
								MappingObject refVal = new MappingObject(alias, "", memberLevelRootValue);
								_currentFilter.addChild(refVal);

							}
						}else{
							MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot find source dataItem %s for filter '%s' in informationMap: '%s'(%s)", ref,_currentFilter.getName(),_ownerObject.getName(),_ownerObject.getId())});
						}
					}else{
						MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("cannot resolve reference from expression '%s' in InformationMap %s(%s))", ref,_ownerObject.getName(),_ownerObject.getId())});
					}


				}
			}else if(qName.equals("StringExpr")){
				if(_currentFilter != null){
					MappingObjectReference rf =_currentFilter.getFirstReference();
					if(rf != null){
						String value = attributes.getValue("text");
						// Each StringExpr appends a space, its text and a semicolon to the first
						// reference of the filter. Starting from "exclude: ", the text "A" gives
						// "exclude:  A;", and a second text "B" gives "exclude:  A; B;".
						rf.setExpression(String.format("%s %s;", rf.getExpression(),value));
					}
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Cubes are added to the external resources only when they close, and only then
			// indexed by alias. A DataItem can therefore reference a whole cube only after the
			// cube element has ended.
			if(qName.equals("ReposCube") && _currentCube != null){
				_externalResources.add(_currentCube);
				_objIndex.put(_currentCube.getAlias(),_currentCube);
				_currentCube = null;
			}
			else if(qName.equals("DataItem") && _currentDataItem != null){
				// Closing a data item indexes it by alias. Later expressions and filters can refer
				// to it, but earlier ones cannot.
				_dataItems.add(_currentDataItem);
				_objIndex.put(_currentDataItem.getAlias(),_currentDataItem);
				_currentDataItem = null;
			}else if(qName.equals("Filter") && _currentFilter != null){
				_filters.add(_currentFilter);
				_currentFilter=null;
			}
		}
	}

	/**
	 * informationMap/subMaps/ReltInfMapStructure with DS-cases
	 *
	 */
	public class SasInformationMaps_StructureRelationalHandler extends SasInformationMaps_StructureSaxHandler{

		/**
		 * The relational handler's open filter and open prompt, each cleared when its element
		 * ends. Tables are published to the external resources the moment they start, and data
		 * sources are only indexed, never published. Joins use _currentJoin from the base class.
		 */
		MappingObject _currentFilter;
		MappingObject _currentPrompt;

		public SasInformationMaps_StructureRelationalHandler(SasObjectBase ownerObject) {
			super(ownerObject);
		}


		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if(qName.equals("ReposTable")){
				MappingObject column = new SasInformationMap.MappingObject(attributes.getValue("name"), attributes.getValue("obj"), attributes.getValue("desc"));
				// Unlike OLAP cubes, a ReposTable is added to the results and indexed at its start
				// element. Its columns are built from "charCols" and indexed by their own aliases.
				_externalResources.add(column);

				_objIndex.put(column.getAlias(),column);

				Collection<MappingObject> cols = getColumns(attributes.getValue("charCols"));
				for (MappingObject c : cols) {
					column.addChild(c);

					_objIndex.put(c.getAlias(), c);
				}
			}else if(qName.equals("DataSourceTable")){
				MappingObject datasource = new MappingObject(attributes.getValue("label"), attributes.getValue("obj"), attributes.getValue("desc"));


				_objIndex.put(datasource.getAlias(), datasource);

				// A data source's columns come from "dataSourceColumnMappings". Each column's
				// EXTERNALITEM reference points to an object indexed before this element, usually
				// a table column.
				Collection<MappingObject> cols = getColumns(attributes.getValue("dataSourceColumnMappings"));
				for (MappingObject c : cols) {
					datasource.addChild(c);
					_objIndex.put(c.getAlias(), c);
				}

				String maxRef = null;
				for(int i = 0; i < attributes.getLength();i++){
					String qname = attributes.getQName(i);
					if(qname.startsWith("ref")){
						// Among attributes starting with "ref", one is kept by comparing
						// characters at the index of the kept name's last character. With ref1
						// then ref2, '2' is greater than '1', so ref2 is kept. Its value becomes
						// the single REPOSITORYITEM reference.
						if(maxRef == null ||  maxRef.charAt(maxRef.length() - 1) < qname.charAt(maxRef.length() -1)){
							maxRef = qname;
						}
					}
				}
				if(maxRef != null){
					String ref = attributes.getValue(maxRef);
					String id = ref.substring(ref.lastIndexOf(":") + 1);
					MappingObject referencedObject = _objIndex.get(id);

					MappingObjectReference r = new  MappingObjectReference(ref, referencedObject, MappingObjectReferenceType.REPOSITORYITEM);
					datasource.addReference(r);
				}

			}else if(qName.equals("DataItem")){
				String label = attributes.getValue("label");
				String alias = attributes.getValue("obj");
				String desc = attributes.getValue("desc");
				_currentDataItem = new MappingObject(label, alias, desc);

				String ref = attributes.getValue("ref1");
				if(ref != null){
					String id = ref.substring(ref.lastIndexOf(":") + 1);
					MappingObject referencedObject = _objIndex.get(id);

					// In the relational layout, a data item's ref1 points at a data source column,
					// so the reference is typed DATASOURCE.
					MappingObjectReference r = new  MappingObjectReference(ref, referencedObject, MappingObjectReferenceType.DATASOURCE);
					_currentDataItem.addReference(r);
				}
			}else if(qName.equals("ResourceAwareStringExpr")){
				//parse string expression
				//<NXExpression.Impl ResourceAwareStringExpr.Impl cmp4="Text:]" xm.uid="8c.CI0" xm.alloc="779" xm.reused="true" ref1="DataItem:8c.BY0,DataItem:8d.5B" cmp0="Text:[" cmp2="Text:].[" cmp1="Text:].[" cmp3="Text:].[" />

				StringBuilder sb = new StringBuilder();
				String cmpParamPrefix = "cmp";
				String textPrefix = "Text:";

				int cmpRefNo = 0;
				// Builds a template from the cmp attributes in the order the parser reports them,
				// which need not be numeric order. From the second part on, "<<n>>" is placed
				// before the part. Parts "[" and "]" give "[<<1>>]".
				for(int i = 0; i < attributes.getLength();i++){
					String qname = attributes.getQName(i);
					if(!qname.startsWith(cmpParamPrefix)) {
						continue;
					}
					String value = attributes.getValue(i);
					if(value.startsWith(textPrefix)){
						value = value.substring(textPrefix.length());
					}
					if(cmpRefNo > 0 ){
						sb.append(String.format("<<%d>>", cmpRefNo));
					}
					sb.append(value); 

					cmpRefNo++;
				}
				String refs = attributes.getValue("ref1");
				if(refs != null){
					for(String r : refs.split(";")){
						String[] refIds = r.substring(r.lastIndexOf(":") + 1).split(",");
						for(String id : refIds){
							MappingObject referencedObject = _objIndex.get(id);
							MappingObjectReferenceType refType;
							if(r.startsWith("Resources:DataItem")){
								refType = MappingObjectReferenceType.DATAITEM;
							}else if(r.startsWith("DSColumn") || r.startsWith("Resources:DSColumn")){
								refType = MappingObjectReferenceType.DATASOURCE;
							}else {
								MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot detect reference type from the statement '%s' in informationMap: '%s'(%s)", r,_ownerObject.getName(),_ownerObject.getId())});
								refType = MappingObjectReferenceType.UNKNOWN;
							}
							// Each referenced id gets its own reference, but all of them carry the
							// same template text. Statement prefixes map to types:
							// "Resources:DataItem" to DATAITEM, and "DSColumn" or
							// "Resources:DSColumn" to DATASOURCE.
							MappingObjectReference ref	= new SasInformationMap.MappingObjectReference(sb.toString(), referencedObject, refType);
							_currentDataItem.addReference(ref);
						}
					}
				}
			}
			//compare operator (among columns in the join)
			else if(qName.equals("Compare") && _currentJoin != null){
				//parse comparision
				if(_currentJoin == null){
					return;
				}
				//				<expr.Impl Compare.Impl operator="+=" ref1="LeftExpr:100:Column:8G.1R" ref2="RightExpr:Column:8H.1S" xm.uid="8G.1I" xm.alloc="202" xm.reused="true" />
				String ref1 = attributes.getValue("ref1");
				String prefix = "LeftExpr";


				String refLeft; 
				String refRight;
				
				// The side whose ref starts with "LeftExpr" is the left operand, whichever
				// attribute holds it. Each id is the text after the last colon, so
				// "LeftExpr:100:Column:C1" gives C1.
				if(ref1.startsWith(prefix)){
					refLeft = ref1;
					refRight = attributes.getValue("ref2");
				}else {
					refRight = ref1;
					refLeft = attributes.getValue("ref2");
				}
				String idLeft = refLeft.substring(refLeft.lastIndexOf(":") + 1);
				String idRight = refRight.substring(refRight.lastIndexOf(":") + 1);
				
				String operator = attributes.getValue("operator");
				// Operands missing from the index are passed as null. The condition is added to
				// the join opened by the enclosing Join element.
				SasInformationMapJoinCondition joinCondition = new SasInformationMapJoinCondition(operator, _objIndex.get(idLeft), _objIndex.get(idRight));
				_currentJoin.addCondition(joinCondition);
			}
			else if(qName.equals("Join")){
				// put join into collection of the InformationMap
				//<expr.Impl Join.Impl identity="=" ref1="LeftDataSource:Table:8I.1P" ref2="RightDataSource:DataSource:8I.1C" card="ManyToOne" xm.uid="8I.1T" xm.alloc="178" xm.reused="true" >
				/*   <expr.Impl Compare.Impl operator="=" ref1="Label:Column:8I.1Q" ref2="Label:Column:8I.1D" xm.uid="8I.1S" xm.alloc="171" xm.reused="true" /> 
							<expr.Impl And.Impl xm.uid="8J.7S" xm.alloc="185" xm.reused="true" >
						 	<expr.Impl Compare.Impl operator="=" ref1="LeftExpr:100:Column:8J.7M" ref2="RightExpr:Column:8J.7N" xm.uid="8J.7R" xm.alloc="183" xm.reused="true" /> 
    					</expr.Impl Identifier.Impl> */
				
				String identity = attributes.getValue("identity");
				String cardinality = attributes.getValue("card");

				String ref1=attributes.getValue("ref1");
				String prefix = "LeftDataSource";
				
				String leftRef; 
				String rightRef;
				
				// Sides are chosen the same way as for Compare, using the "LeftDataSource" prefix.
				// The join constructor receives the right object first and the left object second.
				if(ref1.startsWith(prefix)){
					leftRef = ref1;
					rightRef = attributes.getValue("ref2");
				}else {
					rightRef = ref1;
					leftRef = attributes.getValue("ref2");
				}
				
				String id1 = leftRef.substring(leftRef.lastIndexOf(":") + 1);
				String id2 = rightRef.substring(rightRef.lastIndexOf(":") + 1);
				
				
				// The join stays open until its end element. Compare elements before then are
				// treated as join conditions by the branch above, not as filter comparisons.
				_currentJoin = new SasInformationMap.SasInformationMapJoin(_objIndex.get(id2), _objIndex.get(id1),identity, cardinality);
			}else if(qName.equals("Filter")){
				// The "desc" attribute is used, with a fallback to "label" when it is null or
				// empty. The identity attribute is passed first, obj second and this value third.
				String label = attributes.getValue("desc");
				if(label == null || label.length() == 0){
					label = attributes.getValue("label");
				}
				String alias = attributes.getValue("identity");
				String desc = attributes.getValue("obj");

				_currentFilter = new MappingObject(alias, desc, label);
				_currentFilter.setStructure(MappingObjectStructureTypes.FILTER);
			}else if(qName.equals("In")){
				//way of comparison in the filter;
				//<expr.Impl In.Impl xm.uid="8d.F3" xm.alloc="16788" ref2="WhatToCompare:DataItem:8d.ET" ref1="ComparisonList:Prompt:8d.EQ" />
				if(_currentFilter!=null){
					String refAttrName = "ref";
					for(int i = 0; i < attributes.getLength();i++){
						String qname = attributes.getQName(i);
						if(!qname.startsWith(refAttrName)){
							continue;
						}
						String refQuery = "In";
						String value = attributes.getValue(i);
						String id = value.substring(value.lastIndexOf(":") + 1);
						MappingObjectReferenceType referenceType;

						if(value.startsWith("WhatToCompare:DataItem:")){
							referenceType = MappingObjectReferenceType.DATAITEM;
						}else if(value.startsWith("ComparisonList:Prompt:")){
							referenceType = MappingObjectReferenceType.PROMPT;
						}else {
							MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot detect reference type from the statement '%s' in informationMap: '%s'(%s)", value,_ownerObject.getName(),_ownerObject.getId())});
							referenceType = MappingObjectReferenceType.UNKNOWN;
						}
						// Every ref attribute of an In element adds a reference whose expression
						// is the fixed text "In", typed from its prefix.
						// "ComparisonList:Prompt:P1" gives PROMPT for key P1.
						MappingObjectReference ref = new MappingObjectReference(refQuery, _objIndex.get(id), referenceType);
						_currentFilter.addReference(ref);
					}
				}
			}else if(qName.equals("Compare")){
				//way of comparison in the filter;
				//<expr.Impl Compare.Impl operator="=" ref1="LeftExpr:DataItem:8l.BP" ref2="RightExpr:Prompt:8l.BT" 
				if(_currentFilter!=null){

					MappingObjectReference objRef;
					String lValue = null;
					String rValue = null; 
					String lExpr;
					String rExpr;
					String operator = attributes.getValue("operator");


					// Takes the left and right operands from any ref attribute by prefix, not by
					// attribute name. A value with neither prefix is logged and ignored.
					for(int i = 0; i < attributes.getLength();i++){
						//right expression or left expression
						String qname = attributes.getQName(i);
						if(!qname.startsWith("ref")){
							continue;
						}
						String value = attributes.getValue(i);
						String lExprPrefix = "LeftExpr:";
						String rExprPrefix = "RightExpr:";
						if(value.startsWith(lExprPrefix)){
							lValue = value.substring(lExprPrefix.length());
						}else if(value.startsWith(rExprPrefix)){
							rValue = value.substring(rExprPrefix.length());
						}else{
							MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot detect expression type from the statement '%s' in informationMap: '%s'(%s)", value,_ownerObject.getName(),_ownerObject.getId())});
						}

					}

					//building compare operator-expression, if both left and right expressions exist
					if(lValue != null && rValue != null){
						lExpr = lValue;
						rExpr = rValue;
						// With both sides present, the operator text becomes the whole comparison.
						// "DataItem:D1", "=" and "Prompt:P1" give "DataItem:D1 = Prompt:P1", and
						// both references carry that text.
						operator = String.format("%s %s %s", lExpr, operator,rExpr);
					}

					objRef = getReference(lValue,operator);
					_currentFilter.addReference(objRef);
					MappingObjectReference rObjRef = getReference(rValue,operator);
					_currentFilter.addReference(rObjRef);
					
					//if reference is to the prompt, mark filter as prompted
					if(
						(objRef != null && objRef.getType() == MappingObjectReferenceType.PROMPT)
						||
						(rObjRef != null && rObjRef.getType() == MappingObjectReferenceType.PROMPT)
					){
						// A prompt on either side of the comparison upgrades the filter from
						// FILTER to PROMPTFILTER.
						_currentFilter.setStructure(MappingObjectStructureTypes.PROMPTFILTER);
					}
				}
			}else if(qName.equals("Prompt")){
				String label = attributes.getValue("label");
				String alias = attributes.getValue("obj");
				// A prompt has an empty description and is indexed only when its element ends.
				// Filters compared against it must therefore come after the Prompt element.
				_currentPrompt = new MappingObject(label, alias, "");

			}else if(qName.equals("AssociatedPromptUse")){
				if(_currentPrompt != null){
					//associatedPromptUse is a prompt use
					String ref = attributes.getValue("ref");

					MappingObjectReference r =  new MappingObjectReference(ref, null, MappingObjectReferenceType.PROMPT);
					_currentPrompt.addReference(r);
				}

			}
		}

		/**
		 * Returns null for a null or empty operand. Otherwise the type is chosen by the
		 * "DataItem:" or "Prompt:" prefix, and the target is looked up by the text after the last
		 * colon. "Prompt:P1" yields a PROMPT reference to the object stored under P1.
		 */
		private MappingObjectReference getReference(String value, String refQuery) {
			MappingObjectReference objRef = null;
			MappingObjectReferenceType type;
			if(value != null && value.length() > 0){
			
				if(value.startsWith("DataItem:")){
					type = MappingObjectReferenceType.DATAITEM;
				}else if(value.startsWith("Prompt:")){
					type = MappingObjectReferenceType.PROMPT;
				}else {
					MBI_SASBI.WRN_GENERAL.log(new Object[]{String.format("Cannot detect reference type from the statement '%s' in informationMap: '%s'(%s)", value,_ownerObject.getName(),_ownerObject.getId())});
					type = MappingObjectReferenceType.UNKNOWN;
				}
				objRef = new MappingObjectReference(refQuery, _objIndex.get(value.substring(value.lastIndexOf(":") + 1)), type);
			}
			return objRef;
		}

		@Override
		public void endElement(String uri, String localName, String qName)throws SAXException {
			
			// Each closing DataItem is appended to the results and indexed.
			// ResourceAwareStringExpr and filter lookups can then resolve it.
			if(qName.equals("DataItem")){
				_dataItems.add(_currentDataItem);
				_objIndex.put(_currentDataItem.getAlias(),_currentDataItem);
			}
						
				//if right element met -- close currently read data
			else if(qName.equals("Filter") && _currentFilter != null){
				_filters.add(_currentFilter);
				_currentFilter = null;
			
			//if right element met -- close currently read data
			}else if(qName.equals("Join")){
				// The join is appended when its element closes, carrying every Compare condition
				// read in between.
				_joins.add(_currentJoin);
				_currentJoin = null;
			}else if(qName.equals("Prompt")){
				_objIndex.put(_currentPrompt.getAlias(),_currentPrompt);
				_currentPrompt = null;
			}
		}		

		/*
		 * splits string into substrings with following rule:
		 * <alias1>,<ref1>;<alias2>,<ref2>....
		 * pairs are delimited with semicolon, pair parts with comma
		 * first part of the pair is the alias of the new column MappingObject
		 * second part of the pair is the key of the referenced object in the object index
		 */
		private Collection<MappingObject> getColumns(String colstring) {
			// Pairs that do not split into exactly two comma parts are skipped. "c1,t1;bad;c2,t2"
			// yields two columns. Each column has an empty name, the first part as its alias, and
			// an EXTERNALITEM reference whose expression is the second part and whose target is
			// the object indexed under it.
			Collection<MappingObject> result = new ArrayList<SasInformationMap.MappingObject>();

			if(colstring != null && colstring.length() > 0){

				String [] cols = colstring.split(";");

				for (String c : cols) {
					String [] co = c.split(",");
					if(co.length == 2){
						//referenced dataItem
						MappingObject column = new MappingObject("", co[0],"");

						result.add(column);

						MappingObject targetObj = _objIndex.get(co[1]);
						MappingObjectReference r = new  MappingObjectReference(co[1], targetObj, MappingObjectReferenceType.EXTERNALITEM);
						column.addReference(r);
					}
				}
			}
			return result;
		}
	}
}
