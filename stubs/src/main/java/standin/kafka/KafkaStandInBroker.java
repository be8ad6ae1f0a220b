// Starts an Apache Kafka broker for the Kafka import: the real broker of org.apache.kafka:kafka_2.13
// (Maven Central), one KRaft node (broker and controller) in this JVM, listening on 127.0.0.1, with
// its logs in a temporary folder that stop() removes. Topics are made by the clients that write to
// them (the bridge's -init options).
// Start: java standin.kafka.KafkaStandInBroker [PORT] (port 0 or none: any free port).
package standin.kafka;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Properties;

import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;

public class KafkaStandInBroker
{
	private final File directory;
	private final int port;
	private final KafkaRaftServer server;

	public KafkaStandInBroker(int port) throws IOException
	{
		this.port = port == 0 ? freePort() : port;
		directory = Files.createTempDirectory("kafka-broker").toFile();
		Properties config = new Properties();
		config.put("process.roles", "broker,controller");
		config.put("node.id", "1");
		config.put("controller.quorum.voters", "1@127.0.0.1:" + freePort());
		config.put("listeners", "PLAINTEXT://127.0.0.1:" + this.port + ",CONTROLLER://" + config.get("controller.quorum.voters").toString().substring(2));
		config.put("advertised.listeners", "PLAINTEXT://127.0.0.1:" + this.port);
		config.put("controller.listener.names", "CONTROLLER");
		config.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
		config.put("log.dirs", new File(directory, "logs").getPath());
		config.put("num.partitions", "1");
		config.put("offsets.topic.replication.factor", "1");
		config.put("transaction.state.log.replication.factor", "1");
		config.put("transaction.state.log.min.isr", "1");
		config.put("group.initial.rebalance.delay.ms", "0");
		File properties = new File(directory, "server.properties");
		try (OutputStream out = new FileOutputStream(properties)) {
			config.store(out, null);
		}
		// the log folder is formatted as the kafka-storage tool does before a first start
		ByteArrayOutputStream formatOutput = new ByteArrayOutputStream();
		if (StorageTool.execute(new String[] { "format", "-t", Uuid.randomUuid().toString(), "-c", properties.getPath() }, new PrintStream(formatOutput)) != 0)
			throw new IOException("Cannot format the broker's log folder: " + formatOutput);
		server = new KafkaRaftServer(new KafkaConfig(config), Time.SYSTEM);
		server.startup();
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	/** The value for the bridge's Bootstrap servers option. */
	public String getBootstrapServers() { return "127.0.0.1:" + port; }

	public void stop()
	{
		server.shutdown();
		server.awaitShutdown();
		try {
			Files.walk(directory.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			// the temporary folder stays
		}
	}

	public static void main(String[] args) throws IOException
	{
		KafkaStandInBroker broker = new KafkaStandInBroker(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		Runtime.getRuntime().addShutdownHook(new Thread(broker::stop));
		System.out.println("Kafka broker at " + broker.getBootstrapServers() + " (Bootstrap servers); Ctrl-C stops it");
	}
}
