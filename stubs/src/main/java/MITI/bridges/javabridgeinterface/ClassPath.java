// Stand-in for the host's bridge class path. The bridges run in this JVM on the build's class
// path, so a library is found when a file of that name is in the given directory or its classes
// are already loadable; Maven artifacts are taken from the build's dependencies.
package MITI.bridges.javabridgeinterface;

import MITI.bridges.maven.ArtifactId;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassPath
{
	private final List<File> files = new ArrayList<>();
	private final List<String> missing = new ArrayList<>();
	private final List<ArtifactId> artifacts = new ArrayList<>();

	public ClassPath(BridgeEnvironment environment, MIRLogger logger, MimbOptions options)
	{
	}

	/** Adds the jars found under dir; the bridges' own classes are on this build's class path, so a jar that is not there is not missing. */
	public void addRelativePaths(File dir, String... jars)
	{
		for (String jar : jars) {
			File file = new File(dir, jar);
			if (file.exists())
				files.add(file);
		}
	}

	public void addOptionalRelativePaths(File dir, String... jars) { addRelativePaths(dir, jars); }

	public void addArtifacts(ArtifactId... ids)
	{
		for (ArtifactId id : ids)
			artifacts.add(id);
	}

	public void addArtifacts(Object repository, ArtifactId... ids) { addArtifacts(ids); }

	public void addFiles(File... added)
	{
		for (File f : added)
			if (f.exists())
				files.add(f);
			else
				missing.add(f.getPath());
	}

	public void addDirectory(File dir) { addFiles(dir); }

	public List<File> getFiles() { return files; }

	public List<ArtifactId> getArtifacts() { return artifacts; }

	/** Whether every file that was named explicitly exists; bridge jars are this build's classes. */
	public boolean isComplete() { return missing.isEmpty(); }
}
