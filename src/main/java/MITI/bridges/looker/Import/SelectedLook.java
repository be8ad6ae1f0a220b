/*
 * Bundles a look with its LookML model, store content and cached XMI resource so they move through
 * the import together. All four fields are set only in the constructor and exposed read-only.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.sdk.MIRStoreContent;

/**
 * This is used to associate a look with its model and xmi resource.
 */
public class SelectedLook {

	private Look look;
	private LookmlModel lookmlModel;
    private MIRStoreContent content;
	private MIMBCacheResourceFile xmiResource;

	/**
	 * Arguments are stored as given, without null checks.
	 */
	public SelectedLook(Look look, LookmlModel lookmlModel, MIRStoreContent content, MIMBCacheResourceFile xmiResource) {
		this.look = look;
		this.lookmlModel = lookmlModel;
        this.content = content;
		this.xmiResource = xmiResource;
	}

	public Look getLook() {
		return look;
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
