/*
 * Imports Kafka metadata by materialising each selected topic as a subdirectory of a fresh
 * temporary folder and then running the inherited file-system import over that folder. run
 * validates the options and builds the consumer properties, then chooses one of two ways to fill
 * the folder. In data mode, startConsuming seeks near the end of every partition, startPoolingLoop
 * polls, and processRecordValue either stores the registry schema once per schema id through
 * processSchema or writes each raw value to disk. Otherwise retrieveSchemas walks the registry
 * subjects and stores one schema file per version. runFileSystemBridge then turns the folder into
 * a directory structure model, deletes the old models and saves it, while test and browse only
 * probe connectivity or list topics. isInternalTopic reads the shared static name set and, when
 * initInternalTopics has filled it, the topic descriptions map.
 */
package MITI.bridges.file.ApacheKafka;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.file.common.format.FileFormatRecognizer;
import MITI.bridges.file.common.metadata.FileProcessorAbstract;
import MITI.bridges.file.common.metadata.MetadataReader;
import MITI.bridges.file.common.mimb.ImportBridgeCommon;
import MITI.bridges.filesystem.DirectoryStructureBuilder;
import MITI.bridges.filesystem.ImportBridge;
import MITI.bridges.filesystem.ImportOptions;
import MITI.bridges.filesystem.processor.FileSystemProcessor;
import MITI.bridges.filesystem.walker.FilesIterator;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRApacheKafka.MBI_KAFKA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.Exec;
import MITI.util.MiscParams;

import io.confluent.kafka.schemaregistry.client.rest.RestService;
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaString;
import io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException;
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.avro.Schema;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileUtil;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * KafkaImportBridge is the MITI SDK bridge for connectivity to Apache Kafka services/topics
 * through Schema registry RESTful proxy and/or by acuiring data info from the topics.<BR>
 * <BR>
 * Also the class is an extension to FileSystemBridgeLib file system meta-data Bridge SDK. KafkaImportBridge shares most of the generic functionality with other file
 * data sources, while implements overrides for difference specific to Apache Kafka system.<BR>
 *
 * @see MITI.bridges.filesystem.ImportBridge
 * @see MITI.bridges.filesystem.processor.FileSystemProcessor
 * @see MITI.bridges.filesystem.DirectoryStructureBuilder
 * @see org.apache.hadoop.fs.FileSystem
 *
 */
public class KafkaImportBridge extends ImportBridge {
/*#######################################################################################################
 * Constants
 *#######################################################################################################*/

	private static final String MISC_PARAM_NAME_CONSUMER_GROUP      = "-consumer.group";

	/**
	 * When this flag is present, run and test consume topic data even if a schema registry URL is
	 * given, and they then require bootstrap servers.
	 */
	private static final String MISC_PARAM_NAME_IMPORT_FROM_DATA    = "-import.from.data";

	/**
	 * When this flag is present, run makes runFileSystemBridge reset the XMI cache before the
	 * bridge cache is created.
	 */
	private static final String MISC_PARAM_NAME_CACHE_CLEAR			= "-cache.clear";

	/** no version constant */
	protected static final String SMC_NO_VERSION                    = "no_version";

	/** Magic byte in start of value marker */
	protected static final byte MAGIC_BYTE							= 0;


	/*#######################################################################################################
	 * Member variables
	 *#######################################################################################################*/

	/** importOptions */
	private ImportOptions importOptions;

	/** imvKafkaAdmin */
	private AdminClient imvKafkaAdmin;

	/** Internal topics set descriptions */
	private Map<String, TopicDescription> imvTopicsDescr;

	/**
	 * Typed inner class for holding a topic directory and its per schema message counters.<BR>
	 */
	private static class MappedTopic {
		/**
		 * Typed inner class for holding the message count of a schema.<BR>
		 */
		private static class Schema {
			/** Count of messages */
			public int imvCount							= 0;
		}

		/** Kafka directory */
		public File imvDirectory;

		/** Schemas specified for the topic */
		public TreeMap<String, Schema> imvSchemas 		= new TreeMap<String, Schema>();

		/** Warning flag */
		public boolean imvIsWarnShown					= false;

		/**
		 * Class constructor.<BR>
		 *
		 * @param aTopicName topic name
		 * @param aDirectory Kafka directory
		 */
		public MappedTopic(String aTopicName, File aDirectory) {
			// Only the directory is kept; the topic name lives on as the key of the map that holds
			// this object.
			imvDirectory    = aDirectory;
		}

		/**
		 * @return count of messages throu all schemas
		 */
		public int getCnt() {
			// Sums the counters of every schema key, including the "-1" key used for values stored
			// raw. For example, counts {"-1": 3, "7": 2} give 5. startPoolingLoop compares this
			// total with the per-topic maximum.
			int lclCnt = 0;

			for (String lclSchId : imvSchemas.keySet()) {
				lclCnt += imvSchemas.get(lclSchId).imvCount;
			}
			return lclCnt;
		}
	}

	/** Internal topics set */
	private Set<String> imvInternalTopicsSet = new HashSet<String>(Arrays.asList(
		"connect-statuses",
		"connect-configs",
		"connect-offsets",
		"_confluent-license",
		"__consumer_offsets",
		"__confluent.support.metrics",
		"_confluent-command",
		"_confluent-ksql-default__command_topic",
		"_confluent-metrics",
		"_confluent-monitoring",
		"_confluent-telemetry-metrics",
		"_confluent_balancer_api_state",
		"_confluent_balancer_broker_samples",
		"_confluent_balancer_partition_samples",
		"_schemas",
		"default_ksql_processing_log"
	));

	/**
	 * @param aProps Properties for KafkaAdmin connection
	 * @param aTopicNames collection of topics
	 * @return internal topic description map
	 */
	private Map<String, TopicDescription> initInternalTopics(Properties aProps, Collection<String> aTopicNames) {
		// Creates the admin client and keeps it in imvKafkaAdmin, then asks for the descriptions
		// of the given topics. The result is null whenever creation, the request or the wait
		// fails.
		Map<String, TopicDescription> lclList = null;

		try {
			imvKafkaAdmin = AdminClient.create(aProps);
			@SuppressWarnings("deprecation")
			KafkaFuture<Map<String, TopicDescription>> hFuture = imvKafkaAdmin.describeTopics(aTopicNames).all();
			
			// Waits at most 10 × 100 ms, about one second, for the future to finish. If it is
			// still pending after that, get below blocks until it completes.
			for (int jj = 0; jj < 10 && ! hFuture.isDone(); ++jj) {
				Thread.sleep(100);
			}
			lclList = hFuture.get();
		} 
		catch (Exception e) {
			// Every failure is logged and swallowed, so the caller receives null. isInternalTopic
			// then falls back to the static name set and the suffix rules.
			BLIB.DBG_DEBUG.log("Can't init internal topics list: '" + e.getMessage() + "'");			
		}
		return lclList;
	}

