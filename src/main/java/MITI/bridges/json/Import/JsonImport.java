/*
 * Imports one JSON file as a store model. run takes the Hadoop configuration set through
 * setHadoopConfiguration, or builds a default one, and finds the path on that file system. It
 * hands the opened stream to the loader from getMetadataLoader, then stamps name, native, store
 * and system types, times and a metadata origin onto the loaded model. createOptions and
 * applyOptions fill the options that run casts back to JsonImportOptions. profileId and
 * hadoopConfiguration are changed by setters and read during run, so they must be set before run
 * is called.
 */
package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.dataquality.MiscOptionHelper;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.bridge.ModelNativeType;
import MITI.bridges.file.common.metadata.FileProcessorAbstract;
import MITI.bridges.file.common.metadata.FileSystemProcessorAbstract;
import MITI.bridges.file.common.metadata.MetadataReader;
import MITI.bridges.file.common.mimb.ImportBridgeCommon;
import MITI.bridges.file.common.utils.NativePlatform;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.json.Import.mimb.JsonImportOptions;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRFileMetadataCommon.MBI_FILEMCOM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreModel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * <h1>JsonImport</h1> Contains the Javabridge interfaces/methods of the JSON import bridge
 */
public class JsonImport extends ImportBridgeCommon {

	/** Constructor */
	public JsonImport() {
		profileId = ProfileIds.FILE_SYSTEM__JSON_FILE;
	}

	@Override
	public int getModelProfileId() {
		return profileId;
	}

	@Override
	public String getSystemType() {
		return "FILE";
	}

	@Override
	public byte getStoreType() {
		return 2;
	}

	@Override
	public MIRStoreModel run() throws MIRException {
		JsonImportOptions options = (JsonImportOptions) this.options;

		MIRStoreModel model = null;
		String modelName = options.getFilePath();
		InputStream inputStream = null;
		Configuration conf;
		if (hadoopConfiguration != null) {
			conf = hadoopConfiguration;
		} else {
			conf = new Configuration(true);
		}
		try {
			FileSystem fs = NativePlatform.getFileSystem(conf);
			Path filePath = NativePlatform.getPath(modelName);
			// getFileStatus is called before the exists check, so a missing file throws here and
			// is logged and rethrown by the outer catch.
			if (fs.getFileStatus(filePath).isDirectory()) {
				throw new IllegalStateException("Json bridge: import from a directory is not supported.");
			}
			if (!fs.exists(filePath)) {
				BLIB.DBG_DEBUG.log("Target file '" + filePath + "' doesn't exist");
			} else {
				try {
					inputStream = MetadataReader.getStream(fs,filePath);
					// The loader gets both the path string and the stream; a subclass loader such
					// as InferSchemaMetadataLoader reads the file again from the path and ignores
					// the stream.
					model = getMetadataLoader(filePath.toString(), (JsonImportOptions) options).load(inputStream);
					// A loader that finds no JSON in the file returns null: a format error, as below.
					if (model == null)
						throw new IOException("File is not json");
					model.setName(filePath.getName());
					model.setNativeType(getModelNativeType().getDescription());
					model.setStoreType(getStoreType());
					model.setSystemType(getSystemType());
					model.setSystemTypeOld(getSystemType());
					model.setCreationTime(getCreationTime());
					model.setModificationTime(getModificationTime());
					MIRMetadataOrigin origin = generateMetadataOrigin();
					origin.setSource(modelName);
					origin.setProfileId(getModelProfileId());
					model.addMetadataOrigin(origin);
					inputStream.close();
				} catch (IOException e) {
					// With a Hadoop configuration set, a read or format failure is dropped without
					// any log; in both cases model stays null and run goes on to the empty-model
					// check below.
					if (hadoopConfiguration == null) {
						BLIB.DBG_DEBUG.log(e, "IO Exception");
						MBI_FILEMCOM.WRONG_FILE_FORMAT.log(filePath.toString(), "Json");
					}
				}
			}
		} catch (Throwable e) {
			// Runtime exceptions and Errors are rethrown unchanged, so the directory
			// IllegalStateException reaches the caller as is; only checked exceptions are wrapped
			// in MIRException.
			BLIB.DBG_DEBUG.log(e, "Exception");
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			if (e instanceof Error) {
				throw (Error) e;
			}
			throw new MIRException(e.getMessage(), e);
		}

		// Stack frame 1 is the direct caller of run; only when that caller's source file name
		// starts with the JavaBridge class name does a null result become an empty model named
		// after the path, and other callers receive null.
		if (model == null && new Exception().getStackTrace()[1].getFileName().startsWith(JavaBridge.class.getSimpleName())) {
			model = FileSystemProcessorAbstract.createEmptyModel(modelName);
		}
		return model;
	}

	

	private MIRDate getModificationTime() {
		return new MIRDate();
	}

	private MIRDate getCreationTime() {
		return new MIRDate(0);
	}

	/**
	 * Builds a new loader and a new modeller on each call; subclasses override this to plug in
	 * another loader.
	 */
	protected JsonMetadataLoader getMetadataLoader(String pathToRead, JsonImportOptions options) {
		return new JsonMetadataLoader(pathToRead, options, new JsonModeller());
	}

	@Override
	public MIRDirectoryStructureModel browse(String arg0, BridgeOptions arg1) throws MIRException {

		return null;
	}

	@Override
	public boolean test(BridgeOptions arg0) throws MIRException {

		return true;
	}

	protected ImportOptions createImportOptionsInstance() {
		return (new JsonImportOptions());
	}

	/**
	 * Create Javabridge options to use in this bridge
	 * 
	 * @param arg with Settings passed from the user
	 */
	public ImportOptions createOptions(BridgeOptions arg) throws MIRException {
		JsonImportOptions options = (JsonImportOptions) super.createOptions(arg);
		// Flattening is forced off whatever the user passed, before the processing limit is
		// applied.
		options.setDisableFlattening(true);
		applyOptions(options);
		return options;
	}

	/**
	 * apply passed options from the bridge setup to Options object
	 * 
	 * @param options
	 */
	static void applyOptions(JsonImportOptions options) {
		// A PROCESSING_LIMIT misc parameter of 500 sets the limit to 500; when the parameter is
		// absent the limit falls back to 128.
		Integer limit = MiscOptionHelper.getIntegerOptionValue(options.getMiscParams(), JsonImportOptions.PROCESSING_LIMIT);
		if (limit != null) {
			options.setLimit(limit);
		} else {
			options.setLimit(128);
		}
	}

	/**
	 * Set a hadoop configuration
	 * 
	 * @param hadoopConfiguration
	 */
	public void setHadoopConfiguration(Configuration hadoopConfiguration) {
		// Setting this also silences the IO failure logging in run.
		this.hadoopConfiguration = hadoopConfiguration;
	}

	public void setDefaultProfileId(int profileId) {
		// Replaces the constructor's default id, which getModelProfileId returns and run writes
		// into the metadata origin.
		this.profileId = profileId;
	}

	@Override
	public ModelNativeType getModelNativeType() {
		return ModelNativeType.JSON;
	}

	@Override
	protected MIRDataStoreVersion getMIRDataStoreVersion() {
		return new MIRDataStoreVersion("JSON", 1, 0, 0);
	}

	@Override
	protected FileProcessorAbstract getFileProcessor() throws MIRException {
		return null;
	}
}
