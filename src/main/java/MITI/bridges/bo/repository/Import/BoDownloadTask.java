/*
 * Copies the native content of one repository object into its cache resource file, choosing the
 * method by the folder content's native type. For "Document" it downloads the object's first
 * remote file, and for "Analytic" it writes the object's SI_DATA property as an XML file. Both
 * paths record failure in the inherited `success` and `exception` fields, and they also fail when
 * the resulting file is missing or empty. displayErrorMessage uses the same type switch to pick
 * its log message.
 */
package MITI.bridges.bo.repository.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.DownloadTask;
import MITI.messages.MIRBoRepositoryCommon.MBI_BOREP;
import MITI.sdk.MIRFolderContent;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.File;
import java.io.IOException;

public class BoDownloadTask extends DownloadTask {

    /**
     * Source object whose attached files or properties are read; `content` supplies the native
     * type and id that drive both the branch and the error message.
     */
    private IInfoObject obj;
    private MIRFolderContent content;
    
    public BoDownloadTask(MIMBCacheResourceFile nativeResource, IInfoObject obj, 
    		MIRFolderContent content)
    {
    	super(nativeResource);
    	this.obj = obj;
    	this.content = content;
    }
    
    @Override
    public boolean download() throws Exception {
    	// For any native type other than these two, nothing is downloaded and `success` is
    	// returned as it already stood.
    	String contentNativeType = content.getNativeType();
    	if (contentNativeType.equals("Document")) {
    		downloadDeskiDocument();
    	} else if (contentNativeType.equals("Analytic")) {
    		downloadAnalyticDocument();
    	}
    	return success;
    }
    
    /**
     * Returns the first IRemoteFile in index order; it returns null when there is none, or when
     * listing fails, and in that case the failure is recorded.
     */
    private IRemoteFile getDeskiDocumentFile() 
    {
    	IRemoteFile rf = null;
    	try {
            IFiles files = obj.getFiles();
            int n = files.size();
            for (int i = 0; i < n; i++) {
            	IFile f = (IFile)files.get(i);
                if (f instanceof IRemoteFile) {
                	return (IRemoteFile)f;
                }
            }
    	} catch (SDKException e) {
    		success = false;
    		exception = e;
    	}
    	return rf;
    }
    
    private void downloadDeskiDocument() 
    {
    	File file = nativeResource.getFile();
    	IRemoteFile irf = getDeskiDocumentFile();
    	if (irf != null) {
    		try {
    			irf.download(file.getAbsolutePath());
    			// commit follows the download, so it runs only if the download did not throw.
    			irf.commit();
    		} catch (SDKException e) {
	    		success = false;
	    		exception = e;
    		}
    	}
    	// Checks the file on disk whatever happened before, so a missing remote file (irf null)
    	// still ends as a failure even though no exception was set.
    	if (!file.exists() || file.length() == 0) {
    		success = false;
    	}
    }
    
    private void downloadAnalyticDocument() 
    {
    	File file = nativeResource.getFile();
    	String data = null;
    	
    	IProperties props = obj.properties();
    	if (props != null) {
    		IProperty prop = props.getProperty("SI_DATA");
    		if (prop != null) {
    			// Any missing link in the chain (bag, SI_DATA property or value) leaves data null,
    			// which marks the task failed below.
    			data = (String)prop.getValue();
    		}
    	}
    	if (data != null) {
    		try {
				MIRBridgeLib.writeXmlFile(data, file);
			} catch (IOException e) {
				success = false;
	    		exception = e;
			}
    	} else {
    		success = false;
    	}
    	if (!file.exists() || file.length() == 0) {
    		success = false;
    	}
    }
    
    @Override
    public void displayErrorMessage() 
    {
    	// Stays empty when no exception was recorded, for example when the file only turned out to
    	// be empty.
    	String reason = "";
    	if (exception != null)
    		reason = exception.toString();
    	String contentNativeType = content.getNativeType();
    	String id = content.getNativeId();
    	// Types other than these two log nothing.
    	if (contentNativeType.equals("Document")) {
    		MBI_BOREP.BOREPO_I_REPORTER_DOWNLOAD_ERROR.log(logger, 
    				exception, id, reason);
    	} else if (contentNativeType.equals("Analytic")) {
    		MBI_BOREP.BOREPO_I_ANALYTIC_DOWNLOAD_ERROR.log(logger,
    				exception, id, reason);
    	}
    }
}
