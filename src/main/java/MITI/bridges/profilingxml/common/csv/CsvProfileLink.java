/*
 * Snapshot of one profile link as six strings, used both as the body of a CSV row and as a lookup
 * key.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.MIRProfileGroup;
import MITI.sdk.profiles.MIRProfileLink;

import java.util.ArrayList;
import java.util.List;

public class CsvProfileLink {

   private int profileId;
   private String srcEntity;
   private String groupName;
   private String roleName;
   private boolean aggregation;
   private String path;

   public CsvProfileLink(MIRProfileLink link) {
      MIRProfileEntity owner = link.getOwner();
      MIRProfileGroup group = link.getOwnerGroup();
      // The owning group's name wins over the link's own group name whenever the link has an owner
      // group.
      String groupName = (group != null) ? group.getName() : link.getGroupName();
      String roleName = link.getRoleName();
      String path = link.getPath();
      boolean aggregation = link.isChildLinkType();

      this.profileId = owner.getProfile().getProfileId();
      this.srcEntity = owner.getName();
      this.groupName = groupName;
      this.roleName = roleName;
      this.aggregation = aggregation;
      this.path = path;
   }
   
   /**
    * Values follow the order of ProfileLinkGenerator's columns after Id; nulls stay null in the
    * list, and the list's toString is the key CsvProfileLinks uses, so links with equal fields
    * share a key.
    */
   public List<String> getData() {
      List<String> data = new ArrayList<>();
      data.add(String.valueOf(profileId));
      data.add(srcEntity);
      data.add(groupName);
      data.add(roleName);
      data.add(Boolean.toString(aggregation));
      data.add(path);
      return data;
   }

}
