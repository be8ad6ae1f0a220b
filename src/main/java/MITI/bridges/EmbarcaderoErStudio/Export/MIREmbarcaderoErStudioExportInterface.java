/*
 * Describes the export bridge to the host and launches MIREmbarcaderoErStudioExport through
 * JavaBridgeExec. getParameters lists the options the bridge accepts, and getSpecification builds
 * its specification from the DM1 export spec. run and test both build a class path with
 * configureClassPath before handing the options to JavaBridgeExec. Browsing is not offered.
 */
package MITI.bridges.EmbarcaderoErStudio.Export;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIREmbarcaderoErStudio.MBE_EERS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIREmbarcaderoErStudioExportInterface implements BridgeInterface {
   /**
    * Names the class that run and test launch; both pass the same name as a literal, so a rename
    * must change all three.
    */
   private static final String BRIDGE_CLASS = "MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioExport";

   public Parameters getParameters() throws MIRException {
      Parameters parameters = new Parameters();
      // The only extension offered for the file parameter, which is opened in WRITE mode.
      String[] extensions = new String[]{"dm1"};
      parameters.addParameter(MBE_EERS.BP_FILE, true, extensions, Parameter.OpenMode.WRITE, true);
      parameters.addParameter(MBE_EERS.BP_VERSION, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      parameters.addParameter(MBE_EERS.BP_EXPORT_DIMENSIONAL_PROPERTIES, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      parameters.addParameter(MBE_EERS.BP_ENCODING, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      parameters.addParameter(MBE_EERS.BP_EXPORT_MAPPINGS, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      parameters.addParameter(MBE_EERS.BP_EXPORT_SUMMARY_LINEAGE, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      parameters.addParameter(MBE_EERS.BP_EXPORT_FK_INDEXES, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      // Comes from the shared BLIB set rather than MBE_EERS, and is not among the seven values the
      // exporter decodes and forwards.
      parameters.addParameter(BLIB.BP_CONNECTION, false, (String[])null, Parameter.OpenMode.DEFAULT, false);
      return parameters;
   }

   /**
    * Returns true once javaExport returns; failures come out only as exceptions.
    */
   public boolean run(String s, File file, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      ClassPath path = new ClassPath(environment, logger, options);
      this.configureClassPath(path, options, environment, logger);
      JavaBridgeExec exec = new JavaBridgeExec(logger, "MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioExport", path, environment);
      // Fall back to the multi-model file when no single model file exists
      File modelFile = MIRMixManager.getModelFile(file);
      // When no single-model file exists, the multi-model file is passed, which leads the exporter
      // into its directory-structure run.
      if (!modelFile.exists()) {
         modelFile = MIRMixManager.getMultiModelFile(file);
      }

      exec.javaExport(modelFile, options);
      return true;
   }

   public void configureClassPath(ClassPath path, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      // The jar is resolved relative to the environment's Java directory.
      path.addRelativePaths(environment.getJavaDirectory(), new String[]{"EmbarcaderoErStudio.jar"});
      // A missing jar is logged and execution continues; the launch below is still attempted.
      if (!path.isComplete()) {
         BLIB.SOME_JARS_NOT_FOUND.log(logger, new Object[0]);
      }

   }

   /**
    * Returns true whenever javaTest returns without throwing, whatever the exporter's own test
    * found.
    */
   public boolean test(String s, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      ClassPath path = new ClassPath(environment, logger, options);
      this.configureClassPath(path, options, environment, logger);
      JavaBridgeExec exec = new JavaBridgeExec(logger, "MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioExport", path, environment);
      exec.javaTest(options);
      return true;
   }

   public boolean browse(String s, File file, String s1, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      // Every call throws, naming the bridge and the browse operation in the message.
      throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(new Object[]{"EmbarcaderoErStudioExport", "browse"}));
   }

   public BridgeSpecification getSpecification(String s) throws MIRException {
      // Built from the DM1 export spec and the MBE_EERS message prefix, with this class passed for
      // lookup.
      return MIRModelBridges.buildSpecification(s, true, MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIODM1_EXPORT, MBE_EERS.prefix(), this.getClass());
   }
}
