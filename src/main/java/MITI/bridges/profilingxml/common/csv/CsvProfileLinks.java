/*
 * Writes profile link rows for whole profiles and remembers the id given to each link so entity
 * rows can refer to it. All three fields are static, so the set of written profiles, the key-to-id
 * map and the id counter are shared by every instance and keep growing for the life of the class.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.sdk.profiles.MIRProfile;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CsvProfileLinks {

   private static final Set<Integer> profileCache = new HashSet<>();
   private static final Map<String, Integer> linksCache = new HashMap<>();
   private static int counter = 1;

   public void printProfileLinks(MIRProfile p, ProfiledCsvFileWriter writer) throws MIRException {
      int id = p.getProfileId();
      // A profile whose id is already in the cache is skipped, so each profile's links are written
      // at most once.
      if (!profileCache.contains(id)) {
         profileCache.add(id);
         MIRProfileEntity[] profileEntities = p.getProfileEntities();
         if (profileEntities != null) {
            for (MIRProfileEntity profileEntity : profileEntities) {
               printProfileLinks(profileEntity, writer);
            }
         }
      }
   }

   /**
    * Links inside the entity's groups are written first, then the links attached directly to the
    * entity.
    */
   private void printProfileLinks(MIRProfileEntity profileEntity, ProfiledCsvFileWriter writer) throws MIRException {
      MIRProfileGroup[] profileGroups = profileEntity.getProfileGroups();
      if (profileGroups != null) {
         for (MIRProfileGroup group : profileGroups) {
            MIRProfileLink[] profileLinks = group.getProfileLinks();
            if (profileLinks != null) {
               for (MIRProfileLink profileLink : profileLinks) {
                  printProfileLink(profileLink, writer);
               }
            }
         }
      }

      MIRProfileLink[] profileLinks = profileEntity.getProfileLinks();
      if (profileLinks != null) {
         for (MIRProfileLink profileLink : profileLinks) {
            printProfileLink(profileLink, writer);
         }
      }
   }

   private void printProfileLink(MIRProfileLink profileLink, ProfiledCsvFileWriter writer) throws MIRException {
      CsvProfileLink link = new CsvProfileLink(profileLink);
      // The key is the List toString of the link's six values; a later link with the same values
      // gets a new id that replaces the earlier one in the map, for example ids 1 then 2 leave 2.
      String key = link.getData().toString();
      int linkId = counter++;
      linksCache.put(key, linkId);
      ProfileLinkGenerator gen = (ProfileLinkGenerator) writer.getGenerator();
      gen.setLinkId(linkId);
      String[] line = gen.generateData(link);

      try {
         writer.printLine(line);
      } catch (IOException e) {
         throw new MIRException(e.getMessage(), e);
      }
   }

   /**
    * Returns null for a null link or for a link whose key was never printed.
    */
   public static Integer get(MIRProfileLink link) {
      if (link != null) {
         CsvProfileLink wrapper = new CsvProfileLink(link);
         String key = wrapper.getData().toString();
         return linksCache.get(key);
      }
      return null;
   }
}
