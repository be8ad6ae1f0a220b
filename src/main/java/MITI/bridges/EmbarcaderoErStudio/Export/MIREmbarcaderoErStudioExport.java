/*
 * Exports a model by handing the work to a version-specific export bridge, run through
 * MimbExecutable. Each entry point first calls decodeOptions to copy the user options into the bo_
 * fields, and getBridgeId and prepareExportOptions then read them, so that call must come first.
 * For a single model, run writes the model to a temporary XML file. It then sends a two-step
 * request: an intermediate import of that file, followed by the chosen export. The multi-model run
 * imports from the directory that holds the multi-model file instead, and test sends only a test
 * request for the chosen export bridge.
 */
package MITI.bridges.EmbarcaderoErStudio.Export;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIREmbarcaderoErStudio.MBE_EERS;
import MITI.mimb.executable.MimbExecutable;
import MITI.mimb.executable.requests.BridgeRunRequest;
import MITI.mimb.executable.requests.RunMimbExtendedRequest;
import MITI.mimb.executable.requests.TestRequest;
import MITI.mimb.executable.responses.ErrorResponse;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * The decoded option fields are instance state, and each call to test or either run overwrites
 * them before building its request.
 */
public class MIREmbarcaderoErStudioExport extends JavaBridge implements ModelExport, ModelTest, MultiModelExport {
   private String bo_version;
   private String bo_file;
   private String bo_exportDimensionalProps;
   private String bo_encoding;
   private String bo_exportMappings;
   private String bo_exportSummaryLineage;
   private String bo_exportFKIndexes;
   /**
    * Its level goes out as a string on every request, so the delegated bridge logs at the same
    * level as this one.
    */
   private MIRLogger logger = MIRLogger.getLogger();

   /**
    * Returns true unless the executable answers with an ErrorResponse; any other response object
    * counts as success, whatever its content.
    */
   public boolean test(BridgeOptions options) throws MIRException {
      this.decodeOptions(options);
      File homeDirectory = MIRSetup.getDefault().getHomeDirectory();
      // An unset or empty MIR_I18N_LANG falls back to "en"; both run methods repeat the same rule.
      String language = System.getenv("MIR_I18N_LANG");
      if (language == null || language.isEmpty()) {
         language = "en";
      }

      boolean result = false;
      String bridgeId = this.getBridgeId();
      // Resolved only after decodeOptions has set bo_version, which getBridgeId reads.
      MimbOptions exportOptions = this.prepareExportOptions();
      TestRequest request = new TestRequest();
      request.setBridgeDisplayName("");
      request.setBridgeId(bridgeId);
      request.setDisableLog(false);
      request.setIsExport(true);
      request.setLanguage(language);
      request.setLogLevel(Integer.toString(this.logger.getLevel()));
      request.setUserIdentity("");
      request.setUserOptions(exportOptions);
      Object response = MimbExecutable.executeRequest(request, this.logger, homeDirectory);
      if(response instanceof ErrorResponse) {
    	  result = false;
      }else {
    	  result = true;
      }
      return result;
   }

