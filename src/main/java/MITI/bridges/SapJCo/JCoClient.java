package MITI.bridges.SapJCo;

import MITI.MIRException;
import MITI.messages.MIRSapR3.MBI_SAPR3;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoTable;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A connection to a SAP system through SAP JCo. Tables are downloaded with the metadata download
 * function module: it takes the table name (I_TABLE) and the row limit (I_ROWCOUNT) and returns
 * the rows in T_DATA, one row a LINE in the dump file format (see ObjectIterator).
 */
public class JCoClient {

	/**
	 * The one destination name the provider answers for; JCo asks the provider for properties by
	 * this name.
	 */
	private static final String DESTINATION = "MITI_SAPR3";

	/** Destination properties handed to JCo, by destination name. */
	private static class Provider implements DestinationDataProvider {
		private Properties properties;

		public Properties getDestinationProperties(String destinationName) {
			return DESTINATION.equals(destinationName) ? properties : null;
		}

		public boolean supportsEvents() {
			return false;
		}

		public void setDestinationDataEventListener(DestinationDataEventListener listener) {
		}
	}

	/**
	 * JCo takes a single registered provider per process, so it is shared and registered once;
	 * later connects only swap its properties.
	 */
	private static final Provider provider = new Provider();

	/**
	 * Sent as I_ROWCOUNT to the function module; set it before downloading.
	 */
	public int rowCount;

	private JCoDestination destination;

	public void connect(ConnectionParameters parameters) throws MIRException {
		try {
			provider.properties = parameters.getProperties();
			if (!Environment.isDestinationDataProviderRegistered()) {
				Environment.registerDestinationDataProvider(provider);
			}
			destination = JCoDestinationManager.getDestination(DESTINATION);
			// The ping makes a bad logon fail here rather than on the first download.
			destination.ping();
		} catch (JCoException | IOException e) {
			// Keeps isConnected false after a failed connect.
			destination = null;
			throw new MIRException(MBI_SAPR3.ERR_CONNECTION.getMessage(e.getMessage()), e);
		}
	}

	public boolean isConnected() {
		return destination != null;
	}

	/** The rows of the table, as the function module returns them (lines in the dump file format). */
	public List<String> download(String functionName, String tableName) throws MIRException {
		List<String> lines = new ArrayList<String>();
		try {
			// Call only after a successful connect; destination is null otherwise.
			JCoFunction function = destination.getRepository().getFunction(functionName);
			if (function == null) {
				throw new MIRException(MBI_SAPR3.ERR_DOWNLOAD.getMessage(tableName, functionName, "function module not found"));
			}
			function.getImportParameterList().setValue("I_TABLE", tableName);
			function.getImportParameterList().setValue("I_ROWCOUNT", rowCount);
			function.execute(destination);

			JCoTable data = function.getTableParameterList().getTable("T_DATA");
			for (int i = 0; i < data.getNumRows(); i++) {
				// setRow moves the table's cursor, and getString then reads from the current row.
				data.setRow(i);
				lines.add(data.getString("LINE"));
			}
		} catch (JCoException e) {
			throw new MIRException(MBI_SAPR3.ERR_DOWNLOAD.getMessage(tableName, functionName, e.getMessage()), e);
		}
		return lines;
	}
}
