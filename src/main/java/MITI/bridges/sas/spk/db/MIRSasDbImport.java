package MITI.bridges.sas.spk.db;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sas.spk.Common.DeployedComponent;
import MITI.bridges.sas.spk.Common.PrimaryType;
import MITI.bridges.sas.spk.Common.SASClientConnection;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.Common.ServerContext;
import MITI.bridges.sas.spk.xml.SASMetadata;
import MITI.bridges.sas.spk.xml.SpkParser;
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * SAS package import bridge: tests the file, imports one server's libraries into a store model,
 * and lists the servers for browsing.
 */
public class MIRSasDbImport extends JavaBridge implements ModelImport, ModelTest, Browse
{
   private String platformVersion = "";
   private MIRLogger logger;

   private MIRStoreModel model;
   private MIRDate fileModificationDate;

   public boolean test(BridgeOptions bridgeOptions) throws MIRException
   {
      String file = bridgeOptions.getValue(MBI_SASPK.BP_FILE, true);

      // The test only checks that the file exists; it is not parsed.
      return new File(file).exists();
   }

   public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException
   {
      // Get the bridge file argument.
      String file = bridgeOptions.getValue(MBI_SASPK.BP_FILE, true);

      // Get the bridge library engine argument.
      String libraryEngine = bridgeOptions.getValue(MBI_SASPK.BP_LIBRARY_ENGINE);

      // Get the bridge server argument.
      String serverName = bridgeOptions.getValue(MBI_SASPK.BP_SERVER);

      File source = new File(file);

      logger = MIRLogger.getLogger();

      MIRDataStoreVersion dataTypeDataStore = new MIRDataStoreVersion("SAS", 1, 0, 0);
      MIRDataTypeConverter dataTypeConverter = new MIRDataTypeConverter(dataTypeDataStore,
         "MIRGENERIC");

      // A missing file returns model unchanged with no error; that is null on a fresh instance.
      if (source.exists())
      {
         fileModificationDate = new MIRDate(source.lastModified());

         // Parse the file.
         MBI_SASPK.STS_PARSING_FILES.log(logger, new Object[]
         {});
         SpkParser parser = new SpkParser(logger);

         SASMetadata metadata = new SASMetadata();

         // platformVersion must be read after parsing because it becomes the origin tool version.
         parser.parsePackage(source, metadata, false);

         // Get the platform version.
         platformVersion = parser.getPlatformVersion();

         // Get all the servers.
         Collection servers = browseConnections(metadata, libraryEngine);

         // Get the server we are interested in.
         PrimaryType serverContext = null;

         for (Iterator it = servers.iterator(); it.hasNext();)
         {
            PrimaryType server = (PrimaryType) it.next();

            // The server option matches either the id or the name, so browse results can be passed
            // back by either value.
            if (server.getId().equals(serverName) || server.getName().equals(serverName))
            {
               // Found the server.
               serverContext = server;
               break;
            }
         }

         if (serverContext == null)
         {
            throw new MIRException(MBI_SASPK.ERR_SERVER_NOT_FOUND.getMessage(new Object[]
            { serverName, libraryEngine }));
         }

         // Parse the SPK and create a model.
         MIRSasConnectionModelImport modelImport = new MIRSasConnectionModelImport(logger, dataTypeConverter);

         // A match that is neither a server context nor a client connection leaves model
         // unchanged.
         if (serverContext instanceof ServerContext)
         {
            model = modelImport.importModel((ServerContext) serverContext);
         }
         else
         {
            if (serverContext instanceof SASClientConnection)
            {
               model = modelImport.importModel((SASClientConnection) serverContext);
            }
         }

         // Add metadata origin to the resulting model if a model was updated or created.
         if (model != null)
         {
            int profileId = ProfileIds.RDBMS_RELATIONAL_DATABASE__DATABASE;

            MIRMetadataOrigin origin = setMetadataOrigin(model, profileId);

            origin.setSource(source.getPath());
         }
      }

      return model;
   }

