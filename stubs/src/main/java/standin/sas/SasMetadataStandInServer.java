// Stand-in for a SAS metadata server: serves one XML file (repositories holding metadata objects
// in the layout of an .spk package's TransportMetadata.xml) at /metadata to the stand-in metadata
// client (com.sas.metadata.remote), which answers the bridge's queries from it. A request needs a
// user (HTTP basic authentication); any password is taken.
// Start: java standin.sas.SasMetadataStandInServer METADATA.xml [PORT] (port 0 or none: any free port).
package standin.sas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SasMetadataStandInServer
{
	private final HttpServer server;
	private final File metadataFile;

	public SasMetadataStandInServer(File metadataFile, int port) throws IOException
	{
		this.metadataFile = metadataFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/metadata", this::answer);
	}

	public SasMetadataStandInServer start()
	{
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	private void answer(HttpExchange exchange) throws IOException
	{
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		byte[] body = authorization == null || !authorization.startsWith("Basic ") ? new byte[0] : Files.readAllBytes(metadataFile.toPath());
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(body.length == 0 ? 401 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: SasMetadataStandInServer METADATA.xml [PORT]");
			System.exit(2);
		}
		SasMetadataStandInServer server = new SasMetadataStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
		System.out.println("SAS metadata stand-in server on 127.0.0.1 port " + server.getPort());
	}
}
