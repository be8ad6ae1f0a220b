// Stand-in for the ODI SDK's OdiLoadPlan (the stand-in repository holds no load plans).
package oracle.odi.domain.runtime.loadplan;

import oracle.odi.domain.runtime.scenario.OdiScenarioFolder;
import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiLoadPlan extends AbstractOdiEntity
{
	private final OdiScenarioFolder folder;
	private final String name;
	private String description;

	public OdiLoadPlan(OdiScenarioFolder folder, String name)
	{
		this.folder = folder;
		this.name = name;
	}

	public OdiScenarioFolder getScenarioFolder() { return folder; }

	public String getName() { return name; }

	public String getDescription() { return description; }
}
