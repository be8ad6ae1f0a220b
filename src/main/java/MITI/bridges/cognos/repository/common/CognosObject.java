package MITI.bridges.cognos.repository.common;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRStoreContent;

import java.io.File;

/**
 * A CognosObject represents the data in Cognos for a single repository object, such as a report, package, or model
 */
public class CognosObject {

	/**
	 * The kind of repository object; Reference also uses it to type what a reference points to.
	 */
	public enum Type {
		FM, 
		PACKAGE, 
		REPORT, 
		DATA_MODULE, 
		BASE_MODULE, 
		UPLOADED_FILE, 
		CONNECTION, 
		LOGICAL, 
		DYNAMIC_CUBE, 
		POWERPLAY_CUBE, 
		EXPLORATION, 
		DATASET,
		DATASOURCESCHEMA,
	};

	/**
	 * Fixed at construction; there is no setter.
	 */
	private Type type;// The type of object that this is
	String cacheIdentifier = null;
	String objectSearchPath = null;
	String storeID = null;
	String modelName = null;
	MIRDate lastModification = null;
	String bridgeId = null;
	String specExtension = null;
	Object cognosObject = null;
	MIRStoreContent modelContent = null;
	MIMBTask mimbTask = null;
	MIMBCacheResourceFile nativeResource = null;
	MIMBCacheResourceFile xmiResource = null;

	public CognosObject(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Null until a native resource has been attached.
	 */
	File getXmlSpecificationFile() {
		return nativeResource == null ? null : nativeResource.getFile();
	}

	/**
	 * Null until an XMI resource has been attached.
	 */
	File getXmiFile() {
		return xmiResource == null ? null : xmiResource.getFile();
	}

}
