/*
 * Builds the whole DM1 export in memory, then writes it in one pass. run walks the model's design
 * packages through addEntities, which fills the entity and attribute row lists and, through
 * string, the SmallString rows those rows point to by id. Only then does run write six tables
 * through table: Version, Diagram, Model, Entity, Attribute and SmallString. The row lists are
 * instance fields that only grow, so a second run on the same instance would also write the rows
 * of the first.
 */
package MITI.bridges.EmbarcaderoErStudio.Export;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.messages.MIREmbarcaderoErStudio.MBE_EERS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.csv.SimpleCsvOptions;
import MITI.util.csv.SimpleCsvWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes a model as a DM1 file in the layout Dm1Reader reads: a line holding a table name, the
 * table's header line, then its rows. The model becomes one logical model; each class an entity
 * (its physical name the table name) and each attribute an attribute of it. Names and
 * descriptions are kept in the SmallString table and referred to by id. Of a multi-model, the
 * first model is written.
 */
public class MIREmbarcaderoErStudioDm1Writer extends JavaBridge implements ModelExport, MultiModelExport, ModelTest {
   /**
    * Every Diagram, Model, Entity and Attribute row carries this same diagram id and model id,
    * since the file holds one diagram with one logical model.
    */
   private static final int DIAGRAM_ID = 1;
   private static final int MODEL_ID = 1;

   /**
    * SmallString rows of id, text and overflow flag; a row's id is its 1-based position in this
    * list, so rows are only ever appended.
    */
   private final List<String[]> strings = new ArrayList<>();
   /**
    * Entity and attribute rows, in the column order of their headers in run; each row's id is its
    * 1-based position in its list.
    */
   private final List<String[]> entities = new ArrayList<>();
   private final List<String[]> attributes = new ArrayList<>();

   /**
    * Only checks that a file option is given; the file itself is not opened here.
    */
   public boolean test(BridgeOptions options) throws MIRException {
      return options.getValue(MBE_EERS.BP_FILE) != null;
   }

