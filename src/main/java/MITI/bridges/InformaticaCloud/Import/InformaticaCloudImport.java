/*
 * Implements import, browse and connection test for the cloud bridge, each re-initialising the
 * shared Environment from its BridgeOptions. Import fills a temporary directory through
 * RestManager, either from a restore folder or by a live load, and backs up only after a live
 * load. It then runs MIRInformaticaPowerCenterImport on that directory with " -cloud" appended to
 * the miscellaneous options. Next it reshapes the returned model: it renames it, moves workflows
 * into per-prefix folders and splits "project.folder" root names into a project with a folder
 * under it. Browse builds a tree of projects, folders and objects from RestManager listings, using
 * native IDs built by Util. Both temporary directories are removed in a finally block whether
 * import succeeds or fails.
 */
package MITI.bridges.InformaticaCloud.Import;

import MITI.MIRException;
import MITI.bridges.Informatica.PowerCenter.Import.MIRInformaticaPowerCenterImport;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.Pair;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static MITI.messages.MIRInformaticaCloud.MBC_IC.*;
import static MITI.messages.MIRModelBridge.BLIB.BP_ENCODING_ENUM_UTF_8;

public class InformaticaCloudImport extends JavaBridge implements MultiModelImport, Browse, ModelTest {
    /**
     * Set by each public entry point; the temporary directory is created per run and deleted by
     * the public run.
     */
    Environment environment;
    File tempDirectory;

