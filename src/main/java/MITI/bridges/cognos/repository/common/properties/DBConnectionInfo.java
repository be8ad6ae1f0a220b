/*
 * Captures the data store version and the store type of a store connection when it is built, and
 * reports whether a usable data store type was found.
 */
package MITI.bridges.cognos.repository.common.properties;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.sdk.MIRStoreConnection;

public class DBConnectionInfo
{
   private MIRDataStoreVersion dataStore;
   private byte storeType;


    DBConnectionInfo(MIRStoreConnection sc)
    {
        dataStore = MIRDataTypeLib.getDataStore(sc);
        // The store type is copied as a byte, so later changes to the connection do not affect it.
        storeType = sc.getStoreType();
    }


    public MIRDataStoreVersion getDataStoreVersion()
    {
        return dataStore;
    }


    public byte getStoreType()
    {
        return storeType;
    }


    /**
     * Returns false when there is no data store, no store type, or an empty type string.
     */
    public boolean isValidDataStore()
    {
        if (dataStore == null || dataStore.getDataStoreType() == null)
            return false;

        return (!dataStore.getDataStoreType().isEmpty());
    }
}
