// Stand-in for the host's bridge interface: what the host calls on a bridge's Interface class.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

import java.io.File;

public interface BridgeInterface
{
	Parameters getParameters() throws MIRException;

	boolean run(String specName, File consolidatedMix, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException;

	void configureClassPath(ClassPath classpath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException;

	boolean test(String specName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException;

	boolean browse(String specName, File consolidatedMix, String theObject, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException;

	BridgeSpecification getSpecification(String VId) throws MIRException;
}
