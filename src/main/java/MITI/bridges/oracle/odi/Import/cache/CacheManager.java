package MITI.bridges.oracle.odi.Import.cache;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.oracle.odi.common.AbstractDirectoryProcessor;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Per-object cache front end. Static flag, mix manager and cache are shared by every instance, so
 * setMIRCacheEnv must run before any lookup or refresh while caching is on.
 */
public class CacheManager {

	protected static boolean useCachedResults = false;

	// cache related objects
	protected MIMBCacheResourceFile resource = null;
	protected File cacheFile = null;
	protected boolean isInCache = false;
	protected String objectType;

	protected static MIRMixManager mixManager;
	protected static MIMBCache cache;

	public static void setMIRCacheEnv(final MIRMixManager _mixManager, final MIMBCache _cache) {
		mixManager = _mixManager;
		cache = _cache;
	}

	public CacheManager(final String objectType) {
		this.objectType = objectType;
		
		if(useCachedResults){
			BridgeUtils.statusMsg("Created cache manager for '" + objectType + "'");
		}
	}

	/**
	 * The id joins bridgeId, contextId, directoryId and bridgeVersion, so each bridge version has
	 * its own environment.
	 */
	public static String getMIMBCacheBridgeEnvironmentId(String bridgeId, String contextId, String directoryId, String bridgeVersion) {
		return String.format(//
				"%s:%s:%s:%s", //
				bridgeId, contextId, directoryId, bridgeVersion);
	}

	/**
	 * @param objectId
	 * @param lastDate
	 * @return true if the object is in cache
	 * @throws MIRException
	 */
	private boolean isObjectInCache(final String objectId, final MIRDate lastDate) throws MIRException {
		if (!useCachedResults) {
			return false;
		}

		BridgeUtils.statusMsg("Checking cache for '" + objectType + "' ...");
		// The lookup leaves resource and cacheFile set on this instance; refreshCache later writes
		// to that same file, so a lookup must come before each refresh of the object.
		resource = cache.getXmiFile(objectId, lastDate);
		cacheFile = resource.getFile();

		// A resource that was never marked written counts as a miss even though its file exists.
		isInCache = resource.isWritten();
		if (isInCache) {
			BridgeUtils.statusMsg("\tfound in cache '" + objectType + "' with id " + objectId);
		} else {
			BridgeUtils.statusMsg("\tnot found in cache - created new cache file: " + cacheFile.getName());
		}

		return isInCache;
	}

	/**
	 * Refresh cache if necessary. If the MIRContent parameter is null, just set the resource.setWritten() to avoid info from failed mapping to appear on
	 * cache the next time
	 * 
	 * @param content
	 * @throws MIRException
	 */
	public void refreshCache(final MIRContent content) throws MIRException {
		refreshCache(content, true);
	}

	/**
	 * Refresh cache if necessary. If content is null, just set the resource.setWritten() to avoid info from failed mapping to appear on cache the next time
	 * If unload = true after saving the content to cache, the content is unloaded
	 * 
	 * @param content
	 * @param unload
	 * @throws MIRException
	 */
	public void refreshCache(final MIRContent content, final boolean unload) throws MIRException {
		
		// Null content marks the pending resource written so a failed mapping is not retried from
		// a half-filled cache entry; with no prior lookup nothing happens.
		if (content == null) {
			try {
				if (resource != null) {
					resource.setWritten();
				}
				return;
			} catch (IOException e) {
				throw new MIRException("Cache can't process null content: " + e.getMessage());
			}
		}
		
		// Hit: the cached file overwrites the model file of the content, and the key takes that
		// file's modification time.
		if (isInCache) {
			// restore from cache
			File fromModelFile = mixManager.getFile(content);
			if (!MIRBridgeLib.copyFile(cacheFile, fromModelFile)) {
				throw new MIRException(BLIB.DBG_ERROR_COPYING_FILE.getMessage(new Object[] { cacheFile.getAbsolutePath(), fromModelFile.getAbsolutePath() }));
			}
			BridgeUtils.statusMsg("\tloaded from cache '" + objectType + "' file:" + cacheFile.getName());
			setModelKey(content, MIRBridgeLib.getLastModificationTime(fromModelFile));

		} else if (useCachedResults) {
			if (cacheFile != null) {
				final File fromFile = mixManager.saveModel(content);

				BridgeUtils.statusMsg("\tsaved model '" + content.getModel().getName() + "' to cache");
				setModelKey(content, MIRBridgeLib.getLastModificationTime(fromFile));

				// The copy must succeed before setWritten, otherwise a partial file would later
				// read as a cache hit.
				if (!FileUtil.copy(fromFile, cacheFile)) {
					throw new MIRException(BLIB.DBG_ERROR_COPYING_FILE.getMessage(new Object[] { fromFile.getAbsolutePath(), cacheFile.getAbsolutePath() }));
				}

				try {
					resource.setWritten();
				} catch (IOException e) {
					throw new MIRException("Cache saving error: " + e.getMessage());
				}

				AbstractDirectoryProcessor.unloadModel(content.getModel(), unload);
			}
		} else {
			// Caching off: the model is still saved and keyed, just not copied to the cache.
			setModelKey(content, MIRBridgeLib.getLastModificationTime(mixManager.saveModel(content)));
			BridgeUtils.debugMsg("\tsaved model '" + content.getModel().getName() + "'");

			AbstractDirectoryProcessor.unloadModel(content.getModel(), unload);
		}
	}

	/**
	 * @param obj
	 * @return true if object in cache
	 * @throws MIRException
	 */
	public boolean isObjectInCache(final CacheableObjectAbstract obj) throws MIRException {
		final MIRDate lastDate = obj.getLastDate();
		return isObjectInCache(obj.getResourceId(objectType), lastDate);
	}

	protected String getGlobalId(final String id, final MIRDate lastDate) {
		// Example: id "m1" at epoch millis 1000 gives "m1-tm:1000".
		return id + "-tm:" + lastDate.get().getTimeInMillis();
	}

	protected String buildModelKeyRuntimePart(final String modelKey, final String lastModificationTime) {
		// Example: key "k" with time "123" gives "k@123".
		return modelKey + "@" + lastModificationTime;
	}

	protected void setModelKey(final MIRContent content, final String lastModificationTime) {
		final String modelKey = content.getModelKey();
		// An empty or null key is replaced by the time alone, with no "@" separator.
		if (BridgeUtils.isNullOrEmpty(modelKey)) {
			content.setModelKey(lastModificationTime);
		} else {
			content.setModelKey(buildModelKeyRuntimePart(modelKey, lastModificationTime));
		}
	}

	public static void setUseCachedResults(boolean _useCachedResults) {
		useCachedResults = _useCachedResults;

		// Turning caching off also asks both XMI and native caches to reset.
		if (!useCachedResults) {
			clear();
		}
	}

	public static void clear() {
		MIMBCache.setResetXmiCache(true);
		MIMBCache.setResetNativeCache(true);

		BLIB.DBG_DEBUG.log(new Object[] { "Cleared bridge cache" });
	}
}
