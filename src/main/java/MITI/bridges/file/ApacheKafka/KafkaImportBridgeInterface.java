package MITI.bridges.file.ApacheKafka;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.filesystem.ImportBridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.maven.MavenRepository;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRApacheKafka.MBI_KAFKA;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Implementation of Kafka Import Bridge
 **/
public class KafkaImportBridgeInterface extends ImportBridgeInterface
{
	private static String MISC_PARAM_KAFKA_API_VERSION = "-kafka.api.version";
	private static String KAFKA_CONSUMER_CLASS = "org.apache.kafka.clients.consumer.KafkaConsumer";
	private static String KAFKA_KEY_DESERIALIZER_CLASS = "org.apache.kafka.common.serialization.ByteArrayDeserializer";
	private static String KAFKA_VALUE_DESERIALIZER_CLASS = "org.apache.kafka.common.serialization.ByteArrayDeserializer";
	private static int KAFKA_API_VER_DETECT_TIME_LIMIT = 3000;  // milliseconds
	private static final String DEFAULT_KAFKA_API_VERSION = "2.2.0";
	
	/** Bridge class name 
	 * 
	 * @return the name of MIMB Java Bridge class.
	 **/
	protected String getBridgeClassName()
	{
			return "MITI.bridges.file.ApacheKafka.KafkaImportBridge";
	}

	/** Apache maven repository to download dependencies */
	private static final ArtifactId APACHE_MAVEN_REPOSITORY[] = new ArtifactId[] { 
			new ArtifactId("com.squareup.wire", "wire-schema", "4.4.2"),
			new ArtifactId("com.squareup.wire", "wire-runtime", "4.4.2"),
			new ArtifactId("org.jetbrains.kotlin", "kotlin-stdlib", "1.7.20"),
			new ArtifactId("com.google.protobuf", "protobuf-java", "4.0.0-rc-2"),
			new ArtifactId("com.google.protobuf", "protobuf-java-util", "4.0.0-rc-2"),
			new ArtifactId("com.google.api.grpc", "proto-google-common-protos", "2.9.6"),
			new ArtifactId("com.google.guava", "guava", "31.1-jre")
	};

