/*
 * Overrides only get, so the parent's paging, parsing and query building run unchanged over saved
 * answers. Each request string must match the one used when saving, or the lookup throws.
 */
package MITI.bridges.qliksense.Import.CloudClient;

import MITI.bridges.bridgelib.BackupStorage;
import MITI.messages.MIRQlikSense.MBI_QS;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the answers a QliksenseRestClient saved in a backup folder, without connecting.
 */
public class QliksenseRestoreClient extends QliksenseRestClient
{
    private final File folder;

    public QliksenseRestoreClient(String url, File folder)
    {
        // No token is given, because this get never connects.
        super(url, null, new BackupStorage(folder, true, MIRLogger.getLogger()));
        this.folder = folder;
    }

    @Override
    protected String get(String pathAndQuery)
    {
        // A request with no saved answer throws IllegalStateException naming the path and the
        // folder.
        if (!storage.containsFile(pathAndQuery))
            throw new IllegalStateException(MBI_QS.RESPONSE_NOT_SAVED.getMessage(pathAndQuery, folder));
        try
        {
            return new String(Files.readAllBytes(storage.getFile(pathAndQuery, "Response", ".json").toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
