// Stand-in for the ODI SDK's DatastoreComponent: a mapping component bound to a datastore; its
// attributes are the datastore's columns.
package oracle.odi.domain.mapping.component;

import java.util.ArrayList;
import java.util.List;

import oracle.odi.domain.mapping.IMapComponent;
import oracle.odi.domain.mapping.MapAttribute;
import oracle.odi.domain.model.OdiColumn;
import oracle.odi.domain.model.OdiDataStore;

public class DatastoreComponent implements IMapComponent
{
	private final String name;
	private final OdiDataStore dataStore;
	private final List<MapAttribute> attributes = new ArrayList<>();

	public DatastoreComponent(String name, OdiDataStore dataStore)
	{
		this.name = name;
		this.dataStore = dataStore;
		for (OdiColumn column : dataStore.getColumns())
			attributes.add(new MapAttribute(column.getName()));
	}

	public String getName() { return name; }

	public OdiDataStore getBoundDataStore() { return dataStore; }

	public List<MapAttribute> getAttributes() { return attributes; }

	/** The attribute of the name, or null. */
	public MapAttribute getAttribute(String name)
	{
		for (MapAttribute attribute : attributes)
			if (attribute.getName().equals(name))
				return attribute;
		return null;
	}
}
