/*
 * Keeps one cached copy of the directory structure model and restores folder and connection links
 * from it onto a freshly imported structure. The static setDirectoryStructureModelResourceId must
 * run first, because getDirectoryStructureModelResourceId throws until it has.
 * initCachedDirectoryStructureModel then looks up the cache entry and loads the cached model when
 * it was written. loadCachedLinks copies links from that cached model onto the new model, matching
 * by path, and saveDirectoryStructureModelToCache writes a refreshed model back. All of this state
 * is static and shared with the inherited mixManager set through setMIRCacheEnv.
 */
package MITI.bridges.oracle.odi.Import.cache;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.SortedSet;

public class DirectoryCacheManager extends CacheManager {

	/**
	 * Stays null until setDirectoryStructureModelResourceId runs, which is how the getter detects
	 * missing initialization.
	 */
	private static String directoryStructureModelResourceId = null;

	// cache related objects
	private static MIMBCacheResourceFile cachedDirectoryStructureResource = null;
	private static File cachedDirectoryStructureModelFile = null; // chached directory structure model file
	private static MIRDirectoryStructureModel cachedDirectoryStructure = null; // chached directory structure model

	/**
	 * @param directoryStructure
	 * @param prefix
	 */
	static public void setDirectoryStructureModelResourceId(final MIRDirectoryStructureModel directoryStructure, String prefix) {
		// For example, prefix "odi" with native id "42" gives the resource id "odi-42".
		directoryStructureModelResourceId = prefix + "-" + directoryStructure.getNativeId();
	}

	/**
	 * @return the directoryStructureModelResourceId
	 */
	static public String getDirectoryStructureModelResourceId() {
		if (directoryStructureModelResourceId == null) {
			throw new IllegalStateException("DirectoryCacheManager is not initialized");
		}
		return directoryStructureModelResourceId;
	}

	/**
	 * @param _cachedDirectoryStructureResource
	 *            the cachedDirectoryStructureResource to set
	 */
	public static void setDirectoryStructureResource(MIMBCacheResourceFile _cachedDirectoryStructureResource) {
		cachedDirectoryStructureResource = _cachedDirectoryStructureResource;
	}

	public static void initCachedDirectoryStructureModel(final MIMBCache cache) throws IOException, MIRException {
		// The date is fixed at zero, so the cache entry is keyed by the resource id alone rather
		// than by any modification time.
		cachedDirectoryStructureResource = cache.getXmiFile(getDirectoryStructureModelResourceId(), new MIRDate(0L));

		// Records whether a previous run completed writing this entry; loadCachedLinks reads this
		// flag later.
		isDirectoryModelInCache = cachedDirectoryStructureResource.isWritten();
		cachedDirectoryStructureModelFile = cachedDirectoryStructureResource.getFile();

		if (isDirectoryModelInCache) {
			// The cached model is loaded only when the entry was written, so
			// cachedDirectoryStructure stays null otherwise.
			cachedDirectoryStructure = new MIRMixManager(cachedDirectoryStructureModelFile).loadDirectoryStructure();
			BridgeUtils.statusMsg("The directory structure model '" + cachedDirectoryStructure + "' has beed loaded from " + "cache '"
					+ cachedDirectoryStructureModelFile.getName() + "'");
		}
	}

	public DirectoryCacheManager(final MIRMixManager _mixManager, //
			final MIMBCache _cache, //
			final boolean _isDirectoryModelInCache, //
			final MIRDirectoryStructureModel directoryStructure) {
		// The inherited objectType, used in status messages, is taken from the structure's
		// comment.
		super(directoryStructure.getComment());
	}

	// directory structure model cache related objects
	static boolean isDirectoryModelInCache;

	public static void loadCachedLinks(MIRDirectoryStructureModel directoryStructure) throws IOException, MIRException {
		// With caching off, the imported model is left unchanged and is not saved here.
		if (!useCachedResults) {
			return;
		}
		if (isDirectoryModelInCache) {
			restoreCachedLinks(cachedDirectoryStructure, directoryStructure);
			// Saving persists the links just restored onto the imported model.
			mixManager.saveDirectoryStructure(directoryStructure);
		}
	}

