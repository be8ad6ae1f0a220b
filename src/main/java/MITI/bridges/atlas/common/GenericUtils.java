package MITI.bridges.atlas.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;
import MITI.util.thread.SimpleThreadPool;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GenericUtils {
	
	/**
	 * Get Element by native id
	 * @param objects
	 * @param id
	 * @return
	 */
	public static MIRObject getElementByNativeId(Collection<MIRObject> objects,String id)
	{
		// Every object must be a MIRElement with a non-null native id, or a cast or null exception
		// is thrown. Returns the first match, or null.
		for (MIRObject object : objects) 
			if(((MIRElement)object).getNativeId().equals(id))
				return object;
		
		return null;
	}

	/**
	 * creates an Atlas rest client
	 * @return created client
	 * @throws MIRException
	 */
	public static HttpClient createHttpClient(BridgeOptions options) throws MIRException
	{
		
		// Only the URL is required; login, password, krb5 and login configuration may be absent.
		String url=options.getValue(MBI_ATLAS.BP_URL, true);
		String rest_userName=options.getValue(MBI_ATLAS.BP_LOGIN, false);
		String rest_password=options.getValue(MBI_ATLAS.BP_PASSWORD, false);
		String krb5=options.getValue(MBI_ATLAS.BP_KRB5, false);
		String loginConf=options.getValue(MBI_ATLAS.BP_LOGIN_CONF, false);
		
		return new HttpClient(rest_userName, rest_password, url, krb5, loginConf);
	}
	
	/** get/create a sub map item
	 * @param map		source map
	 * @param mapName	the name of the sub map
	 * @return found or created sub map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map getOrCreateMapProperty(Map map,String mapName)
	{
		//get object
		Map mapSub=(Map) map.get(mapName);
		//create if not exists
		if(mapSub==null)
		{
			// LinkedHashMap keeps the insertion order of keys when the map is later written as
			// JSON.
			mapSub=new LinkedHashMap();
			map.put(mapName, mapSub);
		}
		return mapSub;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList getOrCreateArrayProperty(Map map,String mapName)
	{
		//get object
		ArrayList mapSub=(ArrayList) map.get(mapName);
		//create if not exists
		if(mapSub==null)
		{
			mapSub=new ArrayList();
			map.put(mapName, mapSub);
		}
		return mapSub;
	}
	
	/** save model
	 * @param model	model to save
	 * @param mix	model manager
	 * @return	true if model content is not null
	 * @throws MIRException thrown in case of repository errors
	 */
	public static boolean saveModel(MIRDiModel model,MIRMixManager mix) throws MIRException
	{
		//exit if no content
		if(model==null || model.getContent()==null)
			return false;
		//set key and save
		model.getContent().setModelKey(model.getName());
		// The content is saved under the model's name and then the model is deleted, so the model
		// can't be used after a true return.
		mix.savePartialModel(model.getContent());
		model.delete();
		return true;
		
	}
	
	
	
	/** combine two arrays
	 * @param a first array
	 * @param b	second array
	 * @return	a JSON array with unique objects
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JSONArray MergeUnique(JSONArray a,JSONArray b)
	{
		//result array
		JSONArray result=new JSONArray();
		if(a!=null)
		{
			for (Iterator iterator = a.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				// contains() makes each merge quadratic: order follows a then b, and only the
				// first occurrence is kept.
				if(!result.contains(obj))
					result.add(obj);
			}
		}
		
		if(b!=null)
		{
			for (Iterator iterator = b.iterator(); iterator.hasNext();) {
				Object obj = iterator.next();
				if(!result.contains(obj))
					result.add(obj);
			}
		}
		return result;
	}
	
	/** Print the collection to debug
	 * @param objects
	 * 
	 */
	public static void printCollection(Collection<?> objects)
	{
		for (Object object : objects) {
			BLIB.DBG_DEBUG.log(new Object[]{object.toString()});
		}
	}


	/** Create a default feature based on name and type
	 * @param column
	 * @param feature_name
	 * @param position
	 * @param type
	 * @param feature_description
	 * @return
	 */
	public static MIRFeature createDefaultFeature(MIRFeature column,String feature_name, int position, MIRType type,String feature_description) {
		column.setNativeType("Field");
		column.setName(feature_name);
		column.setPosition((short)position);
		column.addType(type);
		column.setDescription(feature_description);
		return column;

	}
	
	@SuppressWarnings("rawtypes")
	public static Map getEntityByAttr(Collection<Map> entities, String val, String key) {
		if (entities==null) return null;
		
		for (Map entity : (entities.toArray(new Map[entities.size()]))) {
			// A missing or null attribute compares as "", so an empty val matches entities lacking
			// the key.
			if (toStringOrDefault(entity.get(key)).equals( val))
			{
				return entity;
			}
		}
		
		return null;
		
	}

	@SuppressWarnings("unchecked")
	public static boolean validateModel(MIRDiModel model) {
		// remove bizzare transformationLinks without input/output Mapping.
		if (model==null) return false;

		// Starts as corrupt, so a model with no transformations is torn down and reported invalid.
		boolean modelCorrupt=true;
		Iterator<MIRTransformation> i =model.getTransformationIterator();
		if (i.hasNext()) modelCorrupt=false;
		boolean anyValid=false;

		// Bad transformations are removed one by one; the whole model is corrupt only when
		// none of its transformations is valid.
		while (i.hasNext()) {
			MIRTransformation transL =  i.next();
			

			// corrupted object found
			if (transL.getInputTransformationDataSetCount()==0||transL.getOutputTransformationDataSetCount()==0) {
				BLIB.DBG_DEBUG.log(new Object[] {"Killed duplicate empty or illegal process:" +transL.getName()+" with "+ transL.getInputTransformationDataSetCount()   +" inputs and "+ transL.getOutputTransformationDataSetCount() +" outputs."});
				
				((MIRClassifierMap) transL.getClassifierMaps().first()).delete();
				modelCorrupt=true;
			}
			else
				anyValid=true;
		}
		if (anyValid) modelCorrupt=false;


		//clear model of corrupted objects. 
		if (modelCorrupt) {
			// Teardown order matters: transformations first, then content, then the model itself.
			// Setting the local to null has no effect on the caller's reference, so callers must
			// rely on the false return.
			model.removeTransformations();
			model.getContent().delete();
			model.delete();
			model=null;
			return false;
		}

		return true;

	}

	public static JSONObject getEntityById(String id, JSONArray entities) {
		if (entities==null) return null;
		// Each entity must have a "$id$" object with an "id" entry, otherwise a
		// NullPointerException is thrown. A null id also throws.
		for (JSONObject entity : (JSONObject[]) entities.toArray(new JSONObject[entities.size()])) {
			if (id.equals(((JSONObject)entity.get("$id$")).get("id").toString())) {
				return entity;
			}
		}
		return null;
	}

	public static JSONArray getEmptyIfNull(JSONArray mayNullArray) {
		return (mayNullArray==null)?new JSONArray():mayNullArray;
	}

	public static String toStringOrDefault(Object obj, String def) {
		return obj==null?def:obj.toString();
	}

	public static String toStringOrDefault(Object obj) {
		return obj==null?"":obj.toString();
	}

	@SuppressWarnings("rawtypes")
	public static SimpleThreadPool createPool(int threadCount, String objectName, Collection created) {
		return new SimpleThreadPool("loading "+ objectName+"",threadCount) {
			@Override
			public void close()
			{
				// Shutdown comes first, so no new tasks are accepted while waiting.
				if (!isShutdown()) shutdown();
				if (isTerminated()) return;
				try {
					// Wait a while for existing tasks to terminate
					while (!awaitTermination(10, TimeUnit.SECONDS)  ) {
						if (created!=null)
							MBI_ATLAS.ST_LOADED.log(new Object[] {created.size()+ " " + objectName});
					}
				} catch (InterruptedException ie) {
				}
			}
		} ;
	}
	@SuppressWarnings("unchecked")
	public static<T> T restoreFromBackup(File file) {
		try {
			if (!file.exists())
				throw new MIRException("Failed to restore from backup file  " + file.getPath());
			FileReader reader=new FileReader(file);
			JSONParser parser=new JSONParser();
			MBI_ATLAS.ST_RESTORING_BC.log(new Object[] {file.getPath()});
			// Returns whatever JSON type was parsed. The unchecked cast to T only fails later, at
			// the caller's use site. The reader is not closed here.
			Object object=parser.parse(reader);
			return (T) object;
		} catch (Exception e) {
			MBI_ATLAS.ERR_RESTORING_TEMP_FILE.log(new Object[] {file.getPath()});
			BLIB.DBG_DEBUG.log(e,new Object[] {"Failed to load data from "+ file.getPath()});
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static void backupResults(Collection<Map> objects,File file) {
		StringBuilder resultJson = new StringBuilder();
		resultJson.append("[\n");
		String coma="";
		// The output is a JSON array with one object per line; an empty collection gives "[\n\n]".
		for (Map results : objects) {
			resultJson.append(coma);
			resultJson.append(JSONObject.toJSONString(results));
			coma=",\n";
		}
		resultJson.append("\n]");
		GenericUtils.backupResults(resultJson.toString(), file);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void backupResults(Object object, File file){
		// The checks are not exclusive, but a value matches at most one of them. Any other type is
		// ignored without a message.
		if (object instanceof String)
			backupResults((String)object,file);
		if (object instanceof Collection)
			backupResults((Collection)object,file);
		if (object instanceof Map)
			backupResults((Map)object,file);
	}
	public static void backupResults(String result, File file) {
		writeResult(result, file);
	
	}

	private static void writeResult(String result, File file) {
		// Null or empty text, or a path with no parent, writes nothing and logs nothing.
		if (file.getParentFile()==null || result==null|| result.isEmpty()) return;
		try {
			// A missing directory is reported through the error log only and is never created.
			if (!file.getParentFile().exists())
				throw new MIRException("Backup directory doesn't exist");
			FileUtil.writeContent(file, result, Charset.forName("UTF-8"));
			MBI_ATLAS.ST_STORED_BC.log(new Object[] {file.getPath()});
		} catch (Exception e) {
			MBI_ATLAS.ERR_WRITING_TO_BACKUP_FILE.log(new Object[] {file.getPath()});
			BLIB.DBG_DEBUG.log(e,new Object[] {"Error writing to temporary file"});
		}
	}
	@SuppressWarnings("rawtypes")
	public static void backupResults(Map Object,File file) {
		if (Object==null) return;
		String result=JSONObject.toJSONString(Object);
		writeResult(result, file);
	
	}
	public static void hardMappTables(MIRQueryTable source, MIRQueryTable target,MIRClassifierMap map) {
		if (target==null||source==null||map==null) return;
		
		//set default source query (default full mapped)
		if (map.getSourceClassifier(source.getName())==null)
			map.addSourceClassifier(source);
		
		if(target.getFeatureCount()==0 && source.getFeatureCount()==0)
		{
			mapStarToStar(source, target, map);
		}
		else if(target.getFeatureCount()!= 0 && source.getFeatureCount()==0)
		{
			mapManyToStar(source,target,map);
		}
		else if(target.getFeatureCount()==0 && source.getFeatureCount()!=0)
		{
			mapStartToMany(source, target, map);
		}
		else if(target.getFeatureCount()==1 &&  target.getFeature("*")!= null && source.getFeatureCount()!=0)
		{
			mapStartToMany(source, target, map);
		}
		else if(target.getFeatureCount()!=0 && source.getFeatureCount()!=0)
		{
			//map by name; if nothing matches, map every source feature to every target feature
			if(0==GenericUtils.mapNameToName(source, target, map))
				GenericUtils.mapManyToMany(source, target, map);
		}
		
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void mapManyToMany(MIRQueryTable source, MIRQueryTable target,MIRClassifierMap map) {
		for(MIRFeature sourceColumn:(SortedSet<MIRFeature>)(SortedSet)source.getFeatures())
		{
			for(MIRFeature targetColumn:(SortedSet<MIRFeature>)(SortedSet)target.getFeatures())
			{
				String newName = sourceColumn.getName() + "To" + targetColumn.getName();
				
				//Check if exists
				if(map.getFeatureMap(newName)!=null)
					continue;
				
				//add new map between source column and target column
				MIRFeatureMap newMap = new MIRFeatureMap();
				newMap.setName(newName);
				MIRBridgeLib.addSourceFeature(newMap, sourceColumn);
				
				newMap.addDestinationFeature(targetColumn);
				
				//add map to classifier map
				map.addFeatureMap(newMap);
			}
		}
		
	}
	
	/** map by name when it exists in both sides.
	 * @param source
	 * @param target
	 * @param map
	 * @return returns the number of mappings
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static int mapNameToName(MIRQueryTable source, MIRQueryTable target,MIRClassifierMap map) {
		int sum=0;
		for(MIRFeature sourceColumn:(SortedSet<MIRFeature>)(SortedSet)source.getFeatures())
		{
			//create new map
			MIRFeatureMap newMap = new MIRFeatureMap();
			//find if there is a match by name of column
			int count=0;
			for(MIRFeature targetColumn:(SortedSet<MIRFeature>)(SortedSet)target.getFeatures())
			{
				// Matching ignores case and surrounding spaces, so " id" matches "ID". Every match
				// for one source column goes into the same map; the name set by the last match
				// wins.
				if(sourceColumn.getName().trim().toUpperCase().equals(targetColumn.getName().trim().toUpperCase()))
				{
					//set feature map name
					newMap.setName(sourceColumn.getName() + "To" + targetColumn.getName());
					
					//add the source column
					MIRBridgeLib.addSourceFeature(newMap, sourceColumn);
					
					//add the target column
					newMap.addDestinationFeature(targetColumn);
					
					//increase the num of found mapping
					count++;
				}
	
			}
			
			// The sum counts matched pairs, not maps. A zero sum makes hardMappTables fall back to
			// mapManyToMany.
			sum+=count;
			//add map to classifier map					
			if(count>0)
				map.addFeatureMap(newMap);
			else
				newMap.delete();
		}
		
		return sum;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void mapStartToMany(MIRQueryTable source,MIRQueryTable target, MIRClassifierMap map) {
		MIRQueryColumn targetColumn = (MIRQueryColumn) target.getFeature("*");
		if(targetColumn==null)
		{
			targetColumn=(MIRQueryColumn)createDefaultFeature(new MIRQueryColumn(), "*", 0, target.getConnectionDataPackage().getRootModel().getType("String"), "");
			// Each generated "*" column gets lineage option 256, is typed as the root model's
			// "String" and has position 0.
			targetColumn.setLineageOption(256);
			target.addFeature(targetColumn);
		}
		//--------------------------------------------------------------------------------
		//get or create bulk source mapping
		String newName = "ManyTo" + targetColumn.getName();
		// Reuses the map if present, so repeated calls only add source features to the existing
		// "ManyTo*" map.
		MIRFeatureMap newMap=map.getFeatureMap(newName);
		if(newMap==null)
		{
			newMap = new MIRFeatureMap();
			//add map to classifier map
			map.addFeatureMap(newMap);
			//set feature map name
			newMap.setName(newName);
			//add the target column
			newMap.addDestinationFeature(targetColumn);
		}
	
		
		for(MIRFeature sourceColumn:(SortedSet<MIRFeature>)(SortedSet)source.getFeatures())
		{
			//add the source column
			MIRBridgeLib.addSourceFeature(newMap, sourceColumn);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void mapManyToStar(MIRQueryTable source,MIRQueryTable target, MIRClassifierMap map) {
		MIRQueryColumn sourceColumn = (MIRQueryColumn) source.getFeature("*");
		if(sourceColumn==null)
		{
			sourceColumn=(MIRQueryColumn)createDefaultFeature(new MIRQueryColumn(), "*", 0, source.getConnectionDataPackage().getRootModel().getType("String"), "");
			sourceColumn.setLineageOption(256);
			source.addFeature(sourceColumn);
		}
		
		for(MIRFeature targetColumn:(SortedSet<MIRFeature>)(SortedSet)target.getFeatures())
		{
			//create the source column->target column map 
			MIRFeatureMap newMap = new MIRFeatureMap();
			
			//add map to classifier map
			map.addFeatureMap(newMap);
			
			//set the feature map name
			newMap.setName(sourceColumn.getName() + "To" + targetColumn.getName());
			
			//add the target column
			newMap.addDestinationFeature(targetColumn);
			
			//add the source column
			MIRBridgeLib.addSourceFeature(newMap, sourceColumn);
		}
	}

	
	public static void mapStarToStar(MIRQueryTable source,MIRQueryTable target, MIRClassifierMap map) {
		MIRQueryColumn sourceColumn = (MIRQueryColumn)source.getFeature("*");
		if(sourceColumn==null)
		{
			sourceColumn=(MIRQueryColumn)createDefaultFeature(new MIRQueryColumn(), "*", 0, source.getConnectionDataPackage().getRootModel().getType("String"), "");
			sourceColumn.setLineageOption(256);
			source.addFeature(sourceColumn);
		}
		MIRQueryColumn targetColumn = (MIRQueryColumn)target.getFeature("*");
		if(targetColumn==null)
		{
			targetColumn=(MIRQueryColumn)createDefaultFeature(new MIRQueryColumn(), "*", 0, target.getConnectionDataPackage().getRootModel().getType("String"), "");
			targetColumn.setLineageOption(256);
			target.addFeature(targetColumn);
		}

		//create the source column->target column map 
		MIRFeatureMap newMap = new MIRFeatureMap();

		//add map to classifier map
		map.addFeatureMap(newMap);

		//set the feature map name
		newMap.setName(sourceColumn.getName() + "To" + targetColumn.getName());

		newMap.setBulk(true); //mapping as "bulk" to receive all columns

		//add the target column
		newMap.addDestinationFeature(targetColumn);

		//add the source column
		MIRBridgeLib.addSourceFeature(newMap, sourceColumn);
	}

	/** is null or empty (shorten)
	 * @param s
	 * @return true of value is null or empty
	 */
	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only strings count as empty.
		return ((s==null)||(s.trim().equals("")));
	}

}
