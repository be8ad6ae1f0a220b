/*
 * Imports a ThoughtSpot server into a directory structure model of a business data model, one
 * database content per referenced store, and one content per answer and per pinboard. The public
 * run method logs in through RestClient and builds the shared business model content first, since
 * answer and pinboard imports attach connections to it. It then resolves the sticker and group
 * option names against the tag and principal lists it fetched, queries the books, and imports each
 * one. Each model is cached as an XMI file keyed by its modification time, so unchanged objects
 * are loaded rather than rebuilt. The test and browse entry points reuse the same option decoding
 * and login and logout sequence.
 */
package MITI.bridges.ThoughtSpot.bi.Import;

import MITI.BiBridgeLib.MIRBiSummarizer;
import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.BusinessModelImport;
import MITI.bridges.ThoughtSpot.common.Objects.BaseObject;
import MITI.bridges.ThoughtSpot.common.Objects.DebugDependency;
import MITI.bridges.ThoughtSpot.common.Objects.DebugObjectInfo;
import MITI.bridges.ThoughtSpot.common.Objects.PinboardAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.Principal;
import MITI.bridges.ThoughtSpot.common.Objects.QuestionAnswerBook;
import MITI.bridges.ThoughtSpot.common.Objects.Tag;
import MITI.bridges.ThoughtSpot.common.ReportModelImport;
import MITI.bridges.ThoughtSpot.common.RestClient;
import MITI.bridges.ThoughtSpot.common.Util;
import MITI.bridges.bridgelib.BackupStorage;
import MITI.bridges.bridgelib.MIRReportingLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRThoughtSpot.MBI_THSP;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * Bridge entry class; its state is filled by decodeOptions and run, and the private helpers assume
 * run has already set the REST client, cache, tag map and principal list.
 */
public class MIRThoughtSpotBiImport extends JavaBridge implements MultiModelImport, ModelTest, Browse
{
   /**
    * Set from the run argument and used by getDatabaseContent and the book imports to save and
    * copy models.
    */
   private  MIRMixManager                  xmiManager = null;
   /**
    * Root model that run and browse each replace with a new instance and then return.
    */
   private  MIRDirectoryStructureModel     directoryStructure = null;
   private  MIRLogger                      logger = MIRLogger.getLogger();
   private  MIRDataTypeConverter           dataTypeConverter;
   /**
    * Per-server XMI cache created in run; the book imports ask it for one file per object id.
    */
   private  MIMBCache                      cache = null;
   
   private  String                         bo_server;
   private  String                         bo_username;
   private  String                         bo_password;
   /**
    * Semicolon-separated sticker names from the options; blank entries are ignored when run
    * resolves them.
    */
   private  String                         bo_stickers;
   private  String                         bo_groups;
   private  boolean                        bo_clearCache = false;
   private  String                         bo_miscellaneous;
   /**
    * Cleared by the -r miscellaneous flag, which makes the book imports strip report page
    * structure before saving.
    */
   private  boolean                        bo_importReportPages = true;
   /**
    * Set by the -Informatica flag; it selects the metadata profile given to database models in
    * getDatabaseContent.
    */
   private  boolean                        isInformatica;
   private  RestClient                     restClient;
   private  BackupStorage                  backupStorage;

   /**
    * Shared content that holds the business model; every answer and pinboard that references it is
    * connected to it as a supplier.
    */
   private  MIRStoreContent                businessDataModelContent;
   /**
    * Users and groups listed by run; the name lookups scan it linearly and filter on principal
    * type.
    */
   private  List<Principal>                principals;
   /**
    * Memo of author ids to users, filled by lookupUserById so that later books by the same author
    * skip the debug request.
    */
   private  Map<String,Principal>          principalsById = new TreeMap<>();
   /**
    * Tags keyed by id, loaded in run before any sticker name is resolved.
    */
   private  Map<String,Tag>                tagsById;
   
   public MIRThoughtSpotBiImport()
   {
      // Switches the SDK collections to case-insensitive matching for the whole process before any
      // model is built.
      MIRObjectCollections.__setSdkCaseSensitive(false);
   }
   
