// Stand-in for the host's list of Maven repositories a bridge library can come from. Each one is
// read from a system property (maven.repository.default, maven.repository.confluent) and
// otherwise from the local Maven repository of this machine.
package MITI.bridges.maven;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public enum MavenRepository
{
	DEFAULT, CONFLUENT;

	public URL getUrl(boolean secure) throws MalformedURLException
	{
		String url = System.getProperty("maven.repository." + name().toLowerCase());
		if (url == null)
			url = new File(System.getProperty("user.home"), ".m2/repository").toURI().toString();
		return new URL(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
	}
}
