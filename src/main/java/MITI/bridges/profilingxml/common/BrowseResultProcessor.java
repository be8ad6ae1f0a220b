/*
 * Prints one comma-separated line to standard output for each browse result: entity name,
 * serialized definition, quoted object name, quoted native id and the slash-joined path to the
 * root object. The constructor caches the root object's model id. process filters the links a
 * profiler iteration yields, looks up the path from each accepted destination back to the root,
 * and hands both to processBrowseResult, which formats and prints the line.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.server.services.common.mir.ProfiledObjectDefinition;

public class BrowseResultProcessor implements ProfileLinkProcessor
{
   private Profiler profiler;
   private ProfiledObject rootObj;
   /**
    * Read once in the constructor, so each link is checked against the root's model with a plain
    * int comparison.
    */
   private int rootModelId;
   
   public BrowseResultProcessor(Profiler profiler,
                                ProfiledObject rootObj)
   {
      this.profiler = profiler;
      this.rootObj = rootObj;
      rootModelId = rootObj.getObjectDefinition().getModelId();
   }
   
   public void process(ProfileLink link) throws MIRException
   {
      ProfiledObject src = link.getSourceNode();
      ProfiledObject dest = link.getDestinationNode();
      
      // A link is accepted only if it is an aggregation link, both ends are present and both ends
      // belong to the root's model. Every other link is skipped without output. The source node is
      // used only for the model check.
      if (link.getLinkType() == ProfileLink.LINK_TYPE.AGGREGATION &&
          src != null &&
          dest != null &&
          src.getObjectDefinition().getModelId() == rootModelId &&
          dest.getObjectDefinition().getModelId() == rootModelId)
      {
         ProfiledObject[] objPath = profiler.getObjectPath(dest, rootObj);
         
         processBrowseResult(dest, objPath);
      }
   }
   
   public void processBrowseResult(ProfiledObject obj,
                                   ProfiledObject[] objPath) throws MIRException
   {
      ProfiledObjectDefinition objDef = obj.getObjectDefinition();
      String entityName = obj.getEntityName();
      String name = objDef.getObjectName();
      String nativeId = profiler.getNativeId(obj);
      StringBuffer sb = new StringBuffer();
      
      // A null path, which the caller passes for the root object itself, leaves the last field
      // empty.
      if (objPath != null)
      {
         for (ProfiledObject po : objPath)
         {
            ProfiledObjectDefinition poDef = po.getObjectDefinition();
            
            // The separator goes only between elements, so path entries A, B, C give "A/B/C".
            if (sb.length() > 0)
               sb.append("/");
            
            sb.append(poDef.serialize());
         }
      }
      
      // For entity "Column", name "ID" and native id "x", this prints Column,<serialized
      // definition>,'ID','x',<path>.
      System.out.println(entityName + "," +
                         objDef.serialize() + ",'" +
                         name + "','" +
                         nativeId + "'," +
                         sb.toString());
   }
}
