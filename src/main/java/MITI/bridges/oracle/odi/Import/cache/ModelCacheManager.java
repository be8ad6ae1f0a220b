package MITI.bridges.oracle.odi.Import.cache;

import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * Cache manager for models with object type "model".
 */
public class ModelCacheManager extends CacheManager {
	
	public ModelCacheManager(final MIRDirectoryStructureModel structureModel) {
		super("model");
	}
	
	/**
	 * Leaves the model key untouched, so refreshes never append a modification time.
	 */
	@Override
	protected void setModelKey(MIRContent content, String lastModificationTime) {
		//overwriting the parent method. Intentionally do nothing so the model key will be null
	}
	
}
