/*
 * Converts one Pentaho transformation step wrapper into a MIR transformation of type T. convert
 * copies the step's name, type and description, then calls the subclass's convertInternal, which
 * builds data sets with the helpers here. Each helper turns stream or connection fields into
 * features and records them in four shared maps: data set by neighbouring step, and feature to
 * field both ways. The public lookups read those maps, and createFeatureMap turns feature pairs
 * into lineage maps owned by this transformation.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.pentaho.di.PentahoDataIntegrationImportBridge;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.AbstractFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.AbstractNodeWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.BasicConnectionFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class AbstractConverter<T extends MIRTransformation>
{
	protected final TransformationStepWrapper step;
	protected GraphmlRepository repository;
	protected WrapperFactory factory;
	protected MIRDiModel model;
	public TransformationStepWrapper getStep() {
		return step;
	}
	public AbstractConverter(TransformationStepWrapper step, GraphmlRepository repository, WrapperFactory factory, MIRDiModel model, T transformation)
	{
		this.step=step;
		this.repository=repository;
		this.factory=factory;
		this.model=model;
		this.transformation=transformation;
	}
  
  public final T getTransformation() {
		return transformation;
	}

  /**
   * Set once by the constructor; it is package-private, so code outside this package reaches it
   * through getTransformation.
   */
  T transformation;

	/**
	 * Performs the conversion
	 */
	public void convert()
	{
		getTransformation().setName(step.getName());
		getTransformation().setNativeType(step.getStepType());
		getTransformation().setDescription(step.getDescription());
		convertInternal();
	}
  
  /**
   * This only performs the actual conversion between object types.	 
   */
  protected abstract void convertInternal();
  
  /**
   * Called after all transformations are converted, so relations between data can be modelled with an overview over the model.
   */  
  public abstract void postProcess();
  
  /**
   * Returns all input data sets. The data sets will be filled with the fields.
   */  
	protected Collection<MIRTransformationDataSet> getInputDataSets()
	{		
		// Unlike the single-set helpers, this returns an empty list, not null, when there are no
		// upstream fields. Each upstream step gets its own data set named after it, stored in
		// inputsMap under that step so getInputFor can find it.
		Collection<MIRTransformationDataSet> ret = new ArrayList<>();
		Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> inputFieldsMap = step.getInputFieldsMap();
		if (inputFieldsMap.size()>0)
		{
			for (Map.Entry<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> entry : inputFieldsMap.entrySet())
			{
				TransformationStepWrapper wrapper = entry.getKey();
				MIRTransformationDataSet set = new MIRTransformationDataSet();
				set.setName(wrapper.getName());
				ret.add(set);
				inputsMap.put(wrapper, set);
				for (TransformationStreamFieldWrapper sfield : entry.getValue())
				{
					MIRTransformationDataAttribute attr = convertField(sfield);
					feature2Field.put(attr, sfield);
					field2Feature.put(sfield, attr);
					set.addFeatureUniqueName(attr);
				}
			}
		}		
		return ret;
	}
	
	/**
	 * All fields coming from a step which isn't connected.
	 */
	protected MIRTransformationDataSet getInputWithoutSource()
	{
		// Returns null when no field arrives without a source step. The set is stored under the
		// null key, which getInputConnectionDataSet also uses, so whichever of the two runs later
		// replaces the other's entry.
		MIRTransformationDataSet ret=null;
		Collection<TransformationStreamFieldWrapper> inputFieldsMap = step.getIncomingFieldsFromNoStep();
		if (inputFieldsMap.size()>0)
		{
			ret = new MIRTransformationDataSet();
			ret.setName("input");
			inputsMap.put(null, ret);
			for (TransformationStreamFieldWrapper sfield : inputFieldsMap)
			{
				MIRTransformationDataAttribute attr = convertField(sfield);
				feature2Field.put(attr, sfield);
				field2Feature.put(sfield, attr);
				ret.addFeatureUniqueName(attr);					
			}
		}
		return ret;
	}

	/**
	 * Output data set
	 */
	protected MIRTransformationDataSet getOutputDataSet()
	{
		MIRTransformationDataSet ret=null;
		Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> outputFieldsMap = step.getOutputFieldsMap();
		if (outputFieldsMap.size()>0)
		{
			// Uses only the first entry in the map's iteration order, so fields bound for further
			// downstream steps get no data set here; returns null when the step has no output
			// fields.
			Map.Entry<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> entry = outputFieldsMap.entrySet().iterator().next();
			TransformationStepWrapper wrapper = entry.getKey();
			ret = new MIRTransformationDataSet();
			ret.setName(wrapper.getName());
			outputsMap.put(wrapper, ret);
			for (TransformationStreamFieldWrapper sfield : entry.getValue())
			{
				MIRTransformationDataAttribute attr = convertField(sfield);
				feature2Field.put(attr, sfield);
				field2Feature.put(sfield, attr);
				ret.addFeatureUniqueName(attr);
			}
		}		
		return ret;
	}
	
	/**
	 * Returns all output data sets. The data sets will be filled with the fields.
	 */
	protected Collection<MIRTransformationDataSet> getOutputDataSets()
	{
		// Same pattern as getInputDataSets for downstream steps; each set goes into outputsMap so
		// getOutputFor can resolve it.
		Collection<MIRTransformationDataSet> ret = new ArrayList<>();
		Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> outputFieldsMap = step.getOutputFieldsMap();
		if (outputFieldsMap.size()>0)
		{
			for (Map.Entry<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> entry : outputFieldsMap.entrySet())
			{
				TransformationStepWrapper wrapper = entry.getKey();
				MIRTransformationDataSet set = new MIRTransformationDataSet();
				set.setName(wrapper.getName());
				ret.add(set);
				outputsMap.put(wrapper, set);
				for (TransformationStreamFieldWrapper sfield : entry.getValue())
				{
					MIRTransformationDataAttribute attr = convertField(sfield);
					feature2Field.put(attr, sfield);
					field2Feature.put(sfield, attr);
					set.addFeatureUniqueName(attr);
				}
			}
		}		
		return ret;
	}

	/**
	 * All fields going to a step which isn't connected.
	 */
	protected MIRTransformationDataSet getOutputWithoutDestination()
	{
		// Stored under the null key of outputsMap, the same key getOutputConnectionDataSet writes,
		// so the later call wins.
		MIRTransformationDataSet ret=null;
		Collection<TransformationStreamFieldWrapper> outputFieldsMap = step.getOutgoingFieldsFromToStep();
		if (outputFieldsMap.size()>0)
		{
			ret = new MIRTransformationDataSet();
			ret.setName("output");
			outputsMap.put(null, ret);
			for (TransformationStreamFieldWrapper sfield : outputFieldsMap)
			{
				MIRTransformationDataAttribute attr = convertField(sfield);
				feature2Field.put(attr, sfield);
				field2Feature.put(sfield, attr);
				ret.addFeatureUniqueName(attr);
			}
		}
		return ret;
	}
	
	protected MIRConnectionDataSet getInputConnectionDataSet()
	{
		// Connection fields become MIRConnectionDataAttribute features but go into the same two
		// field maps as stream fields; the set sits under the null key in inputsMap.
		MIRConnectionDataSet ret=null;
		Collection<BasicConnectionFieldWrapper> inputFieldsMap = step.getIncomingConnectionFields();
		if (inputFieldsMap.size()>0)
		{
			ret = new MIRConnectionDataSet();
			ret.setName("input");
			inputsMap.put(null, ret);
			for (BasicConnectionFieldWrapper wrapper : inputFieldsMap)
			{
				MIRConnectionDataAttribute attr = convertField(wrapper,new MIRConnectionDataAttribute());
				feature2Field.put(attr, wrapper);
				field2Feature.put(wrapper, attr);
				ret.addFeatureUniqueName(attr);
			}
		}	
		return ret;
	}

	protected MIRConnectionDataSet getOutputConnectionDataSet()
	{
		MIRConnectionDataSet ret=null;
		Collection<BasicConnectionFieldWrapper> outputFieldsMap = step.getOutgoingConnectionFields();
		if (outputFieldsMap.size()>0)
		{
			ret = new MIRConnectionDataSet();
			ret.setName("output");
			outputsMap.put(null, ret);
			for (BasicConnectionFieldWrapper wrapper : outputFieldsMap)
			{
				MIRConnectionDataAttribute attr = convertField(wrapper,new MIRConnectionDataAttribute());
				feature2Field.put(attr, wrapper);
				field2Feature.put(wrapper, attr);
				ret.addFeatureUniqueName(attr);
			}
		}	
		return ret;
	}

	/**
	 * Accumulator filled by onAttribute; parseOperations clears it before each parse, so text
	 * never carries over from an earlier field.
	 */
	String description="";
	
	/**
	 * Only keys named description contribute, joined with CRLF: descriptions a then b give a\r\nb,
	 * with no separator before the first.
	 */
	private void onAttribute(String key,String val){
		if ("description".equals(key)){
			if (!description.isEmpty())
			description+="\r\n";
			description+=val;
		}
	}
	
	private void traverseJsonObject(JSONObject json)
	{
		// Walks the JSON tree depth-first. String values go to onAttribute and nested objects are
		// recursed into. Arrays are searched only for objects, so strings inside arrays are
		// skipped. Concatenation order follows each object's key-set iteration.
		for (Object key:json.keySet() ){
			Object obj = json.get(key);
			if (obj instanceof String){
				onAttribute(key.toString(),(String)obj);
			}
			if (obj instanceof JSONObject)
				traverseJsonObject((JSONObject) obj);
			if (obj instanceof JSONArray){
				for (Object o:(JSONArray)obj){
					if (o instanceof JSONObject)
						traverseJsonObject((JSONObject) o);
				}
			}
		}
	}
	
	/**
	 * An empty operations string returns at once. A parse error is logged at debug level and
	 * yields an empty result, because description was cleared and traversal never began.
	 */
	protected String parseOperations(AbstractNodeWrapper wrapper){
		String json = wrapper.getOperations();
		description="";
		if (json.isEmpty())
			return "";
		JSONParser p = new JSONParser();
		try {
			JSONObject object = (JSONObject)p.parse(json);
			traverseJsonObject(object);
		} catch (ParseException e) {
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}		
		return description;
	}
	
	/**
	 * Fills the given feature in place and returns it, so any MIRFeature subtype can be passed.
	 * The kettle type and operations text are stored as field_kettleType and field_operations
	 * properties only when non-empty. A type from importType is always added, even for an empty
	 * kettle type, with zero length and scale and an empty pattern.
	 */
	protected <F extends MIRFeature> F convertField(AbstractFieldWrapper wrapper, F feature)
	{
		feature.setName(wrapper.getName());		
		String kettleType=wrapper.getKettleType();
		
		if (!kettleType.isEmpty()){
			MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, feature.getElementType(), "field_kettleType", (byte) 0, "Generic","", "SQL_VARCHAR", true), kettleType, feature);
		}
		
		String operations=parseOperations(wrapper);
		if (!operations.isEmpty()){
			MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, feature.getElementType(), "field_operations", (byte) 0, "Generic","", "SQL_VARCHAR", true), operations, feature);
		}
		
		feature.addType(importType(model,kettleType,0,0,""));
		return feature;
	}
	protected MIRTransformationDataAttribute convertField(AbstractFieldWrapper wrapper)
	{
		return convertField(wrapper,new MIRTransformationDataAttribute());
	}
	
	/**
	 * Returns the data set when this step is linked to another step
	 */
	public MIRTransformationDataSet getInputFor(TransformationStepWrapper step)
	{
		return (MIRTransformationDataSet)inputsMap.get(step);
	}

	/**
	 * Returns the data set when this step is linked to another step
	 */
	public MIRTransformationDataSet getOutputFor(TransformationStepWrapper step)
	{
		return (MIRTransformationDataSet)outputsMap.get(step);
	}
	
	/**
	 * Returns the Pentaho transformation field for a MIR feature
	 */
	public AbstractFieldWrapper getStreamField(MIRFeature feature)
	{
		return feature2Field.get(feature);
	}

	/**
	 * Returns the MIR feature for Pentaho transformation field
	 */	
	public MIRFeature getFeature(AbstractFieldWrapper field)
	{		
		return field2Feature.get(field);
	}

	/**
	 * Keyed by neighbouring step, or by null for unconnected fields and connection fields; the
	 * value is the data set built for that key.
	 */
	protected Map<TransformationStepWrapper, MIRClassifier> inputsMap = new HashMap<>();
	protected Map<TransformationStepWrapper, MIRClassifier> outputsMap = new HashMap<>();
	/**
	 * Each convert helper writes both entries together, so a field and its feature can be looked
	 * up from either side.
	 */
	protected Map<MIRFeature, AbstractFieldWrapper> feature2Field = new HashMap<>();
	protected Map<AbstractFieldWrapper, MIRFeature> field2Feature = new HashMap<>();
	
	/**
	 * Maps dbType to a name (null or undefined both become undefined), builds a base type from it
	 * and adds it to the model. It then asks for a derived type of the trimmed dbType, with length
	 * and scale narrowed to int. If that type is named undefined, ignoring case, the base type is
	 * returned. Otherwise the derived type gets the pattern, is derived from the base type, added
	 * and returned. On any exception the result is whatever propertytype held: null before the
	 * derived type was fetched.
	 */
	protected static MIRType importType(MIRModel model,String dbType, long length,long scale,String pattern)
	{
		String result="";
		MIRDataTypeConverter c=PentahoDataIntegrationImportBridge.mirTypeConverter;
		MIRDerivedType propertytype=null;
		try {
			String kettleTypeName= c.getImportTypeName(dbType);
			if (null==kettleTypeName||kettleTypeName.equals("undefined"))  kettleTypeName="undefined";
			// Create MIRModel Base Type						
			String baseDataType = MIRBaseTypeList.getLogicalName(kettleTypeName);
			String baseTypeDataType = MIRBaseTypeList.getDataTypeName(baseDataType);				
			MIRBaseType baseType = new MIRBaseType();
			baseType.setName(baseDataType);
			baseType.setDataType(baseTypeDataType);
			model.addType(baseType);
			
			propertytype=c.getImportType(dbType.trim(), (int)length,(int)scale, dbType.trim());		
			if (propertytype.getName().equalsIgnoreCase("undefined"))
				return baseType;
			if (propertytype.getName().equalsIgnoreCase("undefined")&&dbType.contains("(")){			
			 	 String[] arr= MIRBridgeLib.parseDataType(dbType);
				if (arr!=null&&arr.length!=0)
				{		
					String newPropertyType=arr[0];				
					propertytype=c.getImportType(newPropertyType.trim(), (int)length,(int)scale, newPropertyType.trim());
		 	 			
					}
		 	 }	
			
			propertytype.setPattern(pattern);			
			
		 	propertytype.addDerivedFromConcreteType(baseType);
		 	model.addType(propertytype);
			return propertytype;
		} catch (Exception e) {
		}
		return propertytype;
	}
	
	/**
	 * Reuses the classifier map that already targets cls; otherwise creates one owned by this
	 * converter's transformation with cls as its destination.
	 */
	protected MIRClassifierMap getDestinationMapOf(MIRClassifier cls)
	{
		MIRClassifierMap ret = cls.getDestinationOfClassifierMap();
		if (ret==null)
		{
			ret = new MIRClassifierMap();
			transformation.addClassifierMap(ret);
			ret.addDestinationClassifier(cls);
		}
		return ret;
	}
	
	/**
	 * Keeps a source classifier from being added twice when several feature pairs share the same
	 * classifiers.
	 */
	protected void sureAddSourceClassifier(MIRClassifierMap cmap, MIRClassifier cls)
	{
		if (!cmap.containsSourceClassifier(cls))
		{
			cmap.addSourceClassifier(cls);
		}
	}

	/**
	 * A new feature map is nested under its classifier's destination map when the feature has a
	 * classifier; otherwise it holds only its destination feature.
	 */
	protected MIRFeatureMap getDestinationMapOf(MIRFeature feat)
	{
		MIRFeatureMap ret = feat.getDestinationOfFeatureMap();
		if (ret==null)
		{
			ret = new MIRFeatureMap();
			MIRClassifier cls = feat.getClassifier();
			if (cls!=null)
				getDestinationMapOf(cls).addFeatureMap(ret);
			ret.addDestinationFeature(feat);
		}
		return ret;
	}
	/**
	 * A null source is ignored. The source feature joins the target's feature map and the source
	 * classifier joins the target classifier's map. Linking several fields between the same two
	 * data sets therefore reuses both maps.
	 */
	protected void createFeatureMap(MIRFeature source,MIRFeature target)
	{
		if (source!=null)
		{
			getDestinationMapOf(target).addSourceFeature(source);
			
			sureAddSourceClassifier(getDestinationMapOf(target.getClassifier()), source.getClassifier());
		}
	}
	
	
}
