/*
 * Exports each data-mapping model in a repository directory structure as a SQL script file,
 * mirroring the repository's folder tree as directories on disk. `test` makes sure the target
 * script directory exists, and `run` calls it before doing any work. `run` then walks the folder
 * tree breadth-first, using a map from each folder object to the directory created for it. Each
 * design content found is handed to `processMapping`, which loads its model if needed and writes
 * the text produced by `MIRDataMappingScriptPrinter`. Load and write failures are logged per model
 * and do not stop the walk.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.messages.MIRSqlScript.MBE_SQLSCRPT;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MIRDataMappingScriptExport extends JavaBridge implements MultiModelExport, ModelTest
{
    /**
     * Implement the <code>test</code> method of the <code>ModelTest</code> interface.
     *
     * @param options passed in by the GUI, command line, or object model bridge API
     * @throws MIRException
     */
    @Override
    public boolean test(BridgeOptions options) throws MIRException
    {
        // Ensure the parameters are valid for this bridge.
        String scriptDirPath = options.getValue(MBE_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH, true);
        // `mkdirs` creates any missing parents, and its result is ignored. The `isDirectory` check
        // below covers both a directory that already existed and one just created, and it fails if
        // the path names a regular file.
        File scriptDir = new File(scriptDirPath);
        scriptDir.mkdirs();
        if (!scriptDir.isDirectory())
        {
            MBE_SQLSCRPT.ERR_MISSING_REQUIRED_DIRECTORY.log(new Object[]{scriptDirPath});
            return false;
        }
        return true;
    }

    /**
     * Implement the <code>run</code> method of the <code>MultiModelExport</code> interface.
     *
     * @param mixManager mix manager
     * @param options passed in by the GUI, command line, or object model bridge API
     * @throws MIRException
     */
    @Override
    public void run(MIRDirectoryStructureModel dirStruct, BridgeOptions options, MIRMixManager mixManager) throws MIRException
    {
        // `run` reuses `test`, so an unusable target directory logs the error once and skips the
        // whole export.
        if (!test(options))
        {
            return;
        }

        String scriptDirPath = options.getValue(MBE_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH, true);
        MIRDirectoryStructureModel mix = mixManager.loadDirectoryStructure();

        // traverse the repository structure to find folders and models
        List<MIRFolderContent> folderContents = new LinkedList<>();
        if (mix != null)
        {
            folderContents.addAll(mix.getFolderContents());
        }
        // Maps each folder object to its directory on disk. The root is keyed by the loaded
        // structure itself because top-level contents report it as their parent.
        Map<Object, File> folderContentToFile = new HashMap<>();
        folderContentToFile.put(mix, new File(scriptDirPath));
        // This is a breadth-first queue: items are taken from the head and a folder's children are
        // appended to the tail. A child is only queued after its parent's directory has been
        // stored in the map, so the lookup of the parent's `File` always finds it.
        while (!folderContents.isEmpty())
        {
            MIRFolderContent folderContent = folderContents.remove(0);

            File file = new File(folderContentToFile.get(folderContent.getParent()), getFileName(folderContent));
            if (folderContent instanceof MIRFolder)
            {
                file.mkdir();
                folderContentToFile.put(folderContent, file);
                folderContents.addAll(((MIRFolder) folderContent).getFolderContents());
            }
            else if (folderContent instanceof MIRDiDesignContent)
            {
                // Contents that are neither folders nor design contents get a path computed but
                // are otherwise ignored.
                processMapping(file, (MIRDiDesignContent)folderContent, mixManager);
            }
        }
    }

    private void processMapping(File outputFile, MIRDiDesignContent content, MIRMixManager mixManager)
    {
        // Uses the model already attached to the content if there is one. Otherwise it asks the
        // mix manager to load it, and a load failure is logged and leaves `model` null.
        MIRDiModel model = (MIRDiModel) content.getModel();
        if (model == null)
        {
            try
            {
                model = (MIRDiModel)mixManager.loadModel(content);
            }
            catch (MIRException e)
            {
                MBE_SQLSCRPT.ERR_LOADING_MODEL.log(e, new Object[]{content.getName()});
            }
        }
        if (model == null)
        {
            return;
        }
        // Opens with append set to false so an existing script of the same name is overwritten.
        // The output is encoded in UTF-8, and try-with-resources closes the stream even when
        // printing fails.
        try (OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(outputFile, false), StandardCharsets.UTF_8))
        {
            MIRDataMappingScriptPrinter printer = new MIRDataMappingScriptPrinter();
            outputWriter.write(printer.print(model));
        }
        catch (IOException e)
        {
            MBE_SQLSCRPT.ERR_PRINTING_MODEL.log(e, new Object[]{model.getName()});
        }
    }

    private String getFileName(MIRFolderContent folderContent)
    {
        // Folder names are used unchanged as directory names. Model names are sanitised: every
        // character other than an ASCII letter, digit, dot or hyphen becomes an underscore, and
        // ".sql" is appended, so "Sales Map/v2" becomes "Sales_Map_v2.sql".
        if (folderContent instanceof MIRFolder)
        {
            return folderContent.getName();
        }
        else
        {
            String fileName = folderContent.getName();
            fileName = fileName.replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
            return fileName + ".sql";
        }
    }
}
