// Stand-in for the host's bridge class path. The bridges run in this JVM on the build's class
// path: their own jars are this build's classes and their Maven artifacts are the build's
// dependencies, so only files named explicitly are checked for.
package MITI.bridges.javabridgeinterface;

import MITI.bridges.maven.ArtifactId;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassPath
{
	private final List<String> missing = new ArrayList<>();

	public ClassPath(BridgeEnvironment environment, MIRLogger logger, MimbOptions options)
	{
	}

	public void addRelativePaths(File dir, String... jars)
	{
	}

	public void addOptionalRelativePaths(File dir, String... jars)
	{
	}

	public void addArtifacts(ArtifactId... ids)
	{
	}

	public void addArtifacts(Object repository, ArtifactId... ids)
	{
	}

	public void addFiles(File... added)
	{
		for (File f : added)
			if (!f.exists())
				missing.add(f.getPath());
	}

	public void addDirectory(File dir) { addFiles(dir); }

	/** Whether every file that was named explicitly exists. */
	public boolean isComplete() { return missing.isEmpty(); }
}
