/*
 * Static helpers shared by the ODI bridges. They cover string and name checks, building
 * slash-separated references and folder paths, finding a store connection's supplier model and its
 * classifiers, and rate-limited debug logging. They also open and close one shared OdiInstance
 * with its thread authentication, silencing System.err while ODI starts and shuts down.
 * getOdiInstance must run before closeAuthentication or closeOdiInstance have anything to act on,
 * and closeAuthentication uses the stored instance, so it must run before closeOdiInstance clears
 * it. Data type converters for Java export types are created lazily and kept for later calls.
 */
package MITI.bridges.oracle.odi.common.utils;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.oracle.odi.Import.cache.CacheManager;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRType;
import MITI.sdk.util.ObjectCollector;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;

import oracle.odi.core.OdiInstance;
import oracle.odi.core.config.MasterRepositoryDbInfo;
import oracle.odi.core.config.OdiInstanceConfig;
import oracle.odi.core.config.PoolingAttributes;
import oracle.odi.core.config.WorkRepositoryDbInfo;
import oracle.odi.core.security.Authentication;
import oracle.odi.domain.project.OdiFolder;

/**
 * Common utilities used in the ODI bridges
 */
public class BridgeUtils {

	/**
	 * Caps repeat messages per source location in debugMsg.
	 */
	private static final Integer MaxLogErrors = 3;

	/**
	 * Whitespace-only strings count as empty, so "  " returns true.
	 */
	public static boolean isNullOrEmpty(String name) {
		return name == null || name.trim().length() == 0;
	}

	/**
	 * Empty or whitespace-only descriptions are dropped. If the second text already occurs inside
	 * the first, the first is returned unchanged: ("abc", "b") gives "abc", while ("abc", "x")
	 * gives "abc\nx".
	 */
	public String mergeOdiDescriptions(String description1, String description2) {
        if (isNullOrEmpty(description1)) {
            if (isNullOrEmpty(description2)){
                return "";
            } else {
                return description2;
            }
        } else if (isNullOrEmpty(description2)) {
            return description1;
        } else {
        	if (description1.indexOf(description2) >= 0) {
        		// if description 2 is already in description 1 just return description 1
        		return description1;
        	} else {
        		// concatenate the 2 descriptions
        		return description1 +"\n"+ description2;
        	}
        }
	}

	// Necessary work around to remove annoying ODI messages from the error output
    static ByteArrayOutputStream byteStream = null;
    /**
     * Holds the real stderr while it is redirected; it is null whenever output is not suppressed.
     */
    private static PrintStream origErrStream = null;

	/**
	 * Sends everything written to System.err into an in-memory buffer that is discarded when
	 * restoreSystemError runs.
	 */
	private static PrintStream suppressSystemError() {
	    byteStream = new ByteArrayOutputStream();
		origErrStream = System.err;
		System.setErr(new PrintStream(byteStream));
		return origErrStream;
	}

	/**
	 * Safe to call more than once: after the first call origErrStream is null and System.err is
	 * left alone.
	 */
	private static void restoreSystemError() {
		if (origErrStream != null) {
			System.setErr(origErrStream);
		}
		origErrStream = null;
		byteStream = null;
	}

	/**
	 * Anything that is not a MIRModelObject counts as unnamed. A model object is unnamed only when
	 * both its physical name and its name are empty.
	 */
	public static boolean isNoNamed(MIRObject object) {
		if (object instanceof MIRModelObject) {
			MIRModelObject modelObject = (MIRModelObject) object;
			return BridgeUtils.isNullOrEmpty(modelObject.getPhysicalName()) && BridgeUtils.isNullOrEmpty(modelObject.getName());
		} else {
			return true;
		}
	}

