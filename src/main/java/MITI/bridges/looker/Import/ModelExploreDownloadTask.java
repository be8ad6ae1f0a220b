package MITI.bridges.looker.Import;

import MITI.bridges.concurrent.DownloadTask;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelExplore;
import MITI.bridges.looker.Import.Objects.LookmlModelNavExplore;

/**
 * This class extends the DownloadTask class for the Looker bridge.
 * It downloads the details of a single explore of a model, using the name of the model and the name of the explore.
 */
public class ModelExploreDownloadTask extends DownloadTask {

	private RestClient restClient;
	private LookmlModel model;
	private LookmlModelNavExplore exploreRequest;
	private LookmlModelExplore exploreResult;

	public ModelExploreDownloadTask(RestClient restClient, LookmlModel model, LookmlModelNavExplore exploreRequest) {
		super();
		this.restClient = restClient;
		this.model = model;
		this.exploreRequest = exploreRequest;
	}

	@Override
	public boolean download() throws Exception {
		// Stores the full explore returned by the REST client so it can be read after the task
		// finishes; a failure propagates as an exception instead of returning false.
		exploreResult = restClient.getModelExplore(model.getName(), exploreRequest.getName());
		return true;
	}

	/**
	 * The explore name comes from the navigation entry that was requested, so it is known even if
	 * the download never ran or failed.
	 */
	public String getExploreName() {
		return exploreRequest.getName();
	}

	public LookmlModelExplore getExploreResult() {
		return exploreResult;
	}

}
