/*
 * Computes the Source Component text that LoadPlanRuntimeActivityHelper stores on a load plan
 * step.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;

public interface ILoadPlanActivity {
	
	public String getScenarioInfo(MIRContent modelContent,  MIRDiDesignContent designContent);
	
}
