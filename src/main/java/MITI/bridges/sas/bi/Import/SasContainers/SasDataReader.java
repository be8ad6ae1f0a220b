package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;

import java.rmi.RemoteException;

/**
 * Methods available in sas import containers which define how data is read from the metadata server
 */
public interface SasDataReader<T extends SasObjectBase>
{
	/***
	 * Selects objects with the containers type
	 * @param repositoryId id of repository item
	 * @param mdfact metadata factory
	 * @throws RemoteException when metadata server access has problems
	 * @throws MdException when metadata server access has problems
	 * @throws MIRException when metadata is in incorrect state
	 */
	void readData(String repositoryId, MdFactoryImpl mdfact)
    throws RemoteException, MdException, MIRException;
}
