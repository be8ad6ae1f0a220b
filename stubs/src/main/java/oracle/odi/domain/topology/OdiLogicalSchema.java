// Stand-in for the ODI SDK's OdiLogicalSchema: a logical schema of a technology.
package oracle.odi.domain.topology;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiLogicalSchema extends AbstractOdiEntity
{
	private final OdiTechnology technology;
	private final String name;

	public OdiLogicalSchema(OdiTechnology technology, String name)
	{
		this.technology = technology;
		this.name = name;
	}

	public OdiTechnology getTechnology() { return technology; }

	public String getName() { return name; }
}
