/*
 * Builds a model from a JSON file that describes a schema: a list of "fields", each with a "name"
 * and a "types" list whose entries carry a "bsonType" or "type" and an optional "count". read
 * parses the file into a BSON Document and turns it into a SchemaContainer tree through recursive
 * createElement calls. It then walks that tree level by level, handing each level to the shared
 * JsonModeller and queuing the child levels that level returns. SchemaLevel copies each element's
 * parsed schema options onto the MIR feature or class the modeller creates for it, and
 * checkSchemaFile is a separate quick check on whether a file looks like this format.
 */
package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonModeller.JsonElementContainer;
import MITI.bridges.json.Import.JsonModeller.JsonElementObject;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.json.Import.metadata.DbType.FieldType;
import MITI.bridges.json.Import.model.Level;
import MITI.bridges.json.Import.model.SchemaContainer;
import MITI.bridges.json.Import.model.SchemaMetadataOptions;
import MITI.bridges.json.Import.model.SchemaProperty;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreModel;
import MITI.util.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import org.bson.Document;

public class SchemaMetadataLoader
{

   /**
    * Key of the list of child field documents; checkSchemaFile also looks for it as plain text.
    */
   private static final String FIELDSKEY = "fields";
   /**
    * Key under which the element type of an array, or the content of an object, is added as a
    * child of its container.
    */
   private static final String JSONNAMELESSARRAYITEM = "$nameless_array_item"; 
   private static final String JSONSCHEMA = "$jsonSchema";
   private static final String COUNT = "count";
   private static final String TYPES = "types";
   private static final String TYPE = "type";
   /**
    * Preferred over TYPE when a types entry has both keys.
    */
   private static final String BSONTYPE = "bsonType"; // schemakeys are different
   
   /**
    * Receives every level while read runs and supplies the finished model.
    */
   private JsonModeller modeller = null;


   public SchemaMetadataLoader( JsonModeller jsonModeller )
   {
      this.modeller = jsonModeller;
   }
   
   /**
    * Returns true only when the file exists and the word "fields" appears in one of its first
    * lines; it does not parse the JSON.
    */
   public static boolean checkSchemaFile(String fName)
   {
      // file exists?
      File f = new File(fName);
      if (!f.exists()) return false;

      // try to read few lines from file and check structure
      try (BufferedReader br = new BufferedReader(new FileReader(fName)))
      {
        int linesCnt = 5;
        String sCurrentLine="";
        // The counter is decremented before the test, so starting at 5 reads at most four lines,
        // and fewer if the file ends first.
        while (--linesCnt>0  && (sCurrentLine = br.readLine()) != null)
        {
           if (!sCurrentLine.contains(FIELDSKEY)) continue;
           return true;
        }
        
        return false;
      }
      catch (IOException e)
      {
        BLIB.DBG_DEBUG.log( e);
        return false;
      }
   }

   public MIRStoreModel read(String sampleFile) throws MIRException
   {
      // read sample file to String
      File sampleDataFile = new File( sampleFile );
      // A missing or empty file gives null rather than an exception, so callers must handle a null
      // model.
      if (!sampleDataFile.exists()) return null;
      // read it to string
      String jsonString = FileUtil.readContent(sampleDataFile, FileUtil.UTF8);
      if (jsonString==null||jsonString.isEmpty()) return null;

      // create document from schema file
      Document root = Document.parse(jsonString);

      // The root container takes the file name up to its last dot, or the whole name when it
      // has no dot.
      String sampleFileName = sampleDataFile.getName();
      int dotIndex = sampleFileName.lastIndexOf('.');
      SchemaContainer job = new SchemaContainer(dotIndex < 0 ? sampleFileName : sampleFileName.substring(0, dotIndex), false);
      this.createElement(job, JSONSCHEMA, root);

      JsonElementContainer container = modeller.addRoot(job.getName(), job.isArray());
      // Used as a FIFO queue: pop takes from the front and addAll appends, so the tree is handed
      // to the modeller breadth-first, parents before their children.
      LinkedList<SchemaLevel> levels = new LinkedList<>();
      levels.add(new SchemaLevel(job, container));
      do
      {
         SchemaLevel level = levels.pop();
         levels.addAll(level.populateProperties(modeller));
      }
      while(!levels.isEmpty());
      return modeller.getModel();
   }


