/*
 * Imports one Looker model as a concurrent task. It builds the store model with ModelImport, tags
 * its metadata origin, adds it to the shared content, saves that content to the XMI file and then
 * removes the model again. Any exception is stored in exception with success set to false, and an
 * error message is logged afterwards.
 */
package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.concurrent.Task;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;

public class ModelTask extends Task {

	private MIRMixManager xmiManager;
	private MIRStoreContent content;
	private ModelImport importer;
	private LookmlModel lookmlModel;
	private File xmiFile;

	public ModelTask(LookmlModel lookmlModel, ModelImport importer, MIRMixManager xmiManager, MIRStoreContent content, File xmiFile) {
		super();
		this.xmiFile = xmiFile;
		this.importer = importer;
		this.lookmlModel = lookmlModel;
		this.xmiManager = xmiManager;
		this.content = content;
	}

	@Override
	public Boolean internalCall() {
		try {
			// Starts out true; only the two catch blocks set it to false.
			success = true;
			displayStartMessage();

			setUseInfoForStatus(true);
			
			// importModel does not clear ModelImport's lookup maps, so views and fields from an
			// earlier call on the same importer stay visible.
			MIRStoreModel model = importer.importModel(lookmlModel);
			Util.setMetadataOrigin(model, ProfileIds.LOOKER__MODEL);
			
			content.addModel(model);

			// save model as xmi file
			xmiManager.saveModel(content, xmiFile);
			
			// remove model to release resources for next model
			content.removeModel();
			
		} catch (MIRException e) {
			exception = e;
			success = false;
		} catch (Exception e) {
			exception = e;
			success = false;
		} finally {
			// Runs whether the import succeeded or threw, so status reporting leaves info mode
			// either way.
			setUseInfoForStatus(false); // reset use message for the status
		}
		if (!isSuccessful()) {
			displayErrorMessage();
		}
		return success;
	}
	
	public void displayStartMessage() {
		MBI_LOOK.IMPORTING_MODEL.log(logger, new Object[] { lookmlModel.getName() });
	}

	public void displayErrorMessage() {
		MBI_LOOK.LOOK_MODEL_ERROR.log(logger, exception, new Object[] { lookmlModel.getName(), exception.getMessage() });
	}

}
