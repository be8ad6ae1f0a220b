/*
 * Design tree processor for SAS imports that always uses SqlOverrideType.BOTH. After a runtime
 * model is completed, it relabels the model.
 */
package MITI.bridges.sas.spk.di;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.profiles.ProfileIds;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;

public class SasDiDesignTreeProcessor extends DesignTreeProcessor {

	
	public SasDiDesignTreeProcessor(JavaBridge bridge, MIRLogger mirLogger, MIRMixManager mixManager,
			ArrayList<MIRParameterFinder> parameterFinders, int numTrees, MIRDirectoryStructureModel directoryStructure,
			String miscellaneous) {
		super(bridge, mirLogger, mixManager, parameterFinders, numTrees, directoryStructure, miscellaneous,
				SqlOverrideType.BOTH);
	}

	/**
	 * A null model is ignored. Otherwise the origin profile becomes the SAS runtime job, and the
	 * model takes its content's native type when it has content.
	 */
	@Override
	public void onRuntimeCompleted(MIRModel model, CallStackEntry entry) {
		if (model != null) {
			final MIRMetadataOrigin origin = model.getMetadataOrigin();
			origin.setProfileId(ProfileIds.SAS__RUNTIME_JOB);
			if (model.getContent() != null) {
				model.setNativeType(model.getContent().getNativeType());
			}
		}
	}

	
}
