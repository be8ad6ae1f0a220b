package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasStoredProcess;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.ClassifierMap;
import com.sas.metadata.remote.Directory;
import com.sas.metadata.remote.File;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.TextStore;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Stored Processes class to hold and process meta data
 */
public class SasStoredProcesses extends SasContainerBase<SasStoredProcess>
        implements SasTypeConverter<SasStoredProcess>, SasDataReader<SasStoredProcess>, MirWriter<SasStoredProcess>{
    /**
     * User defined properties
     */
    private enum SasStoredProcessUDP {
        /**
         * The enum names double as the property names written on the content object.
         */
        SourceCode("SourceCode"),
        SourceCodeFile("SourceCodeFile"),
        Configuration("Configuration");

        public String toString() {
            return _name;
        }
   
        private String _name;
        
        SasStoredProcessUDP(String name) {
            this._name = name;
        }
    }
    
    /**
     * Singleton instance object
     */
    private static SasStoredProcesses _instance = new SasStoredProcesses();
    
    /**
     * @return the singleton instance
     */
    public static SasStoredProcesses getInstance()
    {
        return _instance;
    }

    /**
     * Private Constructor
     */
    private SasStoredProcesses()
    {
    }
    
    /**
     * Print content object of a stored process
     * @param storedProcess the stored process to convert
     * @param folder        the content folder
     * @param util          MIR writer utility
     * @return the stored process content object
     */
    @Override
    public MIRStoreContent printMirContent(SasStoredProcess storedProcess, MIRFolder folder, MirUtil util) {
        // set main attributes
        final MIRStoreContent content = new MIRStoreContent();
        util.setCommon(content, storedProcess);
        content.setDescription(storedProcess.getDescription());
        
        // add user defined properties
        util.setUdp(util.getDirectoryStructure(), content, SasStoredProcessUDP.SourceCode.toString(), storedProcess.getSourceCode()); // longtexts      
        util.setUdp(util.getDirectoryStructure(), content, SasStoredProcessUDP.Configuration.toString(), storedProcess.getConfiguration());
        // The source file property is written only when a file name was actually found.
        if ((storedProcess.getSourceCodeFile() != null) && (storedProcess.getSourceCodeFile().length() > 0)) {
            util.setUdp(util.getDirectoryStructure(), content, SasStoredProcessUDP.SourceCodeFile.toString(), storedProcess.getSourceCodeFile());
        }
        folder.addFolderContent(content);
        return content;
    }

    /**
     * Print Model object of a stored process
     * @param storedProcess the stored process to convert
     * @param contentFolder the content folder
     * @param util          MIR writer utility
     * @return the stored process model
     * @throws MIRException when an error occurs
     */
    @Override
    public MIRModel printMirModel(SasStoredProcess storedProcess, MIRStoreContent contentFolder, MirUtil util) throws MIRException {
        final MIRStoreModel storeModel = util.initModel(new MIRStoreModel());
        util.setCommon(storeModel, storedProcess);
        storeModel.setSystemType(util.getTypeName(storedProcess));
        storeModel.setNativeId(storedProcess.getId());
        return storeModel;
    }

    /**
     * Import Stored Processes from from current Object Store
     * @param omiSession is the data source connection
     * @param factory is the factory
     * @throws RemoteException
     * @throws MdException
     * @throws MIRException
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void readData(String omiSession, MdFactoryImpl factory)  
            throws RemoteException, MdException, MIRException 
    {
        // A null or empty session means nothing is read.
        if ((omiSession == null) || (omiSession.length() == 0)) return;
        MdObjectStore store = factory.createObjectStore();   
        // The templates pull notes with their text role, source code files and their directories,
        // so convert() can read all of them without further lookups.
        String xmlSearch = new StringBuilder().append("<XMLSELECT Search=\"*[@PublicType='StoredProcess']\"/>").
          append("<Templates><ClassifierMap Id='' Desc='' Name='' MetadataCreated='' MetadataUpdated='' PublicType=''><Trees/><SourceCode/><Prompts/><Notes/></ClassifierMap>").
          append("<Tree Id=''/><PromptGroup><ReferencedPrompts/></PromptGroup><Prompt Id=''/><TextStore Id='' Name='' StoredText='' TextRole='' TextType=''/>").
          append("<File Id='' FileName='' IsARelativeName=''><Directories/></File><Directory Id='' DirectoryName=''/></Templates>").toString();
        // 388: search flags for an XMLSELECT query with templates
        for (Object node: factory.getOMIUtil().getMetadataObjectsSubset(store, omiSession, "ClassifierMap", 388, xmlSearch)) 
        {
            SasStoredProcess item = (SasStoredProcess) convert(node); 
            item.setRepositoryId(omiSession);
            addItem(item); 
        }  
        store.dispose();
    }

    /**
     * convert remote object to Stored Process
     * @param omiObject the stored process to convert
     * @return a stored process
     * @throws RemoteException, MdException, MIRException
     */
    @Override
    @SuppressWarnings("rawtypes")
    public SasStoredProcess convert(Object omiObject) throws RemoteException, MdException, MIRException {
        ClassifierMap objStoredProcess = (ClassifierMap) omiObject;

        // Attributes:Metadata
        SasStoredProcess item = new SasStoredProcess(
                objStoredProcess.getId(), objStoredProcess.getName(), objStoredProcess.getDesc(),
                objStoredProcess.getMetadataCreated(), objStoredProcess.getMetadataUpdated());

        // Metadata containers
        for (Iterator iter = objStoredProcess.getTrees().iterator(); iter.hasNext();)
        {
            Root tree = (Root) iter.next();
            item.addTree(tree.getId());
        }

        // Long texts
        for (Iterator textIter = objStoredProcess.getNotes().iterator(); textIter.hasNext();)
        {
            // fetch long text from stored process object
            TextStore text = (TextStore) textIter.next();

            // configuration
            if (text.getTextRole().equals(SasStoredProcess.TextRole.StoredProcessConfiguration.getName()))
            {
                item.setConfiguration(text.getStoredText());
            }
            //source code
            else if (text.getTextRole().equals(SasStoredProcess.TextRole.StoredProcessSourceCode.getName()))
            {
                item.setSourceCode(text.getStoredText());
            }
        }

        // Source code file name, taken from the first source code file only
        StringBuilder sbSourceCodeFile = new StringBuilder();
        // Only the first source code file is used; the break at the end leaves the loop after one
        // pass.
        for (Iterator iSourceCode = objStoredProcess.getSourceCodes().iterator(); iSourceCode.hasNext();)
        {
            // file name and path
            File fileSourceCode = (File) iSourceCode.next();
            String jobDefinitionFileName = fileSourceCode.getFileName();
            String jobDefinitionDirectoryName = null;

            // relative path
            Iterator iterDirectories = fileSourceCode.getDirectories().iterator();
            // Only the first directory of the file is used as its path.
            if (iterDirectories.hasNext()) {
                Directory firstDirectory = (Directory) iterDirectories.next();
                jobDefinitionDirectoryName = firstDirectory.getDirectoryName();
            }

            // combine to MIR file name
            if ((jobDefinitionDirectoryName != null) && (jobDefinitionDirectoryName.length() > 0)) {
                // The path is joined with the local platform separator. For example, "code" and
                // "a.sas" become "code/a.sas" on Unix.
                sbSourceCodeFile.append(jobDefinitionDirectoryName + java.io.File.separator);
            }
            if ((jobDefinitionFileName != null) && (jobDefinitionFileName.length() > 0)) {
                sbSourceCodeFile.append(jobDefinitionFileName);
            }
            break;

        }
        // With no source file this sets an empty string, never null.
        item.setSourceCodeFile(sbSourceCodeFile.toString());

        return item;
    }
};
