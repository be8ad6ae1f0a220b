// Stand-in for the host's SSL helper: an SSLContext for connecting to a server.
package MITI.util.ssl;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLUtil
{
	/**
	 * A TLS context. With useJvmTrustStore the server is checked against the JVM's trust store
	 * (javax.net.ssl.trustStore, else the JDK's cacerts); with trustAll instead every server
	 * certificate is accepted. The URL is not needed to build the context.
	 */
	public static SSLContext getSslContext(URL url, boolean useJvmTrustStore, boolean trustAll) throws GeneralSecurityException
	{
		SSLContext context = SSLContext.getInstance("TLS");
		if (trustAll && !useJvmTrustStore) {
			TrustManager acceptAll = new X509TrustManager()
			{
				public void checkClientTrusted(X509Certificate[] chain, String authType) { }
				public void checkServerTrusted(X509Certificate[] chain, String authType) { }
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			};
			context.init(null, new TrustManager[] { acceptAll }, null);
		} else
			context.init(null, null, null);
		return context;
	}
}
