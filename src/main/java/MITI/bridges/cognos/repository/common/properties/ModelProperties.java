package MITI.bridges.cognos.repository.common.properties;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for model properties: tracks data package presence, parent namespace and relational
 * connections.
 */
public abstract class ModelProperties
{
   protected boolean _hasDataPackages = false;

   // Parent namespace of the model
   protected Reference referencedModel = null;

   // Relational connections of the model
   private List<Reference> relationalReferences = new ArrayList<Reference>();


   ModelProperties(MIRStoreModel model, Reference referencedModel)
   {
      // A null model leaves hasDataPackages false.
      if (model != null)
         _hasDataPackages = (model.getDataPackageCount() > 0);

      this.referencedModel = referencedModel;
   }


   public Reference getReferencedModel()
   {
      return referencedModel;
   }


   protected void addRelationalConnection(MIRStoreConnection connection)
   {
      String name = MIRBridgeLib.getPhysicalName(connection);

      Reference reference = new Reference(name, CognosObject.Type.CONNECTION,
         null, null, connection.getConnection());

      // Each relational reference carries its data store and store type for later lookup.
      reference.setDBConnectionInfo(new DBConnectionInfo(connection));

      relationalReferences.add(reference);
   }


   /**
    * List of Reference objects.
    * Each reference holds a relational connection of type CONNECTION.
    */
   public List<Reference> getRelationalConnections()
   {
      // Live list, never null; callers see later additions.
      return relationalReferences;
   }


   public boolean hasRelationalConnections()
   {
      return !relationalReferences.isEmpty();
   }


   /**
    * Returns true if this model directly contains data modelling objects of
    * any kind (datapackages, etc)
    */
   public boolean hasDataPackages()
   {
      return _hasDataPackages;
   }
}
