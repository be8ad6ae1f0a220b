// Stand-in for the ODI SDK's Mapping: a mapping of a project folder, from source components to
// target components.
package oracle.odi.domain.mapping;

import java.util.ArrayList;
import java.util.List;

import oracle.odi.domain.project.OdiFolder;
import oracle.odi.domain.support.AbstractOdiEntity;

public class Mapping extends AbstractOdiEntity
{
	private final String name;
	private final OdiFolder folder;
	private String description;
	private final List<IMapComponent> sources = new ArrayList<>();
	private final List<IMapComponent> targets = new ArrayList<>();

	public Mapping(String name, OdiFolder folder)
	{
		this.name = name;
		this.folder = folder;
	}

	public String getName() { return name; }

	public OdiFolder getFolder() { return folder; }

	public String getDescription() { return description; }

	public void setDescription(String description) { this.description = description; }

	public List<IMapComponent> getSources() { return sources; }

	public List<IMapComponent> getTargets() { return targets; }
}
