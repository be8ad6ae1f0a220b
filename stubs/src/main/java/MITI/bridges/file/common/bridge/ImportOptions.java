// Stand-in for the host's options of a file import bridge: the file to import, the Miscellaneous
// text and what is parsed from it (the -dpo data profiling filter, the -subst root substitution).
package MITI.bridges.file.common.bridge;

import MITI.MIRException;
import MITI.util.MiscParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportOptions
{
	private static final Pattern SUBSTITUTION = Pattern.compile("-subst\\s+\"?'([^']*)'\\s+'([^']*)'");

	/** The data profiling options given in Miscellaneous. */
	public static class ProfileOptions
	{
		private String profiledSchemasFilter;

		/** The -dpo filter of the schemas to profile, or null when none is given. */
		public String getProfiledSchemasFilter() { return profiledSchemasFilter; }
	}

	protected final ProfileOptions profileOptions = new ProfileOptions();
	private String filePath;
	private String misc = "";
	private MiscParams miscParams = MiscParams.parse("");
	private String substitute;
	private String substitutedRoot;

	public void setFilePath(String filePath) { this.filePath = filePath; }

	public String getFilePath() { return filePath; }

	public void setMiscellaneous(String miscellaneous) throws MIRException
	{
		misc = miscellaneous == null ? "" : miscellaneous;
		miscParams = MiscParams.parse(misc);
		profileOptions.profiledSchemasFilter = miscParams.getValue("-dpo");
		Matcher m = SUBSTITUTION.matcher(misc);
		substitute = m.find() ? m.group(1) : null;
		substitutedRoot = substitute == null ? null : m.group(2);
	}

	public String getMisc() { return misc; }

	public MiscParams getMiscParams() { return miscParams; }

	/** The path with the root given by -subst 'NAME' 'ROOT' replaced by NAME; other paths are kept. */
	public String substituteRoot(String path)
	{
		if (path == null || substitutedRoot == null || substitutedRoot.isEmpty() || !path.startsWith(substitutedRoot))
			return path;
		return substitute + path.substring(substitutedRoot.length());
	}
}
