// Stand-in for the ODI SDK's OdiScenario (the stand-in repository holds no scenarios).
package oracle.odi.domain.runtime.scenario;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiScenario extends AbstractOdiEntity
{
	private final OdiScenarioFolder folder;
	private final String name;
	private final String version;
	private String description;

	public OdiScenario(OdiScenarioFolder folder, String name, String version)
	{
		this.folder = folder;
		this.name = name;
		this.version = version;
	}

	public OdiScenarioFolder getScenarioFolder() { return folder; }

	public String getName() { return name; }

	public String getVersion() { return version; }

	/**
	 * Always null here, as nothing sets it, unlike the SDK's stored description.
	 */
	public String getDescription() { return description; }
}
