package MITI.bridges.file.ApacheKafka;

import MITI.messages.MIRModelBridge.BLIB;

import io.confluent.kafka.serializers.KafkaAvroDeserializer;
import io.confluent.kafka.serializers.KafkaAvroSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.avro.Schema;
import org.apache.avro.file.DataFileReader;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.ByteArraySerializer;

/**
 * Uploads files from topic directories to Kafka: every subdirectory of an init directory becomes
 * one topic, and each file in it is sent as a message.
 */
public class KafkaUploader {

	// тип сериализации
	public enum eSerDe {
		esdUnknown     // неизвестно
		,esdByteArray  // массив байтов
		,esdKafkaAvro  // Кафкой сериализованных данных
	};

	
	// способ сохранения сообщений
	public enum eValType {
		evtUnknown        // неизвестно
		,evtByteArray     // массив байтов
		,evtGenericRecord // загрузить данные в avro-формате
	};

    /**
     * Возвращает имя топика, содержащее только разрешенные символы.
     * @param dirName: string - имя каталога
     */
    private static String makeTopicName(String dirName) {
    	// Maps every character that is not a letter, digit, '.', '_' or '-' to '_', so the length
    	// never changes. For example, "my dir/x" becomes "my_dir_x", and an empty name gives an
    	// empty string.
    	String K = "";

    	for (int i = 0; i < dirName.length(); i++) {
    		char sym = dirName.charAt(i);
    		// isLetterOrDigit also accepts non-ASCII letters, so for example Cyrillic letters pass
    		// through unchanged.
    		if (Character.isLetterOrDigit(sym) || sym == '.' || sym == '_' || sym == '-') {
    			K += sym;
    		}
    		else {
    			K += '_';
    		}
    	}
    	return K;
    }

