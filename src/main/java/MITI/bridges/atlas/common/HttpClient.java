/*
 * Wraps an Apache HttpClient built for one authentication mode (Kerberos SPNEGO, basic
 * username/password, none, or a client-credentials bearer token), and offers JSON GET and POST
 * helpers on top of it. Each constructor chooses and builds the single underlying client, which
 * post, get and getPlainString all reuse. get hands the download to getPlainString and parses the
 * body with json-simple. The Kerberos path and the bearer-token constructor change JVM-wide system
 * properties, so their effect reaches the whole process.
 */
package MITI.bridges.atlas.common;

import MITI.MIRException;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.ssl.SSLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.SPNegoSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HttpClient {
	private String baseUrl = null;
	private CloseableHttpClient httpClient;
	/**
	 * Seconds; multiplied by 1000 into milliseconds for RequestConfig, so the default 10800 gives
	 * 10,800,000 ms. It applies to the token request and to getPlainString, not to post.
	 */
	int connectionTimeout=10800;
	
	/**
	 * Only affects later getPlainString calls; the token request in the bearer constructor runs
	 * during construction and always sees the initial 10800.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout=connectionTimeout;
	}

	/**
	 * Precedence: a non-blank krb5Path wins, then a non-empty username, otherwise a plain client.
	 * krb5Path must not be null because trim() is called on it; the resulting exception is wrapped
	 * like any other.
	 */
	public HttpClient(String username, String password, String baseUrl, String krb5Path, String loginConfPath) throws MIRException {
		try {
			this.baseUrl=baseUrl;
			// Parsing here rejects a malformed baseUrl before any client is built.
			URL url = new URL(baseUrl);
			String host = url.getHost();
			BLIB.DBG_DEBUG.log("host:" + host);
			// getPort() yields -1 when the URL has no explicit port.
			Integer port=url.getPort();
			BLIB.DBG_DEBUG.log("port:"+port);
			if(!krb5Path.trim().equals("")) {
				httpClient=createKerberizedClient(krb5Path,loginConfPath);
			}
			else if ((username != null) && !username.isEmpty()) {
				SSLContext sslContext = SSLUtil.getSslContext(url, true, false);
				BasicCredentialsProvider provider = new BasicCredentialsProvider();
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
				// AuthScope.ANY offers these credentials to every host, port and realm.
				provider.setCredentials(AuthScope.ANY, credentials);
				httpClient = HttpClients.custom().setSslcontext(sslContext).setDefaultCredentialsProvider(provider).build();
				BLIB.DBG_DEBUG.log("Basic auth http client created.");
			} else {
				httpClient = HttpClients.createDefault();
				BLIB.DBG_DEBUG.log("Default Http client created.");
			}
		} catch (Throwable e) {
			MBI_ATLAS.ERR_INCORRECT_PARAM.log("URL or wrong kerberos configuration");
			throw new MIRException(e);
		}
	}

	/**
	 * Fetches an access token once by POSTing a form to token_url, then replaces the client with
	 * one that sends "Authorization: Bearer <token>" on every request; the token is not refreshed
	 * later.
	 */
	public HttpClient(String baseUrl, String grant_type, String client_id, String client_secret, String token_url, String resource) throws MIRException {
		int timeout;
		try {
			this.baseUrl=baseUrl;
			URL url = new URL(baseUrl);
			String host = url.getHost();
			BLIB.DBG_DEBUG.log("host:" + host);
			String protocol = "TLSv1.2";
			// JVM-wide setting that limits client TLS to version 1.2 for the whole process.
			System.setProperty("jdk.tls.client.protocols", protocol);
			SSLContext sslContext = SSLUtil.getSslContext(url, true, false);
			HttpPost request = new HttpPost(token_url);
			// set connection timeout
			timeout = connectionTimeout*1000;
			RequestConfig config = RequestConfig.custom()
											  .setConnectTimeout(timeout) 
											  .setConnectionRequestTimeout(timeout)
											  .setSocketTimeout(timeout).build();
			request.setConfig(config);
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("grant_type", grant_type));
            params.add(new BasicNameValuePair("client_id", client_id));
            params.add(new BasicNameValuePair("client_secret", client_secret));
            params.add(new BasicNameValuePair("resource", resource));
            request.setEntity(new UrlEncodedFormEntity(params));
            // Temporary client used only for the token request; it is replaced below once the
            // token is known.
            httpClient = HttpClients.custom().setSslcontext(sslContext).build();			
			CloseableHttpResponse response = httpClient.execute(request);
			BLIB.DBG_DEBUG.log(response.getStatusLine().toString());
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = "";
			String respose = "";
			// readLine drops line terminators, so the lines are joined without newlines, which
			// JSON parsing tolerates.
			while ((line = rd.readLine()) != null) {
				respose=respose+line;
			}
			response.close();
			JSONParser parser = new JSONParser();
			// A response that is a JSON array rather than an object fails this cast and is wrapped
			// by the catch.
			JSONObject obj = (JSONObject)parser.parse(respose);
			// When there is no access_token, the raw response is written to the debug log before
			// failing.
			if(obj.get("access_token")==null) {
				BLIB.DBG_DEBUG.log(respose);
				throw new MIRException("Failed to obtain bearer token. Please check debug log.");
			}
			BasicHeader basicHeader = new BasicHeader("Authorization","Bearer " + obj.get("access_token"));
			List<Header> headers = new ArrayList<Header>();
			headers.add(basicHeader);
			httpClient = HttpClients.custom().setSslcontext(sslContext).setDefaultHeaders(headers).build();
			BLIB.DBG_DEBUG.log("Bearer token auth http client created.");
		} catch (Throwable e) {
			throw new MIRException(e);
		}
	}
	
	/**
	 * Both files must exist; their absolute paths, with backslashes doubled, become the JVM
	 * Kerberos and JAAS login properties. Kerberos and SPNEGO debug output is switched on, and
	 * useSubjectCredsOnly=false lets the GSS layer get credentials from the login configuration
	 * rather than from the current Subject.
	 */
	private CloseableHttpClient createKerberizedClient(String krb5cfgPath, String loginCfgPath) throws MIRException {
		BLIB.DBG_DEBUG.log("Trying to authentificate via kerberos...");
		boolean useCanonicalHostname = true;
		File krb5File = new File(krb5cfgPath);
		File loginFile = new File(loginCfgPath);
		if (!krb5File.exists()) {
			MBI_ATLAS.ERR_INCORRECT_PARAM.log(MBI_ATLAS.BP_KRB5.getText());
			throw new MIRException("Import filed.");
		}
		BLIB.DBG_DEBUG.log("Loaded " + krb5File.getName() + " file");
		if (!loginFile.exists()) {
			MBI_ATLAS.ERR_INCORRECT_PARAM.log(MBI_ATLAS.BP_LOGIN_CONF.getText());
			throw new MIRException("Import filed.");
		}
		BLIB.DBG_DEBUG.log("Loaded " + loginFile.getName() + " file");
		System.setProperty("java.security.krb5.conf", krb5File.getAbsolutePath().replace("\\", "\\\\"));
		System.setProperty("java.security.auth.login.config", loginFile.getAbsolutePath().replace("\\", "\\\\"));
		System.setProperty("sun.security.krb5.debug", "true");
		System.setProperty("sun.security.spnego.debug","true");
		System.setProperty("javax.security.auth.useSubjectCredsOnly","false");
		BLIB.DBG_DEBUG.log("Set sun.security.spnego.debug: "+System.getProperty("sun.security.spnego.debug"));
		BLIB.DBG_DEBUG.log("Set sun.security.krb5.debug: "+System.getProperty("sun.security.krb5.debug"));
		BLIB.DBG_DEBUG.log("Set javax.security.auth.useSubjectCredsOnly: "+System.getProperty("javax.security.auth.useSubjectCredsOnly"));
		BLIB.DBG_DEBUG.log("Set java.security.krb5.conf:"+System.getProperty("java.security.krb5.conf"));
		BLIB.DBG_DEBUG.log("Set java.security.auth.login.config:"+System.getProperty("java.security.auth.login.config"));		
		RegistryBuilder<AuthSchemeProvider> registryBuilder = RegistryBuilder.create();
		// Only SPNEGO is registered, so this client offers no other scheme; canonical host names
		// are used when forming the service name.
		Registry<AuthSchemeProvider> authReg = registryBuilder.register(AuthSchemes.SPNEGO,  new SPNegoSchemeFactory(useCanonicalHostname)).build();
		BLIB.DBG_DEBUG.log("Created auth scheme registry.");
		// An entry with null principal and password satisfies the client's credential lookup,
		// while the Kerberos ticket itself comes from the JAAS setup above.
		BasicCredentialsProvider credentialsProvider = createNullCredentialsProvider();
		BLIB.DBG_DEBUG.log("Set credentials provider.");
		CloseableHttpClient httpClient = HttpClients.custom()
				.setDefaultAuthSchemeRegistry(authReg)
				.setDefaultCredentialsProvider(credentialsProvider)
				.build();
		BLIB.DBG_DEBUG.log("Kerberized Http client created.");
		return httpClient;
	}
	private BasicCredentialsProvider createNullCredentialsProvider() {
		Credentials castedCredentials = new Credentials() {
			public String getPassword() {
				return null;
			}

			public Principal getUserPrincipal() {
				return null;
			}
		};
		BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		// Null host, port -1 and null realm make this scope match any server.
		credentialsProvider.setCredentials(new AuthScope(new AuthScope(null, -1, null)), castedCredentials);
		return credentialsProvider;
	}

	/**
	 * Sends the JSON body and returns what json-simple parses from the reply, or null when the
	 * reply has no entity or no content stream.
	 */
	public Object post(String url, String json) throws MIRException {
		BLIB.DBG_DEBUG.log(url);
		String line = "";
		String respose = "";
		try {
			HttpPost request = new HttpPost(url);
			HttpEntity string = new StringEntity(json, ContentType.APPLICATION_JSON);
			request.addHeader("Content-Type", "application/json");
			request.setEntity(string);
			CloseableHttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity == null)
				return null;
			InputStream instream = entity.getContent();

			if (instream == null)
				return null;
			BufferedReader rd = new BufferedReader(new InputStreamReader(instream));
			while ((line = rd.readLine()) != null) {
				respose=respose+line;
			}
			response.close();
			JSONParser parser = new JSONParser();
			return parser.parse(respose);
		} catch (Throwable e) {
			// respose holds whatever was read before the failure, such as a non-JSON page that
			// failed to parse.
			printRequestFailed(e, url + " :: " + json, respose);
			throw new MIRException(e);
		}
	}

	/**
	 * The url argument may carry the URL and the request body joined by " :: ".
	 */
	private void printRequestFailed(Throwable e, String url, String respose) {
		MBI_ATLAS.ERR_WRONG_RESPONSE.log(baseUrl);
		BLIB.DBG_DEBUG.log(e,url + " respose:");
		BLIB.DBG_DEBUG.log(respose);
	}

	/**
	 * respose stays empty when the GET itself fails; a parse failure logs the full body.
	 */
	public Object get(String url) throws MIRException {
		BLIB.DBG_DEBUG.log(url);
		String respose = "";
		try {
			JSONParser parser = new JSONParser();
			respose=getPlainString(url);
			return parser.parse(respose);
		} catch (Throwable e) {
			printRequestFailed(e, url, respose);
			throw new MIRException(e);
		}
	}
	/**
	 * Returns the whole body as one string without line breaks; the timeout covers connecting,
	 * leasing a pooled connection and socket reads.
	 */
	public String getPlainString(String url) throws MIRException {
		String respose="";
		try {
			HttpGet request = new HttpGet(url);
			// set connection timeout
			int timeout = connectionTimeout*1000;
			RequestConfig config = RequestConfig.custom()
											  .setConnectTimeout(timeout) 
											  .setConnectionRequestTimeout(timeout)
											  .setSocketTimeout(timeout).build();
			request.setConfig(config);
			CloseableHttpResponse response = httpClient.execute(request);
			BLIB.DBG_DEBUG.log(response.getStatusLine().toString());
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				respose=respose+line;
			}
			response.close();
			return respose;
		} catch (Throwable e) {
			throw new MIRException(e);
		}
	}

	/**
	 * Only recorded for error messages; requests use the full URLs callers pass.
	 */
	public String getBaseUrl() {
		return baseUrl;
	}
}
