// Stand-in for the ODI SDK's OdiLoadPlanStep (a type only here).
package oracle.odi.domain.runtime.loadplan;

public abstract class OdiLoadPlanStep
{
}
