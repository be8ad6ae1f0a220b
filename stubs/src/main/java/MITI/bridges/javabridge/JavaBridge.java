// Stand-in for the host's base class of bridge classes.
package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

public abstract class JavaBridge
{
	/** The origin record of a model this bridge builds: which bridge made it and when. */
	public MIRMetadataOrigin generateMetadataOrigin() { return generateMetadataOrigin(getClass()); }

	public static MIRMetadataOrigin generateMetadataOrigin(Class<?> bridgeClass)
	{
		MIRMetadataOrigin origin = new MIRMetadataOrigin();
		origin.setName(bridgeClass.getSimpleName());
		return origin;
	}
}