   /**
    * Only the model and the options are read here; the temporary file exists only for the length
    * of this call.
    */
   public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager manager) throws MIRException {
      this.decodeOptions(options);
      String language = System.getenv("MIR_I18N_LANG");
      if (language == null || language.isEmpty()) {
         language = "en";
      }

      String userIdentity = "";
      // Created before the try, so the finally block deletes it whether the export succeeds, gets
      // an ErrorResponse or throws.
      File tempFile = MIRBridgeLib.makeTempFile("MIR", ".xml");
      MIRMIXExport mixExport = new MIRMIXExport((byte) 2);

      try {
         // Write the model to an intermediate XML file, then import it and export it with the target bridge
         mixExport.run(tempFile, model);
         // The intermediate import reads the temporary file back; its log is disabled, so only the
         // export step's messages reach the user.
         String importBridgeId = "MetaIntegrationXml";
         MimbOptions importOptions = new MimbOptions();
         importOptions.addOption("File", tempFile.getPath(), "");
         BridgeRunRequest importRequest = new BridgeRunRequest();
         importRequest.setBridgeId(importBridgeId);
         importRequest.setBridgeDisplayName("MIMB Intermediate Step");
         importRequest.setDisableLog(true);
         importRequest.setLanguage(language);
         importRequest.setUserIdentity(userIdentity);
         importRequest.setUserOptions(importOptions);
         String exportBridgeId = this.getBridgeId();
         MimbOptions exportOptions = this.prepareExportOptions();
         BridgeRunRequest exportRequest = new BridgeRunRequest();
         exportRequest.setBridgeId(exportBridgeId);
         exportRequest.setBridgeDisplayName("");
         exportRequest.setDisableLog(false);
         exportRequest.setLanguage(language);
         exportRequest.setUserIdentity(userIdentity);
         exportRequest.setUserOptions(exportOptions);
         RunMimbExtendedRequest extendedRequest = new RunMimbExtendedRequest();
         extendedRequest.setImportRequest(importRequest);
         extendedRequest.setExportRequest(exportRequest);
         extendedRequest.setLanguage(language);
         extendedRequest.setLogLevel(Integer.toString(this.logger.getLevel()));
         extendedRequest.setUserIdentity(userIdentity);
         // Both steps travel in one extended request, so the import result goes straight into the
         // export without another file.
         extendedRequest.setValidationLevel(MIRValidationLevel.BASIC);
         Object response = MimbExecutable.executeRequest(extendedRequest, this.logger, MIRSetup.getDefault().getHomeDirectory());
         if (response instanceof ErrorResponse) {
            // A failed export comes out as MIRException rather than a return value, unlike test,
            // which returns false.
            throw new MIRException("The export bridge returned an error response.");
         }
      } finally {
         // Also runs when the line above throws, so the temporary XML does not outlive the call.
         tempFile.delete();
      }

   }

   /**
    * No temporary file here: the manager already holds the multi-model file, and only its location
    * is passed on.
    */
   public void run(MIRDirectoryStructureModel model, BridgeOptions options, MIRMixManager manager) throws MIRException {
      this.decodeOptions(options);
      String language = System.getenv("MIR_I18N_LANG");
      if (language == null || language.isEmpty()) {
         language = "en";
      }

      String userIdentity = "";
      // The import bridge gets the file's parent directory, e.g. a multi-model file at
      // work/mm/multi.xml gives work/mm.
      File directory = manager.getMultiModelFile().getParentFile();
      String importBridgeId = "MetaIntegrationMultiModelXml";
      MimbOptions importOptions = new MimbOptions();
      importOptions.addOption("Directory", directory.getPath(), "");
      BridgeRunRequest importRequest = new BridgeRunRequest();
      importRequest.setBridgeId(importBridgeId);
      importRequest.setBridgeDisplayName("MIMB Intermediate Step");
      importRequest.setDisableLog(true);
      importRequest.setLanguage(language);
      importRequest.setUserIdentity(userIdentity);
      importRequest.setUserOptions(importOptions);
      String exportBridgeId = this.getBridgeId();
      MimbOptions exportOptions = this.prepareExportOptions();
      BridgeRunRequest exportRequest = new BridgeRunRequest();
      exportRequest.setBridgeId(exportBridgeId);
      exportRequest.setBridgeDisplayName("");
      exportRequest.setDisableLog(false);
      exportRequest.setLanguage(language);
      exportRequest.setUserIdentity(userIdentity);
      exportRequest.setUserOptions(exportOptions);
      RunMimbExtendedRequest extendedRequest = new RunMimbExtendedRequest();
      extendedRequest.setImportRequest(importRequest);
      extendedRequest.setExportRequest(exportRequest);
      extendedRequest.setLanguage(language);
      extendedRequest.setLogLevel(Integer.toString(this.logger.getLevel()));
      extendedRequest.setUserIdentity(userIdentity);
      extendedRequest.setValidationLevel(MIRValidationLevel.BASIC);
      Object response = MimbExecutable.executeRequest(extendedRequest, this.logger, MIRSetup.getDefault().getHomeDirectory());
      if (response instanceof ErrorResponse) {
         throw new MIRException("The export bridge returned an error response.");
      }
   }

   /**
    * Reads the same seven parameters that prepareExportOptions writes back, so adding a parameter
    * means changing both methods and the field list together.
    */
   private void decodeOptions(BridgeOptions options) throws MIRException {
      this.bo_file = options.getValue(MBE_EERS.BP_FILE);
      this.bo_version = options.getValue(MBE_EERS.BP_VERSION);
      this.bo_exportDimensionalProps = options.getValue(MBE_EERS.BP_EXPORT_DIMENSIONAL_PROPERTIES);
      this.bo_encoding = options.getValue(MBE_EERS.BP_ENCODING);
      this.bo_exportMappings = options.getValue(MBE_EERS.BP_EXPORT_MAPPINGS);
      this.bo_exportSummaryLineage = options.getValue(MBE_EERS.BP_EXPORT_SUMMARY_LINEAGE);
      this.bo_exportFKIndexes = options.getValue(MBE_EERS.BP_EXPORT_FK_INDEXES);
   }

   /**
    * Builds a fresh option set on each call, keyed by each parameter's id. This way the delegated
    * bridge receives exactly the values decoded from the caller.
    */
   private MimbOptions prepareExportOptions() {
      MimbOptions mb = new MimbOptions();
      mb.addOption(MBE_EERS.BP_FILE.getParameterId(), this.bo_file, "");
      mb.addOption(MBE_EERS.BP_VERSION.getParameterId(), this.bo_version, "");
      mb.addOption(MBE_EERS.BP_EXPORT_DIMENSIONAL_PROPERTIES.getParameterId(), this.bo_exportDimensionalProps, "");
      mb.addOption(MBE_EERS.BP_ENCODING.getParameterId(), this.bo_encoding, "");
      mb.addOption(MBE_EERS.BP_EXPORT_MAPPINGS.getParameterId(), this.bo_exportMappings, "");
      mb.addOption(MBE_EERS.BP_EXPORT_SUMMARY_LINEAGE.getParameterId(), this.bo_exportSummaryLineage, "");
      mb.addOption(MBE_EERS.BP_EXPORT_FK_INDEXES.getParameterId(), this.bo_exportFKIndexes, "");
      return mb;
   }

   // Maps the selected version option to the id of the version-specific export bridge
   private String getBridgeId() {
      // Versions 16.5, 17.1, 18.2 and the latest option all share the 16.5 bridge. For example,
      // selecting 18.2 makes this negated test false and returns the 1650 id from the final else.
      if (!this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_16_5.getId()) && !this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_17_1.getId()) && !this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_18_2.getId()) && !this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_LATEST.getId())) {
         if (this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_16_0.getId())) {
            return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO1600_EXPORT.getBridge_Id();
         } else if (this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_9_5.getId())) {
            return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO950_EXPORT.getBridge_Id();
         } else if (!this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_9_0.getId()) && !this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_8_5.getId())) {
            if (this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_8_0.getId())) {
               return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO800_EXPORT.getBridge_Id();
            } else if (this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_7_5.getId())) {
               return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO750_EXPORT.getBridge_Id();
            } else {
               // Version 7.0 is the last one checked; any other version id makes getBridgeId
               // return null.
               return this.bo_version.equals(MBE_EERS.BP_VERSION_ENUM_7_0.getId()) ? MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO700_EXPORT.getBridge_Id() : null;
            }
         } else {
            return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO850_EXPORT.getBridge_Id();
         }
      } else {
         return MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO1650_EXPORT.getBridge_Id();
      }
   }
}
