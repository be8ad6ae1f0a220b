// Stand-in for the ODI SDK's OdiDataType: a data type of a technology, by code.
package oracle.odi.domain.topology;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiDataType extends AbstractOdiEntity
{
	private final OdiTechnology technology;
	private final String code;

	public OdiDataType(OdiTechnology technology, String code)
	{
		this.technology = technology;
		this.code = code;
	}

	public OdiTechnology getTechnology() { return technology; }

	public String getCode() { return code; }

	public String getName() { return code; }
}
