// Stand-in for the host's file-system import bridge base: what a bridge that walks a directory
// with FilesIterator and builds its structure with DirectoryStructureBuilder shares.
package MITI.bridges.filesystem;

import MITI.bridges.cache.MIMBCache;
import MITI.bridges.filesystem.walker.FilesIterator;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

public abstract class ImportBridge extends JavaBridge implements MultiModelImport, ModelTest, Browse
{
	protected MIRMixManager manager;
	protected MIMBCache cache;
	protected DirectoryStructureBuilder directoryBuilder;
	protected FilesIterator filesIterator;
	protected MIRLogger logger = MIRLogger.getLogger();

	protected abstract ImportOptions getOptions();

	public MIRMixManager getManager() { return manager; }

	protected MIMBCache getCacheManager() { return cache; }

	/** The stand-in reads local files only, so no Hadoop settings are taken from Miscellaneous. */
	protected void setHadoopConfigFromMisc(ImportOptions options)
	{
	}

	/** The stand-in keeps each partition file as its own content, so there is nothing to merge. */
	protected void mergePartitions()
	{
	}
}
