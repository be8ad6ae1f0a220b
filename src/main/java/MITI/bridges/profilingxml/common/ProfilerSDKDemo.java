/*
 * Drives the profiler SDK in three ways. processProfile writes a profile's design-time metamodel
 * as XML to a stream. processModel loads a model, builds a profiler and exports it to a file
 * through an XML or CSV ProfileLinkProcessor. processBrowseResults prints browse results to
 * standard output through BrowseResultProcessor. Both model paths go through createProfiler, which
 * reads profileId, options and the implementation flag, so the setters must be called before
 * processing; printModel also reads the format flags. The profiler field is replaced on each
 * createProfiler call and shared by the methods that follow it.
 */
package MITI.bridges.profilingxml.common;

import MITI.MIRException;
import MITI.bridges.profilingxml.common.csv.CsvProcessor;
import MITI.bridges.profilingxml.common.xml.XMLProcessor;
import MITI.messages.MIRProfiler.PRFLR;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;
import MITI.sdk.profiles.MIRProfileProperty;
import MITI.sdk.profiles.ProfileLink;
import MITI.sdk.profiles.ProfileLinkProcessor;
import MITI.sdk.profiles.ProfiledObject;
import MITI.sdk.profiles.Profiler;
import MITI.sdk.profiles.ProfilerFactory;
import MITI.sdk.profiles.ProfilerOptions;
import MITI.sdk.profiles.impl.memory.MIRContentLoopDetector;
import MITI.sdk.profiles.impl.memory.simple.ProfilerSimpleImpl;
import MITI.util.file.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ProfilerSDKDemo
{
   /**
    * Boxed so that null can mean "no root profile requested"; it is only applied when a profiler
    * is created.
    */
   private Integer                     profileId;
   /**
    * Replaced by every createProfiler call and then used by printModel or processBrowseResults.
    */
   private Profiler                    profiler;
   private ProfilerOptions             options;
   private boolean                     useProfiledObjectIdentity = false;
   private boolean                     useCSVFormat = false;
   private boolean                     useNewProfilerImpl = false;
   /**
    * Entity names already written. The set is never cleared, so names from earlier processProfile
    * calls on the same instance also count as taken.
    */
   private HashSet<String>             uniqueNames = new HashSet<String>();

   public ProfilerSDKDemo() throws MIRException
   {
      options = new ProfilerOptions();
      // OLAP models are not skipped by default; the options object is handed to every profiler
      // this instance creates.
      options.setSkipOverOlapModels(false);
   }

   public void setRootProfileId(int profileId)
   {
      this.profileId = profileId;
   }

   public void close()
   {
      // Nothing to close
   }

   /**
    * Depth-first walk that collects the entities of prof and of every content profile chained from
    * those entities, in visit order. profileNames doubles as the visited set, so a profile reached
    * twice, including through a cycle, is expanded only once.
    */
   private void harvestProfileEntities(ArrayList<String> profileNames,
                                       ArrayList<MIRProfileEntity> pes,
                                       MIRProfile prof) throws MIRException
   {
      if (!profileNames.contains(prof.getName()))
      {
         profileNames.add(prof.getName());

         for (MIRProfileEntity pe : prof.getProfileEntities())
         {
            pes.add(pe);

            if (pe.getContentProfile() != null)
            {
               MIRProfile contentProf = ProfilerFactory.getProfile(pe.getContentProfile());

               harvestProfileEntities(profileNames,
                                      pes,
                                      contentProf);
            }
         }
      }
   }


   private void processProfileEntity(MIRProfileEntity pe, PrintStream out) throws MIRException
   {

      boolean isClassifier = pe.isClassifier();
      boolean isFeature = pe.isFeature();
      boolean isDataPackage = pe.isDataPackage();

      // An empty string stands in for a missing condition, so the condition attribute is always
      // written.
      String condition = pe.getCondition() == null ? "" : pe.getCondition().toMPath();
      String icon = pe.getIcon();
      // A missing or empty icon falls back to the element type name plus ".gif"; a type named X
      // gives "X.gif".
      if (null == icon || 0 == icon.length())
      {
         String entityTypeName = MIRElementType.getName(pe.getElementType());
         icon = entityTypeName + ".gif";
      }

      String name = pe.getName();
      // Later duplicates get the entity id as a prefix, so a second "Col" with id 42 becomes
      // "42.Col", and the first keeps its plain name. The prefixed name is recorded too. EntityRef
      // elements written by processProfileLink use the unprefixed name.
      if (uniqueNames.contains(name))
      {
         name = String.format("%d.%s", pe.getId(), name);
      }
      uniqueNames.add(name);
      
      // Name, icon and condition are XML escaped, so quotes or angle brackets in names do not break
      // the output.
      out.println(" <Entity name=\"" + escapeXml(name) + "\" icon=\"" + escapeXml(icon) + "\" class=\"" + MIRElementType.toString(pe.getElementType()) + "\" condition=\"" + escapeXml(condition) + "\" " +
                         "isDataPackage=\"" + isDataPackage + "\" isClassifier=\"" + isClassifier + "\" isFeature=\"" + isFeature + "\" isRoot=\"" + pe.isRoot() + "\">");

      // export the properties of the entity
      out.println("  <Props>");
      // Props is always written, even when empty. Links and Groups below are omitted when null or
      // empty.
      MIRProfileProperty[] props = pe.getProfileAttributes();
      for (MIRProfileProperty prop : props)
         processProfileProperty(prop, out);
      out.println("  </Props>");

      // export the links of the entity
      MIRProfileLink[] links = pe.getProfileLinks();
      if (links != null && links.length > 0)
      {
         out.println("  <Links>");
         for (MIRProfileLink plink : links)
            processProfileLink(plink, out);
         out.println("  </Links>");
      }

      // export profile chaining
      if (pe.getContentProfile() != null)
      {
         // Refers to the root entity of the chained profile by name; nothing is written if that
         // profile has no root entity.
         MIRProfile pp = ProfilerFactory.getProfile(pe.getContentProfile());
         MIRProfileEntity ppe = pp.getRootProfileEntity();
         if (ppe != null)
         {
            String rootName = ppe.getName();
            out.println("  <LinkedEntity profile =\"" + pe.getContentProfile() + "\" name=\"" + escapeXml(rootName) + "\"/>");
         }
      }

      // export the property groups of the entity
      MIRProfileGroup[] pgroups = pe.getProfileGroups();
      if (pgroups != null && pgroups.length > 0)
      {
         out.println("  <Groups>");
         for (MIRProfileGroup pgroup : pgroups)
            processProfileGroup(pgroup, out);
         out.println("  </Groups>");
      }

      out.println(" </Entity>");
   }

   /**
    * & is replaced first so that the entities added by the later replacements are not escaped
    * again. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
    */
   private static String escapeXml(String s)
   {
      return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
   }

   private void processProfileProperty(MIRProfileProperty prop, PrintStream out)
   {
      out.println("    <prop name=\"" + prop.getName() + "\"/>");
   }

   private void processProfileGroup(MIRProfileGroup pgroup, PrintStream out)
   {
      out.println("    <group name=\"" + pgroup.getName() + "\">");
      MIRProfileLink[] plinks = pgroup.getProfileLinks();
      if (plinks != null)
      {
         // export group links
         for (MIRProfileLink plink : plinks)
            processProfileLink(plink, out);
      }
      out.println("    </group>");
   }

   /**
    * A link with no child entities writes nothing, so an empty link element never appears.
    */
   private void processProfileLink(MIRProfileLink plink, PrintStream out)
   {
      MIRProfileEntity[] pchildren = plink.getChildren();
      if (pchildren != null && pchildren.length > 0)
      {
         out.println("    <link name=\"" + plink.getRoleName() + "\" path=\"" + plink.getPath() + "\" isChild=\"" + plink.isChildLinkType() + "\">");
         for (int j = 0; j < pchildren.length; j++)
         {
            // export a link to the entity
            MIRProfileEntity pchild = pchildren[j];
            out.println("      <EntityRef name=\"" + escapeXml(pchild.getName()) + "\"/>");
         }
         out.println("    </link>");
      }
   }

   /**
    * Gathers all entities first, including those of chained profiles, and then writes them inside
    * a single Entities element. Progress messages go to System.out while the XML goes to out, so
    * the two interleave when out is System.out.
    */
   private void processProfile(MIRProfile prof, PrintStream out) throws MIRException
   {
      System.out.printf("\nDesign-time metamodel generation for profile '%s' (id = %d)\n", prof.getName(), prof.getProfileId());
      
      ArrayList<String> candidateProfileNames = new ArrayList<String>();
      ArrayList<MIRProfileEntity> candidatePes = new ArrayList<MIRProfileEntity>();
      
      harvestProfileEntities(candidateProfileNames, candidatePes, prof);
      
      System.out.println("Looked at the following profiles:");
      
      for (String profName : candidateProfileNames)
      {
         System.out.println(profName);
      }
      
      // Export list of profile entity
      out.println("<Entities>");
      for (MIRProfileEntity pe : candidatePes)
      {
         processProfileEntity(pe, out);
      }
      out.println("</Entities>");
   }

   public void processProfile(String profileName, PrintStream out) throws MIRException
   {
      // When no profile matches the name, a message is printed and nothing is written to out.
      MIRProfile prof = ProfilerFactory.getProfile(profileName);
      if (prof == null)
      {
         System.out.println("Failed to find MIRProfile object for " + profileName);
         return;
      }

      processProfile(prof, out);
   }

   public void processProfile(int profileID, PrintStream out) throws MIRException
   {
      // When no profile matches the id, a message is printed and nothing is written to out.
      MIRProfile prof = ProfilerFactory.getProfile(profileID);
      if (prof == null)
      {
         System.out.println("Failed to find MIRProfile object for profile ID=" + profileID);
         return;
      }

      processProfile(prof, out);
   }

   public void processModel(File mixFile, File outputFile) throws MIRException
   {
      // Create the profiler
      createProfiler(mixFile);
      
      // Generate output
      printModel(outputFile);
   }
   
   /**
    * Resolves the input before building the profiler. A missing path throws. For a directory, the
    * multi-model file is preferred and loaded as a directory structure, the single model file is
    * read otherwise, and if neither exists it throws naming the multi-model file. A plain file is
    * read directly.
    */
   private void createProfiler(File mixFile) throws MIRException
   {
      MIRModel model = null;
      MIRMixCache cache = null;
      
      if (!mixFile.exists())
      {
         throw new MIRException(PRFLR.INPUT_FILE_NOT_FOUND.getMessage(new Object[]{mixFile.getAbsolutePath()}));
      }
      
      if (mixFile.isDirectory())
      {
         File multiModelFile = MIRMixManager.getMultiModelFile(mixFile);
         File singleModelFile = MIRMixManager.getModelFile(mixFile);
         
         if (multiModelFile.exists())
         {
            // Load the directory structure of the folder
            cache = new MIRMixCache(mixFile);
            model = cache.loadDirectoryStructure();
         }
         else if (singleModelFile.exists())
         {
            // Load one specific model
            cache = new MIRMixCache(mixFile);
            model = cache.readFile(singleModelFile);
         }
         else
         {
            // No models at all in this folder
            throw new MIRException(PRFLR.INPUT_FILE_NOT_FOUND.getMessage(new Object[]{multiModelFile.getAbsolutePath()}));
         }
      }
      else
      {
         // Load one specific model
         cache = new MIRMixCache(mixFile);
         model = cache.readFile(mixFile);
      }

      createProfiler(model, cache);
   }
   /**
    * Chooses the implementation. The extended profiler is used only for directory structure models
    * of type 4: always when useNewProfilerImpl is set, otherwise only when detectLoops(dsModel,
    * true) returns true. Every other case falls back to the factory default.
    */
   private void createProfiler(MIRModel model,
                               MIRMixCache mixCache) throws MIRException
   {
      profiler = null;
      if (model instanceof MIRDirectoryStructureModel)
      {
         MIRDirectoryStructureModel dsModel = (MIRDirectoryStructureModel)model;

         if (dsModel.getType() == 4)
         {
            if (useNewProfilerImpl)
            {
               profiler = ProfilerFactory.createExtended(model, mixCache);
            }
            else
            {
               // Use the extended profiler only when the loop detector allows it
               MIRContentLoopDetector detector = new MIRContentLoopDetector();
               if (detector.detectLoops(dsModel, true))
               {
                  profiler = ProfilerFactory.createExtended(model, mixCache);
               }
            }
         }
      }

      // The profiler field is reset above, so on a second call a new profiler is created for the
      // given model and the root profile and options are applied again.
      if (profiler == null)
         profiler = ProfilerFactory.create(model, mixCache);
      
      // Set the profiles
      if (profileId != null)
         profiler.setRootProfile(profileId);

      profiler.setOptions(options);
   }
   
   public void processModel(MIRModel model,
                            MIRMixCache mixCache,
                            File outputFile) throws MIRException
   {
      // Create the profiler
      createProfiler(model, mixCache);
      
      // Generate output
      printModel(outputFile);
   }
   
   /**
    * Prints the root object first with a null path, so its path field is empty. It then feeds each
    * link from the profiler's iterator to the same BrowseResultProcessor, which filters and prints
    * them.
    */
   public void processBrowseResults(File mixFile) throws MIRException
   {
      // Create the profiler
      createProfiler(mixFile);
      
      // Get root object for profiling
      ProfiledObject rootObj = profiler.getRootObject();

      if (rootObj == null)
      {
         System.out.println("Failed to retrieve root object from profiler!");
         return;
      }
      
      BrowseResultProcessor processor = new BrowseResultProcessor(profiler, rootObj);
      
      processor.processBrowseResult(rootObj, null);
      
      Iterator profLinkIt = profiler.createIterator(rootObj);
      if (profLinkIt == null)
      {
         System.out.println("Failed to create the iterator for the root object. Please check the input model or the profile for errors.");
         return;
      }
      
      // Process the profile link items
      while (profLinkIt.hasNext())
      {
         ProfileLink pl = (ProfileLink) profLinkIt.next();
         
         processor.process(pl);
      }
   }
   
   /**
    * Writes the export for the current profiler, so createProfiler must have run first. An
    * existing output directory is emptied but kept, and a failed deletion there is reported
    * without stopping; an existing output file is deleted.
    */
   private void printModel(File outputFile) throws MIRException
   {
      // Delete the existing file
      if (outputFile.exists())
      {
         if (outputFile.isDirectory())
         {
            File[] files = outputFile.listFiles();
            
            for (File currentFile: files)
            {
               if (!FileUtil.delete(currentFile))
                  System.out.println("Failed to delete " + currentFile);
            }
         }
         else
         {
            outputFile.delete();
         }
      }
      
      // Get root object for profiling
      ProfiledObject rootObj = profiler.getRootObject();

      if (rootObj == null)
      {
         System.out.println("Failed to retrieve root object from profiler!");
         return;
      }
      
      // Get profile for root object
      profiler.getRootProfile();

      ProfileLinkProcessor processor = null;
      
      // useCSVFormat picks the writer; useProfiledObjectIdentity only affects the XML writer.
      if (useCSVFormat)
      {
         processor = new CsvProcessor(profiler, outputFile);
      }
      else
      {
         processor = new XMLProcessor(profiler, outputFile, useProfiledObjectIdentity);
      }

      // The simple implementation is given the processor to call back. Other implementations are
      // pulled here link by link through an iterator.
      if (profiler instanceof ProfilerSimpleImpl)
      {
         profiler.iterate(rootObj, processor);
      }
      else
      {
         // Create an iterator for processing the profile by links
         Iterator profLinkIt = profiler.createIterator(rootObj);
         if (profLinkIt == null)
         {
            // The processor is still closed below even when no iterator is available.
            System.out.println("Failed to create the iterator for the root object. Please check the input model or the profile for errors.");
         }
         else
         {
            // Process the profile link items
            while (profLinkIt.hasNext())
            {
               ProfileLink pl = (ProfileLink) profLinkIt.next();
               
               processor.process(pl);
            }
         }
      }
      
      // Processors that implement Closeable are closed once all links are processed. An
      // IOException is rethrown as an MIRException carrying the same message and cause.
      if (processor instanceof Closeable)
      {
         try
         {
            ((Closeable)processor).close();
         }
         catch (IOException e)
         {
            throw new MIRException(e.getMessage(), e);
         }
      }
   }

   public void setUseProfiledObjectIdentity(boolean flag)
   {
      this.useProfiledObjectIdentity = flag;
   }

   public void setUseCSVFormat(boolean flag)
   {
      this.useCSVFormat = flag;
   }

   public void setUseNewProfiler(boolean flag)
   {
      this.useNewProfilerImpl = flag;
   }

   /**
    * Stored in the shared options object, which createProfiler passes to each new profiler.
    */
   public void setProfilerCacheSize(int cacheSize)
   {
      options.setCacheSize(cacheSize);
   }
}
