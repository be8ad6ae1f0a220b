package MITI.bridges.DatabricksUnityCatalogMetastore.backup;

import MITI.bridges.DatabricksUnityCatalogMetastore.common.IDownloadedItemEvent;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * This event handler writes each raw loaded object into its own text file. This approach makes
 * easier to understand the parsing errors.
 *
 */
public class UnityCatalogBackupWriter implements IDownloadedItemEvent {
  /**
   * Root folder for the backup; it is passed to BackupUtils.getBackupFile for each object written.
   */
  private File baseBackupDirectory;

  /**
   * Initializes a new instance of the {@link UnityCatalogBackupWriter} class and removes the
   * table, function and schema files left by a previous backup.
   */
  public UnityCatalogBackupWriter(File baseBackupPath) {
    this.baseBackupDirectory = baseBackupPath;

    // listFiles returns null if the path is not an existing directory, which would throw here.
    for (File metastoreFolder : baseBackupPath.listFiles()) {
      if (!metastoreFolder.isFile()) {
        int pageNumber = 1;
        String pageType = null;

        File fileToDelete;
        // Deletes "tables00001", "tables00002", … until the first delete fails, so stale pages
        // beyond a gap stay on disk. The reader stops at that gap, so it does not read them.
        do {
          String objectName = "tables" + BackupUtils.formatPageNumber(pageNumber);
          fileToDelete = new File(metastoreFolder, objectName);

          pageNumber += 1;
        } while (fileToDelete.delete());

        fileToDelete = new File(metastoreFolder, "functions");
        fileToDelete.delete();

        fileToDelete = new File(metastoreFolder, "schemas");
        fileToDelete.delete();
      }
    }
  }

  /**
   * Occurs when a new file is being written to the disk.
   */
  @Override
  public void onObjectContentLoaded(String folderName, String objectName, String objectContent) {
    File fileToRestore = BackupUtils.getBackupFile(baseBackupDirectory, folderName, objectName);

    // Each write overwrites any existing file (append is false); a write error is only logged, so
    // the backup may be left incomplete without failing the import.
    try (
            FileOutputStream outputStream = new FileOutputStream(fileToRestore, false);
            OutputStreamWriter tempWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            BufferedWriter writer = new BufferedWriter(tempWriter)
    ) {
      writer.append(objectContent);
      writer.newLine();
    } catch (IOException e) {
      BLIB.DBG_DEBUG.log(e, e.getMessage());
    }
  }

  /**
   * Occurs when a new object is being parsed.
   */
  @Override
  public <T extends BaseObject> boolean onObjectParsed(T item) {
    // Returns false for every object.
    return false;
  }
}
