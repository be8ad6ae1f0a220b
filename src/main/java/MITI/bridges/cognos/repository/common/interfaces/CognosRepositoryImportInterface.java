/*
 * Declares the parameters of the full Cognos repository import and drives its import, connection
 * test and browse. Each of run, test and browse configures the options through ClassPathBuilder,
 * builds and fills a ClassPath from them, resolves the bridge class, and hands both to a
 * JavaBridgeExec. Only the final call differs: javaImport, javaTest or javaBrowse. Compared with
 * the report import, it accepts more parameters: browsing mode, personal folders, repository
 * subset, dependent objects, folder representation, macro values and worker threads. Its import
 * target is resolved as a multi-model file.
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
import MITI.messages.MIRCognosRnFrameworkManager2.MBI_CFM2;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Bridge interface of the Cognos repository import: bridge parameters and model storage.
 */
public class CognosRepositoryImportInterface implements BridgeInterface
{
   @Override
   public Parameters getParameters() throws MIRException
   {
      Parameters result = new Parameters();

      // The xml extension list is attached only to the transformer configuration file; the macro
      // values file passes null.
      String[] designerExtensions = { "xml" };

      // The second argument is true for exactly three parameters: version, dispatcher URL and
      // repository subset.
      result.addParameter(MBI_COGNR.BP_VERSION, true, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_DISPATCHER_URL, true, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_LOGIN_NAMESPACE, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_LOGIN_USER, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_LOGIN_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, false);

      // The content browsing mode and personal folders parameters are optional, with no extensions
      // and default open mode.
      result.addParameter(MBI_COGNR.BP_CONTENT_BROWSING_MODE, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_PERSONAL_FOLDERS, false, null, Parameter.OpenMode.DEFAULT, false);

      // The repository subset takes the place of the report parameter of the report import, and it
      // is also marked true.
      result.addParameter(MBI_COGNR.BP_REPOSITORY_SUBSET, true, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_ADD_DEPENDENT_OBJECTS, false, null, Parameter.OpenMode.DEFAULT, false);
      result.addParameter(MBI_COGNR.BP_FOLDER_REPRESENTATION, false, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_TRANSFORMER_CONFIG_FILE, false, designerExtensions, Parameter.OpenMode.DEFAULT, true);
      // The macro values file comes from the MBI_CFM2 constants rather than MBI_COGNR; like the
      // transformer and miscellaneous parameters, it sets the final flag to true.
      result.addParameter(MBI_CFM2.BP_MACRO_VALUES_FILE, false, null, Parameter.OpenMode.DEFAULT, true);

      // The SDK directory is the only parameter opened with OpenMode.READ.
      result.addParameter(MBI_COGNR.BP_SDK_DIRECTORY, false, null, Parameter.OpenMode.READ, false);

      // Worker threads are declared with the shared BLIB constant, not with a Cognos-specific one.
      result.addParameter(BLIB.BP_WORKER_THREADS, false, null, Parameter.OpenMode.DEFAULT, false);

      result.addParameter(MBI_COGNR.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

      return result;
   }


   @Override
   public boolean run(String name, File modelFile, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      // Options must be configured first, because the ClassPath constructor receives this same
      // options object.
      ClassPathBuilder.configureOptions(options, this);

      ClassPath classPath = new ClassPath(context, logger, options);
      configureClassPath(classPath, options, context, logger);

      // The class name is resolved only after the class path has been filled by
      // configureClassPath.
      String javaClass = ClassPathBuilder.getBridgeClass(options, this, context, logger);

      JavaBridgeExec bridgeExec = new JavaBridgeExec(logger, javaClass, classPath, context);

      // The model file goes through MIRMixManager.getMultiModelFile before import, unlike the
      // single getModelFile call of the report import.
      bridgeExec.javaImport(MIRMixManager.getMultiModelFile(modelFile), options, getSpecification(name));

      // The result is always true; failures surface only as exceptions from the calls above.
      return true;
   }


   @Override
   public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment context, MIRLogger logger)
   throws MIRException
   {
      // Class path contents are decided entirely by ClassPathBuilder; every operation in this
      // class reaches it through this override.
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

      // Testing uses only the options, with no model file or specification.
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

      // Browse passes the same specification as run plus the content store path to browse.
      bridgeExec.javaBrowse(modelFile, options, getSpecification(name), browserPath);

      // As with run and test, the result is true whenever no exception was thrown.
      return true;
   }


   @Override
   public BridgeSpecification getSpecification(String name)
   throws MIRException
   {
      // getClass() yields the runtime class, so a subclass passes its own class to the
      // specification builder.
      return MIRModelBridges.buildSpecification(
         name, false, MBLST.BRIDGE_SPEC_COGNOSRNREPOSITORY_IMPORT,
         MBI_COGNR.prefix(), getClass());
   }

}
