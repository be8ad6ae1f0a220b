package MITI.bridges.oracle.bipublisher.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.util.file.FileUtil;
import MITI.util.file.Zip;

import java.io.File;
import java.io.IOException;

/**
 * Class to handle reading Oracle BI Publisher zip model files.
 */
public class ZipArchive {
    /**
     * The zip file.
     */
    private File zipFile;

    /**
     * The directory where zip file is extracted to.
     */
    private File tempDir;

    /**
     * Create an instance of ZipArchive.
     *
     * @param zipFile - Zip file to open
     */
    public ZipArchive(File zipFile) {
        this.zipFile = zipFile;
    }


    /**
     * Unzip the zip file contents to a temporary directory.
     *
     * @throws MIRException - if the zip file cannot be extracted.
     */
    public void unzip() throws MIRException {
        // create a temporary directory based on zip file name
        tempDir = MIRBridgeLib.makeTempDir(this.zipFile.getName());

        // unzip contents of the zip file to the temporary directory
        try {
            Zip.unzip(this.zipFile, tempDir);
        } catch (IOException e) {
            // An extraction failure is reported as an invalid file format naming the zip path,
            // with the I/O error kept as the cause.
            String errMsg = MBI_OBIP.INVALID_FILE_FORMAT.getMessage(this.zipFile.getPath());
            MIRException excp = new MIRException(errMsg, e);
            throw excp;
        }
    }

    /**
     * Return a readable file from the extracted zip file, or null if there is none.
     *
     * @param fileName The filename in the extracted zip file
     */
    public File getFile(String fileName) {
        // Only valid after unzip has set the temporary directory.
        File file = new File(tempDir, fileName);
        if(file.exists() && file.isFile() && file.canRead()) {
            return file;
        }
        BLIB.DBG_DEBUG.log("Could not find file: " + fileName);
        return null;
    }

    /**
     * Deletes the extracted directory; call once the extracted files are no longer needed.
     */
    public void cleanup() {
        FileUtil.delete(tempDir);
    }
}