	/**
	 * @param aTopicName
	 * @return is INternal Topic flag
	 */
	private boolean isInternalTopic(String aTopicName) 
	{
		// A topic counts as internal if any one of these checks matches, tried in this order: the
		// static name set, the broker's isInternal flag when descriptions are loaded, and then the
		// name suffixes. For example, "orders-changelog" and "orders-rekey-store" are internal,
		// while "orders" is not.
		boolean lclFlag = imvInternalTopicsSet.contains(aTopicName);
		
		// can be unneeded anymore if system internal topics set is already loaded

		if (! lclFlag && imvTopicsDescr != null) {
			// imvTopicsDescr stays null unless initInternalTopics has succeeded, so this lookup is
			// skipped in that case.
			TopicDescription hDesc = imvTopicsDescr.get(aTopicName);
			if (hDesc != null) {
				lclFlag = hDesc.isInternal();
			}
		}
		
		// other temporary topics can be internal too
		
		if (! lclFlag) {
			// endsWith("-changelog") - ? internal
			lclFlag = aTopicName.endsWith("-changelog") || aTopicName.endsWith("-repartition");
		}
		
		// Checking "-rekey-store" separately is needed because that name ends in "-store", not in
		// "-rekey".
		if (! lclFlag) {
			// ends with "-rekey","-rekey-store" - ? internal
			lclFlag = aTopicName.endsWith("-rekey") || aTopicName.endsWith("-rekey-store");
		}
		return lclFlag;
	}

	/** @return first non-empty uri entry */
	String makeRootName(String aUri) throws MIRException {
		// A URI without a comma is returned unchanged. Otherwise the first non-empty
		// comma-separated entry is returned, so ",host1:9092,host2:9092" gives "host1:9092".
		// Because split drops trailing empty strings, ",," yields an empty array and the input
		// comes back unchanged.
		String lclUri = aUri;
		{
			if (lclUri.contains(",")) {
				String[] hUrls = lclUri.split(",");
				if (hUrls != null) {
					for (int ii = 0; ii < hUrls.length; ++ii) {
						if (hUrls[ii] != null && ! hUrls[ii].isEmpty()) {
							lclUri = hUrls[ii];
							break;
						}
					}
				}
			}
		}
		return lclUri;
	}

	/**
	 * processAvroSchema
	 *
	 * @param aSchemaString
	 * @return void
	 */
	protected void processAvroSchema(SchemaString aSchemaString, String aSchemaId, File aDirectory) {
		// The output file is named by the schema id alone, with no extension, and is placed inside
		// the topic directory.
		File lclSchemaFile = new File(aDirectory, aSchemaId);

		MBI_KAFKA.MSG_DBG.log("Store message as Avro file into: " + lclSchemaFile.getPath());

		Schema.Parser lclParser = new Schema.Parser();

		try {
			Schema lclSchema = lclParser.parse(aSchemaString.getSchemaString());

			// create writes the file header with the parsed schema, and append adds a single
			// record built from that schema with no field values set. Any parse or write exception
			// is logged, and the method returns normally.
			GenericRecord hRecord = new GenericData.Record(lclSchema);
			GenericDatumWriter<GenericRecord> hUserDatumWriter = new GenericDatumWriter<GenericRecord>(hRecord.getSchema());

			try (DataFileWriter<GenericRecord> hDataWriter = new DataFileWriter<GenericRecord>(hUserDatumWriter)) {
				hDataWriter.create(hRecord.getSchema(), lclSchemaFile);

				hDataWriter.append(hRecord);
			}
		}
		catch (Exception e1) {
			MBI_KAFKA.MSG_DBG.log("Exception on Avro file creation: '" + lclSchemaFile.getPath() + "'." + e1.getMessage());
		}
	}

	/**
	 * processJsonSchema 
	 *               
	 * @param aSchemaString
	 * @param aSchemaId
	 * @param aDirectory
	 */
	protected void processJsonSchema(SchemaString aSchemaString, String aSchemaId, File aDirectory) {
		// Only logs the schema text and the target path; no file is written for JSON schemas.
		File lclSchemaFile = new File(aDirectory, aSchemaId);

		MBI_KAFKA.MSG_DBG.log("Store JSON: '" + aSchemaString.getSchemaString() + 
			                  "' message as JSON file into: " + lclSchemaFile.getPath());
	}

	/**
	 * processSchema method
	 *
	 * @param aSchemaString
	 * @param aSchemaId
	 * @param aDirectory
	 * @return void
	 */
	protected void processSchema(SchemaString aSchemaString, String aSchemaId, File aDirectory) throws IOException, RestClientException {
		// A null schema string is ignored. Types other than AVRO, PROTOBUF and JSON fall through
		// without any output. Protobuf schemas go to the shared ProtobufProcessor, which gets a
		// new schema provider on each call.
		if (aSchemaString != null) {
			if (aSchemaString.getSchemaType().equals("AVRO")) {
				processAvroSchema(aSchemaString, aSchemaId, aDirectory);
			} else if (aSchemaString.getSchemaType().equals("PROTOBUF")) {
				ProtobufProcessor.getProcessor().processProtoSchema(aSchemaString, new ProtobufSchemaProvider(), aSchemaId, aDirectory);
			} else if (aSchemaString.getSchemaType().equals("JSON")) {
				processJsonSchema(aSchemaString, aSchemaId, aDirectory);
			}
		}
	}

	/**
	 * Processes a consumed record value: counts it per schema id and stores the schema or the raw value.<BR>
	 * 
	 * @param aTopic mapped topic
	 * @param aClient schema registry service, can be null
	 * @param aTopicName topic name
	 * @param aValue in record value
	 */
	protected void processRecordValue(MappedTopic aTopic, RestService aClient, String aTopicName, byte[] aValue) throws Exception {

		// The buffer wraps the value array directly. The get and getInt calls below advance its
		// position from byte 0 to byte 5.
		ByteBuffer buffer = ByteBuffer.wrap(aValue);
		int lclSchemaId = -1;

		// A value whose first byte equals MAGIC_BYTE is read as a schema-registry framed message:
		// the next four bytes are a big-endian schema id. Any other first byte gives -1 and the
		// value is stored raw. A value shorter than five bytes also gives -1 and is stored raw.
		lclSchemaId = buffer.remaining() >= 5 && buffer.get() == MAGIC_BYTE ? buffer.getInt() : -1;
		// All values that are stored raw share the counter under the key "-1" in imvSchemas.
		String lclSchemaIdKey = Integer.toString(lclSchemaId);

		// For each topic, the first message carrying a given schema id creates the counter and
		// fetches that schema once, storing it under the id as file name. Later messages with the
		// same id only increment the counter, so three messages with id 5 cause one fetch and
		// leave a count of 3. A fetch exception propagates out through the polling loop.
		if (lclSchemaId != -1) {
			MBI_KAFKA.MSG_DBG.log("Found MAGIC_BYTE. Schema ID = " + lclSchemaId);

			MappedTopic.Schema lclSchema = aTopic.imvSchemas.get(lclSchemaIdKey);

			if (lclSchema == null) {
				aTopic.imvSchemas.put(lclSchemaIdKey, lclSchema = new MappedTopic.Schema());
				{
					if (aClient != null) {
						processSchema(aClient.getId(lclSchemaId), lclSchemaIdKey, aTopic.imvDirectory);
					}
					else {
						// imvIsWarnShown limits the missing-registry warning to one message per
						// topic, however many framed values arrive.
						if (! aTopic.imvIsWarnShown) {
							MBI_KAFKA.MSG_NO_SCHEMA_REGISTRY_URL.log(aTopicName);
							aTopic.imvIsWarnShown = true;
						}
					}
				}
			}
			// This counter feeds MappedTopic.getCnt, which caps how many records per topic are
			// processed.
			++ lclSchema.imvCount;
		}
		else {
			// Pauses 10 ms before every raw write, so 1000 raw messages add at least 10 seconds to
			// consuming.
			Thread.sleep(10);

			// Raw values are written under the topic directory in a "no_version" subdirectory, one
			// file per message.
			File lclNoSchIdDir = new File(aTopic.imvDirectory, SMC_NO_VERSION);

			// The result of mkdir is not checked. If the directory is missing, the
			// FileOutputStream below throws and the exception propagates.
			if (! lclNoSchIdDir.exists()) {
				lclNoSchIdDir.mkdir();				
			}
			MappedTopic.Schema lclSchema = aTopic.imvSchemas.get(lclSchemaIdKey);

			if (lclSchema == null) {
				aTopic.imvSchemas.put(lclSchemaIdKey, lclSchema = new MappedTopic.Schema());
			}
			// The file name is the counter value taken before the increment, so the first raw
			// message goes to "0", the second to "1", and so on.
			File lclSchemaFile = new File(lclNoSchIdDir, Integer.toString(lclSchema.imvCount));
			++ lclSchema.imvCount;

			try (OutputStream out = new FileOutputStream(lclSchemaFile)) {
				out.write(aValue);

				// The modification time is read only for the debug log.
				long hTime = lclSchemaFile.lastModified(); 

				MBI_KAFKA.MSG_DBG.log("Last Modified: [" + hTime + "] - Store message as byte array into: " + lclSchemaFile);
			}			
		}
	}

