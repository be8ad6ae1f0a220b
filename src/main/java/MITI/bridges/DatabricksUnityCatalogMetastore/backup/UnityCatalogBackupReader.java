package MITI.bridges.DatabricksUnityCatalogMetastore.backup;

import MITI.MIRException;
import MITI.bridges.DatabricksUnityCatalogMetastore.common.IItemFilter;
import MITI.bridges.DatabricksUnityCatalogMetastore.metadata.rest.RestClient;
import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;
import MITI.messages.MIRDatabricksUnityCatalogMetastore.MBI_UCMETA;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.simple.JSONArray;

/**
 * This {@link RestClient} implementation is able to load the extracted objects from the backup
 * archive with the same folder-based structure.
 *
 */
public class UnityCatalogBackupReader extends RestClient {
  /**
   * Root of the backup tree, laid out by BackupUtils.getBackupFile in the same way the writer
   * saved it.
   */
  private File baseRestoreDirectory;

  /**
   * Initializes a new instance of the {@link UnityCatalogBackupReader} class.
   */
  public UnityCatalogBackupReader(String serverUrl, String token, String azureManagedIdentities, IItemFilter items, File baseRestoreDirectory) {
    super(serverUrl, token, azureManagedIdentities, items);

    this.baseRestoreDirectory = baseRestoreDirectory;
  }

  /**
   * Set to false once paging starts, because a missing page file is the normal end of the page
   * sequence and is not worth logging. The flag stays off for later reads on this instance.
   */
  private boolean isShowNotExists = true;

  /**
   * Reads the backup file of the given object and returns the content as string. Returns
   * {@code null} if the object name is {@code null} or the backup file doesn't exist.
   */
  @Override
  protected <T extends BaseObject> String readResponse(String folderName, String objectName, Class<T> baseObjectClass, String arguments) throws MIRException {
    if (objectName == null) {
      return null;
    }

    File fileToRestore = BackupUtils.getBackupFile(baseRestoreDirectory, folderName, objectName);
    if (!fileToRestore.exists()) {
      if (isShowNotExists) {
        BLIB.DBG_DEBUG.log("The file " + fileToRestore + " doesn't exists.");
      }

      return null;
    } else {
      // Reading from disk never touches the server; I/O errors are raised through the same message
      // used for URL errors.
      String json = "";
      try {
        byte[] encoded = Files.readAllBytes(fileToRestore.toPath());

        BLIB.DBG_DEBUG.log("Loaded " + encoded.length + " bytes.");
        json = new String(encoded, StandardCharsets.UTF_8);
      } catch (IOException e) {
        throw new MIRException(
                MBI_UCMETA.ERROR_RECEIVED_FROM_URL.getMessage(fileToRestore.getAbsolutePath(), e.getMessage()),
                e);
      }

      return json;
    }
  }

  /**
   * Reads the numbered page files one after another and adds the parsed objects to the provided
   * {@code result} parameter.
   */
  @Override
  protected <T extends BaseObject> void loadPagedResponse(String folderName, String absoluteUrl, Map<String, T> result, String paginationKey, Class<T> baseItemClass) throws MIRException {
    // Pages are read from number 1 upward until the first missing file, so a gap in the numbering
    // hides all later pages.
    isShowNotExists = false;
    int pageNumber = 1;
    String response = null;
    for (; ; ) {
      String objectName = paginationKey + BackupUtils.formatPageNumber(pageNumber);
      response = readResponse(folderName, objectName, baseItemClass, null);
      if (response != null) {
        BLIB.DBG_DEBUG.log("Parsing root object from " + objectName);

        // A page whose root key is missing or not an array is skipped, but paging still moves on
        // to the next number.
        Object rootObject = parseJsonObject(response.toString()).get(paginationKey);
        if (rootObject instanceof JSONArray) {
          JSONArray rootArray = (JSONArray) rootObject;
          MBI_UCMETA.LOADED_N_OBJECTS.log(rootArray.size(), paginationKey);

          parseObjects(rootArray, result, baseItemClass);
        }

        pageNumber += 1;
      } else {
        break;
      }
    }
  }
}
