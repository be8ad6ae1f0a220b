/*
 * Declares callbacks that report executables found or started within a run, each tagged with a
 * session number string. The "Execute" methods report a parent (load plan, scenario or package,
 * sometimes with its step) running a child executable. The "StartExecution" methods report one
 * executable starting, with no parent.
 */
package MITI.bridges.oracle.odi.subset;

import MITI.bridges.oracle.odi.Import.ITransformation;

import oracle.odi.domain.project.OdiPackage;
import oracle.odi.domain.project.Step;
import oracle.odi.domain.runtime.loadplan.OdiLoadPlan;
import oracle.odi.domain.runtime.loadplan.OdiLoadPlanStep;
import oracle.odi.domain.runtime.scenario.OdiScenario;

public interface IExecutableCreatedEvent {
	/**
	 * The parent is a load plan and the step is the load plan step that runs the scenario.
	 */
	public void onLoadPlanExecuteScenarioEvent(OdiLoadPlan parent, OdiLoadPlanStep parentStep, OdiScenario scenario, String session_number);
	public void onScenarioExecutePackageEvent(OdiScenario parent, OdiPackage pack, String session_number);
	public void onScenarioExecuteMappingEvent(OdiScenario parentScenario, ITransformation mappingModuleWrapper, String session_number);
	/**
	 * Package callbacks also pass the package Step that triggered the child.
	 */
	public void onPackageExecuteMappingEvent(OdiPackage parentPackage, Step parentStep, ITransformation mappingModuleWrapper,String session_number);
    public void onPackageExecuteScenarioEvent(OdiPackage parentPackage, Step parentStep, OdiScenario scenario,String session_number);
    public void onPackageExecuteLoadPlanEvent(OdiPackage parentPackage, Step parentStep, OdiLoadPlan loadPlan,String session_number);
    public void onLoadPlanStartExecutionEvent(OdiLoadPlan loadPlan,String session_number);
    public void onScenarioStartExecutionEvent(OdiScenario scenario, String session_number);
    public void onPackageStartExecutionEvent(OdiPackage pack,String session_number);
    public void onTransformationStartExecutionEvent(ITransformation pack,String session_number);

}
