/*
 * Imports an ER/Studio DM1 file into MIR models: Dm1Reader parses the file into static collections
 * held by the Dm1 classes. Entities and attributes of the data models are then mapped to classes
 * and attributes, and attachments to user-defined property types and values. run(BridgeOptions)
 * builds the one store model picked by the model selection option. The run overload with a mix
 * manager builds a directory structure model and saves one content per data model. Both runs
 * decode the options, call parseFile, which also sorts the models into dataModels and dataFlows,
 * and end in cleanup. Each Dm1 row keeps a link to the MIR element built from it, and property
 * values are bound through those links once the classes and attributes exist.
 */
package MITI.bridges.EmbarcaderoErStudio.Import;

import MITI.MIRException;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Attachment;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Attribute;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1BoundDictionaryObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DataDictionary;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Diagram;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DictionaryObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Entity;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1LargeString;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1MetaTable;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Model;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Object;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ObjectWithRef;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1SmallString;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1StorageObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UniqueObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UserComment;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ValidAttachmentType;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Version;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.javabridge.JavaBridge;
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTypeValue;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.DateUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * isMultiModel is true only for the all-models selection; the two run overloads build either one
 * store model or a directory holding a store model per data model.
 */
public class MIREmbarcaderoErStudioImport extends JavaBridge implements DualModelImport {
  private MIRLogger log;

  // Options as strings
  private String           bo_modelSelection;
  /**
   * An empty name takes the first physical model found; any other value must equal a physical
   * model's name exactly.
   */
  private String           bo_modelName;

  // Diagram data from ERStudio file
  private File             theFile;
  /**
   * The reader, the version and the diagram are all set by parseFile; the diagram is fetched again
   * after the second parse.
   */
  private Dm1Reader        dm1Reader;
  private Dm1Version       theDm1Version;
  private int              versionId;
  private Dm1Diagram       theDm1Diagram;

  /**
   * The model picked by run(BridgeOptions); if it is still null after the selection, the run fails
   * with a model-not-found error.
   */
  private Dm1Model         theErsModel;
  /**
   * Holds logical, dimensional, physical and other-source models, filled by preProcessModels, in
   * the order in which both run methods and createStoreModel walk them.
   */
  private Dm1ObjectMap<Dm1Model> dataModels = new Dm1ObjectMap<>();
  private Dm1ObjectMap<Dm1Model> dataFlows = new Dm1ObjectMap<>();
  /**
   * GUIDs already given out in this run; a second object with the same GUID gets no native id, and
   * a message is logged instead.
   */
  private Set<String>      nativeIDs = new HashSet<String>();

  /**
   * Diagram stamps carry a date and a time, while UDP date defaults carry only the date.
   */
  private static final String DM1_DATE_FORMAT     = "MM/dd/yyyy HH:mm:ss";
  private static final String DM1_UDP_DATE_FORMAT = "MM/dd/yyyy";

  /**
   * Both run methods and isMultiModel call this first, so the option fields hold the values of the
   * current call.
   */
  private void decodeOptions(BridgeOptions bridgeOptions) throws MIRException {
    // The input file
    String path = bridgeOptions.getValue(MBI_EERS.BP_FILE, true);
    theFile = new File(path);

    // Model Selection
    bo_modelSelection = bridgeOptions.getValue(MBI_EERS.BP_MODEL_SELECTION);

    // Physical Model Name
    bo_modelName = bridgeOptions.getValue(MBI_EERS.BP_PHYSICAL_MODEL_NAME);

  }

  @Override
  public boolean isMultiModel(BridgeOptions bridgeOptions) throws MIRException {
    decodeOptions(bridgeOptions);

    if (bo_modelSelection.equals(MBI_EERS.BP_MODEL_SELECTION_ENUM_ALL_MODELS.getId())) {
      return true;
    }
    return false;
  }