	/** SCH_IDLE_ATTEMPTS */
	protected final static int imcMaxCntIdleAttempt		= 3;

	/**
	 * Polls the consumer until enough messages are received or the idle attempts are exhausted.<BR>
	 * 
	 * @param aTopicMap mapped topics
	 * @param aClient , null if data scheama not be fished
	 * @param aConsumer Kafka consumer
	 * @param aMaxMsgCnt max messages count
	 * @param aMsgCnt messages count
	 * @return count of still needed messages
	 */
	protected int startPoolingLoop(TreeMap<String, MappedTopic> aTopicMap, RestService aClient, KafkaConsumer<String, ?> aConsumer, 
			int aMaxMsgCnt, int aMsgCnt) throws Exception {

		// aMsgCnt is the total still wanted over all topics, that is, topics × aMaxMsgCnt. A
		// non-empty poll resets the idle counter to 0, but the increment at the end of the
		// iteration turns it into 1. The loop therefore stops after three empty polls at the
		// start, after two empty polls that follow a non-empty one, or when nothing more is
		// wanted.
		int lclCntMsgs = aMsgCnt;
	
		int lclCntIdleAttempt = 0;

		while(lclCntIdleAttempt < imcMaxCntIdleAttempt && lclCntMsgs > 0) {
			MBI_KAFKA.MSG_DBG.log("Count idle attempts: " + lclCntIdleAttempt + ". Count need messages: " + lclCntMsgs);

			// Each poll waits up to 1000 ms, so an idle run ends after about three seconds.
			ConsumerRecords<String, ?> records = aConsumer.poll(1000);

			if(records.count() > 0) {
				lclCntIdleAttempt = 0;

				for (ConsumerRecord<String,?> hRecord : records) {
					String hTopicName = hRecord.topic();

					MappedTopic lclTopic = aTopicMap.get(hTopicName);

					if (lclTopic != null) {
						// Records from topics outside the map are ignored. Once a topic reaches
						// aMaxMsgCnt, its later records are dropped without being counted.
						if (lclTopic.getCnt() < aMaxMsgCnt) {
							if (hRecord.value() != null) {
								if (hRecord.value() instanceof byte[]) {
									processRecordValue(lclTopic, aClient, hTopicName, (byte[])hRecord.value());							
								}
								else {
									// skip the topic message
									MBI_KAFKA.MSG_DBG.log("The topic:'" + hTopicName + "' contains message which has value not byte array.");								
								}
							}
							else {
								// skip empty message
								MBI_KAFKA.MSG_DBG.log("The topic:'" + hTopicName + "' contains message with null value");								
							}
						}
					}
				} 
			}
			// Recomputes the remaining demand as the sum of (aMaxMsgCnt − count) per topic. For
			// example, with a maximum of 1000 and counts of 1000 and 400, the remaining demand is
			// 600. A topic holding fewer messages than the maximum keeps this above 0, so such
			// runs end only through the idle attempts.
			lclCntMsgs = 0;
			
			for (String hTopicName : aTopicMap.keySet()) {
				 MappedTopic lclTopic = aTopicMap.get(hTopicName);

				 if (lclTopic != null) {
					 lclCntMsgs += (aMaxMsgCnt - lclTopic.getCnt());
				 }
			}
			++ lclCntIdleAttempt;
		}
		// startConsuming does not use this value; the per-topic counts in the map carry the
		// result.
		return lclCntMsgs;
	}

