/*
 * A REST client for a schema registry that can either talk to the service or replay recorded
 * exchanges. Each public getter builds a URL path and asks newConnect for a DbgHttpURLConnection.
 * When no restore path is set, that wrapper holds a live HTTP(S) connection; otherwise it is read
 * from a numbered Req_NNNNN.bin file. exec connects, logs the request and the response, returns
 * the body text and, when a backup path is set, writes the exchange to the same numbered file.
 * Files are matched to requests only through a static counter in creation order, so a replay must
 * issue the same requests in the same order as the recording. getSubjects and getVersions parse
 * JSON arrays into string arrays.
 */
package MITI.bridges.file.ApacheKafka;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.ssl.SSLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SchemaRegistryRestClient {
	private String imvUrl;
	/**
	 * Built on the first HTTPS connection and reused for every later one.
	 */
	private SSLContext imvSslContext;
	/**
	 * When set, each completed exchange is written into this directory.
	 */
	private Path imvBackupPath;
	/**
	 * When non-null, no network connection is opened and every response is read from recorded
	 * files.
	 */
	private Path imvRestorePath;

	public SchemaRegistryRestClient(String url, Path backupPath, Path restorePath) {
		imvUrl = url;
		imvBackupPath = backupPath;
		imvRestorePath = restorePath;
	}
	
	/**
	 * Replaces each of the characters \ / : * ? < > " | with an underscore, e.g. "a/b:c" becomes
	 * "a_b_c". The patterns are regexes, so metacharacters such as \, *, ? and | are escaped.
	 */
	public static String cleanWinPath(String path) {
		path = path.replaceAll("\\\\", "_");
		path = path.replaceAll("/", "_");
		path = path.replaceAll("\\:", "_");
		path = path.replaceAll("\\*", "_");
		path = path.replaceAll("\\?", "_");
		path = path.replaceAll("<", "_");
		path = path.replaceAll(">", "_");
		path = path.replaceAll("\"", "_");
		path = path.replaceAll("\\|", "_");
		return path;
	}
	
	/** 
	Debug http connector. 
	*/
	private static class DbgHttpURLConnection  {
		/**
		 * The counter is shared by all wrappers, so ids follow global creation order in the JVM,
		 * and those ids name the backup and restore files.
		 */
		private static int smvCounter = 0;
		private int imvId;
		/**
		 * Null in replay mode; the getters then fall back to the restored fields.
		 */
		private HttpURLConnection imvConnect;
		private String imvRequestMethod; 
		private URL imvURL; 
		private Map<String, List<String>> imvRequestProperties = new HashMap<String, List<String>>();
		private int imvResponseCode;
		private String imvResponseMessage;
		private String imvContentEncoding;
		private Map<String,List<String>> imvHeaderFields = new HashMap<String, List<String>>();
		
		/**
		 * Filled by connect() in live mode or by the restore constructor; until then it is null,
		 * so getErrorStream, getInputStream and backup need connect to have run first.
		 */
		private ByteArrayOutputStream imvErrorStream;
		private ByteArrayOutputStream imvInputStream;
		
		/**
		 * Reads to end of stream in 1024-byte chunks; a null stream yields an empty buffer.
		 */
		private ByteArrayOutputStream readStream(InputStream stream) throws UnsupportedEncodingException, IOException {
			ByteArrayOutputStream retval = new ByteArrayOutputStream();
			if (stream != null) {
				byte[] buffer = new byte[1024];
				int size;
				while ((size = stream.read(buffer)) != -1) {
					retval.write(buffer, 0, size);
				}
			}
			return retval;		
		}
		
		private void copyMap(Map<String, List<String>> source, Map<String, List<String>> target) throws IOException {
			// The properties are copied into fresh lists at wrap time. This matters because
			// HttpURLConnection.getRequestProperties throws IllegalStateException once connected,
			// and it also means properties set after wrapping are not recorded.
			for (String key : source.keySet()) {
				List<String> values = source.get(key);
				ArrayList<String> toPut = new ArrayList<String>();
				for (String value : values) {
					toPut.add(value);
				}
				target.put(key, toPut);
			}
		}
		
		private void backupString (DataOutputStream out, String value) throws IOException {
			// Writes a presence flag before the value so that null round-trips. writeUTF limits a
			// string to 65535 encoded bytes and throws UTFDataFormatException above that.
			out.writeBoolean(value != null);
			if (value != null) {
				out.writeUTF(value);
			}
		}
		
		private void backupByteArray(DataOutputStream out, ByteArrayOutputStream data) throws IOException {
			// The size is written as a length prefix so that restoreByteArray knows how many bytes
			// to read back.
			out.writeInt(data.size());
			out.write(data.toByteArray(), 0, data.size());
		}
		
		private ByteArrayOutputStream restoreByteArray(DataInputStream in) throws IOException {
			int size = in.readInt();
			byte[] buffer = new byte[size];
			in.read(buffer , 0 , size);
			ByteArrayOutputStream retval = new ByteArrayOutputStream(size);
			retval.write(buffer, 0, size);
			return retval;
		}
		
		private String restoreString(DataInputStream in) throws IOException {
			String retval = null;
			if (in.readBoolean()) {
				retval = in.readUTF();
			}
			return retval;
		}
		
		private void backupMap(DataOutputStream out, Map<String, List<String>> map) throws IOException {
			// Each entry is written as true, key, then (true, value) for each value, then false; a
			// final false ends the map. For example, {"Accept":["x"]} is written as true,
			// "Accept", true, "x", false, false. The null status-line key that HttpURLConnection
			// puts in header maps is kept through backupString.
			for (String key : map.keySet()) {
				out.writeBoolean(true);
				backupString(out, key);
				List<String> values = map.get(key);
				for (String value : values) {
					out.writeBoolean(true);
					backupString(out, value);
				}
				out.writeBoolean(false);
			}
			out.writeBoolean(false);
		}
		
		private Map<String, List<String>> restoreMap(DataInputStream in, Map<String, List<String>> retval) throws IOException {
			// Mirrors the layout written by backupMap and adds the entries into the given map,
			// which is then returned.
			while (in.readBoolean()) {
				String key = restoreString(in);
				ArrayList<String> values = new ArrayList<String>();
				while (in.readBoolean()) {
					values.add(restoreString(in));
				}
				retval.put(key, values);
			}
			return retval;
		}
		
		public DbgHttpURLConnection(HttpURLConnection connect) throws IOException {
			imvId = smvCounter++;
			imvConnect = connect; 
			
			// Save requests properties
			copyMap(imvConnect.getRequestProperties(), imvRequestProperties);
		}
		
		public DbgHttpURLConnection(Path restorePath) throws FileNotFoundException, IOException {
			imvId = smvCounter++;
            // The file name is the zero-padded id, e.g. id 7 reads Req_00007.bin. Ids come from
            // the shared counter, so this wrapper's creation position determines which recording
            // it receives.
            try (DataInputStream in = new DataInputStream (new BufferedInputStream(new FileInputStream(Paths.get(restorePath.toString(), "Req_" + String.format("%05d", imvId) + ".bin").toFile())))) { // NON-NLS
                // Stored id, not used
                in.readInt();
                // The fields are read in exactly the order backup writes them, and any change to
                // one side must be made to the other as well.
                imvRequestMethod = restoreString(in);
            	imvURL = new URL(restoreString(in));
            	// Restore requests properties   
        		imvRequestProperties = restoreMap(in, imvRequestProperties); 
        		imvResponseCode = in.readInt();
        		imvResponseMessage = restoreString(in);
        		imvContentEncoding = restoreString(in);
        		imvHeaderFields = restoreMap(in, imvHeaderFields);
        		imvErrorStream = restoreByteArray(in);
        		imvInputStream = restoreByteArray(in);
            }
		}


		
		public void backup(Path backupPath) throws FileNotFoundException, IOException {

            // Uses the same naming pattern as the restore constructor, so a backup directory can
            // later serve as a restore directory.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(Paths.get(backupPath.toString(), "Req_" + String.format("%05d", imvId) + ".bin").toFile())))) { // NON-NLS
                out.writeInt(imvId);
            	backupString(out, getRequestMethod());
            	backupString(out, getURL().toString());
        		// Save requests properties   
        		backupMap(out, getRequestProperties());    
        		// In live mode this and the following getters query the connection; in replay mode
        		// they return the restored values.
        		out.writeInt(getResponseCode());
        		backupString(out, getResponseMessage());
        		backupString(out, getContentEncoding());
        		backupMap(out, getHeaderFields());
        		// The error stream comes before the input stream, matching the read order in the
        		// restore constructor.
        		backupByteArray(out, imvErrorStream);
        		backupByteArray(out, imvInputStream);
            }
		}

		/**
		@return If imvConnect isn't null- return imvConnect's value otherwise- return imvRequestMethod's value.
		@see HttpURLConnection#getRequestMethod()
		*/
		public String getRequestMethod() { 
			return (imvConnect != null) ? imvConnect.getRequestMethod() : imvRequestMethod;
		}
		
		/**
		@return If imvConnect isn't null- return imvConnect's value otherwise- return imvURL's value.
		@see HttpURLConnection#getURL()
		*/
		public URL getURL() { 
			return (imvConnect != null) ? imvConnect.getURL() : imvURL;
		}
		
		/**
		@return imvRequestProperties
		@see HttpURLConnection#getRequestProperties()
		*/
		public Map<String, List<String>> getRequestProperties() { 
			return imvRequestProperties;
		}
		/**
		@see URLConnection#connect()
		<br>If imvConnect isn't null call his method connect(). Read this result in local fields.
		 */
		public void connect() throws IOException  { 
			if (imvConnect != null) {
				// The error stream is read before the input stream. For a 4xx or 5xx status
				// HttpURLConnection.getInputStream throws IOException, so the exception reaches
				// exec and no backup of that exchange is written. In replay mode nothing happens
				// here, because both streams were restored.
				imvConnect.connect();
				imvErrorStream = readStream(imvConnect.getErrorStream());
				imvInputStream = readStream(imvConnect.getInputStream());	
			}
		}
		
		/**
		@see HttpURLConnection#disconnect()
		<br>If imvConnect isn't null call his method disconnect();
		*/
		public void disconnect() { 
			if (imvConnect != null) {
				imvConnect.disconnect();
			}
		}
		
		/**
		@return If imvConnect isn't null- return imvConnect's method value otherwise- return imvResponseCode
		@see HttpURLConnection#getResponseCode()		
		*/
		public int getResponseCode() throws IOException { 
			return (imvConnect != null) ? imvConnect.getResponseCode() : imvResponseCode;
		}
		
		/**
		@return If imvConnect isn't null- return imvConnect's method value otherwise- return imvResponseMessage
		@see HttpURLConnection#getResponseMessage()
		*/
		public String getResponseMessage() throws IOException {
			return (imvConnect != null) ? imvConnect.getResponseMessage() : imvResponseMessage;
		}
		
		/**
		@return If imvConnect isn't null- return imvConnect's method value otherwise- return imvContentEncoding
		@see URLConnection#getContentEncoding()
		*/
		public String getContentEncoding() {
			return (imvConnect != null) ? imvConnect.getContentEncoding() : imvContentEncoding;
		}

		/**
		@return If imvConnect isn't null- return imvConnect's method value otherwise- return imvHeaderFields
		@see URLConnection#getHeaderFields()
		*/
		public Map<String,List<String>> getHeaderFields() {
			return (imvConnect != null) ? imvConnect.getHeaderFields() : imvHeaderFields;
		}
		
		public String getErrorStream() throws UnsupportedEncodingException {
			// The bytes decode as UTF-8, the charset of the JSON responses.
			return imvErrorStream.toString("UTF-8"); // NON-NLS
		}
		
		public String getInputStream() throws UnsupportedEncodingException {
			// Decodes the buffered bytes as UTF-8.
			return imvInputStream.toString("UTF-8"); // NON-NLS
		}
	}
	/**
	Create connect to schema registry service, or restore a recorded one
	*/
	protected DbgHttpURLConnection newConnect(String path) throws IOException, GeneralSecurityException {
		DbgHttpURLConnection retval = null;
		// When a restore path is set, it takes precedence and the base URL is not used at all.
		if (imvRestorePath == null) {
			HttpURLConnection connect = (HttpURLConnection) new URL(imvUrl + path).openConnection();
			connect.setDoInput(true);
			if (connect instanceof HttpsURLConnection) {
				if (imvSslContext == null) {
					imvSslContext  = SSLUtil.getSslContext(connect.getURL(), true, false);
				}
	            ((HttpsURLConnection)connect).setSSLSocketFactory(imvSslContext.getSocketFactory());
			}
			// This header is set before the wrapper is created, so it is included in the snapshot
			// of request properties that is logged and backed up.
			connect.setRequestProperty("Accept", "application/vnd.schemaregistry.v1+json, application/vnd.schemaregistry+json, application/json");
			retval = new DbgHttpURLConnection(connect);
		} else {
			retval = new DbgHttpURLConnection(imvRestorePath);
		}
		return retval;
	}
	
	/**
	Write map to debug log
	*/
	private void dbgLogMap(String title, Map<String,List<String>> map) {
		BLIB.DBG_DEBUG.log(title + ":");
		for (String key : map.keySet()) {
			BLIB.DBG_DEBUG.log("\t" + key + ":");
			List<String> values = map.get(key);
			if (values != null) {
				for (String value : values) {
					BLIB.DBG_DEBUG.log("\t\t" + value);
				}
			}
		}
	}
	
	/**
	Execute http connection code
	*/
	public String exec(DbgHttpURLConnection connection) throws IOException {
		String retval = "";

		// Logging the request runs before connect, because exec reads the request properties from
		// the wrapper's snapshot.
		BLIB.DBG_DEBUG.log("Request: " + connection.getRequestMethod() + " " + connection.getURL().toString());

		// Dbg write propertis
		dbgLogMap("Properties", connection.getRequestProperties());
		
		// Connect
		connection.connect();
			
		// Read response steam/error stream
		int responseCode = connection.getResponseCode();
		
		BLIB.DBG_DEBUG.log("Response: " + responseCode + " " + connection.getResponseMessage());
		String contentEncoding = connection.getContentEncoding();
		BLIB.DBG_DEBUG.log("Content encoding: '" + contentEncoding + "'");
		
		// Dbg write header
		dbgLogMap("Header", connection.getHeaderFields());
		
		// any error message?
		BLIB.DBG_DEBUG.log("Error stream:");
		String toAppend = connection.getErrorStream();
		BLIB.DBG_DEBUG.log(toAppend);
		
		// Dbg write response
		BLIB.DBG_DEBUG.log("Response steram:");
		toAppend = connection.getInputStream();
		BLIB.DBG_DEBUG.log(toAppend);
		retval = toAppend;
		// The backup happens only after both streams have been read, and only when a backup path
		// is configured.
		if (imvBackupPath != null) {
			connection.backup(imvBackupPath);
		}
		return retval;
	}

	/**
	Get concrete schema from schema registry
	*/
	public String getSchema(String id) throws IOException, GeneralSecurityException, ParseException {
		String retval = null;
		
		// The id is inserted into the path as given, without URL encoding, followed by a trailing
		// slash.
		DbgHttpURLConnection connection = newConnect("/schemas/ids/" + id + "/");
		try {
			retval = exec(connection);
		} finally {
			connection.disconnect();
		}
		return retval;
	}
	
	/**
	Get subjects for schema
	*/
	public String[] getSubjects() throws IOException, GeneralSecurityException, ParseException {
		String[] retval = null;
		
		DbgHttpURLConnection connection = newConnect("/subjects");
		try {
			String toParse = exec(connection);
			
			// Parse response to array of string
			Object jsonObj = new JSONParser().parse(toParse);
			if (jsonObj instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) jsonObj;
				retval = new String[jsonArray.size()];
				for (int i = 0; i < jsonArray.size(); i++) {
					if (jsonArray.get(i) instanceof String) {
						retval[i] = (String) jsonArray.get(i);
					}					
				}
			}
		}
		finally {
			connection.disconnect();
		}
		return retval;
	}
	
	/**
	Retrieve versions for subject of schema
	*/
	public String[] getVersions(String subject) throws IOException, GeneralSecurityException, ParseException {
		String[] retval = null;
		
		// The subject is inserted into the path verbatim, without URL encoding.
		DbgHttpURLConnection connection = newConnect("/subjects/" + subject + "/versions");
		try {
			String toParse = exec(connection);
			
			// Parse response to array of string
			Object jsonObj = new JSONParser().parse(toParse);
			if (jsonObj instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) jsonObj;
				retval = new String[jsonArray.size()];
				for (int i = 0; i < jsonArray.size(); i++) {
					if (jsonArray.get(i) instanceof Number) {
						// Numeric versions are converted with toString, e.g. 3 becomes "3";
						// entries that are not numbers stay null.
						retval[i] = ((Number) jsonArray.get(i)).toString();
					}					
				}
			}
		}
		finally {
			connection.disconnect();
		}
		return retval;
	}
	
	/**
	Get version for subect
	*/
	public String getVersion(String subject, String version) throws IOException, GeneralSecurityException, ParseException {
		String retval = null;
		
		DbgHttpURLConnection connection = newConnect("/subjects/" + subject + "/versions/" + version);
		try {
			retval = exec(connection);
		} finally {
			connection.disconnect();
		}
		return retval;
	}
	
	/**
	Get schema of version for subject
	*/
	public String getSchema(String subject, String version) throws IOException, GeneralSecurityException, ParseException {
		String retval = null;
		
		// Returns the raw response text of the schema endpoint for this subject and version,
		// without parsing it.
		DbgHttpURLConnection connection = newConnect("/subjects/" + subject + "/versions/" + version + "/schema");
		try {
			retval = exec(connection);
		} finally {
			connection.disconnect();
		}
		return retval;
	}
}
