/*
 * Imports a whole diagram repository by running external scripts and then a per-diagram bridge
 * conversion. connect writes the login parameter file and runs the browse script, whose XML gives
 * the server, version, download directory, diagrams and projects; that XML becomes a directory
 * structure whose diagram entries are tracked in dm1Diagrams. run then downloads the selected
 * diagrams one at a time, converts them in a thread pool, and merges each converted directory into
 * the tree under that diagram's folder. Decoded options, the parameter file and the script helper
 * are instance state shared across these steps, so decodeOptions must run before connect, and
 * connect before any download.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.BackupStorage;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIREmbarcaderoErStudioRepository.MBI_EERR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.MiscParams;
import MITI.util.file.FileUtil;
import MITI.util.log.BufferedLogger;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MIREmbarcaderoErStudioRepositoryImport extends JavaBridge implements MultiModelImport, ModelTest, Browse {


    private String bo_loginUser;
    private String bo_loginPassword;
    private String bo_repositorySelection;
    private String bo_importUdps;
    private String bo_importSchemas;
    private String bo_importMappings;
    private String version = "";
    private String repositoryServer = "";
    private String activeDirectoryPath = "";
    private String bo_miscellaneous = "";
    private File downloadDirectory;
    private File parameterFile;
    private MIRLogger log = MIRLogger.getLogger();
    private MIRMixManager xmiManager;
    private ScriptUtils utils;
    private MIRDirectoryStructureModel repositoryStructure;
    /**
     * Keyed by diagram name as read from the browse XML; a later diagram with the same name
     * replaces the earlier entry.
     */
    private Map<String, DM1Diagram> dm1Diagrams = new HashMap<>();
    /**
     * Maps each folder or content object read from a converted directory to the copy placed in the
     * repository tree, so the connection pass can find copies of both ends; entries accumulate
     * across all diagrams of a run.
     */
    private Map<MIRFolderContent, MIRFolderContent> folderContentMap = new TreeMap<>();
    /**
     * Set in decodeOptions from the worker threads option and used to size the conversion pool.
     */
    private int bo_worker_threads = 0;
    /**
     * Stays null unless the -backup miscellaneous parameter names a usable directory; every backup
     * copy checks it first.
     */
    private BackupStorage backupStorage;
    private static final String NATIVE_TYPE_REPOSITORY = "Repository";
    private static final String NATIVE_TYPE_PROJECT = "Project";
    private static final String NATIVE_TYPE_DIAGRAM = "Diagram";

    /**
     * Must run before connect, because the parameter file is built from the login values read
     * here.
     */
    private void decodeOptions(BridgeOptions options) throws MIRException {
        bo_loginUser = options.getValue(MBI_EERR.BP_USER_NAME, true);
        bo_loginPassword = options.getValue(MBI_EERR.BP_PASSWORD);
        bo_repositorySelection = options.getValue(MBI_EERR.BP_REPOSITORY_SUBSET);
        bo_importUdps = options.getValue(MBI_EERS.BP_IMPORT_UDPS);
        bo_importSchemas = options.getValue(MBI_EERS.BP_IMPORT_OWNER_SCHEMAS);
        bo_importMappings = options.getValue(MBI_EERS.BP_IMPORT_MAPPINGS);
        bo_worker_threads = MIRThreadPoolManager.computeWorkerThreadsCount(options.getValue(BLIB.BP_WORKER_THREADS, false), false);
        bo_miscellaneous = options.getValue(MBI_EERR.BP_MISCELLANEOUS);

        // The backup directory comes from a -backup entry in the miscellaneous string. It is
        // created if missing, and storage is set up only if the path is then a directory, so a
        // failed mkdirs or a path naming a plain file leaves backups off.
        MiscParams miscParams = MiscParams.parse(bo_miscellaneous);
        String backupDirName = miscParams.getValue("-backup");
        File backupDir = null;
        if(backupDirName != null && !backupDirName.isEmpty()){
            backupDir = new File(backupDirName);
            if(!backupDir.exists()){
                backupDir.mkdirs();
            }
        }
        if(backupDir != null && backupDir.isDirectory()){
            backupStorage = new BackupStorage(backupDir, false, log);
        }
    }

    /**
     * Runs the browse script and returns the root of its XML output, leaving utils, parameterFile,
     * version, repositoryServer and downloadDirectory set for later steps. Script messages are
     * buffered and copied into the bridge log only on the failure paths.
     */
    private MIRDOMElement connect() throws MIRException {
        utils = new ScriptUtils(MIRSetup.getDefault());

        MBI_EERR.STARTING_ERSTUDIO.log(log);

        File browseOutputFile = null;
        MIRDOMElement root = null;
        try {
            browseOutputFile = MIRBridgeLib.makeTempFile("ERStudioRepositoryOutput", ".xml");
            // The parameter file outlives this method because each download task passes it to the
            // script again; cleanup deletes it.
            parameterFile = MIRBridgeLib.makeTempFile("ERStudioRepositoryParameters", ".xml");
            generateParameterFile(parameterFile);
            BufferedLogger bufferedLogger = new BufferedLogger();
            // Each failure path flushes the buffered script messages before throwing, so the log
            // shows the script's own output next to the error.
            if (!utils.callBrowseScript(parameterFile, browseOutputFile, bufferedLogger)) {
                propagateBufferedMessages(bufferedLogger);
                throw new MIRException(MBI_EERR.CANNOT_START_ERSTUDIO.getMessage("", "the script failed"));
            } else {
                if (!browseOutputFile.exists()) {
                    propagateBufferedMessages(bufferedLogger);
                    throw new MIRException(MBI_EERR.CANNOT_START_ERSTUDIO.getMessage("", "the script output file doesn't exist"));
                }
                if (browseOutputFile.length() == 0) {
                    propagateBufferedMessages(bufferedLogger);
                    throw new MIRException(MBI_EERR.CANNOT_START_ERSTUDIO.getMessage("", "the script output file is empty"));
                }
                if(backupStorage != null){
                    FileUtil.copy(browseOutputFile, backupStorage.getFile("ERStudioRepository", "ERStudioRepository_", ".xml"));
                }
                MIRDOM dom = new MIRDOM(log);
                root = dom.parseFile(browseOutputFile);
                // Header values are read only when the root tag is ERStudio; otherwise the root is
                // returned as parsed.
                if (root.getTagName().equals("ERStudio")) {
                    MIRDOMElement versionElement = root.getFirstElement("Version");
                    if (versionElement != null) {
                        version = versionElement.getAttribute("value");
                    }
                    MBI_EERR.STARTED_ERSTUDIO.log(log, version);

                    MIRDOMElement repositoryServerElement = root.getFirstElement("RepositoryServer");
                    if (repositoryServerElement != null) {
                        repositoryServer = repositoryServerElement.getAttribute("value");
                    }
                    // A missing or empty server value is logged and replaced by localhost, which
                    // then names the repository tree and the metadata origin source.
                    if (repositoryServer == null || repositoryServer.isEmpty()) {
                        MBI_EERR.COULD_NOT_RETRIEVE_REPOSITORY_SERVER.log(log);
                        repositoryServer = "localhost";
                    }
                    MBI_EERR.CONNECTING_TO_REPOSITORY.log(log, repositoryServer);
                    MBI_EERR.LOGIN_SUCCESSFUL.log(log, bo_loginUser);

                    MIRDOMElement activeDirectoryElement = root.getFirstElement("ActiveDirectory");
                    if (activeDirectoryElement != null) {
                        activeDirectoryPath = activeDirectoryElement.getAttribute("value");
                    }
                    // Downloaded diagram files are looked up in this directory, so it is checked
                    // here before any download task runs.
                    downloadDirectory = new File(activeDirectoryPath);
                    if (!downloadDirectory.exists() || !downloadDirectory.isDirectory()) {
                        propagateBufferedMessages(bufferedLogger);
                        throw new MIRException(MBI_EERR.DOWNLOAD_DIRECTORY_NOT_FOUND.getMessage(activeDirectoryPath));
                    }
                }
            }
        } finally {
            // The browse output is removed whether parsing succeeded or threw.
            if (browseOutputFile != null && browseOutputFile.exists()) {
                browseOutputFile.delete();
            }
        }
        return root;
    }

    /**
     * Replays buffered events into the bridge log, then clears the buffer so a later call does not
     * log them twice.
     */
    private void propagateBufferedMessages(BufferedLogger bufferedLogger) {
        for (LogEvent event : (Collection<LogEvent>)(Collection)bufferedLogger.getEvents()) {
            log.log(event);
        }
        bufferedLogger.clearEvents();
    }

    /**
     * Builds a fresh tree named after the server. Top-level diagrams are added before projects
     * because browseProject finds diagrams by name at the root and moves them under the project
     * folder. For diagrams A and B and a project P listing A, the result has B at the root and A
     * inside P.
     */
    private void browseRepositoryStructure(MIRDOMElement root, boolean folders) {
        repositoryStructure = new MIRDirectoryStructureModel();
        repositoryStructure.setName(repositoryServer);
        repositoryStructure.setNativeType(NATIVE_TYPE_REPOSITORY);
        repositoryStructure.setImportDate(MIRDate.getCurrentDate());
        // directory structure type code
        repositoryStructure.setType((byte) 2);
        List diagramElements = root.getElements(NATIVE_TYPE_DIAGRAM);
        if (diagramElements != null) {
            for (MIRDOMElement diagramElement : (List<MIRDOMElement>)diagramElements) {
                browseDiagram(diagramElement, folders);
            }
        }
        List projectElements = root.getElements(NATIVE_TYPE_PROJECT);
        if (projectElements != null) {
            for (MIRDOMElement projectElement : (List<MIRDOMElement>)projectElements) {
                browseProject(projectElement);
            }
        }
        // One metadata origin records the server and the tool version from the browse output, with
        // UTF-8 encoding.
        MIRMetadataOrigin origin = generateMetadataOrigin();
        origin.setFormatName("API");
        origin.setSource(repositoryServer);
        origin.setToolVersion(version);
        origin.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
        repositoryStructure.addMetadataOrigin(origin);
    }

    /**
     * With folders true, each diagram becomes a MIRFolder, which run needs because
     * mergeDM1DiagramContent casts the diagram entry to MIRFolder to hold its converted models.
     * browse passes false and gets a store content leaf instead.
     */
    private void browseDiagram(MIRDOMElement diagramElement, boolean folders) {
        String diagramName = diagramElement.getAttribute("value");
        MIRFolderContent folderContent = null;
        if (folders) {
            folderContent = new MIRFolder();
        } else {
            folderContent = new MIRStoreContent();
        }
        folderContent.setName(diagramName);
        folderContent.setNativeId(diagramName);
        folderContent.setNativeType(NATIVE_TYPE_DIAGRAM);
        folderContent.setLastModificationTime(MIRDate.getCurrentDate());
        repositoryStructure.addFolderContentUniqueName(folderContent);

        // Every diagram seen is registered whether or not it is later selected; run resolves
        // selected names against this map.
        DM1Diagram dm1Diagram = new DM1Diagram(diagramName, folderContent);
        dm1Diagrams.put(diagramName, dm1Diagram);
    }

    private void browseProject(MIRDOMElement projectElement) {
        String projectName = projectElement.getAttribute("value");
        String projectDescription = projectElement.getAttribute("description");
        MIRFolder folder = new MIRFolder();
        folder.setName(projectName);
        folder.setDescription(projectDescription);
        folder.setNativeType(NATIVE_TYPE_PROJECT);
        repositoryStructure.addFolderContentUniqueName(folder);
        List diagramElements = projectElement.getElements(NATIVE_TYPE_DIAGRAM);
        if (diagramElements != null) {
            for (MIRDOMElement diagramElement : (List<MIRDOMElement>)diagramElements) {
                String diagramName = diagramElement.getAttribute("value");
                // A project entry whose diagram is not at the root, for example one already moved
                // under an earlier project, is skipped.
                MIRFolderContent folderContent = repositoryStructure.getFolderContent(diagramName);
                if (folderContent != null) {
                    repositoryStructure.removeFolderContent(folderContent);
                    folder.addFolderContentUniqueName(folderContent);
                }
            }
        }
    }

    /**
     * Writes a Parameters element carrying the login user and password as attributes, indented and
     * UTF-8 encoded; this is the file handed to the browse and download scripts. Parser setup,
     * transformer setup and write errors all surface as MIRException.
     */
    private void generateParameterFile(File parameterFile) throws MIRException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new MIRException(MIRSDK.XML_PARSER_INIT.getMessage(e.getMessage()), e);
        }
        Document document = builder.newDocument();
        Element root = document.createElement("Parameters");
        document.appendChild(root);
        root.setAttribute("loginUser", bo_loginUser);
        root.setAttribute("loginPassword", bo_loginPassword);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            DOMSource source = new DOMSource(document);
            StringWriter out = new StringWriter();
            StreamResult result = new StreamResult(out);
            try {
                transformer.transform(source, result);
                MIRBridgeLib.writeXmlFile(out.toString(), parameterFile);
            } catch (TransformerException e1) {
                throw new MIRException(e1);
            } catch (IOException e) {
                throw new MIRException(e);
            }
        } catch (TransformerConfigurationException e) {
            throw new MIRException(e);
        }
    }

    /**
     * Only the parameter file is removed here; downloaded diagram files are left in the download
     * directory.
     */
    private void cleanup() {
        if (parameterFile != null && parameterFile.exists()) {
            parameterFile.delete();
        }
    }

    /**
     * Returns true only when connect finishes; any failure arrives as a MIRException, and the
     * parameter file is removed either way.
     */
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        decodeOptions(bridgeOptions);
        try {
            connect();
        } finally {
            cleanup();
        }
        return true;
    }

    public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager manager) throws MIRException {
        this.xmiManager = manager;
        decodeOptions(bridgeOptions);
        try {
            MIRDOMElement root = connect();
            // Folder entries are requested so converted models can later be placed under each
            // diagram.
            browseRepositoryStructure(root, true);
            repositoryStructure.getMetadataOrigin().setProfileId(ProfileIds.EMBARCADERO_ER_STUDIO__REPOSITORY);

            List<DM1Diagram> diagramsToDownload = new ArrayList<>();
            // The selection is a semicolon list of diagram names. Blanks are skipped, unknown
            // names are logged and skipped, and repeats are kept once, so "A; B;;A" yields [A, B].
            // An empty selection takes every diagram in hash map order.
            if (!bo_repositorySelection.isEmpty()) {
                String[] selectedDiagrammes = bo_repositorySelection.split(";");
                if (selectedDiagrammes != null) {
                    for (String selectedDiagram : selectedDiagrammes) {
                        selectedDiagram = selectedDiagram.trim();
                        if (selectedDiagram.isEmpty()) {
                            continue;
                        }
                        DM1Diagram dm1Diagram = dm1Diagrams.get(selectedDiagram);
                        if (dm1Diagram == null) {
                            MBI_EERR.COULD_NOT_RETRIEVE_MODEL.log(log, selectedDiagram, "");
                            continue;
                        }
                        if (!diagramsToDownload.contains(dm1Diagram)) {
                            diagramsToDownload.add(dm1Diagram);
                        }
                    }
                }
            } else {
                diagramsToDownload.addAll(dm1Diagrams.values());
            }

            List<DM1Diagram> downloadedDm1Diagrams = new ArrayList<>();
            // Downloads run one at a time on this thread. A failed download deletes that diagram's
            // folder content, and the diagram is not converted.
            for (DM1Diagram dm1Diagram : diagramsToDownload) {
                if (!downloadDiagram(dm1Diagram)) {
                    dm1Diagram.cleanup(true);
                    continue;
                }
                downloadedDm1Diagrams.add(dm1Diagram);
            }

            Collection<DM1DiagramMIMBTask> mimbTasks = new ArrayList<>();
            for (DM1Diagram dm1Diagram : downloadedDm1Diagrams) {
                // Each conversion gets its own temp directory named after the diagram, so parallel
                // tasks never write into the same output.
                File exportXmiDir = MIRBridgeLib.makeTempDir(dm1Diagram.getName());
                mimbTasks.add(new DM1DiagramMIMBTask(dm1Diagram, exportXmiDir, bo_importUdps, bo_importSchemas, bo_importMappings));
            }
            if(!mimbTasks.isEmpty()){
                // The pool is created only when there is work. Results are read in task order in
                // the loop below, and merging into the tree and folderContentMap happens on this
                // thread, not inside the tasks.
                new MIRThreadPoolManager("mimb", bo_worker_threads, log).invokeTasks(mimbTasks);
            }
            for(DM1DiagramMIMBTask mimbTask: mimbTasks){
                boolean success = mimbTask.isSuccessful();
                File xmiDir = mimbTask.getXmiDir();
                DM1Diagram dm1Diagram = mimbTask.getDm1Diagram();
                if (success) {
                    // A successful conversion's directory is loaded as its own structure, and its
                    // contents are copied into the diagram's folder.
                    MIRMixManager tmpXmiManager = new MIRMixManager(xmiDir);
                    MIRDirectoryStructureModel tmpModel = tmpXmiManager.loadDirectoryStructure();
                    mergeDM1DiagramContent(dm1Diagram, tmpXmiManager, tmpModel);
                }
                // The temp directory is deleted whether or not the conversion succeeded; merged
                // models have already been copied out by copyModel.
                FileUtil.delete(xmiDir);
            }

            MIRBridgeLib.stripUnusedFolders(repositoryStructure);
        } finally {
            // The parameter file is deleted and the backup index written even when a step throws.
            cleanup();
            if(backupStorage != null){
                backupStorage.writeIndex();
            }
        }
        return repositoryStructure;
    }

    /**
     * Sets the diagram's file only on success, which DM1DiagramMIMBTask needs for its file option.
     * With backup enabled, the .dm1 file is also copied under the diagram's name.
     */
    private boolean downloadDiagram(DM1Diagram dm1Diagram) throws MIRException {
        DM1DiagramDownloadTask task = new DM1DiagramDownloadTask(parameterFile, dm1Diagram, downloadDirectory, utils);
        boolean success = task.call();
        if(success) {
            File file = task.getFile();
            dm1Diagram.setFile(file);
            if(backupStorage != null){
                FileUtil.copy(file, backupStorage.getFile(dm1Diagram.getName(), "Diagram_", ".dm1"));
            }
        }
        return success;
    }

    /**
     * Copies the converted directory's header onto the diagram's folder, then duplicates its
     * contents into that folder. Connections are collected during the walk and rebuilt afterwards,
     * once folderContentMap holds copies of both ends; a connection whose client was not copied is
     * skipped.
     */
    private void mergeDM1DiagramContent(DM1Diagram dm1Diagram, MIRMixManager xmiManager, MIRDirectoryStructureModel xmiModel) throws MIRException {
        List<MIRConnection> clientOfConnectionList = new ArrayList<>();
        MIRFolder folder = (MIRFolder)dm1Diagram.getFolderContent();
        folder.setDescription(xmiModel.getDescription());
        folder.setAuthor(xmiModel.getAuthor());
        folder.setModifier(xmiModel.getModifier());
        folder.setCreationTime(xmiModel.getCreationTime());
        folder.setLastModificationTime(xmiModel.getModificationTime());
        for (MIRFolderContent folderContent : (SortedSet<MIRFolderContent>)(SortedSet)xmiModel.getFolderContents()) {
            mergeDM1DiagramContent(dm1Diagram, xmiManager, folderContent, folder, clientOfConnectionList);
        }
        for (MIRConnection clientOfConnection : clientOfConnectionList) {
            MIRContent clientContent = clientOfConnection.getClientContent();
            MIRContent duplicatedClientContent = (MIRContent)folderContentMap.get(clientContent);
            if (duplicatedClientContent == null) {
                continue;
            }
            // The copy is attached to the duplicated client and to the duplicated supplier store,
            // so it links the new objects rather than those in the temporary directory.
            MIRConnection connection = new MIRConnection(clientOfConnection);
            duplicatedClientContent.addClientOfConnection(connection);
            MIRStoreContent supplierStoreContent = clientOfConnection.getSupplierStoreContent();
            ((MIRStoreContent)folderContentMap.get(supplierStoreContent)).addSupplierOfConnection(connection);
        }
    }

    /**
     * Walks one node recursively: folders are recreated and descended into, and store and DI
     * design contents are duplicated with their model files copied. Other content kinds are not
     * copied, but their client connections are still collected and later skipped, because their
     * client has no entry in folderContentMap.
     */
    private void mergeDM1DiagramContent(DM1Diagram dm1Diagram, MIRMixManager xmiManager, MIRFolderContent xmiFolderContent, MIRFolder folder, List<MIRConnection> clientOfConnectionList) throws MIRException {
        // 157: folder, 159: content
        if (xmiFolderContent.isInstanceOf((short) 157)) {
            MIRFolder srcFolder = (MIRFolder)xmiFolderContent;
            MIRFolder subFolder = new MIRFolder(srcFolder);
            folder.addFolderContentUniqueName(subFolder);
            folderContentMap.put(srcFolder, subFolder);
            for(MIRFolderContent folderContent: (SortedSet<MIRFolderContent>)(SortedSet)srcFolder.getFolderContents()){
                mergeDM1DiagramContent(dm1Diagram, xmiManager, folderContent, subFolder, clientOfConnectionList);
            }
        } else if (xmiFolderContent.isInstanceOf((short) 159)) {
            MIRContent xmiContent = (MIRContent)xmiFolderContent;

            // 295: store content, 278: DI design content
            if (xmiContent.isInstanceOf((short) 295)) {
                MIRStoreContent xmiStoreContent = (MIRStoreContent)xmiContent;
                MIRStoreContent duplicatedStoreContent = new MIRStoreContent(xmiStoreContent);
                folder.addFolderContentUniqueName(duplicatedStoreContent);
                folderContentMap.put(xmiStoreContent, duplicatedStoreContent);

                // this.xmiManager is the run's target manager, while the xmiManager parameter
                // reads the temporary directory, so the model file moves from the converted output
                // into the target.
                this.xmiManager.copyModel(duplicatedStoreContent, xmiManager.getFile(xmiStoreContent));
            } else if (xmiContent.isInstanceOf((short) 278)) {
                MIRDiDesignContent xmiDiDesignContenrt = (MIRDiDesignContent)xmiContent;
                MIRDiDesignContent duplicatedDesignContent = new MIRDiDesignContent(xmiDiDesignContenrt);
                folder.addFolderContentUniqueName(duplicatedDesignContent);
                folderContentMap.put(xmiDiDesignContenrt, duplicatedDesignContent);

                this.xmiManager.copyModel(duplicatedDesignContent, xmiManager.getFile(xmiDiDesignContenrt));
            }
            for (MIRConnection xmiConnection : (SortedSet<MIRConnection>)(SortedSet)xmiContent.getClientOfConnections()) {
                clientOfConnectionList.add(xmiConnection);
            }
        }
    }

    /**
     * Fills the tree only for the repository subset parameter, using store content leaves for
     * diagrams. For any other parameter it returns the current field without connecting, and that
     * field is null on a fresh instance.
     */
    public MIRDirectoryStructureModel browse(String bridgeParameter, BridgeOptions bridgeOptions) throws MIRException {
        decodeOptions(bridgeOptions);
        try {
            if (bridgeParameter.equals(MBI_EERR.BP_REPOSITORY_SUBSET.getParameterId())) {
                MIRDOMElement root = connect();
                browseRepositoryStructure(root, false);
                repositoryStructure.getMetadataOrigin().setProfileId(ProfileIds.EMBARCADERO_ER_STUDIO__REPOSITORY_BROWSING);
            }
        } finally {
            cleanup();
        }
        return repositoryStructure;
    }

}