  /**
   * Parses the DM1-file and checks its version. The file is parsed a second
   * time with the encoding matching the code page of the diagram.
   *
   * @throws MIRException when the file version is too old
   *
   */
  private void parseFile() throws MIRException {

    // The first pass uses Windows-1252 because the diagram's code page is only known once the
    // diagram row has been read.
    MBI_EERS.ERS_I_PARSING_FILE.log(log);

    String encoding = BLIB.BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_.getId();

    // Try to parse the diagram
    dm1Reader = new Dm1Reader(theFile);
    dm1Reader.parseFile(true, encoding);

    theDm1Version = dm1Reader.getVersion();
    theDm1Diagram = dm1Reader.getDiagram();
    versionId = theDm1Version.ID;

    // Below 510 the import stops; above 1900 a warning is logged and the import goes on; for
    // example, 1600 only logs the detected version.
    if (versionId < 510) { // must be version 510 or higher
      throw new MIRException(MBI_EERS.ERS_I_BAD_INPUT_FILE_VERSION.getMessage(
                    String.valueOf(versionId),
                    theFile.getPath()));
    } else if (versionId > 1900) { // must be version 1900 or less
      MBI_EERS.ERS_I_UNSUPPORTED_INPUT_FILE_VERSION.log(log,
                    String.valueOf(versionId),
                    theFile.getPath());
    } else {
      MBI_EERS.ERS_I_DETECTED_INPUT_FILE_VERSION.log(log,
                    String.valueOf(versionId));
    }

    // Code pages 932 and 949 switch the second pass to the Japanese or Korean encoding; every
    // other code page keeps Windows-1252.
    if (theDm1Diagram.codepage == 932) {
      encoding = BLIB.BP_ENCODING_ENUM_JAPANESE.getId();
    } else if (theDm1Diagram.codepage == 949) {
      encoding = BLIB.BP_ENCODING_ENUM_KOREAN.getId();
    }
    dm1Reader.parseFile(false, encoding);
    // Taken again so the diagram fields come from the pass that used the right encoding.
    theDm1Diagram = dm1Reader.getDiagram();

    // Runs after the final pass, so dataModels and dataFlows hold the models of that pass.
    preProcessModels();
  }

  @Override
  public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {
    log = MIRLogger.getLogger();
    decodeOptions(bridgeOptions);
    MIRStoreModel theStoreModel = null;

    try {
      parseFile();

      // Select the model to import
      if (bo_modelSelection.equals(MBI_EERS.BP_MODEL_SELECTION_ENUM_LOGICAL_MODEL.getId())) {
        // The logical selection takes the first logical model in dataModels order; a selection
        // that matches no branch leaves theErsModel as it was.
        for (Dm1Model model : dataModels.values()) {
            if (model.isLogical()) {
            theErsModel = model;
            break;
            }
        }
      } else if (bo_modelSelection.equals(MBI_EERS.BP_MODEL_SELECTION_ENUM_PHYSICAL_MODEL.getId())) {
        if (bo_modelName.isEmpty()) {
          for (Dm1Model model : dataModels.values()) {
            if (!model.isLogical()) {
              theErsModel = model;
              break;
            }
          }
        } else {
          for (Dm1Model model : dataModels.values()) {
            if (model.isLogical()) {
              continue;
            }
            String name = getStringValue(model.name);
            if (name.equals(bo_modelName)) {
              theErsModel = model;
              break;
            }
          }
        }
      }

      if (theErsModel == null) {
        // The message names the requested model, or the selection itself when no model name was
        // given.
        throw new MIRException(MBI_EERS.ERS_I_MODEL_NOT_FOUND.getMessage(bo_modelName.isEmpty() ? bo_modelSelection : bo_modelName));
      }
      if (theErsModel.type == Dm1Model.ModelType.OTHER_SOURCE ){
        if ("Flat File".equals(getOtherSourceModelType(theErsModel))){
          //Handle flat file here
        }
      }
      theStoreModel = createStoreModel(theErsModel);

    } finally {
      // Runs even when parsing or building throws, so the static collections never carry rows into
      // the next import.
      cleanup();
    }
    return theStoreModel;
  }

