// Starts a MongoDB server for the MongoDB import: the in-memory mongo-java-server (from Maven
// Central) on 127.0.0.1, filled with the documents of one data file in (extended) JSON:
// {"<database>": {"<collection>": [<document>, ...], ...}, ...}.
// Start: java standin.mongodb.MongoStandInServer DATA.json [PORT] (port 0 or none: any free port).
package standin.mongodb;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bson.Document;

public class MongoStandInServer
{
	private final MongoServer server = new MongoServer(new MemoryBackend());

	public MongoStandInServer(File dataFile, int port) throws IOException
	{
		server.bind("127.0.0.1", port);
		load(Document.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
	}

	/** Inserts each collection's documents through the MongoDB driver. */
	private void load(Document data)
	{
		try (MongoClient client = MongoClients.create(getUrl())) {
			for (Map.Entry<String, Object> db : data.entrySet()) {
				MongoDatabase database = client.getDatabase(db.getKey());
				for (Map.Entry<String, Object> collection : ((Document) db.getValue()).entrySet()) {
					@SuppressWarnings("unchecked")
					List<Document> documents = (List<Document>) collection.getValue();
					database.getCollection(collection.getKey()).insertMany(documents);
				}
			}
		}
	}

	public int getPort() { return server.getLocalAddress().getPort(); }

	/** host:port, the form the bridge's Host option takes. */
	public String getHost() { return "127.0.0.1:" + getPort(); }

	public String getUrl() { return "mongodb://" + getHost(); }

	public void stop() { server.shutdownNow(); }

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1) {
			System.err.println("usage: MongoStandInServer DATA.json [PORT]");
			System.exit(2);
		}
		MongoStandInServer server = new MongoStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("MongoDB server at " + server.getUrl() + " (Host=" + server.getHost() + "); Ctrl-C stops it");
	}
}
