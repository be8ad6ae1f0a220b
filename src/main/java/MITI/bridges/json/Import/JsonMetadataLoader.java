/*
 * Infers a schema from a JSON document. read streams Jackson tokens into a tree of JsonContainer
 * nodes whose properties record the value types seen, and populateProperties then walks that tree
 * breadth-first through Level objects to build elements in a JsonModeller. load drives the whole
 * path and post-processes the resulting MIRStoreModel; it needs the file-path constructor, the
 * only one that sets options and modeller. start only parses, for the stream constructor.
 * printJson renders the parsed tree back as a size-capped JSON sample, so it needs a prior parse.
 */
package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.file.common.utils.FileNameParser;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.json.Import.mimb.JsonImportOptions;
import MITI.bridges.json.Import.model.JsonContainer;
import MITI.bridges.json.Import.model.JsonField;
import MITI.bridges.json.Import.model.JsonProperty;
import MITI.bridges.json.Import.model.Level;
import MITI.bridges.json.Import.model.MongoContainer;
import MITI.bridges.json.Import.postprocessor.JsonDatabaseExtensionConverter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.file.FileUtil;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class JsonMetadataLoader
{
	private JsonImportOptions options;
	private JsonFactory jsonFactory = new JsonFactory();
	private JsonModeller modeller;
	private final long rootProfiledObjectsCountMax;
	/**
	 * Incremented in read each time an object closes and control returns to an array root, and
	 * compared there against rootProfiledObjectsCountMax.
	 */
	private long rootProfiledObjectsCount = 0L;

	/**
	 * Null until read meets the first START_OBJECT or START_ARRAY, or a bare top-level scalar in a
	 * .json file; load may replace it with its single child container under -nosql.
	 */
	protected JsonContainer root;
	protected String rootName;
	private String filePath;
	/**
	 * Recreated by each printJson call; createJsonElement reads its length to cap the output size.
	 */
	private StringWriter strWriter;
	/**
	 * Upper bound on example values kept per property or container; the file-path constructor
	 * leaves it at 0, so setValue stores no samples there.
	 */
	private long sampleCount;


/**
 * Instantiates a new json metadata loader.
 *
 * @param filePath the file path
 * @param options the options
 * @param modeller the modeller
 */
	public JsonMetadataLoader(String filePath, JsonImportOptions options, JsonModeller modeller)
	{
		// The file name with its extension becomes the name of the root schema element.
		String filename = FileNameParser.parse(filePath).getFileNameWithExtension();
		this.rootProfiledObjectsCountMax = 0;
		this.modeller = modeller;
		this.options = options;
		this.rootName = filename;
		this.filePath = filePath;
	}

	/**
	 * Set only by the stream constructor and consumed by start().
	 */
	private InputStream inputStream;

	/**
	 * Instantiates a new json metadata loader.
	 *
	 * @param is the input stream
	 * @param rootProfiledObjectsCountMax the root profiled objects count max
	 * @param sampleCount the sample count
	 */
	public JsonMetadataLoader(InputStream is, long rootProfiledObjectsCountMax, long sampleCount)
	{
		this.rootProfiledObjectsCountMax = rootProfiledObjectsCountMax;
		this.sampleCount = sampleCount;
		this.inputStream = is;
	}

	/**
	 * Only overrides createLevel, so every child level produced while walking a JsonLevel is again
	 * a JsonLevel.
	 */
	class JsonLevel extends Level<JsonContainer, JsonProperty, JsonLevel>
	{

		/**
		 * Instantiates a new json level.
		 *
		 * @param container the container
		 * @param element the element
		 */
		public JsonLevel(JsonContainer container, JsonModeller.JsonElementContainer element)
		{
			super(container, element);
		}

		@Override
		protected JsonLevel createLevel(JsonContainer container, JsonModeller.JsonElementObject element)
		{
			return new JsonLevel(container, element);
		}
	}

	/**
	 * The Class MongoLevel.
	 *
	 */
	public class MongoLevel extends Level<JsonContainer, JsonProperty, MongoLevel>
	{
		public MongoLevel(JsonContainer container, JsonModeller.JsonElementContainer element)
		{
			super(container, element);
		}

		/**
		 * Array containers become modeller arrays; any other container is cast to MongoContainer
		 * so its referenced collections reach the new object, which is then attached under
		 * mirContainer.
		 */
		@Override
		protected JsonModeller.JsonElementObject getJsonElementObject(JsonModeller modeller, JsonContainer container, JsonContainer parent)
		{
			JsonModeller.JsonElementObject element = container.isArray()
				? modeller.newArray(container.getName(), parent.getAlternativeTypeString(container.getName()))
				: modeller.newMongoObject(container.getName(), parent.getAlternativeTypeString(container.getName()), ((MongoContainer) container).getReferencedCollections());
			mirContainer.addChild(element);
			return element;
		}

		@Override
		protected MongoLevel createLevel(JsonContainer container, JsonModeller.JsonElementObject element)
		{
			return new MongoLevel(container, element);
		}
	}

	/**
	 * Populate properties.
	 *
	 * @param modeller the modeller
	 */
	protected void populateProperties(JsonModeller modeller)
		throws MIRException
	{
		// Requires root to be non-null, which load checks first.
		JsonModeller.JsonSchema rootElement = modeller.addRoot(rootName, root.isArray());

		LinkedList<JsonLevel> processedItems = new LinkedList<JsonLevel>();
		processedItems.add(new JsonLevel(root, rootElement));
		do
		{
			// Children returned by each popped level go to the back of the queue while levels are
			// taken from the front, so the tree is processed level by level, breadth-first.
			processedItems.addAll(processedItems.pop().populateProperties(modeller));
		} while (!processedItems.isEmpty());
	}


	/**
	 * Load.
	 *
	 * @param in the in
	 * @return the MIR store model
	 * @throws MIRException The Meta Integration Platform has encountered a problem
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public MIRStoreModel load(InputStream in)
		throws MIRException, IOException
	{
		MIRStoreModel schemaModel = null;
		try
		{
			// The schema branch reads from filePath and ignores the stream passed in.
			if (options.isJsonMetadataSchema())
				schemaModel = new SchemaMetadataLoader(modeller).read(filePath);
			else
			{
				this.read(jsonFactory.createParser(in));
				if (root != null)
				{
					// nosql
					if (options.getMisc().contains("-nosql"))
					{
						int counter = 1;
						// counter starts at 1, so at most one unwrap happens: a root holding
						// exactly one child container, such as {"db":{...}}, is replaced by that
						// child. Only child containers are counted, not the root's scalar
						// properties.
						while (counter-- != 0 && root.getContainers().size() == 1)
						{
							root = root.getContainers().values().stream().findFirst().get();
						}
					}
					populateProperties(modeller);
				}
				schemaModel = this.modeller.getModel();
			}

			// label database extensions in the model
			JsonDatabaseExtensionConverter.createJsonDatabaseExtensionConverter(schemaModel).convert();

			// Cleanup runs last, on the model after its types are factorized.
			MIRTypeLib.factorizeTypes(schemaModel);

			cleanupUnsuedTypes(schemaModel);
		}
		catch (IOException e)
		{
			// An IOException is rethrown only when the parse produced child containers; otherwise
			// it is swallowed and schemaModel is returned, still null if the failure came before
			// it was assigned. The "Empty file" error from read takes this path. An
			// IllegalStateException from read is unchecked and is not caught here.
			if (this.options.isBackupData())
				this.backupFile(filePath);

			if (root != null && !root.getContainers().isEmpty())
			{
				BLIB.DBG_DEBUG.log(e, "Error while working with json file");
				throw e;
			}
		}

		return schemaModel;
	}

	private void backupFile(String inputFilePath)
	{
		String backupPath = this.options.getBackupPath();

		if (backupPath == null || backupPath.isEmpty())
			return;

		File file = new File(inputFilePath);
		// The backup name is the hash of the parent directory string followed by the file name, so
		// same-named files from different directories get separate backups; a file with no parent
		// gets just its name.
		Path backupFilePath = Paths.get(backupPath, "$JsonFiles", String.format("%s%s", file.getParent() != null ? file.getParent().hashCode() : "", file.getName()));
		try
		{
			Files.createDirectories(backupFilePath.getParent());

			// An existing backup is kept, not overwritten, and any failure is only logged.
			if (!Files.exists(backupFilePath))
			{
				FileUtil.copy(file, backupFilePath.toFile());
				BLIB.DBG_DEBUG.log(String.format("Backup file '%s' to '%s'", file.toString(), backupFilePath.toString()));
			}
		}
		catch (IOException ex)
		{
			BLIB.DBG_DEBUG.log(ex, String.format("Error saving backup with path: '%s'", file.toString()));
		}
	}

	/**
	 * Sets the validator descriptions.
	 *
	 * @param schemaModel the schema model
	 * @param filePath the file path
	 */
	public void setValidatorDescriptions(MIRStoreModel schemaModel, Path filePath) {
		if (Files.exists(filePath))
		{

		}
	}
	/**
	 * Cleanup unsued types.
	 *
	 * @param schemaModel the schema model
	 */
	public static void cleanupUnsuedTypes(MIRStoreModel schemaModel)
	{
		TreeSet<MIRType> deletedTypes = new TreeSet<MIRType>();

		// Types are gathered first and removed afterwards, so getTypes() is not changed while it
		// is iterated; only featureless types matching kind code 5 are taken.
		for (MIRType type : schemaModel.getTypes())
			if (type.isInstanceOf((short) 5) && type.getFeatureCount() == 0)
				deletedTypes.add(type);

		for (MIRType type : deletedTypes)
		{
			schemaModel.removeType(type);
			if (type.isInstanceOf((short) 5))
			{
				// The cast treats every collected type as a MIRDerivedType. Its concrete parent is
				// deleted too when it has no features and this was its only derived type.
				MIRConcreteType parent = ((MIRDerivedType) type).getDerivedFromConcreteType();
				if (parent != null && parent.getFeatureCount() == 0 && parent.getDerivedTypeCount() == 1)
					parent.delete();
			}
			type.delete();
		}
	}


	/**
	 * Start.
	 *
	 * @throws JsonParseException the json parse exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws MIRException The Meta Integration Platform has encountered a problem
	 */
	public void start() throws JsonParseException, IOException, MIRException
	{
		// Uses the stream constructor's inputStream; options is null there, so read throws "Empty
		// file" on any input that yields no content.
		read(jsonFactory.createParser(inputStream));
	}

	/**
	 * Creates the container.
	 *
	 * @param name the name
	 * @param isArray the is array
	 * @return the json container
	 */
	protected JsonContainer createContainer(String name, boolean isArray)
	{
		// Overridable factory; the MongoContainer checks in read only take effect when a subclass
		// returns MongoContainer instances.
		return new JsonContainer(name, isArray);
	}

	private void read(JsonParser p) throws IOException, MIRException
	{
		long lastTime = System.currentTimeMillis();
		JsonToken token;

		String attributeName = null;
		// Becomes 1 once the root container exists; every later START_OBJECT or START_ARRAY
		// creates a child of current instead.
		int root_object = 0;

		int numObjs = 0;

		JsonContainer current = root;
		do
		{
			token = p.nextToken();
			if (token == null)
				break;

			// Resolved before the switch from the field name pending since the previous FIELD_NAME
			// token; items inside arrays have none and get "$nameless_array_item".
			String name = getAttributeName(attributeName);

			switch (token)
			{
				case END_OBJECT:
					if (++numObjs % 50000 == 0)
						printProgressMessage(lastTime);
					// Closing the root leaves current as the root's parent.
					current = current.getParent();
					// For [{...},{...}] each top-level closing brace returns current to the array
					// root, so the count ends at 2; objects nested deeper do not count.
					if (current == root && root.isArray())
						rootProfiledObjectsCount++;
					break;
				case END_ARRAY:
					current = current.getParent();
					break;
				case START_OBJECT:
					if (root_object == 0)
					{
						root_object = 1;
						root = createContainer(rootName, false);
						current = root;
					}
					else
					{
						current = current.getOrCreateObject(name);
						attributeName = null;
					}
					break;
				case START_ARRAY:
					if (root_object == 0)
					{
						root_object = 1;
						root = createContainer(rootName, true);
						current = root;
					}
					else
					{
						current = current.createArray(name);
						attributeName = null;
					}
					break;
				case VALUE_EMBEDDED_OBJECT:
					// Unchecked, so it escapes the IOException handling in load.
					throw new IllegalStateException();
				case VALUE_FALSE:
				case VALUE_TRUE:
				case VALUE_NULL:
					/* falls through */
				case VALUE_NUMBER_FLOAT:
					/* falls through */
				case VALUE_NUMBER_INT:
					/* falls through */
				case VALUE_STRING:
					if (current == null && attributeName == null)
					{
						// A top-level scalar is accepted only for a path ending in ".json"; with
						// the stream constructor filePath is null, so such input fails as "File is
						// not json".
						if (filePath != null && filePath.toLowerCase().endsWith(".json"))
						{
							root = createContainer(rootName, false);
							current = root;
							BLIB.DBG_DEBUG.log(String.format("Root is empty. Assuming value '%s'", p.getValueAsString()));
						}
						else
							throw new IOException("File is not json");
					}
					else if (current != null && attributeName != null)
					{
						// setValue returns the resolved name, which the checks below compare
						// against "$ref" and "$db".
						attributeName = setValue(attributeName, current, getFieldTypeFromJsonToken(token), p.getValueAsString());
						// store referenced collection
						if (attributeName.equals("$ref") && current instanceof MongoContainer)
							((MongoContainer) current).addReferencedCollection(p.getValueAsString());
						// store referenced database
						if (attributeName.equals("$db") && current instanceof MongoContainer)
						{
							String dbName = p.getValueAsString();
							((MongoContainer) current).addDatabaseReference(dbName);
						}
					}
					else if (current != null && attributeName == null)
						attributeName = setValue(attributeName, current, getFieldTypeFromJsonToken(token), p.getValueAsString());
					// Cleared after every scalar so the next value in an array is not filed under
					// this field name.
					attributeName = null;

					break;
				case FIELD_NAME:
					attributeName = p.getCurrentName();
					break;
				default:
					break;
			}

			// The limit is off when the max is 0, the value the file-path constructor sets.
			// rootProfiledObjectsCount counts objects closed directly in a root array, and the
			// loop stops when that count equals a positive max.
			if (rootProfiledObjectsCountMax > 0 && rootProfiledObjectsCount == rootProfiledObjectsCountMax)
			{
				BLIB.DBG_DEBUG.log(String.format("Profiling objects limit is reached - processed %d objects.", rootProfiledObjectsCount));
				break;
			}

		}
		while (!p.isClosed());

		p.close();

		// With null options, which the stream constructor leaves, empty input always fails here.
		if ((options == null || !options.isBuildEmptyJson()) && (root == null || root.isEmpty()))
			throw new IOException("Empty file");

		printProgressMessage(lastTime);
	}

	/**
	 * Integers and floats both map to NUMBER, so the inferred type does not separate them; only
	 * the scalar cases in read call this.
	 */
	private DbType.FieldType getFieldTypeFromJsonToken(JsonToken token)
	{
		switch (token)
		{
			case VALUE_FALSE:
				/* falls through */
			case VALUE_TRUE:
				return DbType.FieldType.BOOLEAN;
			case VALUE_NULL:
				return DbType.FieldType.NULL;
			case VALUE_NUMBER_FLOAT:
				/* falls through */
			case VALUE_NUMBER_INT:
				return DbType.FieldType.NUMBER;
			case VALUE_STRING:
				return DbType.FieldType.STRING;
			default:
				throw new IllegalStateException();
		}
	}

	private String getAttributeName(String attributeName)
	{
		return attributeName == null ? "$nameless_array_item" : attributeName;
	}

	private void printProgressMessage(long lastTime)
	{
		// lastTime is the start of read and is never updated, so each message reports the
		// cumulative parse time.
		long mseconds = System.currentTimeMillis() - lastTime;
		BLIB.DBG_DEBUG.log(String.format("Total time spent in JSON parser: %f seconds", (mseconds / 1000.0f)));
	}

	private String setValue(String attributeName, JsonContainer current, DbType.FieldType valueTypeName, String value) throws MIRException
	{
		String name = getAttributeName(attributeName);

		JsonField parent = current.createProperty(name, valueTypeName);

		// With sampleCount 3, a fourth value for the same field is dropped. Array items, where
		// attributeName is null, fill the container's own sample list first; once that holds
		// sampleCount values, further items go to the "$nameless_array_item" property until it is
		// full too.
		if (sampleCount > 0)
			if (attributeName == null && current.getValues().size() < sampleCount)
				current.addValue(value);
			else if (parent != null && parent.getValues().size() < sampleCount)
				parent.addValue(value);

		return name;
	}

	/**
	 * Prints the json.
	 *
	 * @return the string
	 */
	public String printJson()
	{
		String path = "";
		strWriter = new StringWriter();
		try (JsonGenerator generator = jsonFactory.createGenerator(strWriter))
		{
			generator.useDefaultPrettyPrinter();
			// Array...
			generator.writeStartArray();
			// Only the root's child containers are written, each as an element of one top-level
			// array; the root's own scalar properties are left out.
			for (JsonContainer value : root.getContainers().values())
			{
				createJsonElement(generator, value);
			}
			generator.writeEndArray();
			generator.flush();
		}
		catch (IOException e)
		{
			BLIB.DBG_DEBUG.log(e, "An error occurred while generating json");
		}
		return strWriter.toString();
	}

	private void createJsonElement(JsonGenerator generator, JsonContainer container) throws IOException
	{
		// Flushing first makes strWriter reflect everything generated so far before its length is
		// checked.
		generator.flush();

		// stop writing once the output has grown past this size
		if (strWriter.toString().length() < 10112)
		{
			// Container
			if (!container.getName().equals("$nameless_array_item"))
				generator.writeFieldName(container.getName());

			if (container.isArray())
			{
				generator.writeStartArray();
				// For arrays the sample values are written first, ahead of any type entry and
				// nested members.
				for (String v : container.getValues(sampleCount))
				{
					generator.writeString(v);
				}
			}
			else
			{
				generator.writeStartObject();
			}

			JsonContainer parent = container.getParent();
			String mongoDataType = parent != null ? DbType.parseFeatureDataType(parent.getType(container.getName())) : null;
			// The type entry is written only with more than one sample, and only when the parent
			// reports a type for this container's name.
			if (this.sampleCount > 1 && mongoDataType != null)
			{
				generator.writeFieldName("type");
				generator.writeString(mongoDataType);
			}
			List<JsonField> properties = new ArrayList<>();
			properties.addAll(container.getProperties().values());
			properties.addAll(container.getContainers().values());

			// Properties and nested containers are merged and ordered by getId, so they interleave
			// by id rather than being grouped by kind.
			List<JsonField> sorted = properties.stream().sorted(Comparator.comparing(JsonField::getId)).collect(Collectors.toList());
			for (JsonField value : sorted)
			{
				if (value instanceof JsonContainer)
				{
					createJsonElement(generator, (JsonContainer) value);
				}
				else if (value instanceof JsonProperty)
				{
					if (!value.getName().equals("$nameless_array_item"))
						generator.writeFieldName(value.getName());
					// With more than one sample, each property becomes an object holding "type"
					// and an "example" array. Otherwise its first value, or null, is written
					// directly after the field name.
					if (this.sampleCount > 1)
					{
						generator.writeStartObject();
						generator.writeFieldName("type");

						DbType.FieldType fieldDataType = ((JsonProperty) value).getType();
						generator.writeString(DbType.parseFeatureDataType(fieldDataType));
						generator.writeFieldName("example");
						generator.writeStartArray();
						for (String v : value.getValues(sampleCount))
						{
							generator.writeString(v);
						}
						generator.writeEndArray();

						generator.writeEndObject();
					}
					else
					{
						boolean written = false;
						for (String v : value.getValues(sampleCount))
						{
							generator.writeString(v);
							written = true;
							break;
						}
						if (!written)
							generator.writeNull();
					}
				}
			}
			if (container.isArray())
			{
				generator.writeEndArray();
			}
			else
			{
				generator.writeEndObject();
			}
		}
	}
}