  @Override
  public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions,
          MIRMixManager manager) throws MIRException {
    log = MIRLogger.getLogger();
    decodeOptions(bridgeOptions);
    MIRDirectoryStructureModel theDirectoryStructureModel = new MIRDirectoryStructureModel();

    try {
      parseFile();
      setMetadataOrigin(theDirectoryStructureModel);
      theDirectoryStructureModel.setDescription(getStringValue(theDm1Diagram.definition));
      theDirectoryStructureModel.setAuthor(getStringValue(theDm1Diagram.author));
      theDirectoryStructureModel.setType((byte) 2);
      // Notes come from user comments whose meta table is 12 and whose row ID is the diagram's ID.
      setNotes(theDm1Diagram.ID, 12, theDirectoryStructureModel);
      setNativeId(theDm1Diagram, theDirectoryStructureModel);
      theDm1Diagram.setMIRElement(theDirectoryStructureModel,  theDirectoryStructureModel.getDesignLevel());
      // The diagram name without its .dm1 extension, or the file name when the diagram has no
      // name.
      theDirectoryStructureModel.setName(getDiagramName());
      decodeDate(theDm1Diagram.lastUpdate);
      // Types must come before values: createPropertyValues reads the types stored in each
      // attachment's properties list and then clears those lists.
      createPropertyTypes(theDirectoryStructureModel);
      createPropertyValues(theDirectoryStructureModel);
      // One content a data model of the diagram, each holding that model's entities.
      for (Dm1Model model : dataModels.values()) {
        // Each call relinks the Dm1 rows to the elements of the new store model, so only this
        // model's elements receive property values.
        MIRStoreModel storeModel = createStoreModel(model);
        MIRStoreContent content = new MIRStoreContent();
        content.setName(storeModel.getName());
        content.setNativeId(storeModel.getNativeId());
        theDirectoryStructureModel.addFolderContent(content);
        content.addModel(storeModel);
        // The model is attached to its content only while the manager saves it, and it is removed
        // before the next model is built.
        manager.saveModel(content);
        content.removeModel();
      }
    } finally {
      cleanup();

    }
    return theDirectoryStructureModel;
  }

  /**
   * The model's entities become classes of one design package, and their attributes the classes'
   * attributes; the physical names are the table and column names.
   */
  private MIRStoreModel createStoreModel(Dm1Model dm1Model) {
    MIRStoreModel storeModel = new MIRStoreModel();
    storeModel.setName(getStringValue(dm1Model.name));
    setMetadataOrigin(storeModel);
    setNativeId(dm1Model, storeModel);
    // Every data model loses its level-0 link first, so the only model row linked to a store model
    // is the one being built.
    for (Dm1Model other : dataModels.values()) {
      other.setMIRElement(null, (byte) 0);
    }
    dm1Model.setMIRElement(storeModel, (byte) 0);
    MIRDesignPackage designPackage = new MIRDesignPackage();
    designPackage.setName(storeModel.getName());
    storeModel.addDesignPackage(designPackage);

    for (Dm1Entity entity : Dm1Entity.collection.values()) {
      // Entities of other models are unlinked. A link left by an earlier call in the all-models
      // run would otherwise let createPropertyValues add values to a model that was already saved.
      if (entity.modelId != dm1Model.ID) {
        entity.setMIRElement(null, (byte) 0);
        continue;
      }
      MIRClass mirClass = new MIRClass();
      String tableName = getStringValue(entity.table_name);
      // Logical models, and entities without a table name, use the entity name; for example, a
      // physical entity "Customer" with table "CUST" becomes class "CUST" with physical name
      // "CUST".
      mirClass.setName(dm1Model.isLogical() || tableName == null ? getStringValue(entity.entity_name) : tableName);
      mirClass.setPhysicalName(tableName);
      mirClass.setDescription(getStringValue(entity.definition));
      setNativeId(entity, mirClass);
      entity.setMIRElement(mirClass, (byte) 0);
      designPackage.addNamespaceElement(mirClass);
    }

    // Attributes come after all the entities, so the class of each parent entity already exists
    // and is linked when the attribute is added to it.
    for (Dm1Attribute attribute : Dm1Attribute.collection.values()) {
      if (attribute.parent == null || attribute.parent.modelId != dm1Model.ID) {
        attribute.setMIRElement(null, (byte) 0);
        continue;
      }
      MIRAttribute mirAttribute = new MIRAttribute();
      String columnName = getStringValue(attribute.columnName);
      mirAttribute.setName(dm1Model.isLogical() || columnName == null ? getStringValue(attribute.attributeName) : columnName);
      mirAttribute.setPhysicalName(columnName);
      mirAttribute.setDescription(getStringValue(attribute.definition));
      mirAttribute.setOptional(attribute.nullable);
      // The sequence number is cast to short and becomes the attribute's position within its
      // class.
      mirAttribute.setPosition((short) attribute.sequenceNo);
      setNativeId(attribute, mirAttribute);
      attribute.setMIRElement(mirAttribute, (byte) 0);
      ((MIRClass) attribute.parent.getMIRElement((byte) 0)).addFeature(mirAttribute);
    }

    // Each store model gets its own property types and values, built from the same attachment
    // rows.
    createPropertyTypes(storeModel);
    createPropertyValues(storeModel);
    return storeModel;
  }

  private String getDiagramName() {
    String name = "";
    if (theDm1Diagram != null) {
      name = theDm1Diagram.name;
      // strip the .dm1 extension from the diagram name
      int lastIndex = name.lastIndexOf(".");
      // The extension is matched case-insensitively: "Sales.DM1" gives "Sales", while "Sales.v2"
      // stays unchanged.
      if (lastIndex != -1 && name.substring(lastIndex).equalsIgnoreCase(".dm1")) {
      name = name.substring(0, lastIndex);
      }
    }

    // If no diagram name could be found, use the filename as model name
    if (name.isEmpty())
    {
      // The file name is used whole, extension included.
      name = theFile.getName();
    }

    return name;
  }

  /**
   * An empty or null stamp gives MIRDate.NONE, and an unparseable one gives null. Parsing uses the
   * JVM's default time zone, and the resulting instant is placed in a UTC calendar; text after a
   * valid stamp is ignored.
   */
  private MIRDate decodeDate(String dm1Date) {
      if (dm1Date == null || dm1Date.isEmpty()) {
          return MIRDate.NONE;
      }

      SimpleDateFormat sdf = new SimpleDateFormat(DM1_DATE_FORMAT);
      Date date = sdf.parse(dm1Date, new ParsePosition(0));
      if (date == null) {
          return null;
      }

      Calendar cal = DateUtil.getUtcCalendar();
      cal.setTimeInMillis(date.getTime());

      return new MIRDate(cal);
  }

  private MIRDate decodeUDPDate(String dm1Date) {

      if (dm1Date == null || dm1Date.isEmpty()) {
          return MIRDate.NONE;
      }

      SimpleDateFormat sdf = new SimpleDateFormat(DM1_UDP_DATE_FORMAT);
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      // UDP dates carry only month/day/year. Example: "03/15/2020" is midnight UTC.
      Date date = sdf.parse(dm1Date, new ParsePosition(0));
      // The caller keeps the raw default text when this returns null.
      if (date == null) {
          return null;
      }
      Calendar cal = DateUtil.getUtcCalendar();
      cal.setTimeInMillis(date.getTime());


      return new MIRDate(cal);
  }

  /**
   * The large-string table is checked before the small one, so an ID present in both gives the
   * large string; an ID in neither gives null.
   */
  private String getStringValue(int mainStringID) {

    Dm1LargeString largeString = Dm1LargeString.collection.get(mainStringID);
      if (largeString != null) {
      return largeString.data;
    } else {
      Dm1SmallString smallString = Dm1SmallString.collection.get(mainStringID);
      if (smallString != null) {
        return smallString.data;
      }
    }
    return null;
  }

  /**
   * Adds a note for each user comment whose meta table and row ID both match. Positions follow the
   * current note count, so the notes are numbered 0, 1, 2 in the order they are found.
   */
  private void setNotes(int ID, int meta_Table_ID, MIRElement mirNoteContainer){
    Iterator<Dm1UserComment> it = Dm1UserComment.collection.values().iterator();
    while (it.hasNext()) {
        Dm1UserComment userComment = it.next();
        if (userComment.meta_Table_ID == meta_Table_ID) {
          if (userComment.table_Row_ID == ID) {
            String comment = getStringValue(userComment.comment_ID);
            if (comment.isEmpty()) {
              continue;
            }

            MIRNote mirNote = new MIRNote();
            mirNote.setValue(comment);
            setNativeId(userComment, mirNote);
            mirNote.setPosition((short)mirNoteContainer.getNoteCount());
            mirNoteContainer.addNote(mirNote);
        }
      } // if
    } // while
  }

  private void setNativeId(Dm1Object dmObject, MIRObject mirObject)
  {
      // Objects without a unique-object row keep no native id.
      Dm1UniqueObject uniqueObject = Dm1UniqueObject.collection.get(dmObject.getGlobalUserID());

      if (uniqueObject != null) {
          String guid = uniqueObject.guid;
          if (!nativeIDs.contains(guid)) {
              // Only MIRElement and MIRNote objects receive the id, but every kind of object still
              // claims the GUID in nativeIDs.
              if (mirObject instanceof MIRElement) {
                  ((MIRElement) mirObject).setNativeId(guid);
              } else if (mirObject instanceof MIRNote) {
                  ((MIRNote) mirObject).setNativeId(guid);
              }
              nativeIDs.add(guid);
          } else {
              MBI_EERS.ERS_I_IDENTIFIER_ALREADY_EXISTS.log(log, guid, mirObject.getName());
          }
      }
  }

  private String getOtherSourceModelType(Dm1Model model){
    return "";
  }

  /**
   * This method preProcesses the Models. Two lists will be populated:
   * <UL>
   * <LI>dataModels</LI>
   * <LI>dataFlows</LI>
   * </UL>
   */
  private void preProcessModels() {

      // Model types other than the five data-model types and DATA_FLOW go into neither map.
      for (Dm1Model model: Dm1Model.collection.values()){
          if (model.type == Dm1Model.ModelType.LOGICAL || model.type == Dm1Model.ModelType.DIMENSIONAL_LOGICAL || model.type == Dm1Model.ModelType.PHYSICAL || model.type == Dm1Model.ModelType.DIMENSIONAL_PHYSICAL || model.type == Dm1Model.ModelType.OTHER_SOURCE){
              dataModels.add(model);
          }
          else if (model.type == Dm1Model.ModelType.DATA_FLOW){
              dataFlows.add(model);
          }
      }
  }


  /**
   * It is needed to know for each MIRObject from which file format it's coming
   * from.
   *
   * @param mirModel a MIRModel
   */
  private void setMetadataOrigin(MIRModel mirModel) {
    MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
    mirModel.addMetadataOrigin(metadataOrigin);
    metadataOrigin.setFormatName("DM1");
    // The format version is the numeric file version, such as "1600"; the source is the path
    // exactly as given in the options.
    metadataOrigin.setFormatVersion(String.valueOf(theDm1Version.ID));
    metadataOrigin.setSource(theFile.getPath());
  }

  private void createPropertyTypes(MIRModel mirModel) {

    // Each attachment can yield several property types, one per scope of each meta table it is
    // valid for.
    for (Dm1Attachment attachment : Dm1Attachment.collection.values() ) {
      createPropertyTypes(mirModel, attachment);
    }
  }

  private void createPropertyTypes(MIRModel mirModel, Dm1Attachment attachment){

    String propertyTypeName;
    // Types 1, 2, 4 and 7 map to boolean, date, numeric and time; types 3, 5 and 6, and any
    // unknown type, map to long varchar.
    switch (attachment.data_Type) {
      case 1:
        propertyTypeName = "SQL_BOOLEAN";
        break;
      case 2:
        propertyTypeName = "SQL_DATE";
        break;
      case 3:
        propertyTypeName = "SQL_LONGVARCHAR";
        break;
      case 4:
        propertyTypeName = "SQL_NUMERIC";
        break;
      case 5:
        propertyTypeName = "SQL_LONGVARCHAR";
        break;
      case 6:
        propertyTypeName = "SQL_LONGVARCHAR";
        break;
      case 7:
        propertyTypeName = "SQL_TIME";
        break;
      default:
        propertyTypeName = "SQL_LONGVARCHAR";
        break;
    }

    // retrieve attachment details
    String attachmentName = getStringValue(attachment.name);
    String attachmentDescription = getStringValue(attachment.description);
    String attachmentDefault = getStringValue(attachment.value_Default);
    String dataDictionaryName = "";
    // The dictionary object shares the attachment's ID; the name of its data dictionary is passed
    // to fetchPropertyType and stays empty when either lookup fails.
    Dm1DictionaryObject theAttachmentDictionaryObject = Dm1DictionaryObject.collection.get(attachment.ID);

    if (theAttachmentDictionaryObject != null)
    {
      Dm1DataDictionary dataDict = Dm1DataDictionary.collection.get(theAttachmentDictionaryObject.data_Dictionary_ID);
      if (dataDict != null)
        dataDictionaryName = getStringValue(dataDict.name);
    }

    // Select: AttachmentTypes.Valid_Attachement_Types
    for (Dm1ValidAttachmentType validAlternativeType:  Dm1ValidAttachmentType.collection.values()) {
      if (validAlternativeType.parent.ID == attachment.attachment_Type_ID) {
        // diagram attachments only for element type 286, all other attachments only for the other element types
        if ( (mirModel.getElementType() != 286 && validAlternativeType.metaTable_ID != 12) ||
            (mirModel.getElementType() == 286 && validAlternativeType.metaTable_ID == 12) ) {
          // Select: Meta Table
          Dm1MetaTable metaTable = Dm1MetaTable.collection.get(validAlternativeType.metaTable_ID);
          // Meta tables without has_MIR_UDP produce no property type for this attachment.
          if (metaTable != null && metaTable.has_MIR_UDP) {
            for ( Dm1MetaTable.ScopeInfo scope: metaTable.scopeInfos) {
              // Each type is kept in attachment.properties, which is the only place
              // createPropertyValues looks for it.
              MIRPropertyType pType = MIRUdpLib.fetchPropertyType(mirModel, scope.scope, attachmentName, (byte) 0, "USER", dataDictionaryName, propertyTypeName, true);
              pType.setDescription(attachmentDescription);
              // The notes of the attachment come from user comments of meta table 8 whose row ID
              // is the attachment's ID.
              setNotes(attachment.ID, 8, pType);

              // now the initial value; data type 6 is an enumeration
              if (attachment.data_Type != 6) {
                // A default string ID found in neither string table gives a null default.
                if (attachment.data_Type == 2 && attachmentDefault != null && !attachmentDefault.isEmpty()) {
                  // convert the DM1 date to a UTC date
                  MIRDate s = decodeUDPDate(attachmentDefault) ;
                  if (s != null) {
                    // A parseable date default is rewritten as a UTC date string; an unparseable
                    // one is kept as raw text.
                    attachmentDefault =  DateUtil.formatUtcDate(s.get().getTimeInMillis());
                  }
                }
                pType.setInitialValue(attachmentDefault);
              } else {
                if (attachmentDefault != null && !attachmentDefault.isEmpty()) {
                  // An empty or missing enumeration default adds no type values.
                  createPropertyTypeEnumeration(pType, attachmentDefault);
                }
              }
              attachment.properties.add(pType);
            } // for : scopes
          } // if : has UPD Info
        } // if : valid alt type
      } // if : correct attachment type ID
    } // end for valid attachments
  }

  private void createPropertyTypeEnumeration(MIRPropertyType mirPropertyType, String enumValues) {

    // The enumeration is a comma separated list of positions and values:
    // position,"value",position,"value",... A value starting with '*' is the default value.
    int startPosition = 0;
    int separator;
    MIRTypeValue posValT = null;
    MIRTypeValue defaultValue = null;

    // Entries alternate between a position and a value. For example, 1,"Red",2,*"Blue" gives
    // position 1 "Red" and position 2 "Blue", with Blue as the default.
    do {
      if (posValT == null) {
        // a position ends at the next comma
        separator = enumValues.indexOf(',', startPosition);
      } else {
        // a value ends at the next '",' sequence
        separator = enumValues.indexOf("\",", startPosition);
        if (separator != -1) {
          // The end moves onto the comma, so the value keeps its closing quote and the next start
          // skips the comma.
          separator++;
        }
      }

      // without separator the entry ends at the end of the string
      int endPosition;
      if (separator != -1) {
        endPosition = separator;
      } else {
        endPosition = enumValues.length();
      }
      int length = endPosition - startPosition;

      if (posValT == null) {
        posValT = new MIRTypeValue();
        // A position that is not a number makes Short.valueOf throw NumberFormatException, which
        // this method does not catch.
        posValT.setPosition(Short.valueOf(enumValues.substring(startPosition, startPosition + length)));
      } else {
        boolean isDefaultValue = false;
        // The asterisk is checked before the opening quote, so the default marker sits outside the
        // quotes, as in *"Blue".
        if (enumValues.charAt(startPosition) == '*') {
          isDefaultValue = true;
          // don't start at asterisk
          length--;
          startPosition++;
        }

        // don't end at the last quote sign
        if (enumValues.charAt(endPosition - 1) == '\"') {
          length--;
        }

        if (enumValues.charAt(startPosition) == '\"') {
          // don't start at first quote sign
          length--;
          startPosition++;
        }

        posValT.setName(enumValues.substring(startPosition, startPosition + length));
        posValT.setValue(posValT.getName());

        try {
          // A value that addTypeValue rejects is deleted and can't become the default.
          mirPropertyType.addTypeValue(posValT);
          if (isDefaultValue) {
            defaultValue = posValT;
          }
        } catch (IllegalArgumentException e) {
          // value was not set, thus delete it to free up the memory
          posValT.delete();
        }

        // Resetting makes the next entry read as a position.
        posValT = null;
      }

      // --- move on the next starting position after the separator
      startPosition = endPosition + 1;
    } while (separator != -1);

    // without explicit default use the first value
    if (defaultValue == null) {
      // Without an asterisk, the first value returned by getTypeValueByPosition becomes the
      // default.
      List listTypeValuesSorted = mirPropertyType.getTypeValueByPosition();
      if (listTypeValuesSorted.size() >= 1) {
        defaultValue = (MIRTypeValue) listTypeValuesSorted.get(0);
      }
    }

    if (defaultValue != null) {
      // When no value was added, the property type gets no initial value.
      mirPropertyType.setInitialValue(defaultValue.getValue());
    }
  }

  private void createPropertyValues(MIRModel mirModel) {


    for (Dm1BoundDictionaryObject bndDicObject :  Dm1BoundDictionaryObject.collection.values()) {
      // ...now lets see if this is a UDP according to our own convention
      Dm1Attachment aAtt = Dm1Attachment.collection.get(bndDicObject.ID);
      if (aAtt != null) {
        // This is the same meta-table filter that createPropertyTypes uses, so values are sought
        // only where matching types were created.
        if ( (mirModel.getElementType() != 286 && bndDicObject.metaTable_ID != 12) ||
            (mirModel.getElementType() == 286 && bndDicObject.metaTable_ID == 12) ) {
          // Select: Meta Table
          Dm1MetaTable metaTable = Dm1MetaTable.collection.get(bndDicObject.metaTable_ID);
            // For meta table 8, the dictionary object's type chooses the meta table (19, 18, 16,
            // 17 or 20); other types keep table 8, and a missing dictionary object skips the
            // binding.
            if (bndDicObject.metaTable_ID == 8) {
            // For dictionary objects the table row points to a domain, user data type,
            // default, rule or reference value, so use the meta table of that type
            Dm1DictionaryObject dicObject = Dm1DictionaryObject.collection.get(bndDicObject.table_Row_ID);
            if (dicObject == null) {
              continue;
            }
            switch (dicObject.type) {
              case DOMAIN:
                metaTable = Dm1MetaTable.collection.get(19);
                break;
              case USER_DATATYPE:
                metaTable = Dm1MetaTable.collection.get(18);
                break;
              case DEFAULT:
                metaTable = Dm1MetaTable.collection.get(16);
                break;
              case RULE:
                metaTable = Dm1MetaTable.collection.get(17);
                break;
              case REFERENCE_VALUE:
                metaTable = Dm1MetaTable.collection.get(20);
                break;
              default:
                break;
            }
          }

          // At this point check if indeed we have some meta table information for creating an eventual scope.
          if (metaTable != null) {
            if (metaTable.has_MIR_UDP && metaTable.scopeInfos.size() != 0) {
              // The first scope's collection is used unless the meta table is 9.
              Dm1MetaTable.ScopeInfo scopeinfo = metaTable.scopeInfos.get(0);
              Dm1ObjectMap infoCollection = scopeinfo.collection;
              Dm1StorageObject theStorageObject = null;
              // storage objects have 2 scopes, select the correct one by storage object type
              if (metaTable.ID == 9) {
                theStorageObject = Dm1StorageObject.collection.get(bndDicObject.table_Row_ID);
                if (theStorageObject == null) {
                  continue;
                }
                if (theStorageObject.type == 12) {
                  infoCollection = metaTable.scopeInfos.get(0).collection;
                } else if (theStorageObject.type == 10) {
                  infoCollection = metaTable.scopeInfos.get(1).collection;
                } else if (theStorageObject.type == 9) {
                  // the storage object itself is the scope object
                  infoCollection = null;

                }
              }

              Dm1ObjectWithRef scopeObject = null;
              if (infoCollection == null) {
                if (theStorageObject != null) {
                  if (theStorageObject.type == 9) {
                    scopeObject = Dm1StorageObject.collection.get(bndDicObject.table_Row_ID);
                  }
                }
              } else {
                if (bndDicObject.metaTable_ID == 8) {
                  scopeObject = null;
                } else {
                  scopeObject = (Dm1ObjectWithRef) infoCollection.get(bndDicObject.table_Row_ID);
                }
              }

              // A value is set only when the scope row is linked to an element of the store model
              // being built; rows of other models were unlinked in createStoreModel.
              if (scopeObject != null) {
                MIRElement theElement = scopeObject.getMIRElement((byte) 0);
                if (theElement != null) {
                  theElement = scopeObject.getMIRElement((byte) 0);
                  if (theElement != null) {
                    // The first property type whose scope equals the element's type is handled,
                    // and then the loop ends.
                    for (MIRPropertyType pType : aAtt.properties) {

                      if (pType.getPropertyElementTypeScope().getScope() != theElement.getElementType()) {
                        continue;
                      }

                      // no override value
                      if (bndDicObject.value_Override == 0) {
                        // The element gets no value, so only the type's initial value applies.
                        break;
                      }

                      // ...now create value for scope
                      String theText = getStringValue(bndDicObject.value_Override);
                      if (aAtt.data_Type != 6) {
                        // A non-enumerated UDP stores the override text as it is.
                        createPropertyValue(pType, theText, theElement);
                        break;
                      } else {
                        // enumerated Index -> label value
                        // if the index can't be parsed, position 0 is used
                        int k = 0;
                        try {                     
                          k = Integer.parseInt(theText);  
                        } catch ( NumberFormatException e) {
                          // keep position 0
                        }

                        for (Object theTypeValue : pType.getTypeValues()) {
                          MIRTypeValue pValT = (MIRTypeValue) theTypeValue;
                          if (pValT.getPosition() == k) {

                            // the enum value of the 'DimensionalRole' UDP sets the dimensional role of the class
                            if ("DimensionalRole".equals(pType.getName())
                                && "WarehouseModeling".equals(pType.getGroup())
                                && (pType.getPropertyElementTypeScope().getScope() == 13) &&
                                (theElement.getElementType() == 13)) {

                              MIRClass theClass = (MIRClass)theElement;
                              if ("Undefined".equals(pValT.getValue())) {
                                theClass.setDimensionalRole((byte) 0);
                              }

                              if ("Fact".equals(pValT.getValue())) {
                                theClass.setDimensionalRole((byte) 1);
                              }

                              if ("Dimension".equals(pValT.getValue())) {
                                theClass.setDimensionalRole((byte) 2);
                              }

                              if ("Outrigger".equals(pValT.getValue())) {
                                theClass.setDimensionalRole((byte) 3);
                              }

                            } else {
                              // standard enumerated UDP => set value
                              createPropertyValue(pType, pValT.getValue(), theElement);
                            }
                          }

                        }
                        break;
                      }

                    } // end of : for (MIRPropertyType pType : aAtt.properties)
                  }
                }
              }
            }
          }
        }
      }
    }

    // clear the collected property types
    for ( Dm1Attachment att : Dm1Attachment.collection.values()) {
      // The lists are cleared so that the next createPropertyTypes call, in the all-models run,
      // starts each model with only its own types.
      att.properties.clear();
    }

  }

  private void createPropertyValue(MIRPropertyType pType, String theText, MIRElement theElement) {

    // An existing value for the same type and element is overwritten; otherwise a new value is
    // linked to both.
    MIRPropertyValue theValue = MIRUdpLib.getPropertyValue(pType, theElement);
    if (theValue == null) {
      theValue = new MIRPropertyValue();
      theValue.setValue(theText);
      theValue.addPropertyType(pType);
      theValue.addElement(theElement);
    } else {
      theValue.setValue(theText);
    }

  }

  /**
   * The parsed rows are held in static collections: they are emptied so that the next file read
   * in this process starts from none.
   */
  private void cleanup() {
    Dm1Version.collection.clear();
    Dm1Diagram.collection.clear();
    Dm1SmallString.collection.clear();
    Dm1LargeString.collection.clear();
    Dm1UniqueObject.collection.clear();
    Dm1Model.collection.clear();
    Dm1Entity.collection.clear();
    Dm1Attribute.collection.clear();
    Dm1DictionaryObject.collection.clear();
    Dm1DataDictionary.collection.clear();
    Dm1Attachment.collection.clear();
    Dm1ValidAttachmentType.collection.clear();
    Dm1BoundDictionaryObject.collection.clear();
    Dm1UserComment.collection.clear();
    Dm1StorageObject.collection.clear();
  }
}
