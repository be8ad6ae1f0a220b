/*
 * Maps backup entries to files under a root folder, putting "catalogs" at the root and other
 * entries in per-name subfolders.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.backup;

import java.io.File;

public class BackupUtils {
  public static File getBackupFile(File rootFolder, String folderName, String fileType) {
    File folder = null;

    if (fileType.equals("catalogs")) {
      folder = rootFolder;
    } else {
      folder = new File(rootFolder, folderName);

      if (!folder.exists()) {
        folder.mkdir();
      }
    }

    return new File(folder, fileType);
  }

  public static String formatPageNumber(int pageNumber) {
    // Pads to five digits, so 3 becomes "00003".
    return String.format("%05d", pageNumber);
  }
}
