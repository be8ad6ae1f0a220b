package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.json.Import.mimb.JsonImportOptions;
import MITI.bridges.json.Import.model.JsonContainer;
import MITI.bridges.json.Import.model.JsonProperty;
import MITI.bridges.json.Import.model.Level;
import MITI.sdk.MIRStoreModel;
import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.bson.BsonArray;
import org.bson.BsonValue;
import org.bson.Document;

/**
 * The Metadata Loader to walk/read the JSON structure into JsonContainers and JsonProperties
 */
public class InferSchemaMetadataLoader extends JsonMetadataLoader {


	/**
	 * The JSON schema key word that tells you about sub-objects/sub documents
	 */
	private final static String FIELDSKEY = "properties";

	/**
	 * Nameless Array item
	 */
	private final static String JSONNAMELESSARRAYITEM = "$nameless_array_item";

	/**
	 * Key to get the type string from
	 */
	private final static String TYPE = "type";

	/**
	 * JSON schema key holding the items of an array
	 */
	private final static String JSONFORMATARRAY = "items";

	/**
	 * Key marking a string -> object dictionary
	 */
	private final static String DICTIONARY = "Dictionary(string-to-Object)";

	private String filePath;

	private JsonModeller modeller;
	/**
	 * Create a loader for the specific path with the provided Options
	 * 
	 * @param pathToRead file name we are loading
	 * @param options    options passed from MIW
	 */
	public InferSchemaMetadataLoader(String pathToRead, JsonImportOptions options, JsonModeller modeller) {
		super(pathToRead, options, modeller);
		this.filePath = pathToRead;
		this.modeller = modeller;
	}

	public MIRStoreModel load(InputStream is) throws MIRException, IOException {
		MIRStoreModel model = load(filePath);
		return model;
	}


	/**
	 * Returns null when the file is missing or empty; otherwise the input is expected to be an
	 * array of arrays of schema documents.
	 */
	public MIRStoreModel load(String jsonFilePath) throws MIRException, IOException {

		File jFile= null;
		JsonContainer jsonContainer = null;
		
		jFile = new File(jsonFilePath);

		if (jFile.exists()) {
			String jsonString = FileUtil.readContent(jFile, FileUtil.UTF8);
			if (jsonString != null && !jsonString.isEmpty()) {
				String name = jFile.getName();
				// conversion form String to Json form for processing.
				BsonArray array= BsonArray.parse(jsonString);
				jsonContainer = new JsonContainer(name, true);
				
				for(BsonValue v1: array.getValues())
				{
					// Each top-level value must itself be an array; a non-array value makes
					// asArray throw.
					BsonArray bsonArray = v1.asArray();
					// Every inner array merges into one shared nameless array item container, so
					// fields from all documents collect in one place.
					JsonContainer c = jsonContainer.getOrCreateObject(JSONNAMELESSARRAYITEM);
					
					for (BsonValue v : bsonArray.getValues()) {
						createElement(c, JSONNAMELESSARRAYITEM, Document.parse(v.asDocument().toJson()));

					}
				}
				// Descend at most twice into a single nested container
				int t = 2;
				// Skips at most two wrapper levels, and only while the current container has
				// exactly one child, so a root with several children is kept as it is.
				while (t-- != 0 && jsonContainer.getContainers().size() == 1) {
					jsonContainer = jsonContainer.getContainers().values().stream().findFirst().get();
				}

				

				JsonModeller.JsonSchema schema = modeller.addRoot(jsonContainer.getName(),
						jsonContainer.isArray());

				LinkedList<JsonLevel> myStack = new LinkedList<>();

				myStack.addAll(new JsonLevel(jsonContainer, schema).populateProperties(modeller));

				// Breadth-first walk: each popped level adds its child levels at the tail until no
				// containers remain.
				while (!myStack.isEmpty()) {
					myStack.addAll((myStack.pop()).populateProperties(modeller));
				}

				File directoryPath = new File(jsonFilePath);
				File directory = directoryPath.getParentFile();


				// Empty the parent directory's .txt file if it exists
				File jsonfile = new File(directory.getAbsoluteFile() + ".txt");
				if (jsonfile != null) {
					if (jsonfile.delete())
						jsonfile.createNewFile();
				} 


				return modeller.getModel();
			}
		}

		return null;
	}

	/**
	 * A reference implementation to work on the "stack" above
	 */
	class JsonLevel extends Level<JsonContainer, JsonProperty, JsonLevel> {
		public JsonLevel(JsonContainer parentContainer, JsonModeller.JsonElementContainer schemaElement) {
			super(parentContainer, schemaElement);
		}