	/**
	 * Falls back from the physical name to the plain name, and throws IllegalStateException when
	 * both are empty.
	 */
	public static String getObjectPhysicalName(MIRObject object) {
		String physicalName = "";
		if (object instanceof MIRModelObject) {
			physicalName = MIRBridgeLib.getPhysicalName(object);
		}
		if(BridgeUtils.isNullOrEmpty(physicalName)){
			physicalName = object.getName();
		}
		if(BridgeUtils.isNullOrEmpty(physicalName)){
			throw new IllegalStateException("The object '" + object + "' hasn't any physical name!");
		}
		return physicalName;
	}

	/**
	 * The single ODI instance opened by getOdiInstance and shared by the close methods.
	 */
	private static OdiInstance odiInstance = null;

    /**
     * Create an OdiInstance
     * @param url     OBE - jdbc:oracle:thin:@localhost:1521:odi
     * @param masterRepository   masterRepository
     * @param accessKeyUser      master repository user
     * @param accessKeySecret    master repository secret
     * @param workRepository     work repository name, may be empty
     * @param userName     SUPERVISOR
     * @param password     supervisor password
     * @return the instance opened
     */
    public static OdiInstance getOdiInstance(String url, String masterRepository, String accessKeyUser, String accessKeySecret, String workRepository, String userName, String password ) {
		// Every argument is trimmed, so each must be non-null; a null throws before the try block
		// is reached.
		final String sUrl = url.trim();
		final String sMasterRepository = masterRepository.trim();
		final String sAccessKeyUser = accessKeyUser.trim();
		final String sAccessKeySecret = accessKeySecret.trim();
		final String sWorkRepository = workRepository.trim();
		final String sUserName = userName.trim();
		final String sPassword = password.trim();

		MasterRepositoryDbInfo masterInfo = new MasterRepositoryDbInfo(sUrl, sMasterRepository, sAccessKeyUser, sAccessKeySecret.toCharArray(), new PoolingAttributes());
		try {
			WorkRepositoryDbInfo workInfo = null;
			// An empty work repository name leaves workInfo null, so the instance is opened with
			// master repository access only.
			if (sWorkRepository != null && !sWorkRepository.isEmpty()) {
				workInfo = new WorkRepositoryDbInfo(sWorkRepository, new PoolingAttributes());
			}

			// ODI writes noisy output to stderr while the instance is created; it is buffered and
			// dropped.
			suppressSystemError();
			odiInstance = OdiInstance.createInstance(new OdiInstanceConfig(masterInfo, workInfo));
			restoreSystemError();
			BridgeUtils.debugMsg("Created ODI Instance");
			String configLocation = System.getProperty("oracle.security.jps.config", "null");
			BridgeUtils.debugMsg("oracle.security.jps.config=" + configLocation);

			// The authentication is attached to the current thread, so repository calls made from
			// other threads do not carry it.
			Authentication auth = odiInstance.getSecurityManager().createAuthentication(sUserName, sPassword.toCharArray());
 			BridgeUtils.debugMsg("Created authentication");
			odiInstance.getSecurityManager().setCurrentThreadAuthentication(auth);
		    BridgeUtils.debugMsg("Added authentication to thread");	
		} catch(RuntimeException e)
		{
	        // On failure the connection details are logged at debug level. Both secrets are logged
	        // only as "******" when set or "invalid" when empty, never as their values.
	        BridgeUtils.debugMsg("url: " + sUrl);
	        BridgeUtils.debugMsg("work repository name: '" + sWorkRepository + "'");
	        BridgeUtils.debugMsg("master repository user: '" + sAccessKeyUser+ "'");
	        String secret = (sAccessKeySecret == null || sAccessKeySecret.isEmpty() ? "invalid" : "******");
	        BridgeUtils.debugMsg("master secret: '" + secret + "'");
	        BridgeUtils.debugMsg("supervisor: '" + sUserName+ "'");
	        secret = (sPassword == null || sPassword.isEmpty() ? "invalid" : "******");
	        BridgeUtils.debugMsg("supervisor secret: '" + secret + "'");

	        restoreSystemError();
	        // The partly opened instance is closed before the exception is rethrown, so a failed
	        // call leaves no instance behind.
	        closeOdiInstance();
            throw e;
		} 
		finally {
		    restoreSystemError();
		}
		return odiInstance;
    }
    
