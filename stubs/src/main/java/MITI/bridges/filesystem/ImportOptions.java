// Stand-in for the host's file-system bridge options: the root folder to walk, the Miscellaneous
// text (with -subst 'NAME' 'ROOT', which shows the root folder as NAME), the partition filter and
// whether file dates are kept.
package MITI.bridges.filesystem;

import MITI.util.MiscParams;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportOptions
{
	private static final Pattern SUBSTITUTION = Pattern.compile("-subst\\s+\"?'([^']*)'\\s+'([^']*)'");

	private String misc = "";
	private String rootFolderPath = "";
	private String partitionsFilter = "";
	private boolean ignoreModificationDate;
	private String substituteName;
	private String substitutedRoot;

	public void setMiscellaneous(String miscellaneous) { misc = miscellaneous == null ? "" : miscellaneous; }

	public String getMisc() { return misc; }

	public MiscParams getMiscParams() { return MiscParams.parse(misc); }

	public void setFolderRootPath(String path) { rootFolderPath = path == null ? "" : path; }

	public String getRootFolderPath() { return rootFolderPath; }

	/** The directories whose files are partitions of one data set ("[name]\**;..."); kept as given. */
	public void setPartitionsFilter(String filter) { partitionsFilter = filter == null ? "" : filter; }

	public String getPartitionsFilter() { return partitionsFilter; }

	public void setIgnoreModificationDate(boolean ignore) { ignoreModificationDate = ignore; }

	public boolean isIgnoreModificationDate() { return ignoreModificationDate; }

	/** Reads -subst 'NAME' 'ROOT' from the Miscellaneous text. */
	public void calculateSubstitutes()
	{
		Matcher m = SUBSTITUTION.matcher(misc);
		substituteName = m.find() ? m.group(1) : null;
		substitutedRoot = substituteName == null ? null : new File(m.group(2)).getAbsolutePath();
	}

	/** The name of the root folder: the -subst NAME, else the root directory's own name. */
	public String getRootElementName()
	{
		if (substituteName != null && !substituteName.isEmpty())
			return substituteName;
		String name = new File(rootFolderPath).getName();
		return name.isEmpty() ? rootFolderPath : name;
	}

	/** The path as shown in the model: under the -subst ROOT it starts with NAME instead. */
	public String substituteRoot(String path)
	{
		if (path == null || substitutedRoot == null || !path.startsWith(substitutedRoot))
			return path;
		return substituteName + path.substring(substitutedRoot.length()).replace(File.separatorChar, '/');
	}
}
