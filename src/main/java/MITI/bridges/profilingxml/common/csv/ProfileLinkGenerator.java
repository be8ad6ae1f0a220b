/*
 * Turns a CsvProfileLink into a seven-column profile link row headed by the link id.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProfileLinkGenerator implements CsvGenerator<CsvProfileLink> {

   /**
    * Set by CsvProfileLinks before each row; it is 0 until first set.
    */
   private int linkId;

   @Override
   public Collection<String> generateHeader() throws MIRException {
      List<String> header = new ArrayList<>();
      header.add("Id");
      header.add("ProfileId");
      header.add("SourceEntity");
      header.add("GroupName");
      header.add("RoleName");
      header.add("Aggregation");
      header.add("Path");
      return header;
   }

   @Override
   public String[] generateData(CsvProfileLink link) {
      // The id set last is prepended to the link's six values, matching the seven header names.
      List<String> data = link.getData();
      List<String> line = new ArrayList<>();
      line.add(String.valueOf(linkId));
      line.addAll(data);
      return line.toArray(new String[line.size()]);
   }

   public void setLinkId(int linkId) {
      this.linkId = linkId;
   }
}