    /**
     * Создает свойсвва kafka клиента
     * @param serDe:  тип сериализации и десериализации значений
     * @param bootstrapServers: адреса kafka-серверов
     * @param schemaRegistryUrl: адрес реестра схем
     * @param groupId: имя группы (group.id), не задается, если null
     * @param useSsl: логический флаг - признак использования ssl
     * @param trustStoreLocation: путь к хранилищу доверенных сертификатов (.cacerts)
     * @param trustStorePassword: пароль к хранилищу доверенных сертификатов
     * @param keyStoreLocation: путь к хранилищу ключей пользователя  (.kestore)
     * @param keyStorePassword: пароль к хранилищу ключей пользователя
     * @param keyPassword: пароль на ключ пользователя
     * @param jaasConfigPath: путь к файлу конфигурации jaas (используется для SASL_PLAINTEXT)
     * @param kerberosServiceName: имя сервиса kerberos (используется для SASL_PLAINTEXT)
     * @param kinitCommand: путь к утилите kinit  (используется для SASL_PLAINTEXT)
     * @param krb5ConfPath: путь к файлу конфигурации kerberos (используется для SASL_PLAINTEXT)
     * @param looger: вызываемый метод, логирующий сообщения
     */
    public static Properties makeKafkaProperties(eSerDe serDe, String bootstrapServers, String schemaRegistryUrl
            ,String groupId, boolean useSsl
            ,String trustStoreLocation, String trustStorePassword
            ,String keyStoreLocation, String keyStorePassword, String keyPassword
            ,String jaasConfigPath, String kerberosServiceName, String kinitCommand, String krb5ConfPath
            ,Looger looger) {
        // The same set serves both producers and consumers, so it holds settings for both sides.
        Properties K = new Properties();

        // адреса kafka-серверов
        K.put("bootstrap.servers", bootstrapServers);

        // Every client built here gets this same fixed application.id.
        K.put("application.id", "kafka-import-bridge_02");
        
        // Only null skips group.id. An empty string is still set as the value.
        if (groupId != null) {
        	K.setProperty("group.id", groupId);
        	BLIB.DBG_DEBUG.log(new Object[] {"Set group.id='" + groupId + "'"});
        }
        else {
        	BLIB.DBG_DEBUG.log(new Object[] {"Skip 'group.id' property"});
        }

        
        K.put("enable.auto.commit", "false");
        K.put("auto.offset.reset", "earliest");
        K.put("request.timeout.ms", "60000");
        K.put("max.poll.interval.ms", "10000");
        K.put("auto.offset.reset", "earliest");

        K.put("schema.registry.url", schemaRegistryUrl);
        
        
        // типы сериализации/десериализации данных
        switch (serDe) {
        case esdByteArray:
        	K.put("key.serializer", ByteArraySerializer.class);
        	K.put("value.serializer", ByteArraySerializer.class);
        	K.put("key.deserializer", ByteArrayDeserializer.class);
        	K.put("value.deserializer", ByteArrayDeserializer.class);
        	break;
        case esdKafkaAvro:
        	K.put("key.serializer", KafkaAvroSerializer.class);
        	K.put("value.serializer", KafkaAvroSerializer.class);
        	K.put("key.deserializer", KafkaAvroDeserializer.class);
        	K.put("value.deserializer", KafkaAvroDeserializer.class);
        	break;
        default: break;
        }
        
        
        if (useSsl) {
        	// When useSsl is true, trustStoreLocation must not be null. An empty value falls back
        	// to the JDK's jssecacerts, or to cacerts if jssecacerts is not a regular file. The
        	// code does not check that cacerts itself exists.
        	if (trustStoreLocation.isEmpty()) {
        		// проверить наличие jssecacerts, cacerts в "жавовском" dir
                File javaHomePath = new File(System.getProperty("java.home"), "lib/security");
                File lclPth = new File(javaHomePath, "jssecacerts");
                
                if (!lclPth.exists() || !lclPth.isFile()) {
                	lclPth = new File(javaHomePath, "cacerts");
                }
                trustStoreLocation = lclPth.getAbsolutePath();
        	}
            // The SSL branch sets no SASL keys, so the jaas and kerberos arguments are ignored
            // when useSsl is true.
            K.put("security.protocol", "SSL");
            K.put("ssl.truststore.location", trustStoreLocation);
            K.put("ssl.truststore.password", trustStorePassword);
            

            
            // если хранилище ключей пользователя не задано, клиент не проходит аутентификацию
            // с использованием сертификата
            if ((keyStoreLocation != null) && !keyStoreLocation.isEmpty()) {

            	K.put("ssl.keystore.location", keyStoreLocation);
            	K.put("ssl.keystore.password", keyStorePassword);
            	K.put("ssl.key.password", keyPassword);

            	// The keystore password and key password are put as given. A null here would make
            	// Properties.put throw.
            	K.put("ssl.client.auth", "required");
            }

            // проверка имени хоста по сертификату сервера
            K.put("ssl.endpoint.identification.algorithm", "https");
        }
        else {
        	// Without SSL, jaasConfigPath, kerberosServiceName, kinitCommand and krb5ConfPath must
        	// all be non-null, because isEmpty is called on each of them. sasl.mechanism is set
        	// even when the protocol ends up as PLAINTEXT.
        	if (!jaasConfigPath.isEmpty()) {
            	// The jaas config path goes into the JVM system properties, not into the client Properties.
            	System.setProperty("java.security.auth.login.config", jaasConfigPath);
            	K.put("security.protocol", "SASL_PLAINTEXT");
            }
        	else {
            	K.put("security.protocol", "PLAINTEXT");
        	}

        	if (!kerberosServiceName.isEmpty()) {
        		K.put("sasl.kerberos.service.name", kerberosServiceName);
                K.put("sasl.mechanism", "GSSAPI");
        	}
        	else {
        		K.put("sasl.mechanism", "PLAIN");
        	}
        	
        	if (!kinitCommand.isEmpty()) {
        		K.put("sasl.kerberos.kinit.cmd", kinitCommand);
        	}

        	if (!krb5ConfPath.isEmpty()) {
        		System.setProperty("java.security.krb5.conf", krb5ConfPath);
        	}
        }

        looger.log("key.serializer = " + K.get("key.serializer"));
        looger.log("value.serializer = " + K.get("value.serializer"));
        looger.log("key.deserializer = " + K.get("key.deserializer"));
        looger.log("value.deserializer = " + K.get("value.deserializer"));

        // пароли в отладочный вывод не попадают
        Properties lclLogProps = new Properties();
        // The masking is done on a copy, so the returned set still holds the real passwords.
        lclLogProps.putAll(K);
        for (String lclKey : new String[] {"ssl.truststore.password", "ssl.keystore.password", "ssl.key.password"}) {
            if (lclLogProps.get(lclKey) != null) lclLogProps.put(lclKey, "***");
        }
        BLIB.DBG_DEBUG.log(new Object[] {"Kafka client properties (makeKafkaProperties):" + lclLogProps.toString()});

        return K;
    }

    
    /**
     *  Считывает каталоги топиков из заданного каталога и передает содержимое их файлов
     *  в kafka-сообщения.
     *  @param queueProducer: Producer - продюсер для посылки сообщений
     *  @param p: File - путь к каталогу, который содержит каталоги топиков
     *  @param valType: eValType - способ сохранения сообщений
     *  @param topicPrefix: String - префикс имен топиков
     *  @param looger - интерфейс для логирования сообщений
     */
    @SuppressWarnings({ "unused", "resource", "unchecked", "rawtypes" })
    public static void uploadTopics(Producer<byte[], ? extends Object> queueProducer, File p, eValType valType, String topicPrefix, Looger looger) throws java.io.IOException {
    	looger.log("Upload topics from: '" + p.getPath() +"'");

    	if (p.isDirectory()) {
    		// listFiles gives no guaranteed order, so topics and messages are sent in whatever
    		// order the file system returns them.
    		File[] lstTopics = p.listFiles();

    		for (int i = 0; i < lstTopics.length; i++) {
    			if (!lstTopics[i].isDirectory()) {
    				continue;
    			}
    			
    			// Only the directory name is cleaned; topicPrefix is prepended as it is.
    			String topicName = topicPrefix + makeTopicName(lstTopics[i].getName());
    			looger.log("  Found topic: '" + topicName + "'");

    			// Both files and subdirectories in a topic directory are opened. Opening a
    			// subdirectory with FileInputStream throws IOException, which ends the whole
    			// upload.
    			File[] lstMsgFiles = lstTopics[i].listFiles();
    			for (int j = 0; j < lstMsgFiles.length; j++) {
    				looger.log("    Upload message file[" + j + "]:'" + lstMsgFiles[j].getName() +"'");
    				try (InputStream lclStream = new FileInputStream(lstMsgFiles[j])) {
    					byte[] lclBuff = new byte[lclStream.available()];
    					lclStream.read(lclBuff);
    					switch (valType) {
    					case evtByteArray:
    						looger.log("      Upload byte array of: " + lstMsgFiles[j].getPath());
    						// The key is the file path encoded in the platform default charset, so
    						// the same file path always gives the same key.
    						queueProducer.send(new ProducerRecord(topicName, lstMsgFiles[j].getPath().getBytes(), lclBuff));
    						break;
    					case evtGenericRecord:
    						looger.log("      Upload Generis Data of: " + lstMsgFiles[j].getPath());
    						GenericData.Record myrecord;
    						// The schema is parsed again for every file. It has three fields, all
    						// of type string.
    						Schema schema = new Schema.Parser().parse("{"
    								+ "   \"type\":\"record\","
    								+ "   \"name\":\"myrecord\","
    								+ "   \"fields\":"
    								+ "   ["
    								+ "       {\"name\":\"path\",\"type\":\"string\"}"
    								+ "      ,{\"name\":\"size\",\"type\":\"string\"}"
    								+ "      ,{\"name\":\"value\",\"type\":\"string\"}"
    								+ "   ]}");
    						// Creating a record.
    						myrecord = new GenericData.Record(schema);
    						// Put data in that generic record
    						myrecord.put("path", lstMsgFiles[j].getPath());
    						myrecord.put("size", String.valueOf(lclBuff.length));
    						myrecord.put("value", new String(lclBuff));
    	    				queueProducer.send(new ProducerRecord(topicName, lstMsgFiles[j].getPath().getBytes(), myrecord));
    						break;
    					default: break;
    					}
    				}
    			}
    		}
    	}
    	else {
    		looger.log("The init path is not directory: " + p);
    	}
    }


