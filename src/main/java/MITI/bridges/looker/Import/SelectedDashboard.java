/*
 * Bundles a dashboard with its LookML model, store content and cached XMI resource so the four
 * travel as one value. Fields are set only by the constructor and read back by getters, with no
 * setters.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.sdk.MIRStoreContent;

/**
 * This is used to associate a dashboard with its model and xmi resource.
 */
public class SelectedDashboard {

	private Dashboard dashboard;
	private LookmlModel lookmlModel;
    private MIRStoreContent content;
	private MIMBCacheResourceFile xmiResource;

	/**
	 * No argument is checked; a null is stored and later returned by its getter.
	 */
	public SelectedDashboard(Dashboard dashboard, LookmlModel lookmlModel, MIRStoreContent content, MIMBCacheResourceFile xmiResource) {
		this.dashboard = dashboard;
		this.lookmlModel = lookmlModel;
        this.content = content;
        this.xmiResource = xmiResource;
	}

	public Dashboard getDashboard() {
		return dashboard;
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
