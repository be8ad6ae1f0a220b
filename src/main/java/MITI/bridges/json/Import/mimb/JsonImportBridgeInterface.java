/*
 * Connects the JSON import to the common file import bridge framework through its override hooks.
 * It builds the bridge specification from the JSON spec constant and the JSON message prefix, and
 * it names the bridge class, which is given as a string and loaded by name. It also names the jar
 * and the third-party dependency list inherited from the base class.
 */
package MITI.bridges.json.Import.mimb;

import MITI.MIRException;
import MITI.bridges.file.common.mimb.FileImportBridgeInterfaceCommon;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRJson.MBI_JSON;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;

public class JsonImportBridgeInterface extends FileImportBridgeInterfaceCommon {
	
	@Override
	public BridgeSpecification getSpecification(String spec) throws MIRException {
		return MIRModelBridges.buildSpecification(spec, false, MBLST.BRIDGE_SPEC_JSON_IMPORT, MBI_JSON.prefix(), this.getClass());
	}

	@Override
	protected String getBridgeClassName() {
		// The class is named by a literal, so renaming JsonImport needs this string changed too;
		// the compiler will not catch it.
		return "MITI.bridges.json.Import.JsonImport";
	}
	
	@Override
	protected File getMIRMixManagerModelFile(File fileOrDirectory) {
		return MIRMixManager.getModelFile(fileOrDirectory);
	}
	
	@Override
	protected String getBridgeJarName() {
		return "Json.jar";
	}

	@Override
	protected ArtifactId[] getStandAloneFileTypeBridgeDependencies() {
		return jsonThirdPartyDependencies;
	}
}
