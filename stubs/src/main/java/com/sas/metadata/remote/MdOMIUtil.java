// Stand-in for the SAS metadata client's OMI utility: the repositories and the metadata queries,
// computed from the stand-in server's metadata.
package com.sas.metadata.remote;

import com.sas.metadata.remote.impl.MdStandInData;

import java.rmi.RemoteException;
import java.util.List;

public class MdOMIUtil
{
	private final MdStandInData data;

	MdOMIUtil(MdStandInData data)
	{
		this.data = data;
	}

	public List<CMetadata> getRepositories() throws MdException, RemoteException
	{
		return data.getRepositories();
	}

	/**
	 * The objects of the repository whose element name is type and that the XMLSELECT Search of
	 * options selects (its @PublicType='...' terms, joined by or); the Templates of options name
	 * the associations each object type returns.
	 */
	public List getMetadataObjectsSubset(MdObjectStore store, String repositoryId, String type, int flags, String options)
			throws MdException, RemoteException
	{
		// Ignores flags; the real call applies the search and templates of options only when flags
		// request them.
		List result = data.select(repositoryId, type, options);
		store.objects.addAll(result);
		return result;
	}
}