	/**
	 * @param modelRefreshed
	 * @param directoryStructureModel
	 * @throws IOException
	 * @throws MIRException
	 */
	public static void saveDirectoryStructureModelToCache(final boolean modelRefreshed, final MIRDirectoryStructureModel directoryStructureModel)
			throws IOException, MIRException {
		// An unrefreshed model leaves the cache file and its written flag untouched.
		if (!modelRefreshed) {
			return;
		}

		// Relies on cachedDirectoryStructureModelFile having been set by
		// initCachedDirectoryStructureModel before this copy.
		final File modelFile = mixManager.saveDirectoryStructure(directoryStructureModel);

		// The resource is marked written only after a successful copy, so a failed copy never
		// leaves a half-written entry flagged as valid.
		if (FileUtil.copy(modelFile, cachedDirectoryStructureModelFile)) {
			try {
				BridgeUtils.statusMsg("The directory structure model '" + directoryStructureModel + "' has beed added to " + "cache '"
						+ cachedDirectoryStructureModelFile.getName() + "'");
				cachedDirectoryStructureResource.setWritten();
			} catch (IOException e) {
				throw new MIRException("Cache saving error: " + e.getMessage());
			}
		} else {
			throw new MIRException(BLIB.DBG_ERROR_COPYING_FILE.getMessage(new Object[] { modelFile.getAbsolutePath(),
					cachedDirectoryStructureModelFile.getAbsolutePath() }));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void restoreCachedLinks(MIRDirectoryStructureModel cachedModel, MIRDirectoryStructureModel structureModel) {

		// store contents of the cached model
		final Set<MIRStoreContent> cachedStoreContents = (Set<MIRStoreContent>) (Set) new ObjectCollector(new short[] { 295 }).collect(cachedModel);

		// folders of the imported model
		final Set<MIRFolder> structureFolders = (Set<MIRFolder>) (Set) new ObjectCollector(new short[] { 157 }).collect(structureModel);

		// design contents of the imported model
		final Set<MIRContent> structureContents = (Set<MIRContent>) (Set) new ObjectCollector(new short[] { 278 }).collect(structureModel);

		BridgeUtils.statusMsg("working with imported model ...");
		// Each imported store content is paired with at most one cached store content, the first
		// whose path matches ignoring case.
		for (MIRStoreContent structureStoreContent : (Set<MIRStoreContent>) (Set) new ObjectCollector(new short[] { 295 }).collect(structureModel)) {

			BridgeUtils.statusMsg("\tcheck imported StoreModel content '" + structureStoreContent.getName() + "' " + "("
					+ structureStoreContent.getPath() + ")");

			for (MIRStoreContent cachedStoreContent : cachedStoreContents) {

				BridgeUtils.statusMsg("\t\tcompare to cached StoreModel content '" + cachedStoreContent.getName() + "' " + "("
						+ cachedStoreContent.getPath() + ")");

				if (cachedStoreContent.getPath().equalsIgnoreCase(structureStoreContent.getPath())) {

					BridgeUtils.statusMsg("\t\t\tfound StoreModel content '" + structureStoreContent.getName() + "' in cache");

					// Only links missing from the imported model are added; existing ones are kept
					// as they are.
					restoreStoreContentLinks(cachedStoreContent, structureStoreContent, structureFolders, structureContents);

					break;
				}
			}
		}

		for (MIRDiDesignContent cachedContent : (Set<MIRDiDesignContent>) (Set) new ObjectCollector(new short[] { 278 }).collect(cachedModel)) {
			BridgeUtils.statusMsg("working with parameter content " + cachedContent.getPath());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void restoreStoreContentLinks(MIRStoreContent cachedStoreContent, MIRStoreContent structureStoreContent,
			Set<MIRFolder> structureFolders, Set<MIRContent> structureContents) {
		// Each folder that referenced the cached store content is mapped to the imported folder
		// with the same path, compared ignoring case.
		for (MIRFolder cachedFolder : (SortedSet<MIRFolder>) (SortedSet) cachedStoreContent.getReferencedByFolders()) {
			for (MIRFolder structureFolder : structureFolders) {
				if (structureFolder.getPath().equalsIgnoreCase(cachedFolder.getPath())) {
					// Existing references are checked by folder name, so a second folder with the
					// same name would not be linked again.
					if (structureStoreContent.getReferencedByFolder(structureFolder.getName()) == null) { // dodaj link
						structureStoreContent.addReferencedByFolder(structureFolder);
						BridgeUtils.statusMsg("\t\t\t\trestored from cache folder link from " + structureStoreContent.getName() + " to "
								+ structureFolder.getName());
					}
					// Stops at the first folder whose path matches, so duplicate paths in the
					// imported model get at most one link.
					break;
				}
			}
		}

		// Connections are rebuilt by matching the cached client content's path against the
		// imported contents' paths.
		for (MIRConnection cachedConnection : (SortedSet<MIRConnection>) (SortedSet) cachedStoreContent.getSupplierOfConnections()) {
			for (MIRContent structureContent : structureContents) {
				if (structureContent.getPath().equalsIgnoreCase(cachedConnection.getClientContent().getPath())) {
					// A connection is created only when the imported content has no connection
					// with that name already.
					if (structureContent.getClientOfConnection(cachedConnection.getName()) == null) { // dodaj link
						// The new connection joins the matched imported content as client to the
						// imported store content as supplier, keeping the cached connection's
						// name.
						MIRConnection connection = new MIRConnection();
						connection.setName(cachedConnection.getName());

						connection.addClientContent(structureContent);
						connection.addSupplierStoreContent(structureStoreContent);

						BridgeUtils.statusMsg("\t\t\t\trestored from cache connection link from " + structureContent.getName() + " to "
								+ structureStoreContent.getName());
					}
					break;
				}
			}
		}
	}
}
