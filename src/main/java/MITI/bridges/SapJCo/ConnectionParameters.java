package MITI.bridges.SapJCo;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The logon values of a SAP system, as JCo destination properties. A connection file, when
 * given, is a properties file of jco.client.* entries that replaces them.
 */
public class ConnectionParameters {

	private Properties properties = new Properties();
	private String connectionFilePath;

	public ConnectionParameters(String server, String router, String systemNumber, String client,
			String user, String password, String language, String connectionFilePath) {
		set(DestinationDataProvider.JCO_ASHOST, server);
		set(DestinationDataProvider.JCO_SAPROUTER, router);
		set(DestinationDataProvider.JCO_SYSNR, systemNumber);
		set(DestinationDataProvider.JCO_CLIENT, client);
		set(DestinationDataProvider.JCO_USER, user);
		set(DestinationDataProvider.JCO_PASSWD, password);
		set(DestinationDataProvider.JCO_LANG, language);
		this.connectionFilePath = connectionFilePath;
	}

	/**
	 * Null or empty values are left out, so JCo sees no such property rather than an empty one.
	 */
	private void set(String key, String value) {
		if (value != null && !value.isEmpty()) {
			properties.setProperty(key, value);
		}
	}

	/** The destination properties: those of the connection file if there is one, else the logon values. */
	public Properties getProperties() throws IOException {
		// A connection file replaces the logon values entirely; none of them are merged into the
		// file's properties.
		if (connectionFilePath == null || connectionFilePath.isEmpty()) {
			return properties;
		}
		Properties fileProperties = new Properties();
		// The file is read again on every call, so changes to it show on the next connect.
		try (InputStream in = new FileInputStream(connectionFilePath)) {
			fileProperties.load(in);
		}
		return fileProperties;
	}
}
