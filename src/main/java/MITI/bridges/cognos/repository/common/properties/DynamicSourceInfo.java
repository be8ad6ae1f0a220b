package MITI.bridges.cognos.repository.common.properties;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.util.log.MIRLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dynamic source is an XML string, that can contain multiple dynasource items.
 *
 */
public class DynamicSourceInfo
{
   /**
    * @param xmlStr
    *             should be of the form
    *   &lt;items><item Name='package or cube name' searchPath='search path'
    *             displayName='name, not used in metadata' dbType='DB type like ASCIIAP, DB2, PC, RO'
    *             datasource=''
    *             dsid='id of data source where this table or cube lives'
    *             connectionString='complicated connection string'/>&lt;/items>
    * @return null if error or no information found
    */
   static Reference getDynamicSourceReference(String xmlStr)
   {
      // Empty or null input yields null without logging.
      if (xmlStr == null || xmlStr.length() == 0)
         return null;

      // Only items with a dbType are handled (dynamic cubes and powerplay cubes)
      if (xmlStr.indexOf("item") < 0 || xmlStr.indexOf("dbType") < 0)
         return null;


      String name = null;
      String dbType = null;

      Reference result = null;

      try
      {
      	// Entities are decoded before parsing; quote entities become single quotes so attribute
      	// values stay delimited.
      	xmlStr = xmlStr.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "'").replace("&#34;", "\"");
      	
         Document doc = MIRBridgeLib.parseXmlString(xmlStr, MIRLogger.getLogger());
         
         if (doc == null) return null;
         
         NodeList tables = doc.getElementsByTagName("item");
         if (tables == null) return null;

         // Only the first item is read; further items are ignored.
         Element table = (Element)tables.item(0);
         if (table == null) return null;

         name = table.getAttribute("Name");

         dbType = table.getAttribute("dbType");

         // PC maps to a PowerPlay cube, RO to a dynamic cube; any other type logs a warning and
         // returns null.
         if (dbType.equalsIgnoreCase("PC"))
            result = new Reference(null, CognosObject.Type.POWERPLAY_CUBE, null, null, name);//cube
         else if (dbType.equalsIgnoreCase("RO"))
            result = new Reference(null, CognosObject.Type.DYNAMIC_CUBE, null, null, name);//cube
         else
         {
            MBI_COGNR.WRN_UNRECOGNIZED_DYN_SOURCE.log(new Object[] {xmlStr});
         }
      }
      catch (Exception e)
      {
         // Parse errors are logged as a warning, not rethrown, and null is returned.
         MBI_COGNR.WRN_UNRECOGNIZED_DYN_SOURCE.log(e, new Object[] {xmlStr});
      }

      return result;
   }
}