   public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager) throws MIRException {
      File file = new File(options.getValue(MBE_EERS.BP_FILE, true));
      String encoding = options.getValue(MBE_EERS.BP_ENCODING);
      // The default is Windows-1252 with code page 1252; only the Japanese and Korean encoding
      // values switch to their charset with 932 or 949, and any other value keeps the default. The
      // code page goes into the Diagram row.
      String charset = BLIB.BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_.getId();
      int codePage = 1252;
      if (MBE_EERS.BP_ENCODING_ENUM_JAPANESE.getId().equals(encoding)) {
         charset = BLIB.BP_ENCODING_ENUM_JAPANESE.getId();
         codePage = 932;
      } else if (MBE_EERS.BP_ENCODING_ENUM_KOREAN.getId().equals(encoding)) {
         charset = BLIB.BP_ENCODING_ENUM_KOREAN.getId();
         codePage = 949;
      }

      // The model name is stored before any class, so a non-empty model name always gets
      // SmallString id 1.
      int modelName = string(model.getName());
      for (MIRDesignPackage designPackage : model.getDesignPackages()) {
         addEntities(designPackage);
      }

      // LastUpdate and CreateDate both get this one timestamp, as month/day/year with a 24-hour
      // time.
      String now = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
      SimpleCsvWriter writer = null;
      try {
         writer = new SimpleCsvWriter(file, SimpleCsvOptions.EXCEL_US, false, Charset.forName(charset));
         table(writer, "Version", new String[]{"VersionId", "Global_User_ID"},
               List.<String[]>of(new String[]{String.valueOf(getVersionId(options.getValue(MBE_EERS.BP_VERSION))), "0"}));
         table(writer, "Diagram", new String[]{"DiagramId", "LastUpdate", "CreateDate", "AuthorId", "DefinitionId", "FileNameId", "DiagramName", "CodePage", "Global_User_ID"},
               List.<String[]>of(new String[]{String.valueOf(DIAGRAM_ID), now, now, "0", "0", "0", file.getName(), String.valueOf(codePage), "0"}));
         table(writer, "Model", new String[]{"DiagramId", "Model_ID", "ModelType", "PlatformId", "Notation", "ModelNameId", "Global_User_ID"},
               List.<String[]>of(new String[]{String.valueOf(DIAGRAM_ID), String.valueOf(MODEL_ID), "1", "0", "IE", String.valueOf(modelName), "0"}));
         table(writer, "Entity", new String[]{"DiagramId", "ModelId", "Entity_ID", "EntityNameId", "TableNameId", "DefinitionId", "NoteId", "OwnerId", "DWFlags", "Flags", "NameSuffixId", "Global_User_ID"},
               entities);
         table(writer, "Attribute", new String[]{"DiagramId", "ModelId", "EntityId", "AttributeId", "Attribute_ID", "Entity_ID", "AttributeNameId", "ColumnNameId", "DefinitionId", "Nullable", "Length", "Scale", "IdentityColumn", "SequenceNo", "Global_User_ID"},
               attributes);
         // Written from every row that string added above, the model name included.
         table(writer, "SmallString", new String[]{"String_Id", "Data", "Overflow"}, strings);
      } catch (IOException e) {
         throw new MIRException(e.getMessage(), e);
      } finally {
         // A failure on close is dropped; only write failures reach the caller, as MIRException.
         if (writer != null) {
            try {
               writer.close();
            } catch (IOException ignored) {
            }
         }
      }
   }

   /**
    * Only direct children are searched, and only the first store content is loaded and exported;
    * later models and nested folders are not written. A directory with no store content fails.
    */
   public void run(MIRDirectoryStructureModel model, BridgeOptions options, MIRMixManager manager) throws MIRException {
      for (MIRObject content : model.getOwnedObjects()) {
         if (content instanceof MIRStoreContent) {
            run((MIRStoreModel) manager.loadModel((MIRStoreContent) content), options, manager);
            return;
         }
      }
      throw new MIRException("The directory " + model.getName() + " holds no model.");
   }

   /**
    * Walks packages depth-first. Each class gets the next entity id, and each of its attributes
    * the next attribute id plus a sequence number counted from 1 within the class. Features that
    * aren't attributes use up no number. Example: classes with 3 and 2 attributes give entities 1
    * and 2, attributes 1 to 3 under entity 1 and 4 to 5 under entity 2, with sequences 1 to 3 and
    * 1 to 2.
    */
   private void addEntities(MIRObject namespace) {
      for (MIRObject element : namespace.getOwnedObjects()) {
         if (element instanceof MIRDesignPackage) {
            addEntities(element);
         } else if (element instanceof MIRClass) {
            MIRClass mirClass = (MIRClass) element;
            int entityId = entities.size() + 1;
            // The table name falls back to the class name when no physical name is set. Every
            // remaining column after DefinitionId is written as 0.
            entities.add(new String[]{String.valueOf(DIAGRAM_ID), String.valueOf(MODEL_ID), String.valueOf(entityId), String.valueOf(string(mirClass.getName())),
                  String.valueOf(string(physicalName(mirClass.getPhysicalName(), mirClass.getName()))), String.valueOf(string(mirClass.getDescription())), "0", "0", "0", "0", "0", "0"});
            int sequence = 0;
            for (MIRFeature feature : mirClass.getFeatureByPosition()) {
               if (!(feature instanceof MIRAttribute)) {
                  continue;
               }
               int attributeId = attributes.size() + 1;
               // AttributeId and Attribute_ID get the same value. Nullable is 1 for an optional
               // attribute, Length and Scale are 0, and IdentityColumn is N.
               attributes.add(new String[]{String.valueOf(DIAGRAM_ID), String.valueOf(MODEL_ID), String.valueOf(entityId), String.valueOf(attributeId), String.valueOf(attributeId),
                     String.valueOf(entityId), String.valueOf(string(feature.getName())), String.valueOf(string(physicalName(feature.getPhysicalName(), feature.getName()))),
                     String.valueOf(string(feature.getDescription())), feature.getOptional() ? "1" : "0", "0", "0", "N", String.valueOf(++sequence), "0"});
            }
         }
      }
   }

   private static String physicalName(String physicalName, String name) {
      return physicalName == null || physicalName.isEmpty() ? name : physicalName;
   }

   /** The id of the text in the SmallString table; 0 for no text. */
   private int string(String text) {
      if (text == null || text.isEmpty()) {
         return 0;
      }
      // Each call adds a row, even for text already stored, so a name used twice gets two ids. The
      // id is the list size after adding: the first text gets 1 and the third gets 3.
      strings.add(new String[]{String.valueOf(strings.size() + 1), text, "0"});
      return strings.size();
   }

   private static void table(SimpleCsvWriter writer, String name, String[] header, List<String[]> rows) throws IOException {
      // Each table opens with a one-column line holding its name; the column count is then widened
      // to the header's. An empty row list still writes the name line and the header.
      writer.setColumnCount(1);
      writer.printLine(new String[]{name});
      writer.setColumnCount(header.length);
      writer.printLine(header);
      for (String[] row : rows) {
         writer.printLine(row);
      }
   }

   /** The DM1 version number of the Version option: 16.5 is 1650; the latest version is 18.2. */
   private static int getVersionId(String version) {
      if (version == null || version.isEmpty() || version.equals(MBE_EERS.BP_VERSION_ENUM_LATEST.getId())) {
         version = MBE_EERS.BP_VERSION_ENUM_18_2.getId();
      }
      // Only the first two dot-separated parts count: "18.2" gives 1800 + 20 = 1820, and "17.0.1"
      // gives 1700. Any third part is ignored.
      String[] parts = version.split("\\.");
      return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]) * 10;
   }
}
