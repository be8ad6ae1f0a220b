// Stand-in for the ODI SDK's OdiScenarioFolder (the stand-in repository holds no scenarios).
package oracle.odi.domain.runtime.scenario;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiScenarioFolder extends AbstractOdiEntity
{
	private final OdiScenarioFolder parent;
	private final String name;

	public OdiScenarioFolder(OdiScenarioFolder parent, String name)
	{
		this.parent = parent;
		this.name = name;
	}

	public String getName() { return name; }

	public OdiScenarioFolder getParentScenFolder() { return parent; }
}
