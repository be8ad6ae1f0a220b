/*
 * Imports one QlikSense Cloud app into its own model content on a concurrent task, saves that
 * model and copies the saved file into a cache resource. internalCall runs the QVF import with the
 * stored client, URL, token, spaces and options, then saveModel. On any exception it logs the app
 * name, calls remove to delete the partial content and its supplier connections, and returns
 * false, so failure shows in the task result instead of being thrown.
 */
package MITI.bridges.qliksensecloud.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.Task;
import MITI.bridges.qliksense.Import.CloudClient.ICloudClient;
import MITI.bridges.qliksense.Import.MIRQlikSenseCloudAppImport;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRQlikSense.MBI_QS;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QlikSenseCloudAppTask  extends Task
{

	private ICloudClient client;
	private MIRMixManager xmiManager;
	private MIRStoreContent modelContent;
	private MIMBCacheResourceFile resource;
	private CloudDocument doc;
	private String misc;
	private String url;
	private String token;
	private MIRDirectoryStructureModel repository;
	private boolean requireLog;
	private String restore;
	private String backup ;
	private Map<String, Space> spaces;

	public QlikSenseCloudAppTask(CloudDocument doc, String url, String backup, String restore,
			boolean requireLog, MIRStoreContent content, MIRDirectoryStructureModel directoryModel,
			MIRMixManager mbiRepository, MIMBCacheResourceFile resource, String token, Map<String, Space> spaces, ICloudClient client, String misc)
	{
		this.doc = doc;
		this.token = token;
		this.misc = misc;
		this.url = url;
		this.backup = backup;
		this.restore = restore;
		this.requireLog = requireLog;
		this.modelContent = content;
		this.repository = directoryModel;
		this.xmiManager = mbiRepository;
		this.resource = resource;
		this.spaces = spaces;
		this.client = client;
	}
	
	@Override
	protected Boolean internalCall() throws Exception
	{
		try
		{
			final MIRQlikSenseCloudAppImport appImport = new MIRQlikSenseCloudAppImport(client);
			
			// Import QVF
			appImport.importQVFCloud(doc, null, this.url, this.token, spaces, this.requireLog, this.backup, this.restore, this.misc, modelContent, repository);
			
			// Save the model for the current App
			saveModel();
			return true;
		}
		catch (Exception throwable)
		{
			MBI_QS.FILE_IMPORT_ERROR.log(throwable, doc.getName());
			remove();
			return false;
		}
	}
	
	/**
	 * Deletes the model content and its supplier connections.
	 */
	private synchronized void remove()
	{
		// Locks the directory model shared with other tasks; the method's own synchronized only
		// locks this task.
		synchronized (repository)
		{
			// Connections are copied into a separate set so the loop does not iterate the
			// collection that delete() acts on.
			Set<MIRConnection> set = new HashSet<MIRConnection>();
			set.addAll(this.modelContent.getSupplierOfConnections());
			for (MIRConnection mirConnection : set)
			{
				mirConnection.delete();
			}
			this.modelContent.delete();
			// After this the content is gone; any later use of modelContent would hit null.
			this.modelContent = null;
		}
	}
	
	/**
	 * Save MIR to QVF resource.
	 */
	private synchronized void saveModel() throws MIRException, IOException
	{
		xmiManager.saveModel(modelContent);
		// The model is unloaded after saving, and its file is still found through xmiManager on
		// the next lines.
		modelContent.removeModel();
		
		//write the saved model and update the resource
		File target = resource.getFile();
		File source = xmiManager.getFile(modelContent);
		// A failed copy becomes an IOException, which internalCall catches, then removes the
		// content.
		if (!MIRBridgeLib.copyFile(source, target))
		{
			throw new IOException(BLIB.DBG_ERROR_COPYING_FILE.getMessage(source.getAbsolutePath(), target.getAbsolutePath()));
		}
		// Marked written only after a successful copy.
		resource.setWritten();
	}
	
}