   /**
    * Source is cleared here; callers set the real path on the returned origin.
    */
   private MIRMetadataOrigin setMetadataOrigin(MIRModel model, int profileId)
   {
      // Create the metadata origin with the given profile.
      MIRMetadataOrigin origin = generateMetadataOrigin();
      origin.setProfileId(profileId);
      origin.setEncoding("UTF-8");
      origin.setSource("");
      origin.setToolVersion(platformVersion);

      // Add metadata origin to the resulting model.
      model.addMetadataOrigin(origin);

      return origin;
   }

   /**
    * Collects only the servers of libraries whose engine equals libraryEngine. A library with a
    * client connection counts only that connection, otherwise every server context it is deployed
    * to. The TreeSet removes duplicates, so the elements must be comparable.
    */
   private Collection<PrimaryType> browseConnections(SASMetadata metadata, String libraryEngine)
   {
      // Collect servers.
      Collection servers = new TreeSet();

      // Check each library and find all the contexts.
      for (SASLibrary library : metadata.getObjects(SASLibrary.class))
      {
         // Check if the engine matches.
         if (library.getEngine().equals(libraryEngine))
         {
            // Does the library have a client connection? Then use the client connection.
            SASClientConnection clientConnection = library.getLibraryConnection();

            if (clientConnection != null)
            {
               servers.add(clientConnection);
            }
            else
            {
               // Collect all the service definitions that are linked with this library.
               for (DeployedComponent component : library.getDeployedComponents())
               {
                  if (component instanceof ServerContext)
                  {
                     servers.add(component);
                  }
               }
            }
         }
      }

      return servers;
   }

   /**
    * Only the server parameter is browsable; any other parameterId returns null.
    */
   public MIRDirectoryStructureModel browse(String parameterId, BridgeOptions bridgeOptions)
      throws MIRException
   {
      // Get the bridge file argument.
      String file = bridgeOptions.getValue(MBI_SASPK.BP_FILE, true);

      // Get the bridge library engine argument.
      String libraryEngine = bridgeOptions.getValue(MBI_SASPK.BP_LIBRARY_ENGINE);

      File source = new File(file);

      logger = MIRLogger.getLogger();

      MIRDataStoreVersion dataTypeDataStore = new MIRDataStoreVersion("SAS", 1, 0, 0);

      MIRDirectoryStructureModel directory = null;

      // Service definitions?
      if (parameterId.equals(MBI_SASPK.BP_SERVER.getParameterId()))
      {
         directory = new MIRDirectoryStructureModel();
         directory.setName("Servers");

         // A missing file still returns an empty Servers directory, but without a modification
         // time.
         MIRMetadataOrigin origin = setMetadataOrigin(directory, ProfileIds.SAS__SERVERS);
         origin.setSource(source.getPath());

         MIRDataTypeLib.setDataStore(directory, dataTypeDataStore);

         if (source.exists())
         {
            fileModificationDate = new MIRDate(source.lastModified());

            directory.setModificationTime(fileModificationDate);

            // Parse the file.
            SpkParser parser = new SpkParser(logger);

            // Get the server metadata.
            SASMetadata metadata = new SASMetadata();

            parser.parsePackage(source, metadata, false);

            // Get the platform version.
            platformVersion = parser.getPlatformVersion();
            origin.setToolVersion(platformVersion);

            // Get all the servers.
            Collection servers = browseConnections(metadata, libraryEngine);

            // Add them to the list of servers to browse.
            for (Iterator it = servers.iterator(); it.hasNext();)
            {
               PrimaryType server = (PrimaryType) it.next();

               MIRStoreContent entry = new MIRStoreContent();

               entry.setName(server.getName());
               entry.setNativeId(server.getId());

               directory.addFolderContent(entry);
            }
         }
      }

      return directory;
   }
}
