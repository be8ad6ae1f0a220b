// Stand-in for the host's request to run an import bridge and hand its model to an export bridge.
package MITI.mimb.executable.requests;

import MITI.sdk.validation.MIRValidationLevel;

public class RunMimbExtendedRequest extends TestRequest
{
	private BridgeRunRequest importRequest;
	private BridgeRunRequest exportRequest;
	private MIRValidationLevel.Enum validationLevel = MIRValidationLevel.BASIC;

	public BridgeRunRequest getImportRequest() { return importRequest; }
	public void setImportRequest(BridgeRunRequest request) { importRequest = request; }
	public BridgeRunRequest getExportRequest() { return exportRequest; }
	public void setExportRequest(BridgeRunRequest request) { exportRequest = request; }
	public MIRValidationLevel.Enum getValidationLevel() { return validationLevel; }
	public void setValidationLevel(MIRValidationLevel.Enum level) { validationLevel = level; }
}
