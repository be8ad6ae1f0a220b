// Stand-in for the host's download task: prepareParameters(), then download(); a successful
// download marks its cache file (if any) as written, a failed one shows the error message.
package MITI.bridges.concurrent;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;

public abstract class DownloadTask extends Task
{
	protected MIMBCacheResourceFile nativeResource;

	public DownloadTask() { }

	public DownloadTask(MIMBCacheResourceFile nativeResource) { this.nativeResource = nativeResource; }

	public void prepareParameters() throws MIRException
	{
	}

	public abstract boolean download() throws Exception;

	@Override
	protected Boolean internalCall()
	{
		try {
			prepareParameters();
			displayStartMessage();
			success = true;
			success = download();
			if (success && nativeResource != null)
				nativeResource.setWritten();
		} catch (Exception e) {
			exception = e;
			success = false;
		}
		if (!success)
			displayErrorMessage();
		return success;
	}
}
