/*
 * Produces one CSV row per lineage link with source, destination, link type, database operation
 * and transformation ids. The cross-model flag, fixed at construction, adds a model id column
 * before each of the four object id columns, giving nine header columns instead of five.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.profiles.LineageProfileLink;
import MITI.sdk.profiles.ProfiledObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LineageLinkGenerator implements CsvGenerator<LineageProfileLink> {

   private static final String SRC_MODEL_ID = "SourceModelId";
   private static final String SRC_OBJECT_ID = "SourceId";
   private static final String DST_MODEL_ID = "DestinationModelId";
   private static final String DST_OBJECT_ID = "DestinationId";
   private static final String TYPE = "Type";
   private static final String OP_MODEL_ID = "DatabaseOperationModelId";
   private static final String OP_OBJECT_ID = "DatabaseOperationId";
   private static final String TR_MODEL_ID = "TransformationModelId";
   private static final String TR_OBJECT_ID = "TransformationId";

   private boolean isCrossModel;
   private Map<String, Integer> header = new LinkedHashMap<>();

   public LineageLinkGenerator(boolean isCrossModel) {
      this.isCrossModel = isCrossModel;
      // Column order is built once here: without the flag SourceId 0, DestinationId 1, Type 2,
      // DatabaseOperationId 3, TransformationId 4; with it each model id column precedes its
      // object id.
      if (isCrossModel) {
         addHeader(SRC_MODEL_ID);
      }
      addHeader(SRC_OBJECT_ID);
      if (isCrossModel) {
         addHeader(DST_MODEL_ID);
      }
      addHeader(DST_OBJECT_ID);
      addHeader(TYPE);
      if (isCrossModel) {
         addHeader(OP_MODEL_ID);
      }
      addHeader(OP_OBJECT_ID);
      if (isCrossModel) {
         addHeader(TR_MODEL_ID);
      }
      addHeader(TR_OBJECT_ID);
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
      // The header is complete after construction, so this only returns the map's keys in
      // insertion order.
      return header.keySet();
   }

   @Override
   public String[] generateData(LineageProfileLink link) {
      ProfiledObject srcNode = link.getSourceNode();
      ProfiledObject dstNode = link.getDestinationNode();
      ProfiledObject opNode = link.getDatabaseOperation();
      ProfiledObject trNode = link.getTransformation();

      String[] line = new String[9];
      addObjectData(line, srcNode, SRC_MODEL_ID, SRC_OBJECT_ID);
      addObjectData(line, dstNode, DST_MODEL_ID, DST_OBJECT_ID);
      // Type holds the name of the link type's enum constant.
      addData(line, TYPE, link.getLinkType().name());
      addObjectData(line, opNode, OP_MODEL_ID, OP_OBJECT_ID);
      addObjectData(line, trNode, TR_MODEL_ID, TR_OBJECT_ID);
      return line;
   }

   /**
    * Absent nodes give empty strings rather than null; the model id column is filled only in
    * cross-model mode, since otherwise it is not in the header.
    */
   private void addObjectData(String[] line, ProfiledObject object, String modelCol, String idCol) {
      if (isCrossModel) {
         addData(line, modelCol, (object != null) ? String.valueOf(object.getObjectDefinition().getModelId()) : "");
      }
      addData(line, idCol, (object != null) ? String.valueOf(object.getObjectDefinition().getObjectId()) : "");
   }
}
