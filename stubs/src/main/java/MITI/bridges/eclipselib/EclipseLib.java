// Stand-in for the host's Eclipse helper: puts the jars of named Eclipse plug-ins of an install
// directory on a bridge's class path.
package MITI.bridges.eclipselib;

import MITI.bridges.javabridgeinterface.ClassPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EclipseLib
{
	/**
	 * For each plug-in id, takes the newest "id_version.jar" or "id_version" directory (its jars
	 * and classes) from the "plugins" directories under the install directory. A plug-in that is
	 * not found is added as a missing file, so the class path is not complete.
	 */
	public void computeEclipseClasspathFromPlugins(String installDir, List<String> pluginIds, ClassPath classPath)
	{
		List<File> pluginDirs = new ArrayList<>();
		findPluginDirs(new File(installDir), pluginDirs, 0);
		for (String id : pluginIds) {
			File best = null;
			for (File dir : pluginDirs) {
				File[] entries = dir.listFiles();
				if (entries == null)
					continue;
				for (File entry : entries) {
					String name = entry.getName();
					String base = name.endsWith(".jar") ? name.substring(0, name.length() - 4) : name;
					if ((base.equals(id) || base.startsWith(id + "_")) && (best == null || base.compareTo(stem(best)) > 0))
						best = entry;
				}
			}
			if (best == null)
				classPath.addFiles(new File(new File(installDir, "plugins"), id));
			else if (best.isFile())
				classPath.addFiles(best);
			else
				addDirectory(best, classPath);
		}
	}

	private static String stem(File f)
	{
		String name = f.getName();
		return name.endsWith(".jar") ? name.substring(0, name.length() - 4) : name;
	}

	private static void findPluginDirs(File dir, List<File> found, int depth)
	{
		File[] children = dir.listFiles(File::isDirectory);
		if (children == null || depth > 6)
			return;
		for (File child : children) {
			if (child.getName().equals("plugins"))
				found.add(child);
			else
				findPluginDirs(child, found, depth + 1);
		}
	}

	/** A plug-in directory: its classes (bin/ or the directory itself) and every jar inside it. */
	private static void addDirectory(File plugin, ClassPath classPath)
	{
		File bin = new File(plugin, "bin");
		classPath.addFiles(bin.isDirectory() ? bin : plugin);
		List<File> jars = new ArrayList<>();
		collectJars(plugin, jars);
		classPath.addFiles(jars.toArray(new File[0]));
	}

	private static void collectJars(File dir, List<File> jars)
	{
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children)
			if (child.isDirectory())
				collectJars(child, jars);
			else if (child.getName().endsWith(".jar"))
				jars.add(child);
	}
}
