// Stand-in for the host's data quality helpers. The host adds the data quality engine's third
// party libraries to the class path; the stand-in engine has none.
package MITI.bridges.dataquality;

import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.util.log.MIRLogger;

public class DataQualityUtil
{
	public static void resolveExternalDependencies(BridgeEnvironment environment, ClassPath classPath, MIRLogger logger) {}
}
