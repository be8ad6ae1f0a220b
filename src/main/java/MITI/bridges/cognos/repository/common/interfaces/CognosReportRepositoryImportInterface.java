/*
 * Declares the parameters of the report-level Cognos repository import and drives its import,
 * connection test and browse. Each of run, test and browse follows the same sequence:
 * ClassPathBuilder.configureOptions adjusts the options, a ClassPath is built from them and filled
 * through configureClassPath, and ClassPathBuilder.getBridgeClass picks the class name. A
 * JavaBridgeExec then receives that class name and class path and performs the requested
 * operation. run and browse also pass the specification from getSpecification.
 */
package MITI.bridges.cognos.repository.common.interfaces;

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
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Bridge interface of the Cognos report repository import: bridge parameters and model storage.
 */
public class CognosReportRepositoryImportInterface implements BridgeInterface
{
   @Override
   public Parameters getParameters() throws MIRException
   {
      Parameters result = new Parameters();
      // The xml extension list is attached only to the transformer configuration file parameter;
      // every other parameter passes null.
      String[] designerExtensions = { "xml" };

      // The second argument is true only for version, dispatcher URL and report; the login,
      // transformer, SDK and miscellaneous parameters pass false.
      result.addParameter(MBI_COGNR.BP_VERSION, true, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_DISPATCHER_URL, true, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_LOGIN_NAMESPACE, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_LOGIN_USER, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_LOGIN_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_REPORT, true, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_TRANSFORMER_CONFIG_FILE, false, designerExtensions, Parameter.OpenMode.DEFAULT, true);

      // The SDK directory is the only parameter opened with OpenMode.READ; all others use
      // OpenMode.DEFAULT.
      result.addParameter(MBI_COGNR.BP_SDK_DIRECTORY, false, null, Parameter.OpenMode.READ, false);

      // The final flag is true only here and on the transformer configuration file.
      result.addParameter(MBI_COGNR.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

      return result;
   }


   @Override
   public boolean run(String name, File modelFile, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      // Options are configured before the ClassPath is constructed, because the ClassPath
      // constructor receives this same options object.
      ClassPathBuilder.configureOptions(options, this);

      ClassPath classPath = new ClassPath(context, logger, options);
      configureClassPath(classPath, options, context, logger);

      // The bridge class is resolved after the class path is filled, then handed to JavaBridgeExec
      // together with that class path.
      String javaClass = ClassPathBuilder.getBridgeClass(options, this, context, logger);

      JavaBridgeExec bridgeExec = new JavaBridgeExec(logger, javaClass, classPath, context);

      // The target file is resolved through MIRMixManager.getModelFile, whereas the repository
      // import resolves it with getMultiModelFile.
      bridgeExec.javaImport(MIRMixManager.getModelFile(modelFile), options, getSpecification(name));

      // The result is always true, so a failure can only show up as an exception thrown by the
      // calls above.
      return true;
   }


   @Override
   public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      // Class path setup is delegated wholly to ClassPathBuilder; run, test and browse reach it
      // through this override.
      ClassPathBuilder.configureClassPath(classPath, options, context, logger);
   }


   @Override
   public boolean test(String name, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      ClassPathBuilder.configureOptions(options, this);

      ClassPath classPath = new ClassPath(context, logger, options);
      configureClassPath(classPath, options, context, logger);

      String javaClass = ClassPathBuilder.getBridgeClass(options, this, context, logger);

      JavaBridgeExec bridgeExec = new JavaBridgeExec(logger, javaClass, classPath, context);

      // A test needs only the options: no model file and no specification are passed.
      bridgeExec.javaTest(options);

      return true;
   }


   @Override
   public boolean browse(String name, File modelFile, String browserPath, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      ClassPathBuilder.configureOptions(options, this);

      ClassPath classPath = new ClassPath(context, logger, options);
      configureClassPath(classPath, options, context, logger);

      String javaClass = ClassPathBuilder.getBridgeClass(options, this, context, logger);

      JavaBridgeExec bridgeExec = new JavaBridgeExec(logger, javaClass, classPath, context);

      // Browse receives the model file unchanged rather than resolved through MIRMixManager, plus
      // the path to browse.
      bridgeExec.javaBrowse(modelFile, options, getSpecification(name), browserPath);

      return true;
   }


   @Override
   public BridgeSpecification getSpecification(String name)
   throws MIRException
   {
      // getClass() yields the runtime class, so a subclass would pass its own class to the
      // specification builder.
      return MIRModelBridges.buildSpecification(
         name, false, MBLST.BRIDGE_SPEC_COGNOSRNREPORTREPOSITORY_IMPORT,
         MBI_COGNR.prefix(), getClass());
   }

}
