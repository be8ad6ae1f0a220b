// Stand-in for the host's MIMB task: runs one import bridge and hands its model to one export
// bridge (both named by bridge id, with options by parameter id) through MimbExecutable; a
// successful run marks the task's cache file (if any) as written.
package MITI.bridges.concurrent;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.mimb.executable.MimbExecutable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MIMBTask extends Task
{
	protected String importBridgeId;
	protected String exportBridgeId;
	protected final Map<String, String> importOptions = new LinkedHashMap<>();
	protected final Map<String, String> exportOptions = new LinkedHashMap<>();
	protected MIMBCacheResourceFile xmiResource;
	/** Milliseconds the bridges took, for subclasses that time them. */
	protected long mimbTime;

	public MIMBTask(MIMBCacheResourceFile xmiResource) { this.xmiResource = xmiResource; }

	public void setImportBridge(String bridgeId) { importBridgeId = bridgeId; }

	public void setExportBridge(String bridgeId) { exportBridgeId = bridgeId; }

	public void addImportOption(String parameterId, String value) { importOptions.put(parameterId, value == null ? "" : value); }

	public void addExportOption(String parameterId, String value) { exportOptions.put(parameterId, value == null ? "" : value); }

	/** Sets the bridges and their options; called first by internalCall(). */
	public void prepareParameters() throws MIRException
	{
	}

	@Override
	public Boolean internalCall()
	{
		try {
			prepareParameters();
			displayStartMessage();
			if (importBridgeId == null || exportBridgeId == null)
				throw new MIRException("No " + (importBridgeId == null ? "import" : "export") + " bridge was set for the task.");
			success = MimbExecutable.runImportExport(importBridgeId, importOptions, exportBridgeId, exportOptions);
			if (success && xmiResource != null)
				xmiResource.setWritten();
		} catch (Exception e) {
			exception = e;
			success = false;
		}
		if (!success)
			displayErrorMessage();
		return success;
	}
}
