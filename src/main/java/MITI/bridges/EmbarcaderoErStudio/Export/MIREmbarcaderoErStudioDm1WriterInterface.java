/*
 * Runs MIREmbarcaderoErStudioDm1Writer through JavaBridgeExec. run finds the exported model file,
 * or the multi-model file when there is no single one, and hands it to the writer as a Java
 * export. test hands the options to the writer's test in the same way. Parameters are those of
 * MIREmbarcaderoErStudioExportInterface, so this bridge accepts the same options as that export.
 */
package MITI.bridges.EmbarcaderoErStudio.Export;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIREmbarcaderoErStudio.MBE_EERS;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * The version-specific DM1 export bridges (the EMBARCADEROERSTUDIO*_EXPORT bridge ids) that
 * MIREmbarcaderoErStudioExport hands the model to: they all write the DM1 file through
 * MIREmbarcaderoErStudioDm1Writer, with the version taken from the Version option.
 */
public class MIREmbarcaderoErStudioDm1WriterInterface implements BridgeInterface {
   /**
    * JavaBridgeExec is given the writer's fully qualified class name, not a class reference.
    */
   private static final String BRIDGE_CLASS = "MITI.bridges.EmbarcaderoErStudio.Export.MIREmbarcaderoErStudioDm1Writer";

   public Parameters getParameters() throws MIRException {
      return new MIREmbarcaderoErStudioExportInterface().getParameters();
   }

   public boolean run(String s, File file, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, new ClassPath(environment, logger, options), environment);
      // The single model file is preferred; the multi-model file is used only when the model file
      // does not exist, a case the writer handles as a MultiModelExport.
      File modelFile = MIRMixManager.getModelFile(file);
      if (!modelFile.exists()) {
         modelFile = MIRMixManager.getMultiModelFile(file);
      }
      exec.javaExport(modelFile, options);
      // Returns true whenever javaExport returns without throwing.
      return true;
   }

   public void configureClassPath(ClassPath path, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
   }

   public boolean test(String s, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      // A new JavaBridgeExec and class path are built for each call, as in run.
      return new JavaBridgeExec(logger, BRIDGE_CLASS, new ClassPath(environment, logger, options), environment).javaTest(options);
   }

   public boolean browse(String s, File file, String s1, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
      // Browsing is not offered: every call fails with the unsupported-operation message naming
      // this bridge and the operation.
      throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(new Object[]{"EmbarcaderoErStudioDM1Export", "browse"}));
   }

   public BridgeSpecification getSpecification(String s) throws MIRException {
      // The same BRIDGE_SPEC_EMBARCADEROERSTUDIO1650_EXPORT entry and message prefix are used
      // whatever bridge id s is passed.
      return MIRModelBridges.buildSpecification(s, true, MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO1650_EXPORT, MBE_EERS.prefix(), this.getClass());
   }
}
