// Stand-in for the host's file processor of the file-system bridge: hands each file to the
// format bridges it was given and saves the first model one of them builds; a file none of them
// takes that is an Avro object container file gets the model of its schema (read with Apache Avro),
// and one that holds JSON the model the JSON format bridge (MITI.bridges.json.Import.JsonImport) makes.
package MITI.bridges.filesystem.processor;

import MITI.MIRException;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.mimb.ImportBridgeCommon;
import MITI.bridges.filesystem.ImportBridge;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.json.Import.JsonImport;
import MITI.ddl.util.ComplexTypeParser;
import MITI.ddl.util.ComplexTypeTraversal.ComplexField;
import MITI.ddl.util.ComplexTypeTraversal.Field;
import MITI.messages.MIRFileMetadataCommon.MBI_FILEMCOM;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;

import org.apache.avro.Schema;
import org.apache.avro.file.DataFileReader;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.hadoop.conf.Configuration;

public class FileSystemProcessor
{
	private final MIRLogger logger;
	private final ImportBridge bridge;
	private final ImportBridgeCommon[] formats;

	/** The Miscellaneous text is given to each format bridge's options; the host name is not needed. */
	public FileSystemProcessor(String host, String misc, MIRLogger logger, ImportBridge bridge, ImportBridgeCommon[] formats) throws MIRException
	{
		this.logger = logger == null ? MIRLogger.getLogger() : logger;
		this.bridge = bridge;
		this.formats = formats == null ? new ImportBridgeCommon[0] : formats;
		for (ImportBridgeCommon format : this.formats)
			if (format.getOptions() != null)
				format.getOptions().setMiscellaneous(misc);
	}

	/**
	 * Runs the format bridges on the file in turn; the first model built goes into the content and
	 * is saved through the bridge's mix manager. A format that fails on the file is logged and
	 * skipped. Returns whether a model was built.
	 */
	public boolean processFile(File file, MIRStoreContent content) throws MIRException
	{
		for (ImportBridgeCommon format : formats) {
			ImportOptions options = format.getOptions();
			if (options == null)
				continue;
			options.setFilePath(file.getAbsolutePath());
			MIRStoreModel model;
			try {
				model = format.run();
			} catch (MIRException | RuntimeException e) {
				logger.log(new LogEvent(MIRLogger.WARNING, "", "Cannot import " + file.getPath() + " as " + format.getModelNativeType() + ": " + e.getMessage()));
				continue;
			}
			if (model != null) {
				content.setNativeType(String.valueOf(format.getModelNativeType()));
				content.addModel(model);
				if (bridge.getManager() != null)
					bridge.getManager().saveModel(content);
				return true;
			}
		}
		MIRStoreModel model = avroModel(file);
		String nativeType = "AVRO";
		if (model == null) {
			model = jsonModel(file);
			nativeType = "JSON";
		}
		if (model == null)
			return false;
		content.setNativeType(nativeType);
		content.addModel(model);
		if (bridge.getManager() != null)
			bridge.getManager().saveModel(content);
		return true;
	}

	/** The schema of an Avro object container file as a model (a class per record), or null for another file. */
	private static MIRStoreModel avroModel(File file)
	{
		Schema schema;
		try (DataFileReader<Object> reader = new DataFileReader<>(file, new GenericDatumReader<>())) {
			schema = reader.getSchema();
		} catch (IOException e) {
			return null;
		}
		MIRStoreModel model = new MIRStoreModel();
		model.setName(file.getName());
		model.setSystemType("AVRO");
		model.setNativeType("Avro");
		String name = schema.getType() == Schema.Type.RECORD ? schema.getName() : file.getName();
		ComplexField root = ComplexField.createStruct(name, "");
		if (schema.getType() == Schema.Type.RECORD)
			for (Schema.Field f : schema.getFields())
				root.add(avroField(f.name(), f.schema()));
		else
			root.add(avroField("value", schema));
		ComplexTypeParser.parse(root, model, "", name, schema.getType() == Schema.Type.RECORD ? schema.getFullName() : name);
		return model;
	}

	/** The JSON format bridge's model of the file, or null when the file does not hold JSON. */
	private static MIRStoreModel jsonModel(File file)
	{
		JsonImport json = new JsonImport();
		json.setHadoopConfiguration(new Configuration());
		BridgeOptions options = new BridgeOptions();
		options.addOption(MBI_FILEMCOM.BP_FILE, file.getAbsolutePath());
		try {
			return json.run(options);
		} catch (MIRException | RuntimeException e) {
			return null;
		}
	}

	/** A field of an Avro schema: records are structs, arrays and maps hold their element, nullable unions their type. */
	private static Field avroField(String name, Schema schema)
	{
		switch (schema.getType()) {
		case RECORD:
			ComplexField record = ComplexField.createStruct(name, schema.getName());
			for (Schema.Field f : schema.getFields())
				record.add(avroField(f.name(), f.schema()));
			return record;
		case ARRAY:
			ComplexField array = ComplexField.createArray(name, "");
			array.add(avroField("element", schema.getElementType()));
			return array;
		case MAP:
			ComplexField map = ComplexField.createMap(name, "");
			map.add(avroField("value", schema.getValueType()));
			return map;
		case UNION:
			Schema single = null;
			for (Schema branch : schema.getTypes())
				if (branch.getType() != Schema.Type.NULL)
					single = single == null ? branch : Schema.create(Schema.Type.NULL);
			return single == null || single.getType() == Schema.Type.NULL ? new Field(name, "union") : avroField(name, single);
		default:
			return new Field(name, schema.getType().getName());
		}
	}
}