    /**
     *  Считывает каталоги топиков из заданного каталога и передает их файлы в kafka-сообщения:
     *  файлы .avro - как Avro-записи, остальные - как массивы байтов.
     *  @param queueProducer1: Producer - 1-ый продюсер для посылки byte[], byte[] сообщений
     *  @param queueProducer2: Producer - 2-ой продюсер для посылки byte[], GenericRecord сообщений
     *  @param p: File - путь к каталогу, содержащему каталоги с топиками
     *  @param topicPrefix: String - префикс имен топиков
     *  @param looger - интерфейс для логирования сообщений
     */
    @SuppressWarnings({ "unused", "resource" })
    private static void loadTopics(Producer<byte[], byte[]> queueProducer1, Producer<byte[], GenericRecord> queueProducer2, File p, String topicPrefix, Looger looger) throws java.io.IOException {
    	looger.log("Upload topics from: '" + p.getPath() +"'");

    	if (p.isDirectory()) {
    		File[] lstTopics = p.listFiles();

    		for (int i = 0; i < lstTopics.length; i++) {
    			if (!lstTopics[i].isDirectory()) {
    				continue;
    			}
    			
    			String topicName = topicPrefix + makeTopicName(lstTopics[i].getName());
    			looger.log("  Found topic: '" + topicName + "'");
    			
    			for (File msgFile : lstTopics[i].listFiles()) {
    				try (InputStream lclStream = new FileInputStream(msgFile)) {
    					// Only the file name suffix decides the format. Every record of an .avro
    					// file becomes its own message, while any other file is sent whole as one
    					// byte-array message.
    					if (msgFile.getName().endsWith(".avro")) {
    						looger.log("      Upload message as Avro record from: " + msgFile.getPath());

    			            GenericDatumReader<Object> reader = new GenericDatumReader<Object>();
    			            try (DataFileReader<Object> avroFileReader = new DataFileReader<Object>(msgFile, reader)) {
    			                // A single record object is reused for every next() call, so its
    			                // contents change with each read.
    			                GenericData.Record record = new GenericData.Record(avroFileReader.getSchema());
    			                while (avroFileReader.hasNext()) {
    			                    avroFileReader.next(record);
    	    						// Every Avro record is sent with the same one-byte key, so the
    	    						// key does not tell the records apart.
    	    						queueProducer2.send(new ProducerRecord<byte[], GenericRecord>(topicName, new byte[1], record));
    			                }
    			            }
    					}
    					else {
    						looger.log("      Upload message as byte array from: " + msgFile.getPath());
    						// Here the key is the file path bytes, the same as in uploadTopics.
    						byte[] lclBuff = new byte[lclStream.available()];
    						lclStream.read(lclBuff);
    						queueProducer1.send(new ProducerRecord<byte[], byte[]>(topicName, msgFile.getPath().getBytes(), lclBuff));
    					}
    				}
    			}
    		}
    	}
    	else {
    		looger.log("The init path is not directory: " + p);
    	}
    }