    /**
     * Clears the thread's authentication before closing it. It does nothing if no instance has
     * been opened.
     */
    public static void closeAuthentication() {
    	if (odiInstance != null) {	    
	    	Authentication auth = odiInstance.getSecurityManager().getCurrentAuthentication();
			odiInstance.getSecurityManager().clearCurrentThreadAuthentication();
			auth.close();
    	}
    }
    
    public static void closeOdiInstance() {
    	// stderr is silenced during close for the same reason as during creation.
    	if (odiInstance != null && !odiInstance.isClosed()) {
    	    suppressSystemError();
		odiInstance.close();
		odiInstance = null;
    	    restoreSystemError();
    	}
    }

    /**
     * Replaces both slash kinds with '+', so a name such as "a/b" becomes "a+b" and cannot be
     * mistaken for a separator in getReference paths.
     */
    public static String fixStepName(String stepName) {
        return stepName.replace('/', '+').replace('\\', '+');
    }

	/**
	 * Builds a path from the object up to, but not including, the model. For example, column "C"
	 * under table "T" directly in a model gives "T/C".
	 */
	public static String getReference(MIRObject object) {
		if(object instanceof MIRModel)
			return "";
		String name = fixStepName((object instanceof MIRModelObject) ? MIRBridgeLib.getPhysicalName(object) : object.getName());
		if (object.getParent() != null && !(object.getParent() instanceof MIRModel))
			return getReference(object.getParent()) + "/" + name;
		return name;
	}

	public static String getStoreConnectionSystemType(MIRStoreConnection storeConnection) {
	    MIRModel supplier = getStoreConnectionStoreModel(storeConnection);
	    if(supplier != null) {
	        return supplier.getSystemType();
	    }
	    return null;
	}

	/**
	 * Returns the supplier model of the first client connection, in sorted-set order, whose name
	 * matches case-insensitively. The loop stops at that first match even if it has no supplier
	 * model.
	 */
	private static MIRModel getStoreConnectionStoreModel(MIRStoreConnection storeConnection) {
	    MIRModel rootModel = storeConnection.getRootModel();
	    String connectionName = storeConnection.getName();
	    
	    for (MIRConnection mirConnection : (SortedSet<MIRConnection>) (SortedSet) rootModel.getContent().getClientOfConnections()) {
	    	 if (!mirConnection.getName().equalsIgnoreCase(connectionName)) {
	    		 continue;
	    	 }
	         MIRStoreContent sourceDataset = mirConnection.getSupplierStoreContent();
		     if (sourceDataset != null && sourceDataset.getModel() != null) {
		       return(sourceDataset.getModel());
		     }
		     break;
	     }
	    
	     return null;
	}

	public static MIRClassifier getStoreConnectionMappingDatasetClassifier(MIRStoreConnection storeConnection, String physicalName) {
	    MIRModel supplier = getStoreConnectionStoreModel(storeConnection);
	    if(supplier != null) {
	        // Collects the supplier model's objects of the kind chosen by the given type code,
	        // then returns the first whose physical name matches exactly.
	        Set<MIRClassifier> classifiers = (Set<MIRClassifier>) (Set) new ObjectCollector(new short[]{75}).collect(supplier);
	        for(MIRClassifier classifier: classifiers){
	        	if (getObjectPhysicalName(classifier).equals(physicalName)) {
	        	    return classifier;
	        	}
	        }
	    }
	    else{
	    	debugMsg("Can't find Store Model " + storeConnection);
	    }
	    return null;
	}

	/**
	 * Count of extra messages printed per "file:line" caller key.
	 */
	static HashMap<String, Integer> cntErrors = new HashMap<String, Integer>();

