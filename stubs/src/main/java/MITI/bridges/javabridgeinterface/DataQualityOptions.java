// Stand-in for the host's options of the data quality generic operation: the objects to profile
// (each an object id, e.g. database and view), the number of rows to sample from each (0: all),
// and the directory the results are written to.
package MITI.bridges.javabridgeinterface;

import java.io.File;
import java.util.List;

public class DataQualityOptions extends MimbGenericOperationOptions
{
	private final List<String[]> objects;
	private final long sampleSize;
	private final File resultDirectory;

	public DataQualityOptions(List<String[]> objects, long sampleSize, File resultDirectory)
	{
		this.objects = objects;
		this.sampleSize = sampleSize;
		this.resultDirectory = resultDirectory;
	}

	public List<String[]> getObjects() { return objects; }

	public long getSampleSize() { return sampleSize; }

	public File getResultDirectory() { return resultDirectory; }
}
