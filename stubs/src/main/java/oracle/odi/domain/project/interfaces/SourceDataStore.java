// Stand-in for the ODI SDK's SourceDataStore (ODI 11): a source of an interface, an alias for a
// datastore.
package oracle.odi.domain.project.interfaces;

import oracle.odi.domain.model.OdiDataStore;

public class SourceDataStore
{
	private final String alias;
	private final OdiDataStore dataStore;

	public SourceDataStore(String alias, OdiDataStore dataStore)
	{
		this.alias = alias;
		this.dataStore = dataStore;
	}

	public String getAlias() { return alias; }

	public OdiDataStore getUnderlyingOdiDataStore() { return dataStore; }
}
