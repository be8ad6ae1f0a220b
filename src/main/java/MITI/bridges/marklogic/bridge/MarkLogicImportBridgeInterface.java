/*
 * Describes the import bridge to the host framework: its parameters, bridge class, specification
 * and jar name. It also prepares the class path: configureClassPath downloads the database driver
 * for the version given in the options. It then adds each returned file after the base class's
 * entries.
 */
package MITI.bridges.marklogic.bridge;

import MITI.MIRException;
import MITI.bridges.drivers.install.MarkLogicDriverManager;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.json.database.common.nosql.JsonNosqlDbBridgeInterface;
import MITI.bridges.marklogic.java.MarkLogicImportBridge;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJsonCommon.MBI_JSONCOM;
import MITI.messages.MIRMarkLogic.MBI_MARKLOGIC;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;

public class MarkLogicImportBridgeInterface extends JsonNosqlDbBridgeInterface {

	@Override
	public Parameters getParameters() {
		Parameters params = new Parameters();
		
		// URL and driver version are declared required; the directory filter, user and password
		// are optional.
		params.addParameter(MBI_JSONCOM.BP_URL, true, null, Parameter.OpenMode.DEFAULT, false);

		params.addParameter(MBI_MARKLOGIC.BP_DRIVER_VERS, true, null, Parameter.OpenMode.DEFAULT, false);

		params.addParameter(MBI_MARKLOGIC.BP_DIRECTORIES, false, null, Parameter.OpenMode.DEFAULT, false);

		params.addParameter(MBI_JSONCOM.BP_USER, false, null, Parameter.OpenMode.DEFAULT, false);
		params.addParameter(MBI_JSONCOM.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
		
		return params;
	}
	
	@Override
	protected String getBridgeClassName() {
		return MarkLogicImportBridge.class.getName();
	}

	@Override
	public BridgeSpecification getSpecification(String bridgeId) throws MIRException {
		return MIRModelBridges.buildSpecification(bridgeId, false, MBLST.BRIDGE_SPEC_MARKLOGIC_IMPORT, MBI_MARKLOGIC.prefix(), this.getClass());
	}
	
	@Override
	protected String getBridgeJarName() {
		return "MarkLogic.jar";
	}
	
	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        super.configureClassPath(classPath, options, environment, logger);
        
        // The driver-version option value selects the download entry, so it must exactly match a
        // key in the manager's version map.
        MarkLogicDriverManager driverManagerLogic = new MarkLogicDriverManager(environment, getDriverVersion(options));
        // download runs before getDriversStoragePaths is read, so the paths reflect the files
        // fetched or extracted by this call.
        driverManagerLogic.download();
        // Each path is added as its own one-element array, in the order the manager returns them.
        for (String libFilePath: (ArrayList<String>) (ArrayList) driverManagerLogic.getDriversStoragePaths())
        	classPath.addFiles(new File[] {new File(libFilePath)});
	}
	
	public String getDriverVersion(MimbOptions options) throws MIRException {
		// Returns the raw option text, looked up by the driver-version parameter's id.
		return options.getOptionValue(MBI_MARKLOGIC.BP_DRIVER_VERS.getParameterId(), false);
	}
	
}
