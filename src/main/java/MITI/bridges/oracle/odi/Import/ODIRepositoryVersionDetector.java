/*
 * Turns the master repository's internal version string into a release name and logs that the
 * repository is connected. printVersion gets the OdiMasterRepositoryInfo finder from the entity
 * manager, looks up the stored version in the static table, and logs the connected message with
 * the matching name. When there is no repository info, the connected message is logged with an
 * empty name. When the version is missing from the table, only a debug message is written.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;

import java.util.HashMap;

import oracle.odi.core.persistence.IOdiEntityManager;
import oracle.odi.domain.topology.OdiMasterRepositoryInfo;
import oracle.odi.domain.topology.finder.IOdiMasterRepositoryInfoFinder;

public class ODIRepositoryVersionDetector
{
  static HashMap<String, String> strRepVer = new HashMap<>();
  static
  {
    strRepVer.put( "05.02.02.05", "ODI 12.2.1.2.6)" );
    strRepVer.put( "05.02.02.04", "ODI 12.2.1.2.0 or 12.2.1.1.0)" );  
    strRepVer.put( "05.02.01.08", "ODI 12.2.1.1.0)" );
    strRepVer.put( "05.01.02.07", "ODI 12.1.3.0.1)" );  
    strRepVer.put( "05.01.02.02", "ODI 12.1.3.0.0)" );
    strRepVer.put( "05.01.01.16", "ODI 12.1.2.x)" );

    strRepVer.put( "04.03.04.02", "ODI 11.1.1.9, 11.1.1.7, or 11.1.1.6.x)" );
    strRepVer.put( "04.03.03.08", "ODI 11.1.1.5)" );
    strRepVer.put( "04.03.02.04", "ODI 11.1.1.3)" );
    
    strRepVer.put( "4.2.03.01",   "ODI 10.1.3.6)" );
    strRepVer.put( "4.2.02.01",   "ODI 10.1.3.5)" );
    strRepVer.put( "4.2.01.01",   "ODI 10.1.3.4, 10.1.3.3, or 10.1.3.2)" );
    strRepVer.put( "4.1.02.01",   "Sunopsis 4.2)" );
    strRepVer.put( "4.1.01.01",   "Sunopsis 4.1)" );
    strRepVer.put( "4.0.01.01",   "Sunopsis 4.0)" );
    strRepVer.put( "3.2.03.01",   "Sunopsis 3.2.03)" );
  }
  
  public static void printVersion(
		final IOdiEntityManager odiEM)
   {
    IOdiMasterRepositoryInfoFinder finder = (IOdiMasterRepositoryInfoFinder) odiEM.getFinder(OdiMasterRepositoryInfo.class);
    
    OdiMasterRepositoryInfo m = finder.find();
    String name = null;
    
    // If find returns null, no version is available, so the connected message is still logged but
    // with an empty name.
    if ( null != m ) {
      name = strRepVer.get(m.getVersion());
      if (name != null) {
        MBI_ODI.MSG_ODI_REPOSITORY_CONNECTED.log(name);
      } else {
        BLIB.DBG_DEBUG.log("Undefined ODI version name for internal version '"+ m.getVersion() + "'");
      }
    } else {
      BridgeUtils.debugMsg("Can't get the Repository version");
      MBI_ODI.MSG_ODI_REPOSITORY_CONNECTED.log("");
    }
  }
}
