// Stand-in for the ODI SDK's OdiTechnology: a technology (its internal name is the code, e.g.
// ORACLE) with its data types.
package oracle.odi.domain.topology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.odi.domain.support.AbstractOdiEntity;

public class OdiTechnology extends AbstractOdiEntity
{
	private final String internalName;
	private final String name;
	private final List<OdiDataType> dataTypes = new ArrayList<>();

	public OdiTechnology(String internalName, String name)
	{
		this.internalName = internalName;
		this.name = name;
	}

	public String getInternalName() { return internalName; }

	public String getName() { return name; }

	public Collection<OdiDataType> getDataTypes() { return dataTypes; }

	/** The data type of the code (case-insensitive), or null. */
	public OdiDataType getDataType(String code)
	{
		for (OdiDataType type : dataTypes)
			if (type.getCode().equalsIgnoreCase(code))
				return type;
		return null;
	}
}
