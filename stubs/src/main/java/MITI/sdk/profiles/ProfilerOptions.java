// Stand-in for the host's profiler options.
package MITI.sdk.profiles;

public class ProfilerOptions
{
	private int cacheSize;
	private boolean skipOverOlapModels;

	/** The number of models the profiler keeps loaded; all are kept here. */
	public void setCacheSize(int cacheSize) { this.cacheSize = cacheSize; }

	public int getCacheSize() { return cacheSize; }

	/** Whether store models of the OLAP store type (1) are left out of the walk. */
	public void setSkipOverOlapModels(boolean skip) { this.skipOverOlapModels = skip; }

	public boolean getSkipOverOlapModels() { return skipOverOlapModels; }
}