	/** Confluent maven repository artifacts to download dependencies */
	private static final ArtifactId CONFLUENT_MAVEN_REPOSITORY[] = new ArtifactId[] { 
			new ArtifactId("org.apache.kafka", "kafka-clients", "7.2.2-ce"), // org.apache.kafka.clients.consumer.KafkaConsumer
			new ArtifactId("io.confluent", "kafka-avro-serializer", "7.2.2"),
			new ArtifactId("io.confluent", "common-config","7.2.2"),
			new ArtifactId("io.confluent", "common-utils","7.2.2"),
			new ArtifactId("io.confluent", "kafka-protobuf-serializer","7.2.2"),
			new ArtifactId("io.confluent", "kafka-schema-serializer","7.2.2"),
			new ArtifactId("io.confluent", "kafka-schema-registry-client","7.2.2"),
			new ArtifactId("io.confluent", "kafka-protobuf-provider","7.2.2"),
			new ArtifactId("io.confluent", "kafka-protobuf-types","7.2.2")			
	};

/** Register the bridge parameters. 
* 
* @param p parameters list to add the bridge parameters to
*/
protected void addCommonParameters(Parameters p)
{
	p.addParameter(MBI_KAFKA.PRM_SCHEMA_REGISTRY_URL, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_TOPICS_PATTERN, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_BOOTSTRAP_SERVERS, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_NUMBER_OF_MSSGS, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_USE_SSL, true, null, Parameter.OpenMode.DEFAULT, false);
	// SSL certificates parameters
	p.addParameter(MBI_KAFKA.PRM_TRUSTSTORE_PATH, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_TRUSTSTORE_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KEYSTORE_PATH, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KEYSTORE_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KEY_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);
	// KERBEROS parameters		
	p.addParameter(MBI_KAFKA.PRM_JASS_CONFIG, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KAFKA_PRINC_NAME, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KINIT_PATH, false, null, Parameter.OpenMode.DEFAULT, false);
	p.addParameter(MBI_KAFKA.PRM_KERBEROS_CONFIG, false, null, Parameter.OpenMode.DEFAULT, false);
	
	p.addParameter(MBI_KAFKA.PRM_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);
}		

/** Create bridge JAVA class. 
 * 
 * @param options - options for execution.
 * @param environment - MIMB JAVA environment
 * @param logger MIMB logger to write log messages into
 */
@Override
protected JavaBridgeExec createJavaBridge(MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
{
		JavaBridgeExec exec = super.createJavaBridge(options, environment, logger);		
		
		// A null value is treated the same as empty. The JVM property is set only when a path is
		// given, but the debug log line is written either way.
		String jass = options.getOption(MBI_KAFKA.PRM_JASS_CONFIG.getParameterId()).getValue();
		String krb5 = options.getOption(MBI_KAFKA.PRM_KERBEROS_CONFIG.getParameterId()).getValue();
		
		if(jass == null)
			jass = "";
		
		if(krb5 == null)
			krb5 = "";
		
		// java.security.auth.login.config
		BLIB.DBG_DEBUG.log("Addition Kafka JVM property: java.security.auth.login.config=" + jass);
		if(!jass.isEmpty())
			exec.addJavaProperty("java.security.auth.login.config", jass);
		
		// java.security.krb5.conf
		BLIB.DBG_DEBUG.log("Addition Kafka JVM property: java.security.krb5.conf=" + krb5);

		if(!krb5.isEmpty())
			exec.addJavaProperty("java.security.krb5.conf", krb5);

		return exec;
}

/** Executed Java Bridge.
 * 
 * @param bridgeName Name of executed bridge
 * @param modelsDir folder the model is written into
 * @param options - options for execution.
 * @param environment - MIMB JAVA environment
 * @param logger MIMB logger to write log messages into
 */
@Override
public boolean run(String bridgeName, File modelsDir, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
{
		return super.run(bridgeName, modelsDir, options, environment, logger);
}


/** Retrieve certain Java exception chain info 
 * 
 * @param e Java exception to process
 * @return Java exception chain info
 **/
String getMessage(Throwable e)
{
	// Returns null for a null input. Otherwise the class and message of each exception in the
	// cause chain are joined, one per "Caused by:" line.
	String ret = null;
	
	while(e != null)
	{
		ret = ((ret != null) ? (ret + "\nCaused by:") : "") + e.getClass().getCanonicalName() + ":'" + e.getMessage() + "'";
		e = e.getCause();	
	}
	
	return ret;
}

/** Download a file from the MAVEN repository to TMP directory.
 * 
 * @param tmp TMP directory tp store the file in
 * @param mPath Maven relative URL to get file from
 * @param mFile File name to download into the TMP directory
 * 
 * @return File
 * @throws MalformedURLException in case URL is wrong.
 */
File downloadMavenFileToTmp(File tmp, String mPath, String mFile) 
		throws MalformedURLException
{
	// The file is overwritten if it already exists in the temp directory, and it is scheduled for
	// deletion when the JVM exits.
	File ret = new File(tmp, mFile);
	
	MIRBridgeLib.downloadWebPageToFile(new URL(MavenRepository.DEFAULT.getUrl(true).toString() + mPath + "/" + mFile),
			ret, "", null, MIRLogger.getNullLogger());

	// Failure to schedule deletion is ignored, so a download is never lost over cleanup.
	try { ret.deleteOnExit(); } catch(Exception e) {}
	
	return ret;
}

/** Retrieve available list of Kafka API version.
 * 
 * @param tmp TMP directory tp store the file in
 *   
 * @return ArrayList<String> of version values string
 * @throws MalformedURLException in case URL is wrong.
 * @throws MIRException MIM exception in case of any error.
 **/
ArrayList<String> retrieveVersions(File tmp) 
		throws MalformedURLException, MIRException
{
	ArrayList<String> ret = new ArrayList<String>();
	 
	// The metadata file lists every published kafka-clients version under
	// versioning/versions/version.
	File mFile = downloadMavenFileToTmp(tmp, "org/apache/kafka/kafka-clients", "maven-metadata.xml");
	
	// A missing file or any missing element yields an empty list rather than an error.
	if(mFile.exists())
	{
		MIRDOM dom = new MIRDOM(MIRLogger.getLogger());
		MIRDOMElement docElement = dom.parseFile(mFile);
		
		if(docElement != null)
		{
			MIRDOMElement versioning = docElement.getElement("versioning", 0);
			
			if(versioning != null)
			{
				MIRDOMElement versions = versioning.getElement("versions", 0);
				
				if(versions != null)
				{
					List<MIRDOMElement> nodes = versions.getElements("version");
					
					if(nodes != null)
					{
						for(int i = 0; i < nodes.size(); i++)
						{
							MIRDOMElement v = nodes.get(i);
						
							if(v != null)				
								ret.add(v.getValue());
						}	
					}
				}
			}
		}  
	}
	
	return ret;		
}
	 
 
/** Check whether the given Kafka API version can connect to the bootstrap servers.
 * 
 * @param tmp TMP directory to read temporary files from
 * @param bootstrapServers Apache Kafka servers to try to connect to
 * @param apiVersion Kafka API version to check
 * @param slf4japi jar file to use
 * 
 * @return String API version value
 * 
 * @throws Exception in case of connection error
 **/
String tryApiVersion(File tmp, String bootstrapServers, String apiVersion, File slf4japi) throws Exception
{
	ClassLoader mainLoader = Thread.currentThread().getContextClassLoader();
	ClassLoader customLoader = null;
	
	try
	{
		File f = downloadMavenFileToTmp(tmp, "org/apache/kafka/kafka-clients/" + apiVersion, "kafka-clients-" + apiVersion + ".jar"); 
		
		Properties props = new Properties();
		props.put("key.deserializer", KAFKA_KEY_DESERIALIZER_CLASS);
		props.put("value.deserializer", KAFKA_VALUE_DESERIALIZER_CLASS);
		// A 1-second request timeout and PLAINTEXT keep each probe short. SSL and Kerberos
		// settings are never applied during detection.
		props.put("request.timeout.ms", "1000");
		props.put("bootstrap.servers", bootstrapServers);
		props.put("security.protocol", "PLAINTEXT");
		props.put("application.id", "kafka-import-bridge");
		// The consumer requires a group id. This one is used only for the listTopics probe.
		props.put("group.id", "dummy-group-id");		
		
		// The loader holds only the candidate kafka-clients jar and slf4j-api, with the current
		// context loader as its parent. Each attempt gets its own loader, so classes from
		// different versions never mix.
		customLoader = URLClassLoader.newInstance(
			    new URL[] { new URL("jar:file:" + f.getPath() + "!/"), new URL("jar:file:" + slf4japi.getPath() + "!/")},
			    mainLoader);
		
		// Apply classloaders
		Thread.currentThread().setContextClassLoader(customLoader);			
		
		Class<?> consumerClazz = customLoader.loadClass(KAFKA_CONSUMER_CLASS);
		// The constructor and listTopics are called through reflection because the client class
		// exists only in the downloaded jar. Any failure propagates to the caller as an exception,
		// often a reflective wrapper around the real cause.
		Object consumer = consumerClazz.getConstructor(Properties.class).newInstance(props);

		Method listTopicsMethod = consumerClazz.getMethod("listTopics");
		listTopicsMethod.invoke(consumer);
		
		return apiVersion;
	}
	finally
	{
		// The thread's context class loader is restored on both success and failure. Otherwise the
		// Kafka jar loaded for one attempt would stay visible to later code on this thread.
		if( (mainLoader != null) && (Thread.currentThread().getContextClassLoader() != mainLoader) )
			Thread.currentThread().setContextClassLoader(mainLoader);	
 	}
}
	
/** Detect the Kafka API version suitable for the bootstrap servers.
 * 
 * @param bootstrapServers Apache Kafka servers to try to connect to
 *
 * @return String Kafka API version value
 **/
String findOutKafkaApiVersion(String bootstrapServers)
{
	// DEFAULT_KAFKA_API_VERSION is returned when the metadata is empty, every version fails, the
	// time limit expires, or setup throws.
	String ret = DEFAULT_KAFKA_API_VERSION;
	
	try
	{
		// Let's find out Kafka client API version specific API version 
		File tmp = MIRBridgeLib.makeTempDir(MBI_KAFKA.prefix());
		try { tmp.deleteOnExit(); } catch(Exception e) {}
		
		BLIB.DBG_DEBUG.log("Created TMP dir:'" + tmp.getPath() + "'");
		
		// Kafka API implementation class uses slf4j-api-1.7.9.jar
		File slf4japi = downloadMavenFileToTmp(tmp, "org/slf4j/slf4j-api/1.7.9", "slf4j-api-1.7.9.jar");
		
		ArrayList<String> versions = retrieveVersions(tmp);
		
		int i;
		
		if(!versions.isEmpty())
		{
			long startTime = System.currentTimeMillis();
			
			// Versions are tried from the end of the metadata list backwards, so later entries get
			// the first attempts. The first version whose listTopics call succeeds is returned.
			for(i = versions.size() - 1; i >= 0; i--)
			{
				String v = versions.get(i);
				
				if( (v != null) && (!v.isEmpty()) )
				{
					BLIB.DBG_DEBUG.log("Try Kafka API version:'" + v + "'"); 		
							
					try
					{
						ret = tryApiVersion(tmp, bootstrapServers, v, slf4japi);
						BLIB.DBG_DEBUG.log("Found suitable Kafka API version:'" + ret + "'"); 	
						return ret;
					}
					catch(Exception e)
					{
						// An InterruptedException two causes deep means the thread was
						// interrupted, so no further versions are tried. The last value of ret is
						// returned, which is the default when no version has succeeded yet.
						if( (e.getCause() != null) && (e.getCause().getCause() != null) && (e.getCause().getCause() instanceof java.lang.InterruptedException) )
						{
							BLIB.DBG_DEBUG.log("The Kafka API version detection is stopped:'" + getMessage(e)); 	
							return ret;
						}
						
						BLIB.DBG_DEBUG.log("This Kafka API version:'" + v + "' does not work: " + getMessage(e));
					}
				}
				else
					BLIB.DBG_DEBUG.log("Wrong version value:'" +v + "'");
				
				// The time limit is checked only after a version attempt finishes. One slow
				// attempt can therefore run well past the 3000 ms budget, and at least one version
				// is always tried.
				if((System.currentTimeMillis() - startTime) > KAFKA_API_VER_DETECT_TIME_LIMIT)
				{
					BLIB.DBG_DEBUG.log("Kafka API version detection time elapsed:" +((System.currentTimeMillis() - startTime) / 1000) + "sek.");
					return ret;
				}
			}
		}
		else
			BLIB.DBG_DEBUG.log("Empty versions list");				
	}
	catch(Exception e) 
	{
		BLIB.DBG_DEBUG.log("Can not find suitable API version: " + getMessage(e)); 	
	}

	return ret;
}

/** Add Java related artifacts - jar, libraries, import bridges etc.
 * @param cp ClassPath object reference to configure it.
 * @param options input bridge options.
 * @param environment MIMB environment
 * @param logger MIMB logger
 * @throws MIRException exception in case of an error
 */
@Override
public void configureClassPath(ClassPath cp, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
{
	String apiVersion;
	
	cp.addRelativePaths(environment.getJavaDirectory(), new String[] { "ApacheKafka.jar" });
	cp.addRelativePaths(environment.getJavaDirectory(), new String[] { "DdlScriptLib.jar" });
	cp.addRelativePaths(environment.getJavaDirectory(), new String[] { "Json/json-simple-1.1.1.jar" });	

	apiVersion = DEFAULT_KAFKA_API_VERSION;
	
	// A "-kafka.api.version" entry in the Miscellaneous parameter overrides detection entirely, so
	// no network access happens.
	String mVal = MiscParams.parse(options.getOptionValue(MBI_KAFKA.PRM_MISCELLANEOUS.getParameterId(), false).trim()).getValue(MISC_PARAM_KAFKA_API_VERSION);

	if(mVal != null)
	{
		// There is a Miscellaneous option to enforce Kafka API version specific API value
		apiVersion = mVal;	
	}
	else
	{
		// Let's find out Kafka client API version specific API version
		String bootstrapServers = options.getOptionValue(MBI_KAFKA.PRM_BOOTSTRAP_SERVERS.getParameterId(), false).trim();
		
		if((bootstrapServers != null) && (!bootstrapServers.isEmpty()))
		{
			BLIB.DBG_DEBUG.log("Try Kafka API versions for bootstrap servers: '" + bootstrapServers + "'"); 
			apiVersion = findOutKafkaApiVersion(bootstrapServers);
		}
	}		
	
	BLIB.DBG_DEBUG.log("The Kafka API version: '" + apiVersion + "' would be used to performn import"); 	

	// Only entries with an empty version get the chosen API version. Every entry in the shown
	// table has a fixed version, so the loop leaves it unchanged. The replacement writes into the
	// shared static array, so a filled-in entry keeps the first run's version for later calls.
	for(int i = 0; i < APACHE_MAVEN_REPOSITORY.length; i++)
	{
		ArtifactId a = APACHE_MAVEN_REPOSITORY[i];
		if(a.getVersion().isEmpty())
			APACHE_MAVEN_REPOSITORY[i] = new ArtifactId(a.getGroup(), a.getName(), a.getVersion().isEmpty() ? apiVersion : a.getVersion());
	}
	
	// Apache artifacts come from the default repository. The Confluent artifacts, including
	// Confluent's kafka-clients build, are resolved from the Confluent repository.
	cp.addArtifacts(APACHE_MAVEN_REPOSITORY);
	cp.addArtifacts(MavenRepository.CONFLUENT, CONFLUENT_MAVEN_REPOSITORY);
	// The base class adds its own entries after the Kafka jars.
	super.configureClassPath(cp, options, environment, logger);
}	

/************************************************************************
 * Create specification XML object. All API version specific properties, arguments and set of supported input models and files.
 * @param name bridge name
 * @return Specification XML object
 * @throws MIRException MIM exception in case of an error
 ***********************************************************************/	
public BridgeSpecification getSpecification(String name) throws MIRException
{
	return MIRModelBridges.buildSpecification(name, false, MBLST.BRIDGE_SPEC_APACHEKAFKA_IMPORT, MBI_KAFKA.prefix(), getClass());
}	
}
