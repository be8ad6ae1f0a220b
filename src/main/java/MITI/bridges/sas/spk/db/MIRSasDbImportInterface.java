package MITI.bridges.sas.spk.db;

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
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Launcher-side entry point: declares the parameters and runs the bridge class in a separate Java
 * process.
 */
public class MIRSasDbImportInterface implements BridgeInterface
{
   /**
    * Loaded by name in the child process, so it must match the bridge class's fully qualified
    * name.
    */
   private static final String SASDB_IMPORT = "MITI.bridges.sas.spk.db.MIRSasDbImport";

   /**
    * Create the list of parameters associated with the bridge executable.
    */
   public Parameters getParameters() throws MIRException
   {
      Parameters parameters = new Parameters();

      // File.
      String[] fileExtension =
      { "spk" };
      // Only the file parameter is limited to the spk extension.
      parameters.addParameter(MBI_SASPK.BP_FILE, true, fileExtension, Parameter.OpenMode.READ, true);

      parameters.addParameter(MBI_SASPK.BP_LIBRARY_ENGINE, true, null, Parameter.OpenMode.READ, false);
      // Together with the library engine, the server value is used by the bridge to choose which
      // server to import.
      parameters.addParameter(MBI_SASPK.BP_SERVER, true, null, Parameter.OpenMode.READ, false);

      // Miscellaneous.
      parameters.addParameter(MBI_SASPK.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.READ, false);

      return parameters;
   }

   /**
    * Run the bridge executable to import the model.
    */
   public boolean run(String module, File jar, MimbOptions options, BridgeEnvironment environment,
      MIRLogger log) throws MIRException
   {
      ClassPath classPath = new ClassPath(environment, log, options);

      configureClassPath(classPath, options, environment, log);

      // Execute the bridge.
      JavaBridgeExec bridge = new JavaBridgeExec(log, SASDB_IMPORT, classPath, environment);

      File model = MIRMixManager.getModelFile(jar);
      
      // Execute the import based on the specification asked for.
      bridge.javaImport(model, options, getSpecification(module));

      // Always true; failures are reported by exception.
      return true;
   }

   /**
    * Configure the java class path with the java jars.
    * 
    * @param classPath the class path for execution.
    * @throws MIRException
    */
   public void configureClassPath(ClassPath classPath, MimbOptions options,
                                  BridgeEnvironment environment, MIRLogger log) throws MIRException
   {
      // Sas.jar is resolved under the environment's Java directory.
      classPath.addRelativePaths(environment.getJavaDirectory(), new String[]
      { "Sas.jar" });

      // Missing jars only log a warning; execution still goes ahead.
      if (!classPath.isComplete())
      {
         BLIB.SOME_JARS_NOT_FOUND.log(log, new Object[]
         {});
      }
   }

   /**
    * Run test bridge.
    */
   public boolean test(String module, MimbOptions options, BridgeEnvironment environment,
      MIRLogger log) throws MIRException
   {
      ClassPath classPath = new ClassPath(environment, log, options);

      configureClassPath(classPath, options, environment, log);

      // Execute the bridge and run the test plug-in
      JavaBridgeExec bridge = new JavaBridgeExec(log, SASDB_IMPORT, classPath, environment);
      
      bridge.javaTest(options);

      return true;
   }

   /**
    * Run the bridge executable.
    */
   public boolean browse(String module, File jar, String parameterId, MimbOptions options,
      BridgeEnvironment environment, MIRLogger log) throws MIRException
   {
      ClassPath classPath = new ClassPath(environment, log, options);

      configureClassPath(classPath, options, environment, log);

      // Execute the bridge.
      JavaBridgeExec bridge = new JavaBridgeExec(log, SASDB_IMPORT, classPath, environment);

      // Execute the browse based on the specification asked for. 
      bridge.javaBrowse(jar, options, getSpecification(module), parameterId);
      
      return true;
   }

   /**
    * Get the specifications for the bridge based on the specification id.
    */
   public BridgeSpecification getSpecification(String specId) throws MIRException
   {
      // Get the specifications for the bridge.
      return MIRModelBridges.buildSpecification(specId, false,
         MBLST.BRIDGE_SPEC_SASDB_IMPORT, MBI_SASPK.prefix(), getClass());
   }
}
