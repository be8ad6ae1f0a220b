// Stand-in for the host's MIMB executable: runs other bridges, named by bridge id, in this JVM
// through the start code (MITI.bridges.mimb.BridgeRunner). A bridge id is looked up in the system
// property mimb.bridge.<id>.import / mimb.bridge.<id>.export, then in the table below; an id
// holding a '.' is taken as the Interface class itself.
package MITI.mimb.executable;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.mimb.BridgeRunner;
import MITI.mimb.executable.requests.BridgeRunRequest;
import MITI.mimb.executable.requests.RunMimbExtendedRequest;
import MITI.mimb.executable.requests.TestRequest;
import MITI.mimb.executable.responses.ErrorResponse;
import MITI.mimb.executable.responses.Response;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class MimbExecutable
{
	public enum MIMBReturnCode { SUCCESS, BRIDGE_NOT_FOUND, BRIDGE_FAILED }

	/** Bridge id -> { import Interface, export Interface } of the bridges in this build. */
	private static final Map<String, String[]> BRIDGES = new LinkedHashMap<>();

	static {
		BRIDGES.put("MetaIntegrationXml", new String[] { "MITI.bridges.metaintegration.xml.Import.MIRMetaIntegrationXmlImportInterface",
				"MITI.bridges.metaintegration.xml.Export.MIRMetaIntegrationXmlExportInterface" });
		BRIDGES.put("MetaIntegrationMultiModelXml", new String[] { "MITI.bridges.metaintegration.multimodelxml.Import.MIRMetaIntegrationMultiModelXmlImportInterface",
				"MITI.bridges.metaintegration.multimodelxml.Export.MIRMetaIntegrationMultiModelXmlExportInterface" });
		BRIDGES.put("EmbarcaderoErStudio", new String[] { "MITI.bridges.EmbarcaderoErStudio.Import.MIREmbarcaderoErStudioImportInterface",
				"MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioExportInterface" });
		for (String version : new String[] { "700", "750", "800", "850", "950", "1600", "1650" })
			BRIDGES.put("EMBARCADEROERSTUDIO" + version + "_EXPORT", new String[] { null,
					"MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioDm1WriterInterface" });
		BRIDGES.put("CognosDataModule", new String[] { "MITI.bridges.cognos.datamodule.Import.MIRCognosDataModuleImportInterface", null });
	}

	/** The Interface class of the bridge id, or null when no such bridge is known. */
	public static String getInterfaceClass(String bridgeId, boolean export)
	{
		if (bridgeId == null || bridgeId.isEmpty())
			return null;
		String configured = System.getProperty("mimb.bridge." + bridgeId + (export ? ".export" : ".import"));
		if (configured != null && !configured.isEmpty())
			return configured;
		String[] known = BRIDGES.get(bridgeId);
		if (known != null)
			return known[export ? 1 : 0];
		return bridgeId.indexOf('.') >= 0 ? bridgeId : null;
	}

	/** Tests the bridge; an ErrorResponse tells why it failed. */
	public static Response executeRequest(TestRequest request, MIRLogger logger, File homeDirectory) throws MIRException
	{
		if (request instanceof RunMimbExtendedRequest)
			return executeRequest((RunMimbExtendedRequest) request, logger, homeDirectory);
		String interfaceClass = getInterfaceClass(request.getBridgeId(), request.isExport());
		if (interfaceClass == null)
			return new ErrorResponse(MIMBReturnCode.BRIDGE_NOT_FOUND, "Unknown bridge " + request.getBridgeId());
		File dir = tempDir();
		try {
			if (!BridgeRunner.execute(interfaceClass, "test", "", dir, toMap(request.getUserOptions())))
				return new ErrorResponse(MIMBReturnCode.BRIDGE_FAILED, "The test of the bridge " + request.getBridgeId() + " failed");
			return new Response("The test of the bridge " + request.getBridgeId() + " passed");
		} catch (MIRException e) {
			return new ErrorResponse(MIMBReturnCode.BRIDGE_FAILED, e.getMessage());
		} finally {
			FileUtil.delete(dir);
		}
	}

	/** Runs the import bridge, then the export bridge on its model; a failure is thrown. */
	public static Response executeRequest(RunMimbExtendedRequest request, MIRLogger logger, File homeDirectory) throws MIRException
	{
		BridgeRunRequest in = request.getImportRequest(), out = request.getExportRequest();
		if (in == null || out == null)
			throw new MIRException("The request names no " + (in == null ? "import" : "export") + " bridge.");
		if (!runImportExport(in.getBridgeId(), toMap(in.getUserOptions()), out.getBridgeId(), toMap(out.getUserOptions())))
			throw new MIRException("The bridges " + in.getBridgeId() + " and " + out.getBridgeId() + " did not complete.");
		return new Response("The bridges " + in.getBridgeId() + " and " + out.getBridgeId() + " completed");
	}

	/**
	 * Runs the import bridge with its options (by parameter id) into a temporary model directory,
	 * then the export bridge with its options on that directory; true when both succeeded. The
	 * host runs each bridge in a process of its own, so bridges may keep their state in static
	 * fields: here, in one process, one run goes at a time.
	 */
	public static synchronized boolean runImportExport(String importBridgeId, Map<String, String> importOptions, String exportBridgeId, Map<String, String> exportOptions)
			throws MIRException
	{
		String importClass = getInterfaceClass(importBridgeId, false), exportClass = getInterfaceClass(exportBridgeId, true);
		if (importClass == null)
			throw new MIRException("Unknown import bridge " + importBridgeId);
		if (exportClass == null)
			throw new MIRException("Unknown export bridge " + exportBridgeId);
		File dir = tempDir();
		try {
			return BridgeRunner.execute(importClass, "run", "", dir, importOptions)
					&& BridgeRunner.execute(exportClass, "run", "", dir, exportOptions);
		} finally {
			FileUtil.delete(dir);
		}
	}

	private static Map<String, String> toMap(MimbOptions options)
	{
		Map<String, String> map = new LinkedHashMap<>();
		if (options != null)
			for (MimbOption option : options)
				map.put(option.getName(), option.getValue());
		return map;
	}

	private static File tempDir() throws MIRException
	{
		try {
			return Files.createTempDirectory("mimb").toFile();
		} catch (IOException e) {
			throw new MIRException("Cannot create a temporary directory: " + e.getMessage(), e);
		}
	}
}
