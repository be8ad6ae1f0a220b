package MITI.bridges.sas.bi.Import;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.SasContainers.SasDataReader;
import MITI.messages.MIRSas.MBI_SASBI;

import com.sas.metadata.remote.CMetadata;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The connection to the SAS metadata server through the SAS metadata client: its repositories,
 * and the reads of the containers.
 */
public class SASManager
{
	private final PrintStream _out;
	/**
	 * Null until initializeFactory is called. Every other method dereferences it, so that call
	 * must come first.
	 */
	private MdFactoryImpl _factory;

	/**
	 * @param out where the connection is reported
	 */
	public SASManager(PrintStream out)
	{
		_out = out;
	}

	public void initializeFactory()
	{
		_factory = new MdFactoryImpl(false);
	}

	public void connectToServer(String host, String port, String user, String password) throws MIRException
	{
		try
		{
			_factory.getConnection().makeOMRConnection(host, port, user, password);
		}
		catch (MdException e)
		{
			// host:port is put in the message so the failing server is named, and the client's
			// exception is kept as the cause.
			throw new MIRException(MBI_SASBI.ERROR_CONNECTING_TO_SERVER.getMessage(host + ":" + port, e.getMessage()), e);
		}
		// Reported only after the connection succeeds.
		_out.println("Connected to the SAS metadata server " + host + ":" + port);
	}

	public List<CMetadata> getAllRepositories() throws MIRException
	{
		try
		{
			return _factory.getOMIUtil().getRepositories();
		}
		catch (MdException | RemoteException e)
		{
			// The client's message becomes the text, and the exception is kept as the cause.
			throw new MIRException(e.getMessage(), e);
		}
	}

	/**
	 * Fills the container with the objects of the repository.
	 */
	public void readData(SasDataReader<?> reader, String repositoryId) throws MIRException
	{
		try
		{
			reader.readData(repositoryId, _factory);
		}
		catch (MdException | RemoteException e)
		{
			throw new MIRException(e.getMessage(), e);
		}
	}
}
