// Stand-in for the ODI SDK's OdiModelFolder: a folder of models, maybe inside another one.
package oracle.odi.domain.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiModelFolder extends AbstractOdiEntity
{
	private final OdiModelFolder parent;
	private final String name;
	private final List<OdiModelFolder> children = new ArrayList<>();

	public OdiModelFolder(OdiModelFolder parent, String name)
	{
		this.parent = parent;
		this.name = name;
		if (parent != null)
			parent.children.add(this);
	}

	public OdiModelFolder getParentModelFolder() { return parent; }

	public Collection getModelFolders() { return children; }

	public String getName() { return name; }
}