	/**
	 * Consumes the last messages of the matching topics.<BR>
	 *
	 * @param aRestService out Rest service
	 * @param aRootDir out directory
	 * @param aProps in Kafka properties
	 * @param aRegistryUrl in Registry URL
	 * @param aTopicsPattern in Topics pattern
	 * @param aGlobMatcher new Glob Matcher
	 * @param aMaxCntMsgs in Maximum response messages count per topic
	 * @return map of consumed topics
	 */
	protected TreeMap<String, MappedTopic> startConsuming(RestService aRestService, File aRootDir, 
		Properties aProps, String aRegistryUrl, String aTopicsPattern, MIRBridgeLib.GlobMatcher aGlobMatcher, int aMaxCntMsgs) throws Exception { 
		// Returns only the topics whose directory could be created. All of their partitions are
		// assigned to one consumer, which the try-with-resources closes at the end.
		TreeMap<String, MappedTopic> lclTopicMap = new TreeMap<String, MappedTopic>();

		try (KafkaConsumer<String, ?> hConsumer = new KafkaConsumer<String, Object>(aProps)) {
			int lclCntMsgs = 0;
		
			List<TopicPartition> hList = new ArrayList<TopicPartition>();
									
			// listTopics returns every topic visible to the consumer, internal ones included,
			// which is why they are filtered below.
			Map<String, List<PartitionInfo>> lclTopics = hConsumer.listTopics();
			{
				MBI_KAFKA.MSG_DBG.log("Topics: Found - " + lclTopics.size() + " topics: ");
			}

			for (String hTopicName : lclTopics.keySet()) {
				try {
					// A topic is taken only if it matches the glob pattern and isInternalTopic
					// rejects it. An exception while handling one topic is logged and skips only
					// that topic.
					if (aGlobMatcher.match(hTopicName) && ! isInternalTopic(hTopicName)) {
						MBI_KAFKA.MSG_DBG.log("\tAssign topic: " + hTopicName);

						File lclTopicDir = new File(aRootDir, hTopicName);

						// mkdir returns false if the directory already exists or cannot be
						// created. In that case the topic gets no map entry and none of its
						// partitions are assigned.
						if (lclTopicDir.mkdir()) {
							lclTopicMap.put(hTopicName, new MappedTopic(hTopicName, lclTopicDir));
							// The demand grows by the maximum for each taken topic, so 3 topics
							// with a maximum of 1000 give 3000.
							lclCntMsgs += aMaxCntMsgs;

							// Topic consuming

							List<PartitionInfo> hPartitions = hConsumer.partitionsFor(hTopicName);
							
							// Partitions of all taken topics are gathered so that a single assign
							// call covers them.
							for(PartitionInfo hPartInfo : hPartitions) {
								hList.add(new TopicPartition(hPartInfo.topic(), hPartInfo.partition()));
							}
						}
						else {
							MBI_KAFKA.MSG_DBG.log("Can't create topic dir:" + lclTopicDir.getPath());
						}
					}
					else {
						MBI_KAFKA.MSG_DBG.log("\tSkip topic: " + hTopicName);						
					}
				} // end TOPIC
				catch (Exception e) {
					// quiet skip topic
					BLIB.DBG_DEBUG.log("Topic: '" + hTopicName + "' Exception:" + e.getMessage());
				}
			}

			// Determine the number of messages in each topic-partition
			if (! hList.isEmpty()) {
				// Manual assignment leaves the offsets entirely to the seek calls below. This
				// works only because assign was called first, since assignment() returns these
				// partitions only after that.
				hConsumer.assign(hList);

				for (TopicPartition hTopicPartition : hConsumer.assignment()) {

					// Seek to go to the last offsets for each partition
					List<TopicPartition> hSinglePartition = new ArrayList<TopicPartition>();
					hSinglePartition.add(hTopicPartition);

					hConsumer.seekToEnd(hSinglePartition);

					 // After seekToEnd, position returns the offset that the next written message
					 // would get, which is the partition's end offset.
					 long lclLastOffset = hConsumer.position(hTopicPartition);

					// Seek to go to (last_offset - aMaxCntMsgs) offsets for each partition

					long lclSeekOffset = lclLastOffset - aMaxCntMsgs;

					// Clamps the start offset at zero. An end offset of 250 with a maximum of 1000
					// gives -750 and so 0, while an end offset of 5000 gives 4000. Because the
					// window applies per partition, a topic with 3 partitions can deliver up to
					// 3000 records, but getCnt still caps the processed records at 1000 for the
					// topic.
					lclSeekOffset = lclSeekOffset < 0 ? 0 : lclSeekOffset;

					hConsumer.seek(hTopicPartition, lclSeekOffset);

					BLIB.DBG_DEBUG.log("Topic: '" + hTopicPartition.topic() + "'. Partition: " + hTopicPartition.partition() + 
										"." + " Messages count/Offset: " + lclLastOffset + "/" + lclSeekOffset + ".");
				}
				// The remaining count returned here is not used; the topic map already holds the
				// counts.
				startPoolingLoop(lclTopicMap, aRestService, hConsumer, aMaxCntMsgs, lclCntMsgs);
				
				for (String hTopicName : lclTopicMap.keySet()) {
					 MappedTopic lclTopic = lclTopicMap.get(hTopicName);

					 if (lclTopic != null) {
						 MBI_KAFKA.MSG_DBG.log("Topic: '" + hTopicName + "'. Retrivied: " + lclTopic.getCnt() + " messages.");
					 }
				}

			} else {
				// With no topic taken, nothing is consumed and an empty map is returned. The
				// partition filter then keeps only its default entry.
				MBI_KAFKA.MSG_NO_TOPICS.log(aTopicsPattern);
			}
		} // end CONSUMING
		return lclTopicMap;
	}

	/**
	 * A static flag shared by all instances in the JVM. After one direct schema request fails,
	 * every later retrieveSchemaStr call skips straight to the version request.
	 */
	static boolean useSchamaReq = true;

	/**
	 * retrieveSchemaStr
	 * 
	 * @param aSchemaRestClient
	 * @param aTopicName
	 * @param aVersionId
	 * @return String schema
	 */
	protected String retrieveSchemaStr(SchemaRegistryRestClient aSchemaRestClient, String aTopicName, String aVersionId) {

		// Tries the subject/version schema request first. If that gives null or failed, it
		// requests the whole version JSON and takes its "schema" string field. The result stays
		// null if both attempts fail or the field is absent.
		String lclSchemaStr = null;

		if (useSchamaReq) {
			// first: try the subject version schema request
			try {				
				lclSchemaStr = aSchemaRestClient.getSchema(aTopicName, aVersionId);
			}
			catch (Exception e) {
				MBI_KAFKA.MSG_DBG.log("Can not get schema by: https://docs.confluent.io/current/schema-registry/develop/api.html#get--subjects-(string-%20subject)-versions-(versionId-%20version)-schema");
				useSchamaReq = false;
			}
		}

		if (lclSchemaStr == null) {
			// try second: the subject version request

			try {
				// Exceptions from the request or from JSON parsing are logged, and lclSchemaStr is
				// left unchanged.
				String lclVersionStr = aSchemaRestClient.getVersion(aTopicName, aVersionId);

				if (lclVersionStr != null) {

					JSONParser lclParser = new JSONParser();
					Object hVerObj = lclParser.parse(lclVersionStr);

					if (hVerObj instanceof JSONObject) {

						// "subject":"KTABLE-PROCESSOR-0000000002-topic",
						// "version":1,
						// "id":1,
						// "schema": ( this part we need )
						// "io.confluent.ksql.schema.ksql.avro_schemas.KsqlDataSourceSchema_KsqlTopic"

						JSONObject hVerJsonObj = (JSONObject) hVerObj;
						Object hVerStr2 = hVerJsonObj.get("schema");

						if (hVerStr2 != null && hVerStr2 instanceof String) {
							lclSchemaStr = (String) hVerStr2;
						}
					}

				}
			}
			catch (Exception e) {
				MBI_KAFKA.MSG_DBG.log("Can not get schema by: https://docs.confluent.io/current/schema-registry/develop/api.html#get--subjects-(string-%20subject)-versions-(versionId-%20version)");
			}
		}

		// Unwraps a schema that arrives as a quoted JSON string. For example,
		// "{\"type\":\"string\"}" becomes {"type":"string"}. Only the \" sequence is unescaped;
		// other escapes are kept as they are.
		if (lclSchemaStr != null && lclSchemaStr.startsWith("\"") && lclSchemaStr.endsWith("\""))  {
			lclSchemaStr = lclSchemaStr.substring(1, lclSchemaStr.length() - 1);
			lclSchemaStr = lclSchemaStr.replace("\\\"", "\""); // unescape \" sequences
		}

		return lclSchemaStr;
	}

