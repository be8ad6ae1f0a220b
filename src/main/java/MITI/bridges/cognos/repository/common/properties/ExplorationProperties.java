/*
 * Collects the data module connections of an exploration model as references and keeps them next
 * to the package references supplied by the caller. Only connections with store type 1 become
 * references, each with an empty stereotype. The published references can then be looked up by
 * their identifier.
 */
package MITI.bridges.cognos.repository.common.properties;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class ExplorationProperties extends ReportProperties
{
   private List<Reference> publishedReferences;

   private List<Reference> modelReferences;


   public ExplorationProperties(MIRStoreModel model, List<Reference> packageReferences)
   {
      super(model, null);

      // The caller's list is kept by reference, not copied.
      publishedReferences = packageReferences;

      modelReferences = new ArrayList<Reference>();

      for (MIRStoreConnection connection : (SortedSet<MIRStoreConnection>) (SortedSet) model.getStoreConnections())
      {
         String name = MIRBridgeLib.getPhysicalName(connection);
         String path = connection.getConnection();
         String stereotype = "";

         Reference newReference = null;

         // Any store type other than 1 leaves newReference null, so that connection is not
         // recorded.
         switch (connection.getStoreType())
         {
            // Data Module
            case 1 :
               // Stereotype is passed before the search path.
               newReference = new Reference(name,
                  CognosObject.Type.DATA_MODULE, stereotype, path, null);
               break;
         }

         if (newReference != null)
            modelReferences.add(newReference);
      }
   }


   public List<Reference> getPublishedReferences()
   {
      return publishedReferences;
   }


   public List<Reference> getModelReferences()
   {
      return modelReferences;
   }


   /**
    * Returns the first published reference whose identifier equals the path, or null if none
    * matches.
    */
   public Reference getPublishedReference(String path)
   {
      for (Reference reference : publishedReferences)
      {
         if (reference.getIdentifier().equals(path))
            return reference;
      }

      return null;
   }
}
