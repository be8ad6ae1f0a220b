/*
 * Builds one CSV row per aggregated object of a single profile entity, with columns fixed by
 * generateHeader. The header map gives each column name its index in first-added order, and
 * generateData writes values into those indexes by name, dropping values whose names are not in
 * the header. The sequence number is set from outside before each row, and the parent id and link
 * id come from the source node and the CsvProfileLinks cache.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPropertyElementTypeScope;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIR_Object;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.MIRProfileProperty;
import MITI.sdk.profiles.ProfiledAttribute;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class EntityGenerator implements CsvGenerator<AggregationProfileLink> {

   private Profiler profiler;
   private MIRProfileEntity entity;
   private MIRModel model;
   /**
    * Column name to index; putIfAbsent in addHeader keeps the first index, so a repeated name does
    * not grow the row.
    */
   private Map<String, Integer> header = new LinkedHashMap<>();
   private long sequence;

   private final static String ID = "ObjectId";
   private final static String PARENT_ID = "ParentId";
   private final static String LINK_ID = "LinkId";
   private final static String SEQUENCE = "SequenceNumber";
   private final static String NATIVE_ID = "NativeId";
   private final static String OPERATION_UNIQUE_NAME = "OperationUniqueName";

   public EntityGenerator(Profiler profiler, MIRProfileEntity entity, MIRModel model) {
      this.profiler = profiler;
      this.entity = entity;
      this.model = model;
      this.sequence = 1;
   }

   private void addHeader(String columnName) {
      header.putIfAbsent(columnName, header.size());
   }

   private void addData(String[] line, String columnName, String data) {
      Integer index = header.get(columnName);
      if (index != null) {
         line[index] = data;
      }
   }

   @Override
   public Collection<String> generateHeader() throws MIRException {
      boolean hasOperationUniqueName = supportsOperationUniqueName(entity.getElementType());
      boolean hasNativeId = supportsNativeId(entity.getElementType());
      boolean isNativeIdProfile = false;

      // The four fixed columns take indexes 0 to 3 and profile attributes start at 4, for example
      // ObjectId 0, ParentId 1, LinkId 2, SequenceNumber 3, first attribute 4.
      addHeader(ID);
      addHeader(PARENT_ID);
      addHeader(LINK_ID);
      addHeader(SEQUENCE);

      MIRProfileProperty[] profiledAttributes = entity.getProfileAttributes();
      if (profiledAttributes != null) {
         for (MIRProfileProperty property : profiledAttributes) {
            String displayName = property.getName();
            // When the entity profiles the @nativeId path itself, the separate NativeId column is
            // left out so the value is not written twice.
            if (property.getPath().equalsIgnoreCase("@nativeId")) {
               isNativeIdProfile = true;
            }
            addHeader(displayName);
         }
      }

      if (model != null) {
         // User property columns for the element type follow the profiled attributes, in the order
         // getUDPTypes returns them.
         List<MIRPropertyType> udps = getUDPTypes(model, entity.getElementType());
         for (MIRPropertyType udp : udps) {
            addHeader(udp.getName());
         }
      }

      if (hasNativeId && !isNativeIdProfile) {
         addHeader(NATIVE_ID);
      }

      if (hasOperationUniqueName) {
         addHeader(OPERATION_UNIQUE_NAME);
      }

      // Returns the live key set; generateData sizes each row from this map, so it yields an empty
      // array until columns have been added here.
      return header.keySet();
   }

   @Override
   public String[] generateData(AggregationProfileLink link) throws MIRException {
      ProfiledObject sourceNode = link.getSourceNode();
      ProfiledObject destinationNode = link.getDestinationNode();
      // The destination node is required, while a missing source node leaves ParentId null and
      // LinkId empty.
      boolean hasOperationUniqueName = supportsOperationUniqueName(destinationNode.getObjectDefinition().getObjectType());
      boolean hasNativeId = supportsNativeId(destinationNode.getObjectDefinition().getObjectType());
      String[] line = new String[header.size()];
      String parentId = null;
      Integer linkId = null;
      boolean isNativeIdProfile = false;

      MIRProfileLink profileLink = link.getProfileLink();
      if (sourceNode != null) {
         parentId = String.valueOf(sourceNode.getObjectDefinition().getObjectId());
         // Finds an id only if CsvProfileLinks already printed this profile link; otherwise LinkId
         // is written as an empty string.
         linkId = CsvProfileLinks.get(profileLink);
      }

      addData(line, ID, String.valueOf(destinationNode.getObjectDefinition().getObjectId()));
      addData(line, PARENT_ID, parentId);
      addData(line, LINK_ID, (linkId != null) ? linkId.toString() : "");
      addData(line, SEQUENCE, String.valueOf(sequence));

      ProfiledAttribute[] attributes = profiler.getAttributes(destinationNode);
      if (attributes != null) {
         for (ProfiledAttribute attribute : attributes) {
            String displayName = attribute.getDisplayName();
            String path = attribute.getId().toMPath();
            String value = attribute.getValue();
            // The Object Id attribute is skipped because the ObjectId column already holds the
            // destination's object id.
            if (displayName.equalsIgnoreCase("Object Id")) {
               continue;
            }
            if (path.equalsIgnoreCase("@nativeId")) {
               isNativeIdProfile = true;
            }
            // Attribute values are matched to columns by display name, while header columns came
            // from property names, so a value lands only when the two names agree.
            addData(line, displayName, value);
         }
      }

      // The native id is fetched from the profiler only when the type qualifies and no profiled
      // attribute carried the @nativeId path.
      if (hasNativeId && !isNativeIdProfile) {
         String nativeId = profiler.getNativeId(destinationNode);
         addData(line, NATIVE_ID, nativeId);
      }

      if (hasOperationUniqueName) {
         MIRObject dstObject = profiler.getMIRObject(destinationNode.getObjectDefinition());
         String operationUniqueName = "";
         // With a resolved MIR object the name comes from MIRBridgeLib on the object cast to
         // MIROperation; otherwise the last attribute whose display name equals
         // OperationUniqueName exactly is used, or an empty string if none does.
         if (dstObject != null) {
            operationUniqueName = MIRBridgeLib.getOperationUniqueName((MIROperation) dstObject);
         } else {
            ProfiledAttribute[] attr = profiler.getAttributes(destinationNode);
            if (attr != null) {
               for (ProfiledAttribute a : attr) {
                  if (a.getDisplayName().equals(OPERATION_UNIQUE_NAME)) {
                     operationUniqueName = a.getValue();
                  }
               }
            }
         }

         addData(line, OPERATION_UNIQUE_NAME, operationUniqueName);
      }

      return line;
   }

   private static List<MIRPropertyType> getUDPTypes(MIRModel model, short objectType) {
      List<MIRPropertyType> result = new ArrayList<>();
      // Only property types whose usage is exactly USER are kept; a missing scope gives an empty
      // list.
      MIRPropertyElementTypeScope scope = MIRUdpLib.fetchPropertyElementTypeScope(model, objectType, false);
      if (scope != null) {
         SortedSet<MIRPropertyType> types = scope.getPropertyTypes();
         for (MIRPropertyType type : types) {
            if (type.getUsage().equals("USER")) {
               result.add(type);
            }
         }
      }
      return result;
   }

   private boolean supportsNativeId(short t) {
      // Native id support holds for type codes 0 and 1 as tested by MIR_Object.isInstanceOf.
      boolean folder = MIR_Object.isInstanceOf(t, (short) 0);
      boolean model = MIR_Object.isInstanceOf(t, (short) 1);
      return folder || model;
   }

   private boolean supportsOperationUniqueName(short t) {
      return MIR_Object.isInstanceOf(t, (short) 67);
   }

   /**
    * Called before each generateData; the value is written unchanged into SequenceNumber.
    */
   public void setSequence(long sequence) {
      this.sequence = sequence;
   }
}
