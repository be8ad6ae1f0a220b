// Stand-in for the host's file processor of the file-system bridge: hands each file to the
// format bridges it was given and saves the first model one of them builds.
package MITI.bridges.filesystem.processor;

import MITI.MIRException;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.mimb.ImportBridgeCommon;
import MITI.bridges.filesystem.ImportBridge;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.io.File;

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
		return false;
	}
}