    @Override
    public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager mixManager) throws MIRException {
        environment = Environment.getInstance();
        environment.init(bridgeOptions);
        try {
            return run(mixManager);
        } catch (Exception e) {
            throw e;
        } finally {
            // Cleanup in finally means temporary metadata and parameter copies are removed even
            // when loading or conversion throws.
            if (tempDirectory != null) {
            	deleteTempFiles(tempDirectory);
            }
            
            if (environment != null && environment.getWorkingCopyOfParameterFilesDirectory() != null) {
            	deleteTempFiles(new File(environment.getWorkingCopyOfParameterFilesDirectory()));
            }
        }
    }

    @Override
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        environment = Environment.getInstance();
        environment.init(bridgeOptions);
        // The test reports success whenever doLogin returns without throwing; a failed login
        // surfaces only as an exception.
        RestManager restManager = new RestManager();
        restManager.doLogin();

        return true;
    }
    
    private MIRDirectoryStructureModel run(MIRMixManager mixManager) throws MIRException {
        // Called for its side effect: the cache is built, and the -cache.clear reset flags are
        // applied, before restore or load runs.
        environment.getCache();
        tempDirectory = MIRBridgeLib.makeTempDir("InfromaticaCloud");

        var tempParameterValuesDirectory = MIRBridgeLib.makeTempDir("InfromaticaCloudParameterFiles");
        // Recorded in Environment so that tryBackup and the cleanup in the public run can locate
        // this directory.
        environment.setWorkingCopyOfParameterFilesDirectory(tempParameterValuesDirectory.toString());

        RestManager restManager = new RestManager();
        // A successful restore replaces both the REST init and the load, so backup runs only after
        // live data has been fetched.
        if (!tryRestore(tempDirectory, restManager)) {
            restManager.init();
            restManager.loadContent(tempDirectory.toString());

            tryBackup(tempDirectory);
        }

        // An empty metadata directory is rejected here rather than being passed to the PowerCenter
        // conversion.
        if (tempDirectory.listFiles().length == 0) throw new MIRException("No metadata received for processing.");

        var powerCenterImportBridge = new MIRInformaticaPowerCenterImport();
        var importOptions = new BridgeOptions();
        importOptions.addOption(MBI_IPC.BP_FILE, tempDirectory.toString());

        // Add parameter files path
        var tempParameterValuesPath = tempParameterValuesDirectory == null ? "" : tempParameterValuesDirectory.toString();
        importOptions.addOption(MBI_IPC.BP_VARIABLE_VALUES_DIR, tempParameterValuesPath);

        // Configurate model bridge
        importOptions.addOption(MBI_IPC.BP_MISCELLANEOUS, environment.getMiscellaneous() + " -cloud");

        // The nested bridge reads its input files from the temporary directory and returns the
        // model that is post-processed below.
        var directoryStructureModel = powerCenterImportBridge.run(importOptions, mixManager);

        postProcessDirectoryStructureModel(directoryStructureModel);

        return directoryStructureModel;
    }

    private void postProcessDirectoryStructureModel(MIRDirectoryStructureModel directoryStructureModel) {
        // An empty -model.name is treated as absent, so the name set by the nested bridge stays.
        if (environment.getModelName() != null && !environment.getModelName().isEmpty()) {
            directoryStructureModel.setName(environment.getModelName());
        }

        // The order matters: workflows go first, because they can create root folders such as
        // "Sales.Daily". postProcessFolders then splits that into project "Sales" with folder
        // "Daily".
        postProcessWorkflows(directoryStructureModel);
        postProcessFolders(directoryStructureModel);
    }

    private void postProcessWorkflows(MIRDirectoryStructureModel directoryStructureModel) {
        /*
        -- Move workflow to '{workflow.name}/Workflows' folder
        -- Remove folder prefix in workflow name
        -- Remove folder prefix in expanded objects
        -- Remove the old folder when it becomes empty
        */

        //To move workflow
        List<Pair<MIRDiDesignContent, String>> workflows = new ArrayList<>();

        // Matches are collected first and moved afterwards, so the folder lists are not changed
        // while they are being iterated.
        for (var dsmRootFolder : directoryStructureModel.getFolderContents()) {
            // project folder
            if (dsmRootFolder.isInstanceOf((short) 157)) {
                var workflowsFolder = Util.findDirectoryFolder(dsmRootFolder, "Workflows");
                if(workflowsFolder != null) {
                    for (var content : workflowsFolder.getFolderContents()) {
                        // DI design content
                        if (content.isInstanceOf((short) 278)) {
                            MIRDiDesignContent diDesignContent = (MIRDiDesignContent) content;
                            var contentName = diDesignContent.getName();
                            // The prefix is everything before the last dot: "Sales.Daily.wf_load"
                            // yields "Sales.Daily". Names with no dot are left where they are.
                            var dotIndex = contentName.lastIndexOf(".");
                            if (dotIndex > -1) {
                                var workflowName = contentName.substring(0, dotIndex);
                                workflows.add(new Pair<>(diDesignContent, workflowName));
                            }
                        }
                    }
                }
            }
        }

        for (var workflowPair : workflows) {
            var workflow = workflowPair.obj1;
            var workflowName = workflowPair.obj2;
            // This has to run before the rename below, because it matches runtime contents against
            // the workflow's full, still-prefixed name.
            postProcessExpandedMappings(workflow, workflowName);

            var oldPath = workflow.getPath();
            var workflowFolder =  workflow.getFolder();
            // workflowFolder is the Workflows folder that holds the workflow. A move happens only
            // if its parent is not already named after the prefix.
            if (!workflowFolder.getFolder().getName().equals(workflowName)){
                var newFolder = Util.getDirectoryFolder(directoryStructureModel, workflowName, "FOLDER");
                var newWorkflowsFolder = Util.getDirectoryFolder(newFolder, "Workflows", "");
                workflow.removeFolder();
                newWorkflowsFolder.addFolderContent(workflow);
            }

            //Correct workflow name
            workflow.setName(workflow.getName().replace(workflowName + ".", ""));
            // replace removes every occurrence of "prefix.", not just a leading one; for example,
            // "Sales.Daily.wf_load" becomes "wf_load".
            DEBUG_MSG.log("Move workwlow from '" + oldPath + "' to '" + workflow.getPath() +"'");

            //Remove old workflow folder
            if (workflowFolder != null) {
                // Each iteration rechecks the count, so a Workflows folder shared by several
                // workflows is deleted only after the last one has left it.
                if (workflowFolder.getFolderContentCount() + workflowFolder.getReferencedFolderContentCount() == 0){
                     workflowFolder.delete();
                }
            }
        }

    }

    /**
     * Root folders with a dot in the name are split at the first dot, so "Sales.Daily.Q1" gives
     * project "Sales" and folder "Daily.Q1". Root folders without a dot are marked with native
     * type PROJECT instead.
     */
    private void postProcessFolders(MIRDirectoryStructureModel directoryStructureModel) {
        List<Pair<MIRFolderContent, Integer>> foldersWithProject = new ArrayList<>();

        for (var content : directoryStructureModel.getFolderContents()) {
            // project folder
            if (content.isInstanceOf((short) 157)) {
                var dotIndex = content.getName().indexOf(".");

                if (dotIndex > -1) {
                    foldersWithProject.add(new Pair<>(content, dotIndex));
                    continue;
                }

                content.setNativeType("PROJECT");
            }
        }

        for (var projectPair : foldersWithProject) {
            var folder = projectPair.obj1;
            var dotIndex = projectPair.obj2;
            var name = folder.getName();
            var projectName = name.substring(0, dotIndex);
            var folderName = name.substring(dotIndex + 1, name.length());

            DEBUG_MSG.log("Create project '" + projectName + "' above the folder '" + folder.getName() + "'");

            // The folder is detached from the model root before it is renamed and re-added under
            // its project folder.
            folder.removeFolderContentModel();
            folder.setName(folderName);

            var projectFolder = Util.getDirectoryFolder(directoryStructureModel, projectName, "PROJECT");
            projectFolder.addFolderContent(folder);
        }

    }

    /**
     * Only runtime contents named parent + "." + a dot-free suffix are renamed. For parent
     * "Sales.wf1", the child "Sales.wf1.s_m" matches because its last dot is at 9, the parent's
     * length; removing "Sales." leaves "wf1.s_m".
     */
    private void postProcessExpandedMappings(MIRDiDesignContent content, String projectName) {
        List<MIRDiRuntimeContent> executedContents = new ArrayList<>();
        for (var executedContent : content.getExecutedDiRuntimeContents()) {
            String parentName = content.getName();
            String executedContentName = executedContent.getName();
            if (executedContentName.startsWith(parentName) && executedContentName.lastIndexOf(".") == parentName.length()) {
                executedContents.add(executedContent);
            }
        }

        for (var executedContent : executedContents) {
            executedContent.setName(executedContent.getName().replace(projectName + ".", ""));
        }

    }

    private void deleteTempFiles(File tempDirectory) {
        DEBUG_MSG.log("Delete temp directory '" + tempDirectory + "'");
        try {
            // The comparator arguments are swapped to give descending path order, so entries below
            // a directory are deleted before the directory itself. Failures are logged and never
            // thrown.
            Files.walk(tempDirectory.toPath())
                .sorted((path1, path2) -> Util.comparePaths(path2.toString(), path1.toString()))
                .forEach(path -> deleteTempFile(path));
        } catch (IOException e) {
            DEBUG_MSG.log("Try delete temp directory but couse: " + e);
        }
    }

    private void deleteTempFile(Path path) {
        if (path == null) {
            return;
        }

        try {
            Files.deleteIfExists(path);
        } catch (Exception e) {
            DEBUG_MSG.log("Try delete temp file '" + path + "' but couse: " + e);
        }
    }

    /**
     * When parameter is the project option's ID, only projects are listed; any other value returns
     * the filtered subset tree.
     */
    @Override
    public MIRDirectoryStructureModel browse(String parameter, BridgeOptions bridgeOptions) throws MIRException {
        Environment environment = Environment.getInstance();
        environment.init(bridgeOptions);

        RestManager restManager = new RestManager();
        restManager.init();

        MIRDirectoryStructureModel directoryStructureModel = new MIRDirectoryStructureModel();
        directoryStructureModel.setName("All Projects");
        directoryStructureModel.addMetadataOrigin(getDirectoryStructureMetaDataOrigin());

        if (parameter.equals(BP_IC_PROJECT.getParameterId())) {
            browseProjects(directoryStructureModel, restManager);
        } else {
            browseSubset(directoryStructureModel, restManager, environment.getProjects(), environment.getSearch(), environment.getObjectsTypes());
        }

        return directoryStructureModel;
    }

    private void browseSubset(MIRDirectoryStructureModel directoryStructureModel, RestManager restManager, String projectsNames, String search, String objectsTypes) throws MIRException {
        // The "all supported objects" choice becomes "*" in native IDs, but RestManager still
        // receives the raw option text.
        String objectsTypesNames = objectsTypes.equals(BP_IC_OBJECT_TYPES_ENUM_ALL_SUPPORTED_OBJECTS.getText()) ? "*" : objectsTypes;

        directoryStructureModel.setNativeId(Util.getShortFormOfTypedPath("*", "*", objectsTypesNames, "*"));
        List<RestManager.CloudObject> cloudObjects = restManager.browseSubset(projectsNames, search, objectsTypes);

        // Sorting by typed path groups each project's and folder's objects together before the
        // tree is built.
        cloudObjects.sort((a, b) -> Util.compareTypedPaths(
            Util.getTypedPath(a.getProject(), a.getFolder(), a.getType(), a.getName()),
            Util.getTypedPath(b.getProject(), b.getFolder(), b.getType(), b.getName())
        ));

        for (var cloudObject : cloudObjects) {
            var folder = Util.findDirectoryFolder(directoryStructureModel, cloudObject.getProject());

            if (folder == null) {
                folder = Util.getDirectoryFolder(directoryStructureModel, cloudObject.getProject(), "Project");
                folder.setNativeId(Util.getShortFormOfTypedPath(cloudObject.getProject(), "*", objectsTypesNames, "*"));
            }

            // An empty folder name means the object sits directly under its project folder.
            if (!cloudObject.getFolder().isEmpty()) {
                var subfolder = Util.findDirectoryFolder(folder, cloudObject.getFolder());

                if (subfolder == null) {
                    folder = Util.getDirectoryFolder(folder, cloudObject.getFolder(), "Folder");
                    folder.setNativeId(Util.getShortFormOfTypedPath(cloudObject.getProject(), cloudObject.getFolder(), objectsTypesNames, "*"));
                } else {
                    folder = subfolder;
                }
            }

            // Spaces are stripped from the type both in the content's type and in its native ID,
            // so both forms match.
            var childContent = Util.getStoreContent(folder, cloudObject.getName(), cloudObject.getType().replaceAll(" ", ""));
            childContent.setNativeId(Util.getShortFormOfTypedPath(cloudObject.getProject(), cloudObject.getFolder(), cloudObject.getType().replaceAll(" ", ""), cloudObject.getName()));
        }
    }

    /**
     * Projects come back as a flat list, with each entry named and identified by its project name.
     */
    private void browseProjects(MIRDirectoryStructureModel directoryStructureModel, RestManager restManager) throws MIRException {
        List<RestManager.CloudObject> cloudObjects = restManager.browseProjects();

        for (var cloudObject : cloudObjects) {
            MIRStoreContent projectContent = new MIRStoreContent();
            projectContent.setName(cloudObject.getName());
            projectContent.setNativeId(cloudObject.getName());
            directoryStructureModel.addFolderContent(projectContent);
        }
    }

    private MIRMetadataOrigin getDirectoryStructureMetaDataOrigin() {
        MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
        // Describes the browse result as XML in UTF-8, produced by this bridge.
        metadataOrigin.setBridgeName("InformaticaCloudImport");   // name of BridgeSpecification
        metadataOrigin.setFormatName("XML");     // name of MetadataOriginFormat
        metadataOrigin.setEncoding(BP_ENCODING_ENUM_UTF_8.getId());
        return metadataOrigin;
    }

    /**
     * Restore PowerCenter input data
     *
     * @param metadataDirectory Informatica PowerCenter catalog location.
     *
     * @return If restore was successful returns true, otherwise returns false.
     *
     * @throws MIRException if the restore directory or the cloud_info file is missing.
     */
    private boolean tryRestore(File metadataDirectory, RestManager restManager) throws MIRException {
        if (environment.getRestore() != null) {
            DEBUG_MSG.log("Start restore from '" + environment.getRestore() + "'.");

            File restoreDirectory = new File(environment.getRestore());
            if (!restoreDirectory.isDirectory()) {
                throw new MIRException("Try restore but restore directory is not exist or is not directory: " + restoreDirectory.getPath());
            }

            File cloudInfoFile = Paths.get(environment.getRestore(), "cloud_info.json").toFile();
            if (!cloudInfoFile.exists()) {
                throw new MIRException("Missing cloud_info file. Should accessed by path: " + cloudInfoFile.getPath());
            }

            // When the restore folder has its own parameter directory, that directory replaces the
            // option value for the rest of the run.
            File parameterFilesDir = Paths.get(environment.getRestore(), "ParameterRootDirectory").toFile();
            if (parameterFilesDir.exists()) {
                environment.setParameterFilesDirectory(parameterFilesDir.toString());
            }

            restManager.restoreContent(restoreDirectory, metadataDirectory, cloudInfoFile);
            return true;
        }
        return false;
    }

    /**
     * Backup PowerCenter input data
     *
     * @param metadataDirectory Informatica PowerCenter catalog location.
     */
    private void tryBackup(File metadataDirectory) {
        // Backup layout: metadata goes to <backup>/PowerCenterInput, the working parameter copy
        // goes to PowerCenterInput/ParameterRootDirectory below it, and the parameter option
        // directory goes to <backup>/ParameterRootDirectory.
        if (environment.getBackup() != null) {
            tryBackup(metadataDirectory, Paths.get(environment.getBackup(), "PowerCenterInput").toString());

            if (environment.getWorkingCopyOfParameterFilesDirectory() != null) {
                String backupParameterDirectory = Paths.get(environment.getBackup(), "PowerCenterInput", "ParameterRootDirectory").toString();
                tryBackup(new File(environment.getWorkingCopyOfParameterFilesDirectory()), backupParameterDirectory);
            }

            // Skipped if no parameter directory was set, because the value comes straight from
            // the bridge options.
            if (environment.getParameterFilesDirectory() != null && !environment.getParameterFilesDirectory().isEmpty()) {
                String backupParameterDirectory = Paths.get(environment.getBackup(), "ParameterRootDirectory").toString();
                tryBackup(new File(environment.getParameterFilesDirectory()), backupParameterDirectory);
            }
        }
    }

    /**
     * Backup PowerCenter input data to directory
     *
     * @param metadataDirectory directory to copy.
     * @param backupDirectory target directory, created when missing.
     */
    private void tryBackup(File metadataDirectory, String backupDirectory) {
        if (backupDirectory == null) {
            return;
        }

        DEBUG_MSG.log("Backup PowerCenter input files to directory '" + backupDirectory + "'");

        Path backupDirectoryPath;
        try {
            backupDirectoryPath = Paths.get(backupDirectory);
            if (!Files.exists(backupDirectoryPath)) {
                Files.createDirectories(backupDirectoryPath);
            }

            copyDir(metadataDirectory, backupDirectoryPath.toFile());
        } catch (Exception e) {
            DEBUG_MSG.log("Try backup but cause: " + e);
        }
    }

    /**
     * Copies recursively, creating missing subdirectories and overwriting files that already exist
     * in the target.
     */
    private void copyDir(File sourceDirectory, File backupDirectory) throws IOException {
        for (File child : sourceDirectory.listFiles()) {
            if (child.isFile()) {
                Files.copy(child.toPath(), backupDirectory.toPath().resolve(child.getName()), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Path backupChildDirectory = Paths.get(backupDirectory.toString(), child.getName());
                if (!Files.exists(backupChildDirectory)) {
                    Files.createDirectories(backupChildDirectory);
                }
                copyDir(child, backupChildDirectory.toFile());
            }
        }
    }
}
