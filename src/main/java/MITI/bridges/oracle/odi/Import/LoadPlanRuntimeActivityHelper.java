/*
 * Builds load plan activity steps in a MIR model. stepInit names a step, records its position as a
 * "Step Index" property, attaches it to a parent step or to the model, and links it to an optional
 * predecessor. addStepSourceComponentData stores a "Source Component" property whose text comes
 * from the ILoadPlanActivity given to the constructor. getStepModelContent returns the model's
 * design content, or logs a debug message and returns null.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.sdk.MIRActivityStep;
import MITI.sdk.MIRContainerStep;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStepReference;

public class LoadPlanRuntimeActivityHelper {

	ILoadPlanActivity processor = null;
	
	public LoadPlanRuntimeActivityHelper(ILoadPlanActivity processor) throws MIRException {
		this.processor = processor;
	}

	public static final String EXECUTE_LATEST_VERSION = "-1";

	public MIRDiDesignContent getStepModelContent(MIRDiModel ppmodel, String stepName) {

		if (ppmodel == null) {
			BridgeUtils.debugMsg("ActivityModel of Step '" + stepName + "' in not set");
			return null;
		}
		MIRDiDesignContent designContent = null;
		// Content of any other type is treated the same as missing content and yields null.
		if (ppmodel.getContent() instanceof  MIRDiDesignContent) {
			designContent = (MIRDiDesignContent)ppmodel.getContent();
		}
		if (designContent == null) {
			BridgeUtils.debugMsg("DiDesignActivityContent of Model '" + ppmodel.getName() + "' in not set");
			return null;
		}
		return designContent;
	}

	public void stepInit(MIRDiModel ppmodel, String stepInternalName, String loadPlanName,
			MIRContainerStep parentStep, MIRActivityStep predecessorStep, MIRActivityStep activityStep, String predecessorCondition, int positionIndex) {

		// Adding the step with a unique name may change it further, so the reference name below
		// reads the step's final name.
		activityStep.setName(BridgeUtils.fixStepName(stepInternalName));
		activityStep.setNativeType(loadPlanName);
		// The property type is fetched for the step's element type, and one new property value
		// records the position index as text.
		MIRPropertyType stepIndex_Pt = MIRUdpLib.fetchPropertyType(ppmodel, activityStep.getElementType(), "Step Index", (byte) 0,	"USER", "", "SQL_INTEGER", true);

		MIRPropertyValue pv = new MIRPropertyValue();
		pv.addElement(activityStep);
		pv.addPropertyType(stepIndex_Pt);
		pv.setValue(String.valueOf(positionIndex));

		String relationText = null;
		// The relation word depends on nesting: a predecessor "A" and a top-level step "B" produce
		// the reference name "A is source of B", while steps inside a parent read "A contains B".
		if (parentStep != null) {
			relationText = " contains ";
			parentStep.addActivityStepUniqueName(activityStep, '_');
		} else {
			relationText = " is source of ";
			ppmodel.addActivityStepUniqueName(activityStep, '_');
		}
		if (predecessorStep != null)
		{
			// A step reference is created only when there is a predecessor, and the condition is
			// passed through as given.
			MIRStepReference stepRef = new MIRStepReference();
			stepRef.addPredecessorStepElement(predecessorStep);
			stepRef.addSuccessorStepElement(activityStep);
			stepRef.setCondition(predecessorCondition);
			stepRef.setName(predecessorStep.getName() + relationText + activityStep.getName());
		}

	}
	public void addStepSourceComponentData(MIRDiModel ppmodel,
			MIRActivityStep activityStep, MIRDiDesignContent sourceModelContent, AbstractMetadataImporter.ScenarioIntoType scenarioIntoType) {

		// The property value text comes from the processor supplied at construction.
		String scenarioInfo = processor.getScenarioInfo(ppmodel.getContent(), sourceModelContent);
			MIRPropertyType scenarioInfo_pt = MIRUdpLib.fetchPropertyType(ppmodel, activityStep.getElementType(),	"Source Component", (byte) 0, "USER", "", "varchar", true);
		MIRPropertyValue scenarioInfo_pv = new MIRPropertyValue();
		scenarioInfo_pv.addElement(activityStep);
		scenarioInfo_pv.addPropertyType(scenarioInfo_pt);
		scenarioInfo_pv.setValue(scenarioInfo);

	}

	public static String buildScenarioNameWithVersion(String name, String version) {
		return name + " " + version;
	}
	
}
