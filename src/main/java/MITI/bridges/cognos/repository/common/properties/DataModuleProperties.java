/*
 * Classifies the store connections of a data module model into typed references and keeps them
 * next to the published references supplied by the caller. The constructor maps each connection's
 * store type, and for type 0 a marker in its path, to a Cognos object type. Connections that match
 * no case are dropped. The published list can then be searched by identifier.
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

public class DataModuleProperties extends ModelProperties
{
   private List<Reference> publishedReferences;
   private List<Reference> modelReferences;


   public DataModuleProperties(MIRStoreModel model, List<Reference> tableReferences)
   {
      // No namespace reference is passed to the superclass, so getReferencedModel returns null for
      // data modules.
      super(model, null);

      // The caller's list is stored as given, not copied, so changes made by either side are
      // visible to both.
      publishedReferences = tableReferences;

      modelReferences = new ArrayList<Reference>();

      for (MIRStoreConnection connection : (SortedSet<MIRStoreConnection>) (SortedSet) model.getStoreConnections())
      {
         String name = MIRBridgeLib.getPhysicalName(connection);
         String stereotype = connection.getStereotype();
         String path = connection.getConnection();

         Reference newReference = null;

         // Store types other than 0, 1 and 2 leave newReference null, so such connections are
         // skipped.
         switch (connection.getStoreType())
         {
            // Uploaded file
            case 2 :
               newReference = new Reference(name,
                  CognosObject.Type.UPLOADED_FILE, stereotype, path, null);
               break;

            // Data Module
            case 1 :
               newReference = new Reference(name,
                  CognosObject.Type.DATA_MODULE, stereotype, path, null);
               break;

            // must be base module or data source schema
            case 0 :
               // A type 0 connection whose path contains neither /baseModule nor /dataSourceSchema
               // yields no reference; /baseModule is tested first when both appear.
               if (path.contains("/baseModule"))
                  newReference = new Reference(name,
                     CognosObject.Type.BASE_MODULE, stereotype, path, null);
               else if (path.contains("/dataSourceSchema"))
                  newReference = new Reference(name,
                     CognosObject.Type.DATASOURCESCHEMA, stereotype, path, null);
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
    * Returns the first published reference whose identifier equals the argument; references with a
    * null identifier are passed over, and a null argument or no match gives null.
    */
   public Reference getPublishedReferenceByIdentifier(String identifier)
   {
      for (Reference reference : publishedReferences)
      {
         if (reference.getIdentifier() != null && reference.getIdentifier().equals(identifier))
            return reference;
      }

      return null;
   }
}
