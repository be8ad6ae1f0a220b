package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjectTypes;
import MITI.bridges.sas.bi.Import.SasObjects.SasStoredProcessReport;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

import com.sas.metadata.remote.ClassifierMap;
import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.Transformation;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Stored process reports class to hold and process meta data
 */
public class SasStoredProcessReports extends SasContainerBase<SasStoredProcessReport>
        implements SasTypeConverter<SasStoredProcessReport>, SasDataReader<SasStoredProcessReport>, MirWriter<SasStoredProcessReport>{
    /**
     * Singleton instance object
     */
    private static SasStoredProcessReports _instance = new SasStoredProcessReports();
    
    /**
     * @return the singleton instance
     */
    public static SasStoredProcessReports getInstance()
    {
        return _instance;
    }

    /**
     * Private Constructor
     */
    private SasStoredProcessReports()
    {
    }
    
    /**
     * Print content object of a stored process report
     * * Add content to folder
     * * Add stitching-in from stored processes
     * @param storedProcessReport the stored process report
     * @param folder              the content folder
     * @param util                MIR writer utility
     * @return the new stored process report content object 
     */
    @Override
    public MIRStoreContent printMirContent(SasStoredProcessReport storedProcessReport, 
            MIRFolder folder, MirUtil util) {
        // set main attributes
        final MIRStoreContent content = new MIRStoreContent();
        util.setCommon(content, storedProcessReport);
        content.setDescription(storedProcessReport.getDescription());

        // add stored processes as stitching
        for (Iterator<String> iter = storedProcessReport.getSourceStoreProcesses(); iter.hasNext();) {
            String storedProcName = (String) iter.next();
            MIRStoreContent storedProcContent = (MIRStoreContent)util.
                    getMirContentObject(SasObjectTypes.STOREDPROCESS,storedProcName);
            util.createStitching(storedProcContent, content);
        }
        // The content is added to the folder only after all stitching links are made.
        folder.addFolderContent(content);
        return content;
    }
    
    /**
     * Print Model object of a stored process report
     * @param storedProcess the stored process to convert
     * @param contentFolder the content folder
     * @param util          MIR writer utility
     * @return the stored process stored process report
     * @throws MIRException when an error occurs
     */
    @Override
    public MIRModel printMirModel(SasStoredProcessReport storedProcess, 
            MIRStoreContent contentFolder, MirUtil util) throws MIRException 
    {
        final MIRStoreModel storeModel = util.initModel(new MIRStoreModel());
        util.setCommon(storeModel, storedProcess);
        storeModel.setSystemType(util.getTypeName(storedProcess));
        storeModel.setNativeId(storedProcess.getId());
        return storeModel;
    }

    /**
     * Read stored process reports from object store
     * @param omiSession        is the data source connection
     * @param factory        is the factory
     * @throws RemoteException is thrown when something wrong at remote side occurred
     * @throws MdException     indicates an error wrong with remote System
     * @throws MIRException    bridge exceptions
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void readData(String omiSession, MdFactoryImpl factory) 
            throws RemoteException, MdException, MIRException 
    {
        // A null or empty session means nothing is read.
        if ((omiSession == null) || (omiSession.length() == 0)) return;
        
        MdObjectStore store = factory.createObjectStore();
        
        // The templates fetch transformation sources and tree ids so convert() can find linked
        // stored processes in one round trip.
        String xmlSearch = new StringBuilder().append("<XMLSELECT Search=\"*[@PublicType='Report.StoredProcess']\"/>").
                append("<Templates><Transformation Id='' Desc='' Name='' MetadataCreated='' MetadataUpdated='' PublicType=''><TransformationSources/><Trees/></Transformation>").
                append("<Tree Id=''/><ClassifierMap Id=''/></Templates>").toString();
        // 388: search flags for an XMLSELECT query with templates
        for (Object node: factory.getOMIUtil().getMetadataObjectsSubset(
                store, omiSession, "Transformation", 388, xmlSearch)) 
        {
            SasStoredProcessReport spReport = (SasStoredProcessReport) convert(node); 
            spReport.setRepositoryId(omiSession);
            addItem(spReport); 
        }
        // The store is disposed only after the loop completes normally.
        store.dispose();
    }

    /**
     * convert remote object to Stored Process Report
     * @param omiObject the stored process report to convert
     * @return a stored process report
     * @throws RemoteException, MdException, MIRException
     */
    @Override
    @SuppressWarnings("rawtypes")
    public SasStoredProcessReport convert(Object omiObject) throws RemoteException, MdException, MIRException {
      Transformation objSasReport = (Transformation) omiObject;
        
      //create Report
      SasStoredProcessReport report = new SasStoredProcessReport(objSasReport.getId(),
            objSasReport.getName(), objSasReport.getDesc(),
            objSasReport.getMetadataCreated(),
            objSasReport.getMetadataUpdated());
      
      //Set Trees
      for (Iterator iter = objSasReport.getTrees().iterator(); iter.hasNext();)
      {
        Root root = (Root) iter.next();
        report.addTree(root.getId());
      }
      
      //Set Related Stored Processes
      for (Object object: objSasReport.getTransformationSources()) {
          if (object instanceof ClassifierMap){
              ClassifierMap storedProcess = (ClassifierMap) object;
              report.addSourceStoredProcess(storedProcess.getId());
          }           
      }
      return report;
    }
}