	/**
	 * Stores the given schema into an Avro file.<BR>
	 * 
	 * @param aSchemaStr schema text
	 * @param aTopicDir topic directory
	 * @param aSchemaId schema id
	 */
	protected void createAvroFile(String aSchemaStr, File aTopicDir, String aSchemaId) {

		// Unlike processAvroSchema, this writes the file with an ".avro" extension, so schema id 3
		// gives "3.avro" in the topic directory.
		File lclSchemaFile = new File(aTopicDir, aSchemaId + ".avro");

		MBI_KAFKA.MSG_DBG.log("Store schema into Avro file: '" + lclSchemaFile + "'");

		// try write avro file with this schema

		Schema.Parser lclParser = new Schema.Parser();

		Schema lclSchema = null;
		
		// A parse failure is only logged. The second block then runs with a null schema, and its
		// failure is logged as well, so the method never throws.
		try {
			lclSchema = lclParser.parse(aSchemaStr);
		}
		catch (Exception e0) {
			MBI_KAFKA.MSG_DBG.log(e0, "Exception on Avro schema parsing:\n'" + aSchemaStr + "'.\nMessage:" + e0.getMessage());
		}
		
		try {
			GenericRecord hRecord = new GenericData.Record(lclSchema);
			GenericDatumWriter<GenericRecord> hUserDatumWriter = new GenericDatumWriter<GenericRecord>(hRecord.getSchema());

			try (DataFileWriter<GenericRecord> hDataWriter = new DataFileWriter<GenericRecord>(hUserDatumWriter)) {
				hDataWriter.create(hRecord.getSchema(), lclSchemaFile);

				hDataWriter.append(hRecord);
			}
		}
		catch (Exception e1) {
			MBI_KAFKA.MSG_DBG.log(e1, "Exception on Avro file creation: '" + lclSchemaFile + "'." + e1.getMessage());
		}
	}

 
	/**
	 * Retrieves the schemas of the matching subjects from the schema registry.<BR>
	 * 
	 * @throws Exception
	 */
	protected TreeMap<String, MappedTopic> retrieveSchemas(
		       RestService aRestService, 
		       File aRootDir, String aTopicsPattern, Path aRootPath, Path aPathInRepo) throws Exception {
		// Returns an empty map when no registry service is given. Each subject name is treated as
		// a topic name and becomes a directory under aRootDir.
		TreeMap<String, MappedTopic> lclTopicMap = new TreeMap<String, MappedTopic>();

		if (aRestService != null) 
		{
			MIRBridgeLib.GlobMatcher lclGlobMatcher = new MIRBridgeLib.GlobMatcher(aTopicsPattern);

			MBI_KAFKA.MSG_DBG.log("Make tmp dir: '" + aRootDir + "'");

			for (String hTopicName : aRestService.getAllSubjects()) {
				 // This check only logs its result. The decision below uses the glob pattern and
				 // the no-space rule, not isInternalTopic.
				 if (lclGlobMatcher.match(hTopicName) && ! isInternalTopic(hTopicName)) {
					MBI_KAFKA.MSG_DBG.log("\tAssign topic: " + hTopicName);						
				 }
				 else {
					MBI_KAFKA.MSG_DBG.log("\tSkipp topic: " + hTopicName);	 
				 }
				 
				try {
					// Null subjects and subjects containing a space are skipped. An exception
					// inside the block is logged and abandons the remaining versions of that
					// subject only.
					if (hTopicName != null && ! hTopicName.contains(" ") && lclGlobMatcher.match(hTopicName)) {
						 MBI_KAFKA.MSG_DBG.log("Pick up: '" + hTopicName + "'");
		
						 String lclTopicName = hTopicName;
		
						 File lclTopicDir = new File(aRootDir, lclTopicName);
		
						 // When mkdir fails, the subject is left out of the map and so out of the
						 // partition filter. Its versions are still written into the same path
						 // below.
						 if (lclTopicDir.mkdir()) {
							 lclTopicMap.put(lclTopicName, new MappedTopic(lclTopicName, lclTopicDir));
						 }
						 else {
							 MBI_KAFKA.MSG_DBG.log("Can't create topic dir:" + lclTopicDir.getPath());
						 }
		
						 File lclTopicSubDir = new File(aRootDir, lclTopicName);
		
						 // For each version, the version's global schema id is fetched first and
						 // then the schema text by that id. The text is stored under the version
						 // number, so versions 1 and 2 give files "1" and "2".
						 for (int hVersionId : aRestService.getAllVersions(hTopicName)) {
		
							SchemaString lclSchemaStr = aRestService.getId(aRestService.getVersion(hTopicName, hVersionId).getId());
		
							processSchema(lclSchemaStr, Integer.toString(hVersionId), lclTopicSubDir);
						 }
					}
					else {
						 MBI_KAFKA.MSG_DBG.log("Skipp: '" + hTopicName + "'");
					}
				}
				catch (Exception e) {
					// quiet skip topic
					MBI_KAFKA.MSG_DBG.log("Can't process: '" + hTopicName + "'Caused by:'" + e.getMessage() + "'");
				}				
			}
		}
		return lclTopicMap;
	}

	/**
	 * preparePartitionsFilter
	 * 
	 * @param aTopicMap
	 * @return partition filter file name
	 */
	protected String preparePartitionsFilter(TreeMap<String, MappedTopic> aTopicMap) {
		// Entries are joined with ";" in the TreeMap's sorted key order. For example, topics "a"
		// and "b" give "[_]\*;[a]\**;[b]\**".
		String lclFilter = "[_]\\*"; // by default we skipp all internal topics
		{
			if (aTopicMap != null) {
				for (String hTopicName : aTopicMap.keySet()) {
					 MappedTopic lclTopic = aTopicMap.get(hTopicName);

					 if (lclTopic != null) {
						 lclFilter += (";[" + hTopicName + "]\\**");
					 }
				}
			}
		}
		return lclFilter;
	}

	/**
	 * A recognizer that accepts any reader, whatever its content.
	 */
	protected static class FileFormatRecognizerProtobuf extends FileFormatRecognizer {
		/**
		 * Always returns true, without reading aMetadataReader.
		 */
		public boolean validateFormat(MetadataReader aMetadataReader) {
				return true;

		}
	}

	/**
	 * A file processor whose recognizer is FileFormatRecognizerProtobuf.
	 */
	protected static class FileProcessorProtobuf extends FileProcessorAbstract {
		/**
		 * Always returns false without doing any work.
		 */
		public  boolean processFile() {
			return false;
		}
		public FileFormatRecognizer getFileFormatRecognizer() {
			return new FileFormatRecognizerProtobuf ();
		}
	}

