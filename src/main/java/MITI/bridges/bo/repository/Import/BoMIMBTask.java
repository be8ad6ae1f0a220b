/*
 * Configures one bridge conversion for a repository content item. prepareParameters picks an
 * import bridge id from the content's native type and fills that bridge's options from the values
 * given to the constructor. It always sets the export bridge to "MetaIntegrationXml", writing to
 * the xmi resource file. displayStartMessage and displayErrorMessage use the same native-type
 * switch to log type-specific messages. A static map, shared by all instances, gives each thread
 * its own port for Crystal Report imports.
 */
package MITI.bridges.bo.repository.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;
import MITI.messages.MIRBoAnalytic.MBI_BOANLTC;
import MITI.messages.MIRBoCommon.MBI_BOCOM;
import MITI.messages.MIRBoCrystalReportCommon.MBI_BOCRST;
import MITI.messages.MIRBoDesigner.MBI_BODSR;
import MITI.messages.MIRBoRepositoryCommon.MBI_BOREP;
import MITI.messages.MIRBoWebIntelligenceCommon.MBI_BOWEB;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRStoreContent;

import java.io.File;
import java.util.HashMap;

public class BoMIMBTask extends MIMBTask {

	/**
	 * Connection and document settings, copied unchanged into import options; only the option keys
	 * differ from bridge to bridge.
	 */
	private String version;
	private String server;
	private String clusterName;
	private String authentication;
	private String user;
	private String password;
	private String nativeID;
	private String javaApiPath;
	private String classRepresentation;
	private String universePath;
	private String webiLocale;
	private String misc;
	private boolean joins;
	private boolean hierarchies;
	
	private MIRStoreContent content;
	private File nativeFile;
	
    /**
     * Base port for Crystal Report imports; when it is null, the port option is sent as an empty
     * string instead.
     */
    private Integer crystalPort;
    private File connectionListFile;

	/**
	 * Static and shared across instances, so each thread keeps the first port it was given for
	 * every later Crystal Report task it runs; no entry is removed in this class.
	 */
	private static HashMap<Thread, Integer> threadPortMap = new HashMap<Thread, Integer>();
	/**
	 * Next offset to add to a base port; it grows by one for each new thread and is changed only
	 * while holding the lock on threadPortMap.
	 */
	private static Integer portOffset = 0;
    