	public static void debugMsg(String msg){
		if (MIRLogger.getLogger().getLevel() >= 6){
			// Element 1 of the stack trace is the method that called debugMsg, so the limit
			// applies per calling line.
			StackTraceElement[] ste = new java.lang.Throwable().fillInStackTrace().getStackTrace();
			String filename = ste[1].getFileName();
			int lineNumber = ste[1].getLineNumber();

			String key = String.format("%s:%s", filename, lineNumber);
			// Limits how many messages each source code location can write out
			Integer cnt = cntErrors.get(key);
			boolean bPrint = false;
			// The first call prints and stores 0. Later calls print while the count is below 3,
			// raising it to 1, 2 and 3, so each location prints at most four messages.
			if(cnt == null) {
				cnt = new Integer(0);
				cntErrors.put(key, cnt);
				bPrint = true;
			} else {
				if (cnt.intValue() < MaxLogErrors.intValue()) {
					cnt = new Integer(cnt.intValue() + 1);
					cntErrors.remove(key);
					cntErrors.put(key, cnt);
					bPrint = true;
				}
			}
			if(bPrint) {
				key = String.format("%s line-%s", filename , lineNumber);
				BLIB.DBG_DEBUG.log(msg + ":" + key);
			}
		}
	}

	public static void statusMsg(String msg){
		MBI_ODI.MSG_PROGRESS.log(msg);
	}

	/**
	 * Walks up the parent folders, prefixing each name. A folder "A" inside "Root" gives
	 * "Root/A/", with a trailing slash; a null folder gives "".
	 */
	public static String buildFullPath(OdiFolder folder) {
		String fullPath = "";
		while(folder != null) {
			fullPath = folder.getName() + "/" + fullPath;
			folder = folder.getParentFolder();
		}

		return fullPath;
	}

	public static MIRDataTypeConverter getTypeConverter(String platform, int majorVersion, int minorVersion, int releaseVersion, String id) throws MIRException{
		MIRDataStoreVersion dataStore = new MIRDataStoreVersion(platform, majorVersion, minorVersion, releaseVersion);
		MIRDataTypeConverter converter = new MIRDataTypeConverter(dataStore, id);
		return converter;
	}

	private static MIRDataTypeConverter javaTypeConverter = null; 
	/**
	 * Created once and reused. If creation throws, the field stays null and the next call tries
	 * again.
	 */
	private static MIRDataTypeConverter getJavaTypeConverter() {
		if (javaTypeConverter != null) {
			return javaTypeConverter;
        }
		try {
			javaTypeConverter = BridgeUtils.getTypeConverter("JAVA", 1, 0, 0, "MIRGENERIC");
		} catch (MIRException e) {
	           BLIB.DBG_DEBUG.log(e, "Exception");
		}
		
		return javaTypeConverter;
	}
	
	/**
	 * Returns "" when the export type lookup throws MIRException.
	 */
	public static String getExportJavaDatatype(MIRType type) {
		String datatype = "";
		MIRDataTypeConverter converter = getJavaTypeConverter();
		try {
			datatype = converter.getExportType(type).getStoreDatatype();
		} catch (MIRException e) {
	           BLIB.DBG_DEBUG.log(e, "Exception");
		}
		return datatype;
	}

	/**
	 * The link joins client to supplier; the guid argument is not stored.
	 */
	public static MIRDiEmbedding createStepLink(String name, MIRDiDesignContent client, MIRDiDesignContent supplier, String guid) {
        MIRDiEmbedding link = new MIRDiEmbedding();	
        link.setName(name);
        link.addClientDiDesignContent(client);
        link.addSupplierDiDesignContent(supplier);
        return link;
	}
	
    /**
     * The "-cache.clear" option empties the import CacheManager.
     */
    public static void parseMiscelaneousOption(String misc) {
		if (MiscParams.parse(misc).contains("-cache.clear")) {
			CacheManager.clear();
		}
	}
    
}
