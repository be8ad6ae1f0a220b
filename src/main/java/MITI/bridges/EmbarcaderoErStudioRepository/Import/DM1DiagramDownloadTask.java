/*
 * Fetches one diagram by running the download script with the shared parameter file and the
 * diagram name, then checks that a file named after the diagram appeared in the download
 * directory. The success and exception fields it sets come from the base task and drive which
 * message is logged.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

import MITI.bridges.concurrent.DownloadTask;
import MITI.messages.MIREmbarcaderoErStudioRepository.MBI_EERR;
import MITI.util.log.MIRLogger;

import java.io.File;

public class DM1DiagramDownloadTask extends DownloadTask {

    private DM1Diagram dm1Diagram;
    private File downloadDirectory;
    private File parameterFile;
    private ScriptUtils utils;

    public DM1DiagramDownloadTask(File parameterFile, DM1Diagram dm1Diagram, File downloadDirectory, ScriptUtils utils) {
        super(null);
        this.parameterFile = parameterFile;
        this.dm1Diagram = dm1Diagram;
        this.downloadDirectory = downloadDirectory;
        this.utils = utils;
    }

    /**
     * Success needs both a true script result and the expected output file, so a script that
     * reports success but writes nothing still counts as a failure.
     */
    public boolean download() throws Exception {
        success = utils.callDownloadScript(parameterFile, dm1Diagram.getName(), MIRLogger.getLogger());
        if (success) {
            File outputFile = getFile();
            if (!outputFile.exists()) {
                success = false;
            }
        }
        return success;
    }

    /**
     * The path is download directory plus diagram name, the same name handed to the script; for a
     * diagram named Sales it is the file Sales inside that directory.
     */
    public File getFile() {
        return new File(downloadDirectory, dm1Diagram.getName());
    }

    public void displayStartMessage() {
        MBI_EERR.RETRIEVING_MODEL.log(dm1Diagram.getName());
    }

    public void displayErrorMessage() {
        MBI_EERR.COULD_NOT_RETRIEVE_MODEL.log(exception, dm1Diagram.getName(), getFile().getPath());
    }

}