   /**
    * Reads the connection and subset options and parses the miscellaneous string for flags, then
    * picks the backup mode handed to every RestClient.
    */
   private void decodeOptions(BridgeOptions options) throws MIRException
   {
      bo_server              = options.getValue(MBI_THSP.BP_SERVER_URL);
      bo_username            = options.getValue(MBI_THSP.BP_LOGIN_USER);
      bo_password            = options.getValue(MBI_THSP.BP_LOGIN_PASSWORD);
      bo_stickers            = options.getValue(MBI_THSP.BP_STICKER_SUBSET);
      bo_groups              = options.getValue(MBI_THSP.BP_GROUP_SUBSET);
      bo_miscellaneous       = options.getValue(MBI_THSP.BP_MISCELLANEOUS);
      
      // Each flag below is tested independently, so flags can appear in any order or combination.
      MiscParams params = MiscParams.parse(bo_miscellaneous);
      
      bo_clearCache = params.contains("-cache.clear");
      
      if (params.contains("-r"))
      {
         bo_importReportPages = false;
      }
      
      isInformatica = params.contains("-Informatica");
      
      String restoreBackupDirectory = params.getValue("-restore");
      String createBackupDirectory  = params.getValue("-backup");
      
      File restoreDirectory = null;
      File backupDirectory  = null;
      
      // -restore wins over -backup; when both are given the backup path is never looked at, even
      // if the restore path is not a directory.
      if ((restoreBackupDirectory != null) && (!restoreBackupDirectory.isEmpty()))
      {
         restoreDirectory = new File(restoreBackupDirectory);
      }
      else if ((createBackupDirectory != null) && (!createBackupDirectory.isEmpty()))
      {
         backupDirectory = new File(createBackupDirectory);

         // Creating the directory up front lets the isDirectory check below pass on a first backup
         // run.
         if (!backupDirectory.exists())
         {
            backupDirectory.mkdirs();
         }
      }
      
      // A restore path that is not an existing directory falls to the final branch, because
      // backupDirectory stays null whenever -restore was given.
      if ((restoreDirectory != null) && (restoreDirectory.isDirectory()))
      {
         backupStorage = new BackupStorage(restoreDirectory, true, logger);
      }
      else if ((backupDirectory != null) && (backupDirectory.isDirectory()))
      {
         backupStorage = new BackupStorage(backupDirectory, false, logger);
      }
      else
      {
         // With no usable directory a storage is still created with a null directory, so
         // RestClient always receives a non-null object.
         backupStorage = new BackupStorage(null, false, logger);
      }
   }
   