		@Override
		protected JsonLevel createLevel(JsonContainer parentContainer, JsonModeller.JsonElementObject schemaElement) {
			return new JsonLevel(parentContainer, schemaElement);
		}
	}

	/**
	 * Read a node and create sub elements for it
	 * 
	 * @param parent   container to add the element to
	 * @param key      name of the element
	 * @param document schema document describing the element
	 * @return the container created for the element, or null if only properties were created
	 */
	private JsonContainer createElement(JsonContainer parent, String key, Document document) throws MIRException {
		JsonContainer result = null;

		Set<DbType.FieldType> types = getTypes(document.get(TYPE));
		Document fields = (Document) document.get(FIELDSKEY);

		// Check for a String -> Object dictionary
		if (!types.contains(DbType.FieldType.ARRAY) && !(fields != null && (fields.containsKey(DICTIONARY)))) {

			// Referenced documents and documents with fields become containers
			if (types.contains(DbType.FieldType.REFERENCED_DOCUMENT) || fields != null) {
				result = parent.getOrCreateObject(key);
				types.remove(DbType.FieldType.REFERENCED_DOCUMENT);

			} // Otherwise add the normal types like strings numbers etc. to the model here
			else if (!types.isEmpty()) {
				for (DbType.FieldType t : types) {
					parent.createProperty(key, t);
				}
			} else {
				// A schema with no keys at all is treated as an empty object, while keys without a
				// usable type give an UNDEFINED property.
				if(document.keySet().isEmpty()) {
					result=parent.getOrCreateObject(key);
				}else {
					parent.createProperty(key, DbType.FieldType.UNDEFINED);
				}
			}
		} // Create a container and indicate that it is an array
		else {
		
			JsonContainer temp=parent.getContainers().get(key);
			// Properties already gathered on a non-array container of the same key are kept, then
			// copied onto the new array, so earlier scalar fields survive the switch to an array.
			Map<String, JsonProperty> props= temp!=null ? (temp.isArray() || temp.getProperties().isEmpty()) ? null : temp.getProperties() : null;
			result = parent.createArray(key);
			// Removes the type that the array container itself stands for, so it is not registered
			// again below.
			if(!types.contains(DbType.FieldType.ARRAY)) {
				types.remove(DbType.FieldType.REFERENCED_DOCUMENT);
			}else {
				types.remove(DbType.FieldType.ARRAY);
			}
			if(props!=null)
				for(String s: props.keySet())
					result.createProperty(s, props.get(s).getType());
		}

		// Register the remaining types on the container
		if (result != null) {
			for (DbType.FieldType t : types) {
				parent.registerType(key, t);
			}

			// The "items" value can be one schema document or a list of them; each becomes a
			// nameless array item under the container.
			Object o = document.get(JSONFORMATARRAY);
			if (o != null) {
				// A single sub-document
				if (o instanceof Document) {
					createElement(result, JSONNAMELESSARRAYITEM, (Document)o);
				
					} //list of sub-documents where possible
					else if(o instanceof ArrayList<?>) {
					
						for(Document dt1: (ArrayList<Document>)o) {
							createElement(result, JSONNAMELESSARRAYITEM,dt1);
						}					
				}
			}
		}

		// Iterate the document fields
		if (fields != null) {
			for (String key1 : fields.keySet()) {
				// A dictionary entry is modelled as a nameless array item, so its values look like
				// array elements. When only properties were created, result is null and is passed
				// on as the parent.
				createElement(result, DICTIONARY.equals(key1) ? JSONNAMELESSARRAYITEM : key1, (Document) fields.get(key1));
			
			}
		}

		return result;
	}

	/**
	 * Get all Types from a single object or collection. Unchecked for better handling.
	 * 
	 * @param o to get types from
	 * @return never null, but possible empty for the types of the object.
	 */
	@SuppressWarnings("unchecked")
	private Set<DbType.FieldType> getTypes(Object o) {
		// A single type string gives one type and a list gives several; any other form, or no
		// type, leaves the set empty.
		Set<DbType.FieldType> result = new HashSet<>();
		if (o != null) {
			if (o instanceof String) {
				result.add(DbType.parseJsonType((String) o));
			} else if (o instanceof ArrayList<?>) {
				for (String s : (ArrayList<String>) o) {
					result.add(DbType.parseJsonType(s));
				}
			}
		}
		return result;
	}

}