	/**
	 * Runs the file system bridge over the temporary directory of the retrieved topics.
	 *
	 * @param aManager MIR mix manager
	 * @param aTopicMap mapped topics
	 * @param aRootDir temporary root directory
	 * @param aBrdgOptions miscellaneous bridge options
	 * @param lclRootName root name
	 * @param aIsClearCache clear cache flag
	 */
	protected MIRDirectoryStructureModel runFileSystemBridge(
		MIRMixManager aManager, TreeMap<String, MappedTopic> aTopicMap, File aRootDir, String aBrdgOptions, String lclRootName, boolean aIsClearCache) throws Exception
	{
		// Sets the inherited manager, cache, importOptions, directoryBuilder and filesIterator
		// fields that the base bridge uses, and their order matters. The options must be complete,
		// including calculateSubstitutes, before the DirectoryStructureBuilder reads the root
		// element name from them.
		manager = aManager;

		String lclPartitionFilter = preparePartitionsFilter(aTopicMap);
		MBI_KAFKA.MSG_DBG.log("Partition directories: " + lclPartitionFilter);
		
		// The reset flag must be set before the MIMBCache below is constructed.
		if (aIsClearCache) {
			MIMBCache.setResetXmiCache(true);
		}

		cache = new MIMBCache("KafkaImportBridge", lclRootName, 8, 0);
		importOptions = new ImportOptions();

		// Puts the fixed flags first and the caller's options last. For example, root "host1:9092"
		// and temp folder "/tmp/x" give -fresh.partition.models -clear.cache -subst "'host1:9092'
		// '/tmp/x'" followed by the rest.
		String hLclBrdgOptions = "-fresh.partition.models -clear.cache -subst \"'" + lclRootName + "' '" + aRootDir.getCanonicalPath() + "'\" " + aBrdgOptions;

		BLIB.DBG_DEBUG.log("lclMisc: " + hLclBrdgOptions);

		importOptions.setMiscellaneous( hLclBrdgOptions );

		importOptions.setFolderRootPath( aRootDir.getAbsolutePath() ); // root folder in Kafka as is
		importOptions.setPartitionsFilter( lclPartitionFilter ); // partition directories filter
		// Reads from the miscellaneous string, so it must come after setMiscellaneous.
		setHadoopConfigFromMisc(importOptions);
		importOptions.calculateSubstitutes();

		importOptions.setIgnoreModificationDate(true);

		// Uses the root element name that calculateSubstitutes derived above.
		directoryBuilder = new DirectoryStructureBuilder(getCacheManager(), generateMetadataOrigin(), importOptions.getRootElementName(), importOptions);

		// The processor receives one extra import bridge, which wraps the shared ProtobufProcessor
		// together with the same manager and builder.
		FileSystemProcessor bridgeProc = new FileSystemProcessor(
			InetAddress.getLocalHost().getHostName(), hLclBrdgOptions, logger, this,
			new ImportBridgeCommon[] {new ProtobufProcessor.FileSystemProtobufImportBridge(ProtobufProcessor.getProcessor(), manager, directoryBuilder ) }  );
			
		filesIterator = new FilesIterator(bridgeProc, directoryBuilder, importOptions, getHadoopConfiguration());
		
		// Walks the temporary folder that startConsuming or retrieveSchemas filled, within the
		// partition filter set above.
		filesIterator.iterate(importOptions.getRootFolderPath());
	
		// Partitions are merged and the fake root folder is built before the finished directory is
		// fetched.
		mergePartitions();
		directoryBuilder.buildFakeRootFolder();
			
		MIRDirectoryStructureModel directory = directoryBuilder.getDirectory();

		MIRMetadataOrigin mo = directory.getMetadataOrigin();

		if (mo != null) {
			// Adjust metadata origin profile id.
			mo.setProfileId(ProfileIds.APACHEKAFKA__CLUSTER);
		}

		// collect the store content objects
		ObjectCollector proc = new ObjectCollector(new short[] { 295 });

		// Collects every object in the structure that matches the type code given to the
		// ObjectCollector.
		directory.depthTraversal(proc);

		//Delete old models.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Set<MIRStoreContent> contents = (Set<MIRStoreContent>) (Set) proc.getObjects();

		// Deletes the model attached to each collected store content before the directory
		// structure is saved.
		for (MIRStoreContent cnt : contents) {
			if (cnt.getModel() != null) {
				MIRModel model = cnt.getModel();

				if(model != null) {
					model.delete();
				}
			}
		}

		// save directory structure
		manager.saveDirectoryStructure(directory);

		// Returns the same directory that was just saved.
		return directoryBuilder.getDirectory();
	}

	/**
	 * Returns a new default Hadoop configuration on each call; the FilesIterator uses the one it
	 * receives.
	 */
	public Configuration getHadoopConfiguration() {
		return new Configuration();
	}

