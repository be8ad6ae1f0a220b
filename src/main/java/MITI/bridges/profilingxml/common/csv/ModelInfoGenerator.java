/*
 * Builds the single model info row for an aggregation link whose destination is a model: model id,
 * profile id, checksum, connection flag, store type and system type.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoreType;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModelInfoGenerator implements CsvGenerator<AggregationProfileLink> {

   private static final String MODEL_ID = "ModelId";
   private static final String PROFILE_ID = "ProfileId";
   private static final String CHECKSUM = "Checksum";
   private static final String IS_CONNECTION = "IsConnection";
   private static final String STORE_TYPE = "StoreType";
   private static final String SYSTEM_TYPE = "SystemType";

   private Profiler profiler;

   public ModelInfoGenerator(Profiler profiler) {
      this.profiler = profiler;
   }

   @Override
   public Collection<String> generateHeader() throws MIRException {
      List<String> header = new ArrayList<>();
      header.add(MODEL_ID);
      header.add(PROFILE_ID);
      header.add(CHECKSUM);
      header.add(IS_CONNECTION);
      header.add(STORE_TYPE);
      header.add(SYSTEM_TYPE);
      return header;
   }

   @Override
   public String[] generateData(AggregationProfileLink link) throws MIRException {
      ProfiledObject srcNode = link.getSourceNode();
      ProfiledObject dstNode = link.getDestinationNode();

      // Requires a destination with a profile entity; the destination's MIR object is cast to
      // MIRModel and may be null, which leaves both type columns empty.
      MIRProfileEntity entity = profiler.getProfileEntity(dstNode);
      MIRProfile profile = entity.getProfile();
      MIRObject object = profiler.getMIRObject(dstNode.getObjectDefinition());
      MIRModel model = (MIRModel)object;
      boolean isConnection = false;
      // A null source node skips the lookup and keeps IsConnection false.
      MIRObject srcObject = (srcNode != null) ? profiler.getMIRObject(srcNode.getObjectDefinition()) : null;
      // IsConnection is true only when the source resolves to store content that has a connection
      // of directory structure model.
      if (srcObject instanceof MIRStoreContent) {
         MIRStoreContent storeContent = (MIRStoreContent) srcObject;
         if (storeContent.getConnectionOfDirectoryStructureModel() != null) {
            isConnection = true;
         }

      }

      String type = "";
      String stype = "";
      // StoreType is filled only for store models and SystemType for any model; both stay empty
      // strings otherwise.
      if (model instanceof MIRStoreModel) {
         MIRStoreModel storeModel = (MIRStoreModel) model;
         type = MIRStoreType.toCppString(storeModel.getStoreType());
      }
      if (model != null) {
         stype = model.getSystemType();
      }

      // Indexes 0 to 5 follow the column order of generateHeader, so both must change together.
      String[] data = new String[6];
      data[0] = String.valueOf(dstNode.getObjectDefinition().getModelId());
      data[1] = String.valueOf(profile.getProfileId());
      data[2] = profiler.getChecksum(dstNode);
      data[3] = Boolean.toString(isConnection);
      data[4] = type;
      data[5] = stype;
      return data;
   }
}
