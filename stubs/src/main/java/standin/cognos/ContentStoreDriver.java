// Stand-in for the CognosDriver implementations built on the IBM Cognos SDK (its content manager
// SOAP client): it logs on to the dispatcher given by URL and sends the same requests as plain
// HTTP to the dispatcher stand-in (standin.cognos.CognosDispatcherStandInServer), whose content
// store objects it hands out as JSON objects.
package standin.cognos;

import MITI.bridges.cognos.repository.common.CognosDriver;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The constructor logs on first: while its request runs, the session field is still null, so no
 * X-Session header is sent, and the trimmed answer becomes the session that request attaches to
 * every later call, logoff included. Requests with a body go out as form POSTs and those without
 * as GETs, and a status of 400 or more becomes an IOException carrying the error body or, when
 * that is empty, the status and URL. queryObjects parses the answer as a JSON array and adds the
 * elapsed milliseconds to the inherited timing fields even when the call fails. Most accessors
 * read one key of the JSONObject: the is… tests compare its "class" value, references are built
 * from a path key and its "Name" sibling, and ISO offset timestamps become GregorianCalendars.
 */
public class ContentStoreDriver extends CognosDriver
{
	private final String dispatcherUrl;
	private final String session;

	/** Logs on to the dispatcher; an empty user logs on anonymously. */
	public ContentStoreDriver(String dispatcherUrl, String namespace, String user, String password) throws IOException
	{
		this.dispatcherUrl = dispatcherUrl.endsWith("/") ? dispatcherUrl.substring(0, dispatcherUrl.length() - 1) : dispatcherUrl;
		session = request("logon", "namespace=" + encode(namespace) + "&user=" + encode(user) + "&password=" + encode(password)).trim();
	}

	@Override
	public void logoff() throws RemoteException
	{
		try {
			request("logoff", "");
		} catch (IOException e) {
			throw new RemoteException("Logoff failed", e);
		}
	}

	@Override
	public Object[] queryObjects(String searchPath, BigInteger maxObjects, BigInteger skipObjects) throws RemoteException
	{
		long start = System.currentTimeMillis();
		try {
			String text = request("query?searchPath=" + encode(searchPath) + "&max=" + maxObjects + "&skip=" + skipObjects, null);
			return ((JSONArray) new JSONParser().parse(text)).toArray();
		} catch (IOException | ParseException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			lastQueryExecutionTime = System.currentTimeMillis() - start;
			totalQueryExecutionTime += lastQueryExecutionTime;
		}
	}

	@Override
	public boolean queryObjectSpecification(String searchPath, File specFile, boolean bNative) throws Exception
	{
		String specification = request("specification?searchPath=" + encode(searchPath), null);
		Files.write(specFile.toPath(), specification.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	@Override
	public String getExceptionMessage(Exception e)
	{
		return e.getMessage();
	}

	private static boolean is(Object object, String cls) { return cls.equals(get(object, "class")); }

	@Override public boolean isReport(Object object) { return is(object, "report"); }
	@Override public boolean isModel(Object object) { return is(object, "model"); }
	@Override public boolean isFolder(Object object) { return is(object, "folder"); }
	@Override public boolean isPackage(Object object) { return is(object, "package"); }
	@Override public boolean isAccount(Object object) { return is(object, "account"); }
	@Override public boolean isShortcut(Object object) { return is(object, "shortcut"); }
	@Override public boolean isConnection(Object object) { return is(object, "dataSourceConnection"); }
	@Override public boolean isRolapDataSource(Object object) { return is(object, "rolapDataSource"); }
	@Override public boolean isDataModule(Object object) { return is(object, "module"); }
	@Override public boolean isBaseModule(Object object) { return is(object, "baseModule"); }
	@Override public boolean isUploadedFile(Object object) { return is(object, "uploadedFile"); }
	@Override public boolean isExploration(Object object) { return is(object, "exploration"); }
	@Override public boolean isDataSet(Object object) { return is(object, "dataSet2"); }
	@Override public boolean isDataSourceSchema(Object object) { return is(object, "dataSourceSchema"); }
	@Override public boolean isInteractiveReport(Object object) { return is(object, "interactiveReport"); }
	@Override public boolean isAnalysisStudioReport(Object object) { return is(object, "analysis"); }
	@Override public boolean isPowerPlayReport(Object object) { return is(object, "powerPlay8Report"); }

	@Override public String getObjectDefaultName(Object object) { return get(object, "name"); }
	@Override public String getObjectSearchPath(Object object) { return get(object, "searchPath"); }
	@Override public String getObjectDescription(Object object) { return get(object, "description"); }

	@Override public Reference getReportModelReference(Object object) { return reference(object, "model", CognosObject.Type.FM); }
	@Override public Reference getReportPackageReference(Object object) { return reference(object, "package", CognosObject.Type.PACKAGE); }
	@Override public Reference getReportModuleReference(Object object) { return reference(object, "module", CognosObject.Type.DATA_MODULE); }

	/** The packages and modules a package or module was deployed with. */
	@Override
	public List<Reference> getDeploymentReferences(Object object)
	{
		List<Reference> references = new ArrayList<>();
		Object list = ((JSONObject) object).get("references");
		if (list instanceof JSONArray)
			for (Object path : (JSONArray) list)
				references.add(new Reference(null, String.valueOf(path).contains("/module[") ? CognosObject.Type.DATA_MODULE : CognosObject.Type.PACKAGE,
						null, String.valueOf(path), null));
		return references;
	}

	@Override public String getConnectionString(Object object) { return get(object, "connectionString"); }
	@Override public Calendar getCreationTime(Object object) { return calendar(get(object, "created")); }
	@Override public Calendar getModificationTime(Object object) { return calendar(get(object, "modified")); }
	@Override public String getShortcutTarget(Object object) { return get(object, "target"); }
	@Override public String getStoreID(Object object) { return get(object, "storeID"); }
	@Override public String getContact(Object object) { return get(object, "contact"); }
	@Override public String getContactEmail(Object object) { return get(object, "contactEmail"); }
	@Override public String getOwner(Object object) { return get(object, "owner"); }
	@Override public String getSchema(Object object) { return get(object, "schema"); }
	@Override public String getCatalog(Object object) { return get(object, "catalog"); }

	private static String get(Object object, String key)
	{
		Object value = ((JSONObject) object).get(key);
		return value == null ? null : value.toString();
	}

	private static Reference reference(Object object, String key, CognosObject.Type type)
	{
		String path = get(object, key);
		return path == null ? null : new Reference(get(object, key + "Name"), type, null, path, null);
	}

	private static Calendar calendar(String text)
	{
		if (text == null)
			return null;
		return GregorianCalendar.from(OffsetDateTime.parse(text).toZonedDateTime());
	}

	private static String encode(String text) { return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8); }

	/** Sends the request (a POST when there is a body) and returns the answer; an error status is an IOException. */
	private String request(String path, String body) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(dispatcherUrl + "/" + path).openConnection();
		if (session != null)
			connection.setRequestProperty("X-Session", session);
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 400)
				throw new IOException(text.isEmpty() ? "HTTP " + status + " from " + connection.getURL() : text);
			return text;
		}
	}
}