	/**
	 * Main run method - processor of schemas vertions
	 * 
	 * @param aOptions
	 * @param aManager
	 * @throws MIRException
	 */
	public MIRDirectoryStructureModel run(BridgeOptions aOptions, MIRMixManager aManager) throws MIRException {
		// Options are read and validated first. The whole run is then wrapped so that any
		// non-MIRException leaves as a MIRException.
		BLIB.DBG_DEBUG.log("Started Kafka import bridge");
		BLIB.DBG_DEBUG.log("ClassPath:'" + ManagementFactory.getRuntimeMXBean().getClassPath() + "'");

		// The SSL value below is not trimmed, so surrounding spaces make it fail the "True"
		// comparison.
		String lclSchemaReg             = aOptions.getValue( MBI_KAFKA.PRM_SCHEMA_REGISTRY_URL, false ).trim();
		String lclTopicsPattern         = aOptions.getValue( MBI_KAFKA.PRM_TOPICS_PATTERN, false ).trim();
		String lclBootstrapServers      = aOptions.getValue( MBI_KAFKA.PRM_BOOTSTRAP_SERVERS, false ).trim();
		String lclMaxMsgCount           = aOptions.getValue( MBI_KAFKA.PRM_NUMBER_OF_MSSGS, false ).trim();
		String lclUseSSL                = aOptions.getValue( MBI_KAFKA.PRM_USE_SSL, false );
		String lclTSPath                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PATH, false ).trim();
		String lclTSPass                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PASSWORD, false ).trim();
		String lclKSPath                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PATH, false ).trim();
		String lclKSPass                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PASSWORD, false ).trim();
		String lclKPass                 = aOptions.getValue( MBI_KAFKA.PRM_KEY_PASSWORD, false ).trim();
		String lclJassConf              = aOptions.getValue( MBI_KAFKA.PRM_JASS_CONFIG, false ).trim();
		String lclKafkaPrinc            = aOptions.getValue( MBI_KAFKA.PRM_KAFKA_PRINC_NAME, false ).trim();
		String lclKinitPath             = aOptions.getValue( MBI_KAFKA.PRM_KINIT_PATH, false ).trim();
		String lclKrb5Conf              = aOptions.getValue( MBI_KAFKA.PRM_KERBEROS_CONFIG, false ).trim();
		String lclBrdgOptions           = aOptions.getValue( MBI_KAFKA.PRM_MISCELLANEOUS, false ).trim();

		// check parameters

		// -consumer.group='/path/to/dir the consumer group name'
		// -import.from.data

		MiscParams mParam = MiscParams.parse(lclBrdgOptions);

		String lclConsumerGroup         = mParam.getValue(MISC_PARAM_NAME_CONSUMER_GROUP);
		// Only "true", in any letter case, enables SSL.
		boolean isUseSsl                = lclUseSSL.equalsIgnoreCase("True");
		boolean isClearCache            = mParam.contains(MISC_PARAM_NAME_CACHE_CLEAR);
		boolean isImportFromData        = mParam.contains(MISC_PARAM_NAME_IMPORT_FROM_DATA);
		
		// At least one of the registry URL and the bootstrap servers must be given.
		if (lclSchemaReg.isEmpty()) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_SERVICES_URL.getMessage((Object[]) null) );
			}
		}
		
		// Data mode cannot run without bootstrap servers, even when a registry URL is set.
		if (isImportFromData) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_BOOTSTRAP_URL.getMessage((Object[]) null) );
			}
		}

		RestService lclRestService = null;

		// With no registry URL the service stays null, and that null later forces data mode.
		if (!lclSchemaReg.isEmpty()) {
			lclRestService = new RestService(lclSchemaReg);			
		}

		// The removal needs an exact match of "-j " plus this text, spaces included. For example,
		// a krb5 path of /etc/krb5.conf alone removes "-j
		// -Djava.security.krb5.conf=/etc/krb5.conf " (two spaces after -j) from the options passed
		// on.
		String hLclOpts = 
				(!lclJassConf.isEmpty() ? " -Djava.security.auth.login.config=" + lclJassConf + " " : "") + 
				(!lclKrb5Conf.isEmpty() ? " -Djava.security.krb5.conf=" + lclKrb5Conf + " " : "");

		if (!hLclOpts.isEmpty()) {
			lclBrdgOptions = lclBrdgOptions.replace("-j " + hLclOpts, "");
		}
		
		// Defaults to 1000 messages per topic. A non-numeric value makes parseInt throw before the
		// try below, so that exception is not wrapped into MIRException.
		if (lclMaxMsgCount.isEmpty()) {
			lclMaxMsgCount = "1000";
		}
		
		int lclMaxCntMsgs = Integer.parseInt(lclMaxMsgCount);

		// Only the data mode uses this matcher; retrieveSchemas builds its own from the same
		// pattern.
		MIRBridgeLib.GlobMatcher lclGlobMatcher          = new MIRBridgeLib.GlobMatcher(lclTopicsPattern);

		// Both KafkaUploader calls receive the same connection settings and a callback that sends
		// their output lines to the debug log.
		try { 
			// Common options
			KafkaUploader.Upload(
				Exec.getArguments(lclBrdgOptions),
				lclBootstrapServers,
				lclSchemaReg,
				lclConsumerGroup,
				isUseSsl,  // use ssl
				lclTSPath, 
				lclTSPass, 
				lclKSPath, 
				lclKSPass, 
				lclKPass,
				lclJassConf, 
				lclKafkaPrinc,
				lclKinitPath,
				lclKrb5Conf,
				(line)->{ BLIB.DBG_DEBUG.log(line); }
			);

			// Make properties for KafkaConsumer
			Properties lclProps = KafkaUploader.makeKafkaProperties(
				KafkaUploader.eSerDe.esdByteArray,
				lclBootstrapServers,
				lclSchemaReg,	
				lclConsumerGroup,
				isUseSsl, // use ssl
				lclTSPath, 
				lclTSPass, 
				lclKSPath, 
				lclKSPass, 
				lclKPass,
				lclJassConf, 
				lclKafkaPrinc,
				lclKinitPath,
				lclKrb5Conf,
				(line)->{ BLIB.DBG_DEBUG.log(line); }
			);

			// make "root project" name in Data Lake
			String lclRootName = makeRootName(SchemaRegistryRestClient.cleanWinPath(
				lclBootstrapServers.isEmpty()? lclSchemaReg: lclBootstrapServers)); // take one uri from bootstrap services
				
			// The temporary folder is named after the cleaned root name, so repeated runs against
			// the same server reuse the same path.
			File lclRootDir = MIRBridgeLib.makeTempDir(SchemaRegistryRestClient.cleanWinPath(lclRootName));

			// Clears what an earlier run left behind, because the per-topic mkdir calls return
			// false for existing directories and the topic would then be skipped.
			FileUtil.fullyDelete(lclRootDir);
			lclRootDir.mkdir();
			lclRootDir.deleteOnExit();

			MBI_KAFKA.MSG_DBG.log("Temporary directory: " + lclRootDir);

			// ruuning Kafka topic onsuming

			TreeMap<String, MappedTopic> hTopicMap = null;
			
			// Data mode is used when requested or when no registry URL was given; otherwise the
			// registry subjects are read.
			if (isImportFromData || lclRestService == null) {
				MBI_KAFKA.MSG_INFO_PROCESSING_BY_DATA.log((Object[]) null);
				hTopicMap = startConsuming(lclRestService, lclRootDir, lclProps, lclSchemaReg, 
					       lclTopicsPattern, lclGlobMatcher, lclMaxCntMsgs);
			}
			else {
				MBI_KAFKA.MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY.log((Object[]) null);
				hTopicMap = retrieveSchemas(lclRestService, lclRootDir, lclTopicsPattern, null, null);
			}

			// The caller's options, after the -j removal above, are passed on to the file-system
			// bridge.
			return runFileSystemBridge(aManager, hTopicMap, lclRootDir, lclBrdgOptions, lclRootName, isClearCache);
		}
		catch(MIRException e) {
			throw  e;
		}
		catch (Exception e) {
			// Joins the messages of the whole cause chain with newlines. For example, a wrapper
			// "A" with cause "B" gives "A\nB", and a null message appears as "null".
			String hExMsg = "";
			Throwable hE = e;
			while (hE != null) {
				String hMsg = hE.getMessage();
				hExMsg += ((hExMsg.isEmpty()? "" : "\n") + hMsg);
				hE = hE.getCause();
			}
			throw new MIRException(hExMsg, e); 
		}
	}

	/**
	 * Test connection to input URI and other info if needed.<BR>
	 *
	 * @param aOptions Bridge Options
	 * @return  boolean
	 */
	public boolean test(BridgeOptions aOptions) throws MIRException {
		// Unlike run and browse, this reads the bootstrap servers with true as the second
		// argument.
		String lclSchemaReg             = aOptions.getValue( MBI_KAFKA.PRM_SCHEMA_REGISTRY_URL, false ).trim();
		String lclBootstrapServers      = aOptions.getValue( MBI_KAFKA.PRM_BOOTSTRAP_SERVERS, true ).trim();
		String lclUseSSL                = aOptions.getValue( MBI_KAFKA.PRM_USE_SSL, false );
		String lclTSPath                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PATH, false ).trim();
		String lclTSPass                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PASSWORD, false ).trim();
		String lclKSPath                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PATH, false ).trim();
		String lclKSPass                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PASSWORD, false ).trim();
		String lclKPass                 = aOptions.getValue( MBI_KAFKA.PRM_KEY_PASSWORD, false ).trim();
		String lclJassConf              = aOptions.getValue( MBI_KAFKA.PRM_JASS_CONFIG, false ).trim();
		String lclKafkaPrinc            = aOptions.getValue( MBI_KAFKA.PRM_KAFKA_PRINC_NAME, false ).trim();
		String lclKinitPath             = aOptions.getValue( MBI_KAFKA.PRM_KINIT_PATH, false ).trim();
		String lclKrb5Conf              = aOptions.getValue( MBI_KAFKA.PRM_KERBEROS_CONFIG, false ).trim();
		String lclBrdgOpts              = aOptions.getValue( MBI_KAFKA.PRM_MISCELLANEOUS, false ).trim();

		// check parameters

		// -consumer.group='/path/to/dir the consumer group name'
		// -import.from.data

		MiscParams mParam = MiscParams.parse(lclBrdgOpts);

		String lclConsumerGroup         = mParam.getValue(MISC_PARAM_NAME_CONSUMER_GROUP);
		boolean isUseSsl                = lclUseSSL.equalsIgnoreCase("True");
		boolean isImportFromData        = mParam.contains(MISC_PARAM_NAME_IMPORT_FROM_DATA);
		
		if (lclSchemaReg.isEmpty()) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_SERVICES_URL.getMessage((Object[]) null) );
			}
		}
		
		if (isImportFromData) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_BOOTSTRAP_URL.getMessage((Object[]) null) );
			}
		}

		SchemaRegistryRestClient lclSchClient = null;

		if (!lclSchemaReg.isEmpty()) {
			// test and browse use SchemaRegistryRestClient, while run uses RestService.
			lclSchClient = new SchemaRegistryRestClient(lclSchemaReg, null, null);
		}

		// Mode selection follows the same rule as run: data mode if requested or if no registry
		// URL is set.
		if (isImportFromData || lclSchClient == null) {
			MBI_KAFKA.MSG_INFO_PROCESSING_BY_DATA.log((Object[]) null);
			// Make properties for KafkaConsumer
			Properties lclProps = KafkaUploader.makeKafkaProperties(
				KafkaUploader.eSerDe.esdByteArray,
				lclBootstrapServers,
				lclSchemaReg,	
				lclConsumerGroup,
				isUseSsl, // use ssl
				lclTSPath, 
				lclTSPass, 
				lclKSPath, 
				lclKSPass, 
				lclKPass,
				lclJassConf, 
				lclKafkaPrinc,
				lclKinitPath,
				lclKrb5Conf,
				(line)->{ BLIB.DBG_DEBUG.log(line); }
			);

			try (KafkaConsumer<Object, Object> hConsumer = new KafkaConsumer<Object, Object>(lclProps)) {
				// Listing topics serves as the connection probe. Any failure, including when
				// building the consumer, becomes a MIRException.
				hConsumer.listTopics();
			}
			catch(Exception e) {
				throw new MIRException(e.getMessage(), e);
			}
		}
		else {
			MBI_KAFKA.MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY.log((Object[]) null);
			try {
				// Listing subjects serves as the registry probe; a failure is rethrown as a
				// MIRException.
				lclSchClient.getSubjects();
			} catch (Exception e) {
				throw new MIRException(e.getMessage(), e);
			}
		}
		// Returns true on success; every failure reaches the caller as an exception instead.
		return true;
	}

	/**
	 * Browse instance path, specified in browsePath parameter.<BR>
	 *
	 * @param aBrowsePath Full path for resources browse
	 * @param aOptions    Bridge options
	 * @return  MIRDirectoryStructureModel object with builded on the fly structue.
	 * @throws MIRException APIE
	 */
	public MIRDirectoryStructureModel browse(String aBrowsePath, BridgeOptions aOptions) throws MIRException {
		// aBrowsePath is not read. The result is a one-level model with a folder per topic or
		// subject, built in memory and not saved.
		String lclSchemaReg             = aOptions.getValue( MBI_KAFKA.PRM_SCHEMA_REGISTRY_URL, false ).trim();
		String lclBootstrapServers      = aOptions.getValue( MBI_KAFKA.PRM_BOOTSTRAP_SERVERS, false ).trim();
		String lclUseSSL                = aOptions.getValue( MBI_KAFKA.PRM_USE_SSL, false );
		String lclTSPath                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PATH, false ).trim();
		String lclTSPass                = aOptions.getValue( MBI_KAFKA.PRM_TRUSTSTORE_PASSWORD, false ).trim();
		String lclKSPath                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PATH, false ).trim();
		String lclKSPass                = aOptions.getValue( MBI_KAFKA.PRM_KEYSTORE_PASSWORD, false ).trim();
		String lclKPass                 = aOptions.getValue( MBI_KAFKA.PRM_KEY_PASSWORD, false ).trim();
		String lclJassConf              = aOptions.getValue( MBI_KAFKA.PRM_JASS_CONFIG, false ).trim();
		String lclKafkaPrinc            = aOptions.getValue( MBI_KAFKA.PRM_KAFKA_PRINC_NAME, false ).trim();
		String lclKinitPath             = aOptions.getValue( MBI_KAFKA.PRM_KINIT_PATH, false ).trim();
		String lclKrb5Conf              = aOptions.getValue( MBI_KAFKA.PRM_KERBEROS_CONFIG, false ).trim();
		String lclBrdgOpts              = aOptions.getValue( MBI_KAFKA.PRM_MISCELLANEOUS, false ).trim();

		// check parameters

		// -consumer.group='/path/to/dir the consumer group name'
		// -import.from.data

		MiscParams mParam = MiscParams.parse(lclBrdgOpts);

		String lclConsumerGroup         = mParam.getValue(MISC_PARAM_NAME_CONSUMER_GROUP);
		boolean isUseSsl                = lclUseSSL.equalsIgnoreCase("True");
		boolean isImportFromData        = mParam.contains(MISC_PARAM_NAME_IMPORT_FROM_DATA);
		
		if (lclSchemaReg.isEmpty()) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_SERVICES_URL.getMessage((Object[]) null) );
			}
		}
		
		if (isImportFromData) {
			if (lclBootstrapServers.isEmpty()) {
				throw new MIRException( MBI_KAFKA.MSG_ERR_EMPTY_BOOTSTRAP_URL.getMessage((Object[]) null) );
			}
		}

		SchemaRegistryRestClient lclSchClient = null;

		if (!lclSchemaReg.isEmpty()) {
			lclSchClient = new SchemaRegistryRestClient(lclSchemaReg, null, null);
		}

		// The structure is filled below with one folder per topic or subject.
		MIRDirectoryStructureModel lclBrowseDirectoryStructure = new MIRDirectoryStructureModel();

		lclBrowseDirectoryStructure.addMetadataOrigin(generateMetadataOrigin()); // important!
		lclBrowseDirectoryStructure.setImportDate(MIRDate.getCurrentDate());

		if (isImportFromData || lclSchClient == null) {
			MBI_KAFKA.MSG_INFO_PROCESSING_BY_DATA.log((Object[]) null);

			// Make properties for KafkaConsumer
			Properties lclProps = KafkaUploader.makeKafkaProperties(
				KafkaUploader.eSerDe.esdByteArray,
				lclBootstrapServers,
				lclSchemaReg,	
				lclConsumerGroup,
				isUseSsl, // use ssl
				lclTSPath, 
				lclTSPass, 
				lclKSPath, 
				lclKSPass, 
				lclKPass,
				lclJassConf, 
				lclKafkaPrinc,
				lclKinitPath,
				lclKrb5Conf,
				(line)->{ BLIB.DBG_DEBUG.log(line); }
			);
			
			try (KafkaConsumer<Object, Object> hConsumer = new KafkaConsumer<Object, Object>(lclProps)) {

				Map<String, List<PartitionInfo>> lclTopics = hConsumer.listTopics();
				{
					MBI_KAFKA.MSG_DBG.log("Topics: Found - " + lclTopics.size() + " topics: ");
				}

				for (String hTopicName : lclTopics.keySet()) {
					 // create directory in model
					 if (! isInternalTopic(hTopicName)) {
						 MIRFolder lclTopicFolder = new MIRFolder();
						 lclTopicFolder.setName(hTopicName);
						 lclTopicFolder.setNativeId(hTopicName);

						 // The same name is set on every iteration. If no topic qualifies, the
						 // model keeps no name.
						 lclBrowseDirectoryStructure.setName(lclBootstrapServers);
						 lclBrowseDirectoryStructure.addFolderContent(lclTopicFolder);
					 }
				}
			}
			catch (Exception e) {
				throw new MIRException(e.getMessage(), e);
			}
		}
		else {
			MBI_KAFKA.MSG_INFO_PROCESSING_BY_SCHEMA_REGISTRY.log((Object[]) null);

			try {
				for (String hTopicName : lclSchClient.getSubjects()) {
					// Registry subjects are listed without internal-topic or pattern filtering;
					// only null entries are skipped.
					if (hTopicName != null) {
						 String lclTopicName = hTopicName;

						 MIRFolder lclTopicFolder = new MIRFolder();
						 lclTopicFolder.setName(lclTopicName);
						 lclTopicFolder.setNativeId(lclTopicName);

						 lclBrowseDirectoryStructure.setName(lclSchemaReg);
						 lclBrowseDirectoryStructure.addFolderContent(lclTopicFolder);
					}
				}
			} catch (Exception e) {
				throw new MIRException(e.getMessage(), e);
			}
		}
		return lclBrowseDirectoryStructure; // returns restModel object with builded on the fly structue.
	}

	/**
	 * Returns null until runFileSystemBridge has created the options.
	 */
	protected ImportOptions getOptions() {
		return importOptions;
	}
}
