// Stand-in for the SAS metadata client's MdFactoryImpl: the entry point of the client; its
// connection reads the metadata of the stand-in server (standin.sas.SasMetadataStandInServer),
// one XML file in the layout of an .spk package's TransportMetadata.xml, and its OMI utility
// answers the queries from it.
package com.sas.metadata.remote;

import com.sas.metadata.remote.impl.MdStandInData;

public class MdFactoryImpl
{
	private final MdOMRConnection connection = new MdOMRConnection();

	public MdFactoryImpl(boolean debug)
	{
	}

	public MdObjectStore createObjectStore()
	{
		return new MdObjectStore();
	}

	public MdOMRConnection getConnection()
	{
		return connection;
	}

	public MdOMIUtil getOMIUtil()
	{
		return new MdOMIUtil(connection.data());
	}

	/** Stand-in for the connection to the metadata server (OMR). */
	public static class MdOMRConnection
	{
		private MdStandInData data;

		/** Reads the server's metadata: GET http://host:port/ with the user and password. */
		public void makeOMRConnection(String host, String port, String user, String password) throws MdException
		{
			data = MdStandInData.fetch(host, port, user, password);
		}

		public void closeOMRConnection()
		{
			data = null;
		}

		MdStandInData data()
		{
			if (data == null)
				throw new IllegalStateException("not connected to a metadata server");
			return data;
		}
	}
}
