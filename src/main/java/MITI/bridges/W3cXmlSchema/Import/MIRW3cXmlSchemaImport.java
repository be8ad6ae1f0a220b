package MITI.bridges.W3cXmlSchema.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRW3cXmlSchema.MBI_XSD;
import MITI.sdk.MIRStoreModel;

import java.io.File;

/**
 * W3C XML Schema import bridge (Java part).
 */
public class MIRW3cXmlSchemaImport extends JavaBridge implements ModelImport, ModelTest {

    /* ================================ */
    /* Bridge options global attributes */

    //File
    private String bo_filePath;

    /** Check the input file. */
    private File getFile(String path) throws MIRException {
        // The checks run in this order so the message names the first failing cause: missing, then
        // a directory, then unreadable.
        File file = new File(path);
        if (!file.exists())
            throw new MIRException(MBI_XSD.FTL_UNABLE_TO_OPEN_INPUT_FILE.getMessage(path, "The file does not exist."));
        if (file.isDirectory())
            throw new MIRException(MBI_XSD.FTL_UNABLE_TO_OPEN_INPUT_FILE.getMessage(path, "The file is a directory."));
        if (!file.canRead())
            throw new MIRException(MBI_XSD.FTL_UNABLE_TO_OPEN_INPUT_FILE.getMessage(path, "The file is not readable."));
        return file;
    }

    /** Decodes the given options. */
    private void decodeOptions(BridgeOptions options) throws MIRException {
        //File
        bo_filePath = options.getValue(MBI_XSD.BP_FILE, true);
    }

    /* ========================================= */
    /* ModelTest.test() interface implementation */

    /** implements ModelTest.test() */
    @Override
    public boolean test(BridgeOptions options) throws MIRException {
        //Decode the options.
        decodeOptions(options);

        // Only validates the input file; reaching the return means every check passed, since each
        // failure throws instead of returning false.
        getFile(bo_filePath);

        return true;
    }

    /* ============================================= */
    /* ModelImport.run() interface implementation */

    /** implements ModelImport.run() */
    @Override
    public MIRStoreModel run(BridgeOptions options) throws MIRException {
        //Decode the options.
        decodeOptions(options);

        //Get file.
        File file = getFile(bo_filePath);

        //Run the W3C XML Schema import
        XmlSchemaModelImport xsdImport = new XmlSchemaModelImport(file, generateMetadataOrigin(), true);
        // The file has already passed the checks in getFile, so the importer only sees an
        // existing, readable regular file.
        return xsdImport.importXmlSchemaModel();
    }
}
