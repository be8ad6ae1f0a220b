/*
 * Gives access to SAP R3 repository data, either live or from an offline directory, through object
 * iterators made by one factory. connectToSapR3 creates the JCo client, which getIterator then
 * hands to the factory for each table. getSystemInfo caches the first system info row, and
 * checkMITIFunctionModuleVersion compares its function version with the expected one. cleanup
 * releases the factory's resources.
 */
package MITI.bridges.SapR3.Import;

import MITI.MIRException;
import MITI.bridges.SapJCo.ConnectionParameters;
import MITI.bridges.SapJCo.JCoClient;
import MITI.bridges.SapJCo.ObjectIterator;
import MITI.bridges.SapJCo.ObjectIteratorFactory;
import MITI.bridges.SapR3.Objects.R3ObjectContainerBase;
import MITI.bridges.SapR3.Objects.R3RepositoryStructure;
import MITI.bridges.SapR3.Objects.R3SystemInfo;
import MITI.messages.MIRSapR3.MBI_SAPR3;

public class SapR3Client {

	private JCoClient jcoClient;
	private ObjectIteratorFactory objectIteratorFactory;
	/**
	 * functionModuleVersion is the version compared against the server's; functionName only fills
	 * in the warning text here.
	 */
	private String functionName, functionModuleVersion;

	private int maxRowCount;

	private boolean offlineMode;
	
	private String connectionFilePath;

	private R3SystemInfo systemInfo;

	public SapR3Client(String pServer, String pRouter, String pSystemNumber, String pClient,
			String pUsername, String pPassword, String pLanguage,
			String pFunctionName, String pDataDirectory, String pOfflineDirectory, String pFunctionModuleVersion,
			int pMaxRowCount,
			String pConnectionFilePath) {
		functionName = pFunctionName;
		functionModuleVersion = pFunctionModuleVersion;
		
		maxRowCount = pMaxRowCount;
		
		connectionFilePath = pConnectionFilePath;
		
		
		// Any non-empty offline directory turns on offline mode; null or "" means live access.
		offlineMode = (pOfflineDirectory != null) &&
					  (pOfflineDirectory.length() > 0);
		objectIteratorFactory = new ObjectIteratorFactory(
				offlineMode,
				pDataDirectory,
				pOfflineDirectory,
				pFunctionName);
	}

	public boolean isOfflineMode() {
		return offlineMode;
	}

	// ---------------------------------------------------------------------
	// connect to SAP R3 server
	// ---------------------------------------------------------------------
	public void connectToSapR3() throws MIRException {
		jcoClient = new JCoClient();
		// The row limit is set on the client before connecting, taken from maxRowCount.
		jcoClient.rowCount = maxRowCount;
		
		// All connection values except the file path come from static fields of
		// MIRSapR3Import.R3BridgeHelper, so those fields must be filled before this call.
		ConnectionParameters parameters = new ConnectionParameters(
				MIRSapR3Import.R3BridgeHelper.parameterServer, MIRSapR3Import.R3BridgeHelper.parameterRouter,
				MIRSapR3Import.R3BridgeHelper.parameterSystemNumber, MIRSapR3Import.R3BridgeHelper.parameterClient,
				MIRSapR3Import.R3BridgeHelper.parameterUsername, MIRSapR3Import.R3BridgeHelper.parameterPassword,
				MIRSapR3Import.R3BridgeHelper.parameterLanguage, connectionFilePath);
		jcoClient.connect(parameters);
	}

	// ---------------------------------------------------------------------
	// get general SAP R3 system information
	// ---------------------------------------------------------------------
	public R3SystemInfo getSystemInfo() throws MIRException {
		// The result is cached after the first success, so later calls, including
		// checkMITIFunctionModuleVersion, reuse it without opening another iterator.
		if (systemInfo == null) {
			ObjectIterator iterator = getIterator(R3RepositoryStructure.SystemInfo);
			// execute one dummy row in order to get system info:
			iterator.open(true);
			while (iterator.hasNext()) {
				String[] row = (String[])iterator.next();
				// Null or empty rows are skipped. The first non-empty row fills in the info,
				// reading host, system id, release, function version and RFC destination from
				// positions 0 to 4, and ends the loop.
				if (row != null && row.length > 0) {
					String pHost = R3ObjectContainerBase.tryGetValue(row, 0);
					String pSystemId = R3ObjectContainerBase.tryGetValue(row, 1);
					String pReleaseVersion = R3ObjectContainerBase.tryGetValue(row, 2);
					String pFunctionVersion = R3ObjectContainerBase.tryGetValue(row, 3);
					String pRfcDestination = R3ObjectContainerBase.tryGetValue(row, 4);
					
					systemInfo = new R3SystemInfo();
					
					systemInfo.setHost(pHost);
					systemInfo.setSystemId(pSystemId);
					systemInfo.setReleaseVersion(pReleaseVersion);
					systemInfo.setFunctionVersion(pFunctionVersion);
					systemInfo.setRfcDestination(pRfcDestination);
					
					break;
				}
			}
			iterator.close();

			// Thrown when no usable row was found; the iterator has already been closed at this
			// point.
			if (systemInfo == null) {
				throw new MIRException(MBI_SAPR3.ERR_SYSTEM_INFO.getMessage(new Object[0]));
			}
		}

		return systemInfo;
	}

	// ---------------------------------------------------------------------
	public void checkMITIFunctionModuleVersion() throws MIRException {
		String rfcDestVersion = getSystemInfo().getFunctionVersion();
		// A mismatch only logs a warning, using a different message in offline mode, and never
		// stops the import.
		if (!rfcDestVersion.equals(functionModuleVersion)) {
			if (offlineMode) {
				MBI_SAPR3.WRN_DIFFERENT_FUNCTION_VERSION_OFFLINE.log(
						new Object[] {
								rfcDestVersion,
								functionModuleVersion,
								functionName } );
			} else {
				MBI_SAPR3.WRN_DIFFERENT_FUNCTION_VERSION.log(
						new Object[] {
								rfcDestVersion,
								functionModuleVersion,
								functionName } );
			}
		}
	}

	// ---------------------------------------------------------------------
	// get object iterator for specific SAP R3 object type
	// ---------------------------------------------------------------------
	public ObjectIterator getIterator(R3RepositoryStructure pObjectType) throws MIRException {
		String tableName = pObjectType.TableName();

		// jcoClient stays null until connectToSapR3 runs, and it is passed to the factory as it
		// is.
		return objectIteratorFactory.getIterator(tableName, jcoClient);
	}

	// ---------------------------------------------------------------------
	// cleanup
	// ---------------------------------------------------------------------
	public void cleanup() {
		objectIteratorFactory.cleanup();
	}
}
