/*
 * Turns a native SAS metadata object, passed untyped, into a bridge object of type T; the
 * implementer does the cast.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;

import com.sas.metadata.remote.MdException;

import java.rmi.RemoteException;

public interface SasTypeConverter <T extends SasObjectBase>
{
    public T convert(Object nativeObject) throws RemoteException, MdException, MIRException;
}
