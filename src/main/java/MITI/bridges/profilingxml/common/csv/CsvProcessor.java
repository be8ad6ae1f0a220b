/*
 * Receives profile links one at a time and writes them as CSV rows through writers obtained from
 * ProfiledCsvFileManager. For each link, process first calls openOutputWriter, which picks the
 * current writer from the link kind and the model ids of its nodes, and then asks that writer's
 * generator for a row. An aggregation link whose destination is a model also emits a model info
 * row and profile link rows before its entity row. The writer fields keep the state of the most
 * recent link until close.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import MITI.sdk.profiles.AggregationProfileLink;
import MITI.sdk.profiles.LineageProfileLink;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.sdk.profiles.ReferenceProfileLink;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class CsvProcessor implements ProfileLinkProcessor, Closeable {

   private Profiler profiler;
   private ProfiledCsvFileManager fileManager;
   private ProfiledCsvFileWriter writer;
   private ProfiledCsvFileWriter profileLinkWriter;
   private ProfiledCsvFileWriter modelInfoWriter; // Writer for the model info rows (ModelId, ProfileId, Checksum, ...)
   private CsvProfileLinks profileLinks;
   /**
    * Next SequenceNumber for aggregation rows; it starts at 1 per processor and is advanced only
    * for links that reach the entity generator, so skipped links consume no number.
    */
   private long aggregationSequence;

   public CsvProcessor(Profiler profiler, File outputFile) {
      this.fileManager = new ProfiledCsvFileManager(outputFile);
      this.profiler = profiler;
      this.aggregationSequence = 1;
      this.profileLinks = new CsvProfileLinks();
   }

   /**
    * Picks the writer for this link; when no writer can be chosen, the link gets no writer and
    * process writes no entity or reference row for it.
    */
   private void openOutputWriter(ProfileLink profileLink) throws MIRException {
      ProfiledObject srcNode = profileLink.getSourceNode();
      ProfiledObject dstNode = profileLink.getDestinationNode();

      // Stays -1 when the node that carries the model id is absent, and then no entity or
      // reference writer is chosen.
      int modelId = -1;
      if (profileLink instanceof AggregationProfileLink) {
         MIRProfileEntity e = null;
         MIRModel model = null;
         if (dstNode != null) {
            modelId = dstNode.getObjectDefinition().getModelId();
            e = profiler.getProfileEntity(dstNode);
            MIRObject object = profiler.getMIRObject(dstNode.getObjectDefinition());
            if (object != null) {
               model = object.getRootModel();
            }
         }

         // Both the destination model id and its profile entity are required; the root model may
         // be null and is passed on unchanged.
         if (modelId != -1 && e != null) {
            this.writer = fileManager.getEntityWriter(profiler, modelId, e, model);
            this.profileLinkWriter = fileManager.getProfileLinkWriter(); // Initialize profileLinks writer
         } else {
            this.writer = null;
         }
      } else if (profileLink instanceof ReferenceProfileLink) {
         // The source entity name serves as the reference link type given to the file manager; a
         // null source leaves modelId at -1 and so no writer.
         String linkType = srcNode != null ? srcNode.getEntityName() : null;
         if (srcNode != null) {
            modelId = srcNode.getObjectDefinition().getModelId();
         }
         if (modelId != -1) {

            this.writer = fileManager.getReferenceLinkWriter(modelId, linkType);
            this.profileLinkWriter = fileManager.getProfileLinkWriter(); // Initialize profileLinks writer
         } else {
            this.writer = null;
         }
      } else if (profileLink instanceof LineageProfileLink) {
         int model = -1;
         if (dstNode != null) {
            model = dstNode.getObjectDefinition().getModelId();
         }

         // Links whose nodes all share the source's model id go to that model's lineage writer;
         // mixed links go to the writer obtained with -1.
         if (isSameModel((LineageProfileLink) profileLink)) {
            this.writer = fileManager.getLineageLinkWriter(model);
         } else {
            this.writer = fileManager.getLineageLinkWriter(-1);
         }
      }
   }

   /**
    * Compares each of destination, database operation and transformation with the source model id,
    * counting absent nodes as matching; for example source 5, destination 5, no operation and
    * transformation 7 give false.
    */
   private boolean isSameModel(LineageProfileLink l) {
      boolean result = true;
      int modelId = -1;
      if (l.getSourceNode() != null) {
         modelId = l.getSourceNode().getObjectDefinition().getModelId();
      }
      result &= checkSameModelId(modelId, l.getDestinationNode());
      result &= checkSameModelId(modelId, l.getDatabaseOperation());
      result &= checkSameModelId(modelId, l.getTransformation());
      return result;
   }

   private boolean checkSameModelId(int modelId, ProfiledObject n) {
      if (n != null) {
         return modelId == n.getObjectDefinition().getModelId();
      }
      return true;
   }

   @Override
   public void close() {
      // Writers are dropped before the file manager closes, so the processor keeps no reference to
      // writers of the closed manager.
      this.writer = null;
      this.profileLinkWriter = null;
      this.modelInfoWriter = null;
      fileManager.close();
   }

   @Override
   public void process(ProfileLink profileLink) throws MIRException {
      openOutputWriter(profileLink);
      String[] line = null;
      if (profileLink instanceof AggregationProfileLink) {
         AggregationProfileLink aggProfileLink = (AggregationProfileLink) profileLink;
         ProfiledObject srcNode = profileLink.getSourceNode();
         ProfiledObject dstNode = profileLink.getDestinationNode();

         // A link from an object to itself whose destination has a group name produces nothing at
         // all: no model info, no profile links and no entity row.
         if (srcNode != null && dstNode != null
               && srcNode.getObjectDefinition().getModelId() == dstNode.getObjectDefinition().getModelId()
               && srcNode.getObjectDefinition().getObjectId() == dstNode.getObjectDefinition().getObjectId()) {
            if (dstNode.getObjectDefinition().getGroupName() != null) {
               return;
            }
         }

         // Check if the destination node is a model (object type 218)
         if (dstNode != null && isModel(dstNode)) {
            // The model info writer is fetched from the file manager each time a model destination
            // is seen; its generator must be a ModelInfoGenerator or the cast fails.
            modelInfoWriter = fileManager.getModelInfoWriter(profiler);
            ModelInfoGenerator modelInfoGenerator = (ModelInfoGenerator) modelInfoWriter.getGenerator();
            String[] modelInfoData = modelInfoGenerator.generateData(aggProfileLink);
            this.writeRow(modelInfoWriter, modelInfoData);

            // Profile link rows go out before the entity row below, because EntityGenerator reads
            // link ids from the static cache that printProfileLinks fills; profiles already
            // written are skipped there.
            MIRProfile profile = profiler.getProfileEntity(dstNode).getProfile();
            profileLinks.printProfileLinks(profile, profileLinkWriter);
         }

         if (writer == null) {
            return;
         }
         EntityGenerator gen = (EntityGenerator) writer.getGenerator();
         // Post-increment: the first entity row gets sequence 1 and the processor then holds 2 for
         // the next one.
         gen.setSequence(aggregationSequence++);
         line = gen.generateData(aggProfileLink);
      } else if (profileLink instanceof ReferenceProfileLink) {
         ReferenceProfileLink linkRef = (ReferenceProfileLink) profileLink;
         if (writer == null) {
            return;
         }
         ReferenceLinkGenerator gen = (ReferenceLinkGenerator) writer.getGenerator();
         line = gen.generateData(linkRef);
      } else if (profileLink instanceof LineageProfileLink) {
         LineageProfileLink linkRef = (LineageProfileLink) profileLink;
         // openOutputWriter assigns a lineage writer in both of its lineage branches, so no null
         // check precedes this cast.
         LineageLinkGenerator gen = (LineageLinkGenerator) writer.getGenerator();
         line = gen.generateData(linkRef);
      }

      if (line != null) {
         this.writeRow(writer, line);
      }
   }

   /**
    * Wraps an IOException from the writer in MIRException, keeping its message and cause, so
    * callers deal only with MIRException.
    */
   private void writeRow(ProfiledCsvFileWriter writer, String[] line) throws MIRException {
      try {
         writer.printLine(line);
      } catch (IOException e) {
         throw new MIRException(e.getMessage(), e);
      }
   }

   private boolean isModel(ProfiledObject node) {
      return MIR_Object.isInstanceOf(node.getObjectDefinition().getObjectType(), (short) 218);
   }
}