    public BoMIMBTask(MIRStoreContent content,
	                  File                   nativeFile,
	                  MIMBCacheResourceFile  xmiResource, 
	                  String                 nativeID,
	                  String                 version,
	                  String                 server,
	                  String                 clusterName,
	                  String                 authentication,
	                  String                 user,
	                  String                 password,
	                  String                 javaApiPath,
	                  String                 classRepresentation,
	                  String                 universePath,
	                  Integer                crystalPort,
	                  String                 locale,
	                  String                 misc,
	                  String                 whatever,
	                  boolean                joins,
	                  boolean                hierarchies,
	                  File                   connectionListFile)
	{
		// The xmi resource goes to the superclass; prepareParameters later reads it back as the
		// export file path.
		super(xmiResource);
		this.content = content;
		this.nativeFile = nativeFile;
		this.version = version;
		this.nativeID = nativeID;
		this.server = server;
		this.clusterName = clusterName;
		this.authentication = authentication;
		this.user = user;
		this.password = password;
		
		this.classRepresentation = classRepresentation;
		this.javaApiPath = javaApiPath;
		
		this.universePath = universePath;
		this.crystalPort = crystalPort;
		this.webiLocale = locale;
		this.misc = misc;
		this.joins = joins;
		this.hierarchies = hierarchies;
		this.connectionListFile = connectionListFile;
	}

    
    /**
     * Requires crystalPort to be non-null, which its only caller checks. Example with base 5000:
     * the first thread gets 5000, the second gets 5001, and the first thread asking again gets
     * 5000 from the map.
     */
    private Integer getCurrentThreadPortNumber() 
    {
        Integer portNumber = null;
        Thread currThread = Thread.currentThread();
        // Lookup, offset increment and insert happen under one lock, so two new threads cannot
        // receive the same port.
        synchronized (threadPortMap) {
            portNumber = threadPortMap.get(currThread);
            if (portNumber == null) {
                portNumber = crystalPort.intValue() + portOffset.intValue();
                portOffset = portOffset.intValue() + 1;
                threadPortMap.put(currThread, portNumber);
            }
        }
        return portNumber;
    }
    
	
	public void prepareParameters() {
	
		String contentNativeType = content.getNativeType();
		
		// Exactly one branch runs, chosen by the exact native-type string; an unmatched type adds
		// no import options but still gets the export options below.
		if (contentNativeType.equals("Universe"))
		{
			// DesignerRepo
			importBridgeId = "BoDesignerRepo";
			// Server with cluster name, e.g. "<server>:<port>@<clusterName>"
			String parmServer = server + "@" + clusterName;
			// Only the universe bridge receives server@cluster; the other bridges get the server
			// value alone.
			addImportOption(MBI_BODSR.BP_REPOSITORY_NAME.getParameterId(), parmServer);
			addImportOption(MBI_BODSR.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(), authentication);
			addImportOption(MBI_BODSR.BP_REPOSITORY_USER_NAME.getParameterId(), user);
			addImportOption(MBI_BODSR.BP_REPOSITORY_USER_PASSWORD.getParameterId(), password);
			// Always set SILENT:
			addImportOption(MBI_BODSR.BP_SILENT_EXECUTION.getParameterId(), MBI_BODSR.BP_SILENT_EXECUTION_ENUM_SILENT.getId());
			addImportOption(MBI_BODSR.BP_CLOSE_AFTER_EXECUTION.getParameterId(), BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
			// The Universe Repository Path:
			addImportOption(MBI_BODSR.BP_UNIVERSE_REPOSITORY_PATH.getParameterId(), nativeID);
			// Always asks for both logical and physical table design.
			addImportOption(MBI_BODSR.BP_TABLE_DESIGN_LEVEL.getParameterId(), MBI_BODSR.BP_TABLE_DESIGN_LEVEL_ENUM_LOGICAL_AND_PHYSICAL.getId());
			// Set class representation:
			addImportOption(MBI_BODSR.BP_CLASS_REPRESENTATION.getParameterId(), classRepresentation);
			// Suppress list of values:
			addImportOption(MBI_BODSR.BP_INCLUDE_LIST_OF_VALUES.getParameterId(), BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
			// Set joins and hierarchies:
			addImportOption(MBI_BODSR.BP_IMPORT_JOINS.getParameterId(), 
					joins ? BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId() : BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
			addImportOption(MBI_BODSR.BP_IMPORT_HIERARCHIES.getParameterId(), 
					hierarchies ? BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId() : BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
		}
		else if (contentNativeType.equals("WebIntelligence Document"))
		{
			// WebIntelligence
			importBridgeId = "BoWebIntelligence";
			addImportOption(MBI_BOWEB.BP_VERSION.getParameterId(),  version);
			addImportOption(MBI_BOWEB.BP_REPOSITORY_NAME.getParameterId(), server);
			addImportOption(MBI_BOWEB.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(), authentication);
			addImportOption(MBI_BOWEB.BP_REPOSITORY_USER_NAME.getParameterId(), user);
			addImportOption(MBI_BOWEB.BP_REPOSITORY_USER_PASSWORD.getParameterId(), password);
			addImportOption(MBI_BOWEB.BP_WEBINTELLIGENCE_DOCUMENT_ID.getParameterId(), nativeID);
			addImportOption(MBI_BOWEB.BP_WEBINTELLIGENCE_LOCALE.getParameterId(), webiLocale);
			// Requires connectionListFile to be non-null for Webi imports, since its path is read
			// here.
			addImportOption(BLIB.BP_CONNECTIONS_LIST.getParameterId(), connectionListFile.getPath());
			addImportOption(MBI_BOCOM.BP_MISCELLANEOUS.getParameterId(), misc);

		}
		else if (contentNativeType.equals("Crystal Report")) 
		{
			// CrystalReport
			importBridgeId = "BoCrystalReportRasRepo";
			// Map these versions to 14.0:
			if (version.equals(MBI_BOREP.BP_VERSION_ENUM_14_3.getId()) ||
				version.equals(MBI_BOREP.BP_VERSION_ENUM_14_2.getId()) ||
				version.equals(MBI_BOREP.BP_VERSION_ENUM_14_1.getId()) ||
				version.equals(MBI_BOREP.BP_VERSION_ENUM_14_0_6.getId())) {
				// The 14.3, 14.2, 14.1 and 14.0.6 repository versions are sent as 14.0; any other
				// version id is passed through unchanged.
				addImportOption(MBI_BOCRST.BP_VERSION.getParameterId(),  
						MBI_BOCRST.BP_VERSION_ENUM_14_0.getId());
			} else {
			addImportOption(MBI_BOCRST.BP_VERSION.getParameterId(),  version);
			}
			addImportOption(MBI_BOCRST.BP_REPOSITORY_NAME.getParameterId(), server);
			addImportOption(MBI_BOCRST.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(), authentication);
			addImportOption(MBI_BOCRST.BP_REPOSITORY_USER_NAME.getParameterId(), user);
			addImportOption(MBI_BOCRST.BP_REPOSITORY_USER_PASSWORD.getParameterId(), password);
			addImportOption(MBI_BOCRST.BP_JAVA_API_PATH.getParameterId(), javaApiPath);
			addImportOption(MBI_BOCRST.BP_CRYSTAL_REPORT_DOCUMENT_ID.getParameterId(), nativeID);
			addImportOption(MBI_BOCRST.BP_UNIVERSE_DIRECTORY.getParameterId(),  universePath);
			if (crystalPort != null) {
				// Each worker thread gets its own stable port from getCurrentThreadPortNumber
				// instead of the shared base port.
				addImportOption(MBI_BOCRST.BP_CRYSTAL_CORBA_PORT.getParameterId(), getCurrentThreadPortNumber().toString());				
			} else {
				addImportOption(MBI_BOCRST.BP_CRYSTAL_CORBA_PORT.getParameterId(), "");
			}
			addImportOption(MBI_BOCOM.BP_MISCELLANEOUS.getParameterId(), misc);
		}
		else if (contentNativeType.equals("Document")) 
		{
			// BoReporterFile
			importBridgeId = "BoReporterFile";
			// This bridge's options use literal display names as keys rather than parameter ids.
			addImportOption("System",  server);
			addImportOption("Authentication mode",  authentication);
			addImportOption("User name",  user);
			addImportOption("Password",  password);
			// Reads the local native file, so nativeFile must be set for "Document" content.
			addImportOption("File",  nativeFile.getAbsolutePath());
			addImportOption("Silent execution",  "Silent");
			addImportOption("Close after execution",  BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
			addImportOption("Include List of Values",  BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
			addImportOption("__Document name",  content.getName());
		}
		else if (contentNativeType.equals("Analytic"))
		{
			// BoAnalytic
			importBridgeId = "BoAnalytic";
			addImportOption(MBI_BOANLTC.BP_REPOSITORY_NAME.getParameterId(), server);
			addImportOption(MBI_BOANLTC.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(), authentication);
			addImportOption(MBI_BOANLTC.BP_REPOSITORY_USER_NAME.getParameterId(), user);
			addImportOption(MBI_BOANLTC.BP_REPOSITORY_USER_PASSWORD.getParameterId(), password);
			addImportOption(MBI_BOANLTC.BP_JAVA_API_PATH.getParameterId(), javaApiPath);
			addImportOption(MBI_BOANLTC.BP_ANALYTIC_DOCUMENT_ID.getParameterId(), nativeID);
			addImportOption(MBI_BOANLTC.BP_UNIVERSE_DIRECTORY.getParameterId(),  universePath);
			addImportOption(MBI_BOCOM.BP_MISCELLANEOUS.getParameterId(), misc);
		}
		// Export settings are set for every native type, after the import branch has run.
		exportBridgeId = "MetaIntegrationXml";
		addExportOption("File", xmiResource.getFile().getAbsolutePath());
	}

	@Override
	public void displayStartMessage() {
		String contentNativeType = content.getNativeType();
		// Also handles "Universe (information design tool)", which prepareParameters has no branch
		// for; any other type logs nothing.
		if (contentNativeType.equals("WebIntelligence Document")) {
			MBI_BOREP.BOREPO_I_WEBI_IMPORT.log(logger, content.getName(), nativeID);
		} 
		else if (contentNativeType.equals("Crystal Report")) {
			MBI_BOREP.BOREPO_I_CRYSTAL_IMPORT.log(logger, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Document")) {
			MBI_BOREP.BOREPO_I_REPORTER_IMPORT.log(logger, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Analytic")) {
			MBI_BOREP.BOREPO_I_ANALYTIC_IMPORT.log(logger, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Universe")) {
			MBI_BOREP.BOREPO_I_DESIGNER_IMPORT.log(logger, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Universe (information design tool)")) {
			MBI_BOREP.UNIVERSE_IDT_IMPORT.log(logger, content.getName(), nativeID);
		}
	}

	@Override
	public void displayErrorMessage() {
		String contentNativeType = content.getNativeType();
		if (contentNativeType.equals("WebIntelligence Document")) {
			// Each error message gets the inherited exception plus the content name and native id;
			// unmatched types log nothing.
			MBI_BOREP.BOREPO_I_WEBI_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		} 
		else if (contentNativeType.equals("Crystal Report")) {
			MBI_BOREP.BOREPO_I_CRYSTAL_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Document")) {
			MBI_BOREP.BOREPO_I_REPORTER_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Analytic")) {
			MBI_BOREP.BOREPO_I_ANALYTIC_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Universe")) {
			MBI_BOREP.BOREPO_I_DESIGNER_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		}
		else if (contentNativeType.equals("Universe (information design tool)")) {
			MBI_BOREP.UNIVERSE_IDT_IMPORT_ERROR.log(logger, exception, content.getName(), nativeID);
		}
	}
}