   /**
    * Imports the whole repository; the order of the steps matters because the connection and
    * lookup helpers read fields that earlier steps fill.
    */
   public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager xmiManager) throws MIRException
   {
      decodeOptions(options);
      
      this.xmiManager = xmiManager;
      
      MIRDataStoreVersion dataStoreVersion = new MIRDataStoreVersion("MS DOT NET", 1, 0, 0);
      
      dataTypeConverter = new MIRDataTypeConverter(dataStoreVersion, "MIRGENERIC");
      
      // Both reset switches are static, so a clear request applies to the cache created just
      // below.
      if (bo_clearCache)
      {
         MIMBCache.setResetXmiCache(true);
         MIMBCache.setResetNativeCache(true);
      }
      
      // The server URL alone keys the cache, so different logins to the same server share cached
      // models.
      String              cacheKey = bo_server;
      
      cache = new MIMBCache("ThoughtSpotImport", cacheKey, 1, 1);
      
      restClient = new RestClient(bo_server, backupStorage);
      
      try
      {
         directoryStructure = new MIRDirectoryStructureModel();
         
         directoryStructure.setName(bo_server);
         directoryStructure.setType((byte) 1);
         
         setMetadataOrigin(directoryStructure, ProfileIds.THOUGHTSPOT__REPOSITORY);
         
         MIRDataStoreVersion dataStore = dataTypeConverter.getTargetDataStore();
         
         MIRDataTypeLib.setDataStore(directoryStructure, dataStore);

         MBI_THSP.CONNECTING.log(logger, new Object[0]);
         
         // Login happens inside the try so the finally block logs out even when a later step
         // fails.
         restClient.publicLogin(bo_username, bo_password);

         // Create Business Data Model
         
         businessDataModelContent = new MIRStoreContent();
         
         businessDataModelContent.setName("Business Data Model");
         businessDataModelContent.setNativeType("Business Data Model");
         
         // The content is added before any book import runs, because those imports connect to this
         // same instance.
         directoryStructure.addFolderContent(businessDataModelContent);

         MBI_THSP.IMPORTING_BUSINESS_MODEL.log(logger, new Object[0]);
         
         Map logicalTables = restClient.listLogicalTables();
         Map logicalColumns = restClient.listLogicalColumns();
         
         long timestamp1 = computeMostRecentModification(logicalTables.values());
         long timestamp2 = computeMostRecentModification(logicalColumns.values());
         
         // The cache stamp is the newest modification among both tables and columns; for example,
         // tables last changed at 1000 and columns at 1500 give 1500, so a change to either one
         // invalidates the cached business model.
         long xmiStamp = Math.max(timestamp1,timestamp2);
         
         businessDataModelContent.setLastModificationTime(new MIRDate(xmiStamp));
         
         // Both lists must be loaded before the sticker and group loops and before any author
         // lookup.
         principals = restClient.listUsers();
         tagsById   = restClient.listTags();
         
         MIRStoreModel businessDataModel = null;
         
         MIMBCacheResourceFile xmiFile = cache.getXmiFile("BusinessModel",new MIRDate(xmiStamp));
         
         // On a cache miss the model is built, saved with its content, and then detached, so the
         // content does not keep the model while the file is marked written.
         if (!xmiFile.isWritten())
         {
            BusinessModelImport businessModelImport = new BusinessModelImport(restClient, dataTypeConverter);
            
            businessDataModel = businessModelImport.importBusinessModel(logicalTables.values(), logicalColumns.values(), xmiStamp);
            
            setMetadataOrigin(businessDataModel, ProfileIds.THOUGHTSPOT__BUSINESS_DATA_MODEL);
            
            businessDataModelContent.addModel(businessDataModel);
            
            xmiManager.saveModel(businessDataModelContent, xmiFile.getFile());
            
            businessDataModelContent.removeModel();
            
            xmiFile.setWritten();
         }
         else
         {
            // On a cache hit the model comes from the file, so its store connections below reflect
            // the saved state.
            businessDataModel = (MIRStoreModel) MIRMIXImport.load(xmiFile.getFile());
         }

         Set<MIRStoreConnection> columnStoreConnections = businessDataModel.getStoreConnections();
         
         // Each store connection named in the business model gets a database content, created once
         // per name, and a connection from the business content to that database.
         for (MIRStoreConnection storeConnection : columnStoreConnections)
         {
            String storeName = storeConnection.getName();
            
            MIRStoreContent dataStoreContent = getDatabaseContent(storeName);
            
            createConnection(dataStoreContent, businessDataModelContent, storeName);
         }
         
         // Copies the cached XMI into the manager's output for the business content after its
         // connections exist.
         xmiManager.copyModel(businessDataModelContent, xmiFile.getFile());
         
         List<Tag> tags = new ArrayList<>();
         
         // Names are resolved exactly and case-sensitively against tag names; an unknown name is
         // logged and skipped, so a list made only of unknown names behaves like an empty filter
         // and imports every book.
         String[] stickerNames = bo_stickers.split(";");
         
         for (String s : stickerNames)
         {
            String stickerName = s.trim();
            
            if(!stickerName.isEmpty())
            {
               Tag tag = lookupTagByName(stickerName);
               
               if (tag != null)
               {
                  tags.add(tag);
               }
               else
               {
                  MBI_THSP.TAG_NOT_FOUND.log(logger, new String[] {stickerName});
               }
            }
         }
         
         List<Principal> groups = new ArrayList<>();
         
         // Only principals of type LOCAL_GROUP match here, and unknown names are logged and
         // skipped like stickers.
         String[] groupNames = bo_groups.split(";");
         
         for (String s : groupNames)
         {
            String groupName = s.trim();
            
            if(!groupName.isEmpty())
            {
               Principal group = lookupGroupByName(groupName);
               
               if (group != null)
               {
                  groups.add(group);
               }
               else
               {
                  MBI_THSP.GROUP_NOT_FOUND.log(logger, new String[] {groupName});
               }
            }
         }
         
         // Create Answer Models
         
         MBI_THSP.IMPORTING_ANSWERS.log(logger, new Object[0]);
         
         // Each book is imported on its own; an import error in one book is logged inside
         // importAnswerBook and the loop goes on.
         Collection<QuestionAnswerBook> questionAnswerBooks = queryAnswers(tags, groups);
         
         for (QuestionAnswerBook book : questionAnswerBooks)
         {
            importAnswerBook(book);
         }
         
         MBI_THSP.IMPORTING_PINBOARDS.log(logger, new Object[0]);
         
         Collection<PinboardAnswerBook> pinboardAnswerBooks = queryPinboards(tags, groups);
         
         for (PinboardAnswerBook book : pinboardAnswerBooks)
         {
            importPinboardBook(book);
         }
         
         // Gathers the contents reached by a depth traversal of the whole structure and detaches
         // their models, so only the content tree is passed to the summarizer.
         ObjectCollector objectCollector = new ObjectCollector(new short[] {159});
         directoryStructure.depthTraversal(objectCollector);

         Set<Object> s = objectCollector.getObjects();
         
         for (Object object : s)
         {
            MIRContent content = (MIRContent)object;
            content.removeModel();
         }
         
         //----------------------------------------------------------------------------
         // Post-XMI-creation summarization
         //----------------------------------------------------------------------------
         
         MIRBiSummarizer summarizer = new MIRBiSummarizer();
         
         summarizer.run(directoryStructure, xmiManager);
      }
      catch (Throwable t)
      {
         // Every failure, including runtime errors, is logged and rethrown as a MIRException that
         // carries the original message.
         MIRSDK.EXCEPTION.log(t, new String[] {t.toString()});
         
         throw new MIRException(MBI_THSP.EXCEPTION.getMessage(new String[] {t.toString()}));
      }
      finally
      {
         restClient.publicLogout();
      }
      
      return directoryStructure;
   }
   
   /**
    * Builds the URL-encoded tag filter parameter, an encoded bracket list of quoted names. For
    * example, tags Sales and Q 1 give %5B'Sales'%2C'Q+1'%5D. An empty list gives an empty string,
    * the same value the queries pass when they do not filter.
    */
   private String getTagsJsonArray(List<Tag> tags) throws UnsupportedEncodingException
   {
      String tagsJsonArray = "";
      
      if (!tags.isEmpty())
      {
         tagsJsonArray += "%5B";
         
         for (int i=0; i < tags.size(); i++)
         {
            if (i != 0)
            {
               tagsJsonArray += "%2C";
            }
            
            // Only the name is URL-encoded; the surrounding quotes are appended as they are.
            tagsJsonArray += "'" + URLEncoder.encode(tags.get(i).getName(),"UTF-8") + "'";
         }
         
         tagsJsonArray += "%5D";
      }
      
      return tagsJsonArray;
   }
   
   /**
    * Chooses between a server-side and a client-side filter. Tags alone are sent to the server,
    * groups need the author of each book, and when both are set a book is kept if either one
    * matches.
    */
   private Collection<QuestionAnswerBook> queryAnswers(List<Tag> tags, List<Principal> groups) throws MIRException, UnsupportedEncodingException
   {
      if (tags.isEmpty() && groups.isEmpty())
      {
         return restClient.listQuestionAnswerBooks("").values();
      }
      else if ((!tags.isEmpty()) && groups.isEmpty())
      {
         String tagIdsJsonArray = getTagsJsonArray(tags);
         
         return restClient.listQuestionAnswerBooks(tagIdsJsonArray).values();
      }
      else if (tags.isEmpty() && (!groups.isEmpty()))
      {
         // Group filtering lists every book and checks each author's group names locally.
         Collection<QuestionAnswerBook> result = new ArrayList<>();
         
         Collection<QuestionAnswerBook> books = restClient.listQuestionAnswerBooks("").values();
         
         // Filter by group
         
         for (QuestionAnswerBook book : books)
         {
            if (matchGroups(book, groups))
            {
               result.add(book);
            }
         }
         
         return result;
      }
      else
      {
         Collection<QuestionAnswerBook> result = new ArrayList<>();
         
         Collection<QuestionAnswerBook> books = restClient.listQuestionAnswerBooks("").values();
         
         // Filter by group or tag
         
         for (QuestionAnswerBook book : books)
         {
            // The group test runs first, so the per-book debug request in matchTags is made only
            // for books whose author is not in a selected group.
            if (matchGroups(book, groups) || matchTags(book, tags))
            {
               result.add(book);
            }
         }
         
         return result;
      }
   }

   /**
    * Same four-way selection as queryAnswers, applied to pinboards.
    */
   private Collection<PinboardAnswerBook> queryPinboards(List<Tag> tags, List<Principal> groups) throws MIRException, UnsupportedEncodingException
   {
      if (tags.isEmpty() && groups.isEmpty())
      {
         return restClient.listPinboardAnswerBooks("").values();
      }
      else if ((!tags.isEmpty()) && groups.isEmpty())
      {
         String tagIdsJsonArray = getTagsJsonArray(tags);
         
         return restClient.listPinboardAnswerBooks(tagIdsJsonArray).values();
      }
      else if (tags.isEmpty() && (!groups.isEmpty()))
      {
         Collection<PinboardAnswerBook> result = new ArrayList<>();
         
         Collection<PinboardAnswerBook> books = restClient.listPinboardAnswerBooks("").values();
         
         // Filter by group
         
         for (PinboardAnswerBook book : books)
         {
            if (matchGroups(book, groups))
            {
               result.add(book);
            }
         }
         
         return result;
      }
      else
      {
         Collection<PinboardAnswerBook> result = new ArrayList<>();
         
         Collection<PinboardAnswerBook> books = restClient.listPinboardAnswerBooks("").values();
         
         // Filter by group or tag
         
         for (PinboardAnswerBook book : books)
         {
            if (matchGroups(book, groups) || matchTags(book, tags))
            {
               result.add(book);
            }
         }
         
         return result;
      }
   }
   
   /**
    * Finds the object's tags through a debug request on its id, reading the outgoing object_to_tag
    * dependencies, and matches them by name. Having no such dependencies yields false.
    */
   private boolean matchTags(BaseObject object, List<Tag> tags) throws MIRException
   {
      DebugObjectInfo debugObjectInfo = restClient.debug(object.getId());

      List<DebugDependency> tagDependencies = debugObjectInfo.getOutDependencies("object_to_tag");
      
      if (tagDependencies != null)
      {
         for (DebugDependency dependency : tagDependencies)
         {
            if (matchTags(dependency.getName(), tags))
            {
               return true;
            }
         }
      }
      
      return false;
   }
   
   /**
    * Exact, case-sensitive name comparison; true on the first match, false for an empty tag list.
    */
   private boolean matchTags(String tagName, List<Tag> tags)
   {
      for (Tag tag : tags)
      {
         if (tagName.equals(tag.getName()))
         {
            return true;
         }
      }
      
      return false;
   }
   
   /**
    * True when the author resolves to a known user whose group names include any selected group.
    * An author that cannot be resolved never matches.
    */
   private boolean matchGroups(BaseObject object, List<Principal> groups) throws MIRException
   {
      Principal author = lookupUserById(object.getAuthor());
      
      if (author != null)
      {
         for (Principal group : groups)
         {
            if (matchGroup(author, group))
            {
               return true;
            }
         }
       
         return false;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Compares the user's group names with the group's name by exact string equality.
    */
   private boolean matchGroup(Principal user, Principal group)
   {
      List<String> userGroups = user.getGroupNames();
      
      for (String userGroup : userGroups)
      {
         if (userGroup.equals(group.getName()))
         {
            return true;
         }
      }
      
      return false;
   }
   
   /**
    * Returns the largest modified value, or 0 for an empty collection. Values 1000, 1500 and 1200
    * give 1500.
    */
   private static long computeMostRecentModification(Collection<? extends BaseObject> baseObjects)
   {
      long result = 0;
      
      for (BaseObject o : baseObjects) 
      {
         result = Math.max(result, o.getModified());
      }
      
      return result;
   }
   
   /**
    * Linear scan of tag values that returns the first tag whose name matches exactly, or null.
    */
   private Tag lookupTagByName(String name)
   {
      for (Tag tag : tagsById.values())
      {
         if (tag.getName().equals(name))
         {
				return tag;
         }
      }
      
      return null;
   }
   
   /**
    * Considers only LOCAL_USER principals, so a group with the same name is never returned.
    */
   private Principal lookupUserByName(String name)
   {
      for (Principal user : principals)
      {
         if (user.getPrincipalType().equals("LOCAL_USER"))
         {
            if (user.getName().equals(name))
            {
               return user;
            }
         }
      }
      
      return null;
   }

   /**
    * Mirror of lookupUserByName restricted to LOCAL_GROUP principals.
    */
   private Principal lookupGroupByName(String name)
   {
      for (Principal group : principals)
      {
         if (group.getPrincipalType().equals("LOCAL_GROUP"))
         {
            if (group.getName().equals(name))
            {
               return group;
            }
         }
      }
      
      return null;
   }

   /**
    * Resolves an author or modifier id to a user by asking the server what the id is, then finding
    * a local user with that name. The result is kept in principalsById.
    */
   private Principal lookupUserById(String id) throws MIRException
   {
      Principal user = principalsById.get(id);
      
      if (user == null)
      {
         // A null from the map covers both an unseen id and one stored earlier as null, so only
         // ids that resolved to a user skip this request.
         DebugObjectInfo debugObjectInfo = restClient.debug(id);
         
         // Ids whose debug type is not USER resolve to null, and callers then fall back to the raw
         // id.
         if ((debugObjectInfo != null) && debugObjectInfo.getType().equals("USER"))
         {
            user = lookupUserByName(debugObjectInfo.getName());
         }
         
         principalsById.put(id, user);
      }

      return user;
   }
   
   /**
    * Returns the client content's existing connection to the supplier, matched by object identity,
    * or creates and links a new one. Repeated calls for the same pair therefore never add a second
    * connection.
    */
   private MIRConnection createConnection(MIRStoreContent supplierContent, MIRStoreContent clientContent, String connectionName)
   {
      MIRConnection connection = null;
      
      SortedSet<MIRConnection> connections = clientContent.getClientOfConnections();
      
      for (MIRConnection c : connections)
      {
         if (c.getSupplierStoreContent() == supplierContent)
         {
            connection = c;
            break;
         }
      }
      
      if (connection == null)
      {
         connection = new MIRConnection();
         
         connection.setName(connectionName);
         connection.setUsage((byte) 0);
         
         connection.addClientContent(clientContent);
         connection.addSupplierStoreContent(supplierContent);
      }
      
      return connection;
   }
   
   /**
    * Returns the connection store content for a database name, creating it on first use with an
    * empty model, a profile chosen by the -Informatica flag, and a partial save. Later calls with
    * the same name return that same content.
    */
   private MIRStoreContent getDatabaseContent(String dbName) throws MIRException
   {
      MIRStoreContent dbContent = directoryStructure.getConnectionStoreContent(dbName);
      
      if (dbContent == null)
      {
         dbContent = new MIRStoreContent();
         
         dbContent.setName(dbName);
         // New database contents are stamped with the current date, because no source modification
         // time is known for them.
         dbContent.setLastModificationTime(MIRDate.getCurrentDate());
         
         directoryStructure.addConnectionStoreContent(dbContent);
         
         MIRStoreModel dataModel = new MIRStoreModel();
         
         dataModel.setName(dbName);
         dataModel.setStoreType((byte) 0);

         dbContent.addModel(dataModel);
         
         int profileId;
         
         if (isInformatica)
         {
            profileId = ProfileIds.THOUGHTSPOT__DATABASE;
         }
         else
         {
            profileId = ProfileIds.META_INTEGRATION_ETL_SUMMARY__DATA_STORE;
         }
         
         setMetadataOrigin(dataModel, profileId);
         
         // The partial save happens only on creation, so each database is saved once per run.
         xmiManager.savePartialModel(dbContent);
      }
      
      return dbContent;
   }
   
   /**
    * Builds the content for one answer, loads or creates its model through the cache, and connects
    * it to the business content when the model refers to it.
    */
   private void importAnswerBook(QuestionAnswerBook answerBook) throws MIRException
   {
      // Both lookups run outside the try, so a MIRException from a debug request propagates to run
      // and aborts the whole import rather than skipping this answer.
      Principal author   = lookupUserById(answerBook.getAuthor());
      Principal modifier = lookupUserById(answerBook.getModifiedBy());
      
      MIRStoreContent answerContent = new MIRStoreContent();
      
      answerContent.setName(answerBook.getName());
      answerContent.setDescription(answerBook.getDescription());
      answerContent.setNativeId(answerBook.getId());
      answerContent.setNativeType("Answer");
   
      // Display names are used when the id resolved to a user; otherwise the raw id is stored.
      answerContent.setAuthor(author != null ? author.getDisplayName() : answerBook.getAuthor());
      answerContent.setModifier(modifier != null ? modifier.getDisplayName() : answerBook.getModifiedBy());
      answerContent.setCreationTime(new MIRDate(answerBook.getCreated()));
      answerContent.setLastModificationTime(new MIRDate(answerBook.getModified()));

      MIRStoreModel answerModel = null;
      
      try
      {
         // Keyed by the answer id and its modification time, so an edited answer gets a new cache
         // file while an unchanged one is reloaded.
         MIMBCacheResourceFile xmiFile = cache.getXmiFile(answerBook.getId(), new MIRDate(answerBook.getModified()));
         
         if (!xmiFile.isWritten())
         {
            ReportModelImport reportModelImport = new ReportModelImport(restClient, dataTypeConverter);
            
            answerModel = reportModelImport.importAnswerModel(answerBook, author, modifier);
            
            setMetadataOrigin(answerModel, ProfileIds.THOUGHTSPOT__ANSWER);
            
            // Page removal happens before saving, so the cached file holds the model without its
            // report page structure.
            if (!bo_importReportPages)
            {
               MIRReportingLib.deleteReportPageStructure(answerModel);
            }
            
            answerContent.addModel(answerModel);
            
            xmiManager.saveModel(answerContent, xmiFile.getFile());
            
            answerContent.removeModel();
            
            xmiFile.setWritten();
         }
         else
         {
            answerModel = (MIRStoreModel) MIRMIXImport.load(xmiFile.getFile());
         }

         // Only models that already carry a store connection named Business Data Model are linked
         // to the shared business content.
         if (answerModel.getStoreConnection("Business Data Model") != null)
         {
            MIRConnection connection = createConnection(businessDataModelContent, answerContent, "Business Data Model");
            
            connection.setMatchingRule((short) 6);
         }

         // The unique-name add keeps two answers with the same name from colliding in the folder.
         directoryStructure.addFolderContentUniqueName(answerContent);
         
         xmiManager.copyModel(answerContent, xmiFile.getFile());
      }
      catch (MIRException e)
      {
         // MIRException and IOException are logged with the answer name and the answer is left
         // out, while the remaining books still import.
         MBI_THSP.ANSWER_MODEL_ERROR.log(logger, e, new String[] {answerBook.getName(), e.getMessage()});
      }
      catch (IOException e)
      {
         MBI_THSP.ANSWER_MODEL_ERROR.log(logger, e, new String[] {answerBook.getName(), e.getMessage()});
      }
   }
   
   /**
    * Same sequence as importAnswerBook for a pinboard, with the Pinboard native type, its own
    * profile, and its own error message.
    */
   private void importPinboardBook(PinboardAnswerBook pinboardBook) throws MIRException
   {
      // Like the answer import, a failed author lookup here escapes the try and ends the whole
      // run.
      Principal author   = lookupUserById(pinboardBook.getAuthor());
      Principal modifier = lookupUserById(pinboardBook.getModifiedBy());
      
      MIRStoreContent pinboardContent = new MIRStoreContent();
      
      pinboardContent.setName(pinboardBook.getName());
      pinboardContent.setDescription(pinboardBook.getDescription());
      pinboardContent.setNativeId(pinboardBook.getId());
      pinboardContent.setNativeType("Pinboard");
   
      pinboardContent.setAuthor(author != null ? author.getDisplayName() : pinboardBook.getAuthor());
      pinboardContent.setModifier(modifier != null ? modifier.getDisplayName() : pinboardBook.getModifiedBy());
      pinboardContent.setCreationTime(new MIRDate(pinboardBook.getCreated()));
      pinboardContent.setLastModificationTime(new MIRDate(pinboardBook.getModified()));

      MIRStoreModel pinboardModel = null;
      
      try
      {
         MIMBCacheResourceFile xmiFile = cache.getXmiFile(pinboardBook.getId(), new MIRDate(pinboardBook.getModified()));
         
         if (!xmiFile.isWritten())
         {
            ReportModelImport reportModelImport = new ReportModelImport(restClient, dataTypeConverter);
            
            pinboardModel = reportModelImport.importPinboardModel(pinboardBook, author, modifier);
            
            setMetadataOrigin(pinboardModel, ProfileIds.THOUGHTSPOT__PINBOARD);
            
            if (!bo_importReportPages)
            {
               MIRReportingLib.deleteReportPageStructure(pinboardModel);
            }
            
            pinboardContent.addModel(pinboardModel);
            
            xmiManager.saveModel(pinboardContent, xmiFile.getFile());
            
            pinboardContent.removeModel();
            
            xmiFile.setWritten();
         }
         else
         {
            pinboardModel = (MIRStoreModel) MIRMIXImport.load(xmiFile.getFile());
         }

         // Linked to the business content only when the model names that store connection.
         if (pinboardModel.getStoreConnection("Business Data Model") != null)
         {
            MIRConnection connection = createConnection(businessDataModelContent, pinboardContent,"Business Data Model");
            
            connection.setMatchingRule((short) 6);
         }

         directoryStructure.addFolderContentUniqueName(pinboardContent);
         
         xmiManager.copyModel(pinboardContent, xmiFile.getFile());
      }
      catch (MIRException e)
      {
         MBI_THSP.PINBOARD_MODEL_ERROR.log(logger, e, new String[] {pinboardBook.getName(), e.getMessage()});
      }
      catch (IOException e)
      {
         MBI_THSP.PINBOARD_MODEL_ERROR.log(logger, e, new String[] {pinboardBook.getName(), e.getMessage()});
      }
   }
   
   /**
    * Converts a native type name into a derived type added to the model and derived from the
    * matching base type. A null or empty name returns the undefined base type without adding
    * anything.
    */
   public MIRType parseDataType(String nativeType, MIRStoreModel model)
   {
      if ((nativeType != null) && (!nativeType.isEmpty()))
      {
         MIRDerivedType importType = dataTypeConverter.getImportType(nativeType, 0, 0, nativeType);

         // Unknown names are only logged at debug level; the type is still created, based on the
         // undefined base type.
         if (importType.getDataType().equals("undefined"))
         {
            BLIB.DBG_DEBUG.log(logger, new String[] {"Unknown datatype: " + nativeType});
         }
         
         MIRBaseType baseType = Util.getBaseType(MIRBaseTypeList.getLogicalName(importType.getDataType()), model);
         
         model.addType(importType);
         
         importType.addDerivedFromConcreteType(baseType);
         
         return importType;
      }
      else
      {
         return Util.getBaseType("undefined", model);
      }
   }
   
   /**
    * Attaches a new metadata origin to the model, recording the server URL as source, UTF-8
    * encoding and the given profile id.
    */
   private void setMetadataOrigin(MIRModel model, int metadataProfileId)
   {
      MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
      
      model.addMetadataOrigin(metadataOrigin);
      
      metadataOrigin.setSource(bo_server);
      metadataOrigin.setEncoding("UTF-8");
      metadataOrigin.setProfileId(metadataProfileId);
   }
   
   @Override
   public boolean test(BridgeOptions options) throws MIRException
   {
      decodeOptions(options);
      
      restClient = new RestClient(bo_server, backupStorage);
      
      try
      {
         restClient.publicLogin(bo_username, bo_password);
      }
      finally
      {
         restClient.publicLogout();
      }
      
      return true;
   }
   
   @Override
   public MIRDirectoryStructureModel browse(String browseId, BridgeOptions options) throws MIRException
   {
      decodeOptions(options);
      
      restClient = new RestClient(bo_server, backupStorage);
      
      try
      {
         restClient.publicLogin(bo_username, bo_password);
         
         directoryStructure = new MIRDirectoryStructureModel();
         
         directoryStructure.setName(bo_server);
         directoryStructure.setType((byte) 1);
         
         setMetadataOrigin(directoryStructure, ProfileIds.THOUGHTSPOT__REPOSITORY);
         
         String stickerSubset = MBI_THSP.BP_STICKER_SUBSET.getParameterId();
         
         if (browseId.equals(stickerSubset))
         {
            // Each tag becomes a folder whose native id is the tag name, because run resolves
            // stickers by name rather than by id.
            Map<String,Tag> tags = restClient.listTags();
            
            for (Tag tag : tags.values())
            {
               MIRFolder folder = new MIRFolder();
               
               folder.setName(tag.getName());
               folder.setNativeId(tag.getName());
               folder.setNativeType("Sticker");
               
               directoryStructure.addFolderContentUniqueName(folder);
            }
         }
         else if (browseId.equals(MBI_THSP.BP_GROUP_SUBSET.getParameterId()))
         {
            List<Principal> principals = restClient.listUsers();
            
            for (Principal group : principals)
            {
               // Only LOCAL_GROUP principals are offered, matching what lookupGroupByName accepts
               // during run.
               if (group.getPrincipalType().equals("LOCAL_GROUP"))
               {
                  MIRFolder folder = new MIRFolder();
                  
                  folder.setName(group.getName());
                  folder.setNativeId(group.getName());
                  folder.setNativeType("Group");
                  
                  directoryStructure.addFolderContentUniqueName(folder);
               }
            }
         }
      }
      finally
      {
         // Logout runs even when listing fails.
         restClient.publicLogout();
      }
      
      return directoryStructure;
   }
}
