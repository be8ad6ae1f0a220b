// Stand-in for the host's setup: the home directory (system property mimb.home, else the
// current directory) and the directories under it.
package MITI.bridges.mimb;

import MITI.MIRException;

import java.io.File;

public class MIRSetup
{
	private static MIRSetup defaultSetup;

	private final File home;

	public MIRSetup(File home) { this.home = home; }

	public static synchronized MIRSetup getDefault() throws MIRException
	{
		if (defaultSetup == null)
			defaultSetup = new MIRSetup(new File(System.getProperty("mimb.home", ".")).getAbsoluteFile());
		return defaultSetup;
	}

	public File getHomeDirectory() { return home; }

	public File getBridgeTemplateDirectory() { return new File(home, "conf/MIRModelBridgeTemplate"); }

	public File getDownloadDirectory() { return new File(home, "data/download"); }

	public File getTempDirectory() { return new File(System.getProperty("java.io.tmpdir")); }
}
