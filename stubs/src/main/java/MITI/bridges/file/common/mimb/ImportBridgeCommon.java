// Stand-in for the host's base of the file import bridges: it reads the File and Miscellaneous
// options into the bridge's ImportOptions and runs the bridge's import of that one file.
package MITI.bridges.file.common.mimb;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.bridge.ModelNativeType;
import MITI.bridges.file.common.metadata.FileProcessorAbstract;
import MITI.bridges.file.common.utils.NativePlatform;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRFileMetadataCommon.MBI_FILEMCOM;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreModel;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;

public abstract class ImportBridgeCommon extends JavaBridge implements ModelImport, ModelTest, Browse
{
	protected int profileId;
	protected ImportOptions options;
	protected Configuration hadoopConfiguration;

	/** Imports the file the options name. */
	public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException
	{
		createOptions(bridgeOptions);
		return run();
	}

	/** Imports the file of getOptions(). */
	public abstract MIRStoreModel run() throws MIRException;

	public ImportOptions createOptions(BridgeOptions bridgeOptions) throws MIRException
	{
		ImportOptions created = createImportOptionsInstance();
		created.setFilePath(bridgeOptions.getValue(MBI_FILEMCOM.BP_FILE, true));
		created.setMiscellaneous(bridgeOptions.getValue(MBI_FILEMCOM.BP_MISCELLANEOUS));
		options = created;
		return created;
	}

	protected ImportOptions createImportOptionsInstance() { return new ImportOptions(); }

	public ImportOptions getOptions() { return options; }

	public int getModelProfileId() { return profileId; }

	public String getSystemType() { return "FILE"; }

	public byte getStoreType() { return 2; }

	public abstract ModelNativeType getModelNativeType();

	protected abstract MIRDataStoreVersion getMIRDataStoreVersion();

	protected abstract FileProcessorAbstract getFileProcessor() throws MIRException;

	/** Passes when the file the options name exists. */
	public boolean test(BridgeOptions bridgeOptions) throws MIRException
	{
		createOptions(bridgeOptions);
		try {
			Configuration conf = hadoopConfiguration != null ? hadoopConfiguration : new Configuration(true);
			if (!NativePlatform.getFileSystem(conf).exists(NativePlatform.getPath(options.getFilePath())))
				throw new MIRException(BLIB.ERR_MISSING_REQUIRED_FILE.getMessage(options.getFilePath()));
		} catch (IOException e) {
			throw new MIRException(e.getMessage(), e);
		}
		return true;
	}

	/** A single file holds nothing to browse. */
	public MIRDirectoryStructureModel browse(String path, BridgeOptions bridgeOptions) throws MIRException { return null; }
}
