// Stand-in for the host's environment of a bridge run: where its libraries, downloads and
// temporary files are, and how far models are validated.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.bridges.mimb.MIRSetup;
import MITI.sdk.validation.MIRValidationLevel;

import java.io.File;

public class BridgeEnvironment
{
	private final MIRSetup setup;
	private MIRValidationLevel.Enum validationLevel = MIRValidationLevel.BASIC;

	public BridgeEnvironment(MIRSetup setup) { this.setup = setup; }

	public BridgeEnvironment() { this(defaultSetup()); }

	private static MIRSetup defaultSetup()
	{
		try {
			return MIRSetup.getDefault();
		} catch (MIRException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public MIRSetup getSetup() { return setup; }

	/** The directory of the bridges' own Java libraries. */
	public File getJavaDirectory() { return new File(setup.getHomeDirectory(), "java"); }

	public MIRValidationLevel.Enum getValidationLevel() { return validationLevel; }

	public void setValidationLevel(MIRValidationLevel.Enum level) { this.validationLevel = level; }
}