   /**
    * Adds the element described by doc to container under sKeyName and returns container itself,
    * not the new child. An ARRAY type makes an array, a REFERENCED_DOCUMENT type or the root key
    * makes an object, and anything else makes one property per type.
    */
   private SchemaContainer createElement(SchemaContainer container, String sKeyName, 
                                         Document doc) throws MIRException
   {
      SchemaContainer elementContainer = null;
      @SuppressWarnings("null")
      Document itemDocument = null; //document, which will be parsed if current element is array
      
      Map<FieldType, Document> typesMap = getTypes(doc.get(TYPES));

      // Case 1 - if actual element is array
      if (typesMap.containsKey(FieldType.ARRAY))
      { 
         // create nested array
         elementContainer = container.createArray(sKeyName);
         // The ARRAY entry's own document describes the items and is parsed later as the nameless
         // child.
         itemDocument = typesMap.get(FieldType.ARRAY);
         typesMap.remove(FieldType.ARRAY);
      }
      else //FROM HERE IT IS NOT ARRAY
         
         // Case 2 - primitive element
         if  (!typesMap.containsKey(FieldType.REFERENCED_DOCUMENT) && 
              !SchemaMetadataLoader.JSONSCHEMA.equals(sKeyName))
         {
            // it is primitive --------------------------------------------------
            for (Entry<FieldType, Document> typeEntry : typesMap.entrySet())
            {
               // creates properties (non-object elements) and add them to container(object)
               SchemaProperty property = container.createProperty(sKeyName, typeEntry.getKey());
               // A missing count counts as 1; a present one must be an Integer for the cast below.
               Object count = (typeEntry.getValue().get(SchemaMetadataLoader.COUNT)==null) ? 
                              1:typeEntry.getValue().get(SchemaMetadataLoader.COUNT);
               property.registerType(typeEntry.getKey(), (Integer)count);
               property.schemaMetadataOptions.setOptionsByDocument(doc);
            }
         }
         else //FROM HERE ONLY OBJECT
         {
            // now create object element ----------------------------------------------             
            //create container from actual object
            elementContainer = container.getOrCreateObject(sKeyName);
            // default json object child
            itemDocument = JSONSCHEMA.equals(sKeyName) ? doc : typesMap.get(FieldType.REFERENCED_DOCUMENT);
            // After the structural type is removed, the types left in the map are the other types
            // the same key was seen with.
            typesMap.remove(FieldType.REFERENCED_DOCUMENT);

            // parse its properties into object elements
            Object fields = itemDocument.get(SchemaMetadataLoader.FIELDSKEY);
            if (fields!=null)
            {
               for (Document field:(ArrayList<Document>) fields)
               {
                  // Each child is added into this object's container, so field names nest by
                  // recursion.
                  this.createElement(elementContainer, field.getString("name"), field);
               }
            }
         }

      if (elementContainer!=null)
      {
         // add usage types for current Object
         for (Entry<FieldType, Document> typeEntry : typesMap.entrySet())
         {
            Object count = (typeEntry.getValue().get(SchemaMetadataLoader.COUNT)==null) ? 
                           1:typeEntry.getValue().get(SchemaMetadataLoader.COUNT);
            // These types are registered on the parent under the key, not on the new child
            // container.
            container.registerType(sKeyName, typeEntry.getKey(), (Integer)count);
         }
         // parses document: attribute description, count, homogeneous, tag, minimum, maximum to options
         elementContainer.schemaMetadataOptions.setOptionsByDocument(doc);
      }

      // Recurses into the item or content document; if it has no types list, getTypes returns an
      // empty map, the primitive branch runs over nothing and no child is created.
      if (elementContainer!=null)
      {
         // creates child container from nameless document
         createElement(elementContainer, JSONNAMELESSARRAYITEM, itemDocument);
      }
      return container;
   }

   

   /**
    * Creates map of data types for current item
    */
   private Map<FieldType, Document> getTypes(Object itemObj)
   {
      // A null or absent types list gives an empty map.
      Map<FieldType, Document> typesMap = new HashMap<>();
      if (itemObj!=null)
      {
         for (Document typeDoc:(ArrayList<Document>) itemObj)
         {
            Object jsonTypeKey = typeDoc.get(BSONTYPE);
            if (jsonTypeKey==null) jsonTypeKey = typeDoc.get(TYPE);
            // Types that map to the same FieldType share one key, so the last such entry wins.
            if (jsonTypeKey!=null) typesMap.put(DbType.parseJsonType((String)jsonTypeKey), typeDoc);
         }
      }
      return typesMap;
   }


   /**
    * The level type the modeller processes; each override adds the schema options step on top of
    * what the base Level does.
    */
   class SchemaLevel extends Level<SchemaContainer, SchemaProperty, SchemaLevel>
   {
      public SchemaLevel(SchemaContainer el, JsonElementContainer con)
      {
         super(el, con);
      }


      @Override
      protected SchemaLevel createLevel(SchemaContainer el, JsonElementObject con)
      {
         // Child levels stay SchemaLevel so the option copying also applies to nested objects.
         return new SchemaLevel(el, con);
      }

      @Override
      protected MIRFeature addPrimitive(SchemaProperty primitive, SchemaContainer arrayElement)
      {
         // Options are copied only when the base method produced a feature.
         MIRFeature feature = super.addPrimitive(primitive, arrayElement);
         if (feature!=null && primitive!=null && primitive.schemaMetadataOptions != null )
         {
            primitive.schemaMetadataOptions.setValues(feature);
         }
         return feature; 
      }


      @Override
      protected JsonElementObject getJsonElementObject(JsonModeller modeller, SchemaContainer el, SchemaContainer host)
      {
         JsonElementObject jsonElementObject = super.getJsonElementObject(modeller,el, host);
         if (jsonElementObject!=null)
         {
            if (el!=null && el.schemaMetadataOptions !=null )
            {
               MIRClass mirclass = jsonElementObject.getClassifier();
               MIRFeature mirfeat = jsonElementObject.getFeature();
               // A feature, when present, takes the options instead of the classifier, so at most
               // one of the two receives them.
               if (mirfeat!=null) el.schemaMetadataOptions.setValues(mirfeat);
               else if (mirclass!=null) el.schemaMetadataOptions.setValues(mirclass);
            }
         }
         return jsonElementObject;
      }

   }

}
