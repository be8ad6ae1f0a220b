/*
 * Pairs a LookML model with its store content and cached XMI resource, the model-level counterpart
 * of the look and dashboard holders.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.sdk.MIRStoreContent;

/**
 * This is used to associate a model with its xmi resource.
 */
public class SelectedModel {

	private LookmlModel lookmlModel;
    private MIRStoreContent content;
	private MIMBCacheResourceFile xmiResource;

	/**
	 * Each argument is stored unchecked and returned unchanged by its getter; there are no
	 * setters.
	 */
	public SelectedModel(LookmlModel lookmlModel, MIRStoreContent content, MIMBCacheResourceFile xmiResource) {
		this.lookmlModel = lookmlModel;
        this.content = content;
		this.xmiResource = xmiResource;
	}
	
	public LookmlModel getLookmlModel() {
		return lookmlModel;
	}
	
    public MIRStoreContent getContent() {
        return content;
    }
	
	public MIMBCacheResourceFile getXmiResource() {
		return xmiResource;
	}

}