    /**
     * Callback through which all progress messages of this class are written.
     */
    public static interface Looger {
    	public void log(String s);
    }

	/**
	 * Отсюда выполняется загрузка в Кафка.
	 * @param mapPerams: параметры; значения ключей -init* задают каталоги с топиками
	 */
    public static void Upload(Map<String, String> mapPerams
            , String kafkaServers, String schemaRegistryUrl, String kafkaGroupId
    		, boolean useSsl, String trustStoreLocation, String trustStorePassword, String keyStoreLocation, String keyStorePassword, String keyPassword
    		, String jaasConfigPath, String kerberosServiceName, String kinitCommand, String krb5ConfPath
    		, Looger looger) throws java.io.IOException {

		// If -topic_prefix is missing, topic names are just the cleaned directory names.
		String topicPrefix = mapPerams.get("-topic_prefix");
		if (topicPrefix == null) topicPrefix = "";
		
		// Keys are handled in the map's iteration order. Each init key opens its own producer(s)
		// and closes them when its try block ends, so several init keys produce several
		// independent uploads.
		for (String key : mapPerams.keySet()) {
		        	// Keys with a null or empty value are skipped, and so are all keys that are
		        	// not recognised here.
		        	if (!(mapPerams.get(key)==null || mapPerams.get(key).isEmpty())) {
		        		if (key.equals("-init_by_byte_arr_ser_with_byte_arr_val")
	        				|| key.equals("-init")
	        			) {
				        	looger.log("Found init request: '" + key + "' from: " + mapPerams.get(key));

				        	Properties properties = makeKafkaProperties(eSerDe.esdByteArray, kafkaServers, schemaRegistryUrl, kafkaGroupId
				                    , useSsl, trustStoreLocation, trustStorePassword, keyStoreLocation, keyStorePassword, keyPassword
				                    , jaasConfigPath, kerberosServiceName, kinitCommand, krb5ConfPath
				                    , looger);

				        	try(KafkaProducer<byte[], byte[]> queueProducer = new KafkaProducer<>(properties)) {
			    	        	File f = new File(mapPerams.get(key));
			    	        	// для byte[], byte[] произвидителей
			    	        	uploadTopics(queueProducer, f, eValType.evtByteArray, topicPrefix, looger);
				        	}
	        			}
		        		else if (key.equals("-init_by_byte_arr_ser_with_gen_rec_val")) {
				        	looger.log("Found init request: '" + key + "' from: " + mapPerams.get(key));

				        	// The byte-array key serializer, with the Kafka Avro serializer for
				        	// the GenericRecord values.
				        	Properties properties = makeKafkaProperties(eSerDe.esdByteArray, kafkaServers, schemaRegistryUrl, kafkaGroupId
		                    , useSsl, trustStoreLocation, trustStorePassword, keyStoreLocation, keyStorePassword, keyPassword
		                    , jaasConfigPath, kerberosServiceName, kinitCommand, krb5ConfPath
		                    , looger);
				        	properties.put("value.serializer", KafkaAvroSerializer.class);

				        	try(KafkaProducer<byte[], GenericRecord> queueProducer = new KafkaProducer<>(properties)) {
			    	        	File f = new File(mapPerams.get(key));
			    	        	// для byte[], GenericRecord произвидителей
			    	        	uploadTopics(queueProducer, f, eValType.evtGenericRecord, topicPrefix, looger);
				        	}
	        			}
		        		else if (key.equals("-init_by_kafka_avro_ser_with_byte_arr_val")) {
				        	looger.log("Found init request: '" + key + "' from: " + mapPerams.get(key));

				        	// The Kafka Avro serializers are configured here, together with byte[]
				        	// values.
				        	Properties properties = makeKafkaProperties(eSerDe.esdKafkaAvro, kafkaServers, schemaRegistryUrl, kafkaGroupId
				                    , useSsl, trustStoreLocation, trustStorePassword, keyStoreLocation, keyStorePassword, keyPassword
				                    , jaasConfigPath, kerberosServiceName, kinitCommand, krb5ConfPath
				                    , looger);

				        	try(KafkaProducer<byte[], byte[]> queueProducer = new KafkaProducer<>(properties)) {
			    	        	File f = new File(mapPerams.get(key));
			    	        	// для byte[], byte[] произвидителей
			    	        	uploadTopics(queueProducer, f, eValType.evtByteArray, topicPrefix, looger);
				        	}
	        			}
		        		else if (key.equals("-init_by_kafka_avro_ser_with_gen_rec_val")) {
				        	looger.log("Found init request: '" + key + "' from: " + mapPerams.get(key));

				        	Properties properties = makeKafkaProperties(eSerDe.esdKafkaAvro, kafkaServers, schemaRegistryUrl, kafkaGroupId
		                    , useSsl, trustStoreLocation, trustStorePassword, keyStoreLocation, keyStorePassword, keyPassword
		                    , jaasConfigPath, kerberosServiceName, kinitCommand, krb5ConfPath
		                    , looger);

				        	try(KafkaProducer<byte[], GenericRecord> queueProducer = new KafkaProducer<>(properties)) {
			    	        	File f = new File(mapPerams.get(key));
			    	        	// для byte[], GenericRecord произвидителей
			    	        	uploadTopics(queueProducer, f, eValType.evtGenericRecord, topicPrefix, looger);
				        	}
	        			}
		        		else if (key.equals("-init_with_schema_registry")) {
				        	looger.log("Found init request: '" + key + "' from: " + mapPerams.get(key));

				        	// schemaRegistryUrl is put into the properties even when it is null;
				        	// Properties.put then throws NullPointerException.
				        	Properties properties = makeKafkaProperties(eSerDe.esdKafkaAvro, kafkaServers, schemaRegistryUrl, kafkaGroupId
			                    , useSsl, trustStoreLocation, trustStorePassword, keyStoreLocation, keyStorePassword, keyPassword
			                    , jaasConfigPath, kerberosServiceName, kinitCommand, krb5ConfPath
			                    , looger);

				        	// Both producers are built from the same properties and so use the
				        	// same Avro serializers. The inner producer is closed before the outer
				        	// one.
				        	try(KafkaProducer<byte[], byte[]> queueProducerByteArr = new KafkaProducer<>(properties)) {
				        		try(KafkaProducer<byte[], GenericRecord> queueProducerGenericRec = new KafkaProducer<>(properties)) {
    			    	        	File f = new File(mapPerams.get(key));
    			    	        	loadTopics(queueProducerByteArr, queueProducerGenericRec, f, topicPrefix, looger);
				        		}
				        	}

	        			}
		        	}
		        }
    }

}
