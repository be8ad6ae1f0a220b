// Stand-in for the host's REST helpers over HttpURLConnection: URL building, opening
// connections, JSON calls, reading and downloading response bodies.
package MITI.util.rest;

import MITI.util.ssl.SSLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class RestUtil
{
	/** A query parameter: name and value. */
	public static class Parameter
	{
		public String name;
		public String value;

		public Parameter(String name, String value)
		{
			this.name = name;
			this.value = value;
		}
	}

	/** The URL with the path appended, with exactly one '/' between them. */
	public static String appendURLPath(String url, String path)
	{
		if (path == null || path.isEmpty())
			return url;
		if (url == null || url.isEmpty())
			return path;
		boolean a = url.endsWith("/"), b = path.startsWith("/");
		return a && b ? url + path.substring(1) : a || b ? url + path : url + "/" + path;
	}

	/** The value encoded for a URL query or path segment (UTF-8, spaces as %20). */
	public static String encodeUrlParameter(String value)
	{
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** An HTTP(S) connection; HTTPS checks the server against the JVM's trust store. */
	public static HttpURLConnection openConnection(URL url) throws IOException, GeneralSecurityException
	{
		URLConnection connection = url.openConnection();
		if (!(connection instanceof HttpURLConnection))
			throw new IOException("Not an HTTP URL: " + url);
		if (connection instanceof HttpsURLConnection)
			((HttpsURLConnection) connection).setSSLSocketFactory(SSLUtil.getSslContext(url, true, false).getSocketFactory());
		HttpURLConnection http = (HttpURLConnection) connection;
		http.setInstanceFollowRedirects(true);
		http.setUseCaches(false);
		return http;
	}

	/**
	 * Sends the request (with the JSON body if not null, and the extra headers if not null) and
	 * returns the response body; a status of 400 or above fails with the error body.
	 */
	public static String callRestJsonApi(HttpURLConnection connection, String method, String body, Map<String, String> headers) throws IOException
	{
		connection.setRequestMethod(method);
		if (headers != null)
			headers.forEach(connection::setRequestProperty);
		if (connection.getRequestProperty("Accept") == null)
			connection.setRequestProperty("Accept", "application/json");
		if (body != null) {
			connection.setDoOutput(true);
			if (connection.getRequestProperty("Content-Type") == null)
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = connection.getResponseCode();
		if (code >= 400) {
			InputStream error = connection.getErrorStream();
			String detail = error == null ? "" : readStream(error, StandardCharsets.UTF_8.name());
			throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + (detail.isEmpty() ? "" : ": " + detail));
		}
		InputStream in = code == HttpURLConnection.HTTP_NO_CONTENT ? null : connection.getInputStream();
		return in == null ? "" : readStream(in, charsetOf(connection));
	}

	private static String charsetOf(HttpURLConnection connection)
	{
		String type = connection.getContentType();
		int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (i >= 0) {
			String name = type.substring(i + 8).split(";")[0].trim().replace("\"", "");
			if (Charset.isSupported(name))
				return name;
		}
		return StandardCharsets.UTF_8.name();
	}

	/** Reads the stream to its end as text in the charset, and closes it. */
	public static String readStream(InputStream in, String charset) throws IOException
	{
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toString(charset == null || charset.isEmpty() ? StandardCharsets.UTF_8.name() : charset);
		}
	}

	/** Writes the stream to the file (replacing it), and closes the stream. */
	public static void downloadFile(InputStream in, File file) throws IOException
	{
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (InputStream stream = in) {
			Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
