/*
 * Declares the connection and filter parameters for a ThoughtSpot BI import and carries out
 * import, test and browse by handing each request to a separate Java bridge class, named by
 * BRIDGE_CLASS, through JavaBridgeExec. Run, test and browse each follow the same order: create a
 * ClassPath, fill it with configureClassPath, build a JavaBridgeExec over that class path, then
 * delegate. Import and browse also pass the specification from getSpecification, built from the
 * bridge name and the ThoughtSpot message prefix. The class keeps no per-call state; its only
 * fields are the static JAR list and the bridge class name.
 */
package MITI.bridges.ThoughtSpot.bi.Import;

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
import MITI.messages.MIRThoughtSpot.MBI_THSP;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Run goes through the same class path setup as test and browse, then passes the multi-model file
 * from MIRMixManager, the options and the specification to javaImport. It returns true whenever
 * that call returns without throwing, so failures reach the caller only as MIRException.
 * ConfigureClassPath adds four MITI JARs from the environment's Java directory before the JSON
 * JAR, which fixes their order on the class path.
 */
public class MIRThoughtSpotBiImportInterface implements BridgeInterface 
   {
  //===--------------------------------------------------------------------===//
  // Begin Native Bridge Implementation
  //===--------------------------------------------------------------------===//
  /**
   * Declare the bridge parameters
   */
  @Override
  public                 Parameters                    getParameters                      ( ) 
     {
     // A fresh Parameters object is built on each call, so callers never share or change one
     // another's declarations.
     final Parameters parameters = new Parameters();
     
     // Only the server URL and the login user pass true as the second argument. All six parameters
     // pass a null third argument, DEFAULT open mode and true as the last flag.
     parameters.addParameter(MBI_THSP.BP_SERVER_URL,    true,   null, Parameter.OpenMode.DEFAULT,   true);
     // The login user is declared with the same settings as the server URL.
     parameters.addParameter(MBI_THSP.BP_LOGIN_USER,    true,   null, Parameter.OpenMode.DEFAULT,   true);
     // The password differs from the URL and user only in its second argument, which is false.
     parameters.addParameter(MBI_THSP.BP_LOGIN_PASSWORD,false,  null, Parameter.OpenMode.DEFAULT,   true);
     
     // The sticker subset, group subset and miscellaneous parameters use the same settings as the
     // password, so all four are declared alike.
     parameters.addParameter(MBI_THSP.BP_STICKER_SUBSET,false,  null, Parameter.OpenMode.DEFAULT,   true);
     // The group subset is declared in the same way as the sticker subset.
     parameters.addParameter(MBI_THSP.BP_GROUP_SUBSET,  false,  null, Parameter.OpenMode.DEFAULT,   true);
     // The miscellaneous parameter is the last one declared, so it comes last in the returned
     // list.
     parameters.addParameter(MBI_THSP.BP_MISCELLANEOUS, false,  null, Parameter.OpenMode.DEFAULT,   true);

     /* Return the run-time parameters to caller */
     return parameters;
     }

  /**
   * Import MITI Multi Model from the ThoughtSpot server
   */
  @Override
  public                 boolean                       run                                ( final String                name,
                                                                                            final File                  multiFile,
                                                                                            final MimbOptions           options,
                                                                                            final BridgeEnvironment     env,
                                                                                                  MIRLogger             logger  )          throws MIRException 
     {
     /* Acquire class path setup */
     final ClassPath             cp               = new ClassPath(env, logger, options);
     
     /* Configure the class path */
     configureClassPath(cp, options, env, logger);
     
     /* Create a Java bridge exec instance */
     final JavaBridgeExec        JBexec           = new JavaBridgeExec(logger, BRIDGE_CLASS, 
                                                                                cp,
                                                                                env   );

     /* Now actually import Multi Model from the bridge */
     JBexec.javaImport          (MIRMixManager.getMultiModelFile(multiFile),
                                                                                options,
                                                                                getSpecification (name)    );
     
     /* Return success */
     return true;
     }

  /* JAR mapping for dependencies */
  private static final String[]                        JSON                                = { "Json/json-simple-1.1.1.jar" };
  /**
   * Build a class path for the bridge to execute in
   */
  @Override 
  public                 void                          configureClassPath                 ( final ClassPath             cp,
                                                                                            final MimbOptions           options,
                                                                                            final BridgeEnvironment     env,
                                                                                                  MIRLogger             logger  )          throws MIRException
     {
     /* Acquire root of the environment Java directory */
     final File                  root            = env.getJavaDirectory();
     
     /* Add required MITI libraries first */
     cp.addRelativePaths        (root,  new String[] { "MIRBiBridgeLib.jar", "MIRSummaryUtil.jar", "MIRStitchingUtil.jar", "ThoughtSpot.jar" });
     
     /* Now add the JSON library */
     cp.addRelativePaths        (root,  JSON);
     
     /* Log an error if any of the JARs are missing */
     if(! cp.isComplete())
        {
        // Missing JARs are only logged here; nothing is thrown. Run, test and browse therefore go
        // on to build a JavaBridgeExec with the incomplete class path.
        BLIB.SOME_JARS_NOT_FOUND.log(logger);
        }
     }

  /**
   * Test builds the class path and exec instance exactly as run does, but javaTest receives only
   * the options, with no multi-model file and no specification. It returns true whenever javaTest
   * returns without throwing.
   */
  @Override
  public                 boolean                       test                               ( final String                name,
                                                                                            final MimbOptions           options,
                                                                                            final BridgeEnvironment     env,
                                                                                                  MIRLogger             logger  )          throws MIRException 
     {
     /* Acquire class path setup */
     final ClassPath             cp               = new ClassPath(env, logger, options);
     
     /* Configure the class path */
     configureClassPath(cp, options, env, logger);
     

     /* Create a Java bridge exec instance */
     final JavaBridgeExec        JBexec           = new JavaBridgeExec(logger, BRIDGE_CLASS, 
                                                                                cp,
                                                                                env   );

     /* Now actually test this bridge */
     JBexec.javaTest            (                  options                    );
     
     /* Return success */
     return true;
     }

  /**
   * Browse uses iniName only to build the specification. It passes iniFile and optionsPath
   * straight to javaBrowse, along with the options, after the same class path and exec setup as
   * run and test.
   */
  @Override
  public                 boolean                       browse                             ( final String                iniName,
                                                                                            final File                  iniFile,
                                                                                            final String                optionsPath,
                                                                                            final MimbOptions           options,
                                                                                            final BridgeEnvironment     env,
		                                                                                          final MIRLogger             logger  )          throws MIRException 
     {
     /* Acquire class path setup */
     final ClassPath             cp               = new ClassPath(env, logger, options);
     
     /* Configure the class path */
     configureClassPath(cp, options, env, logger);
     
     /* Create a Java bridge exec instance */
     final JavaBridgeExec        JBexec           = new JavaBridgeExec(logger, BRIDGE_CLASS, 
                                                                                cp,
                                                                                env    );

     /* Now actually browse with this bridge */
     JBexec.javaBrowse          (        iniFile,    options,
                                                                     getSpecification(iniName), 
                                                                                optionsPath);
     
     /* Return success */
     return true;
     }

   /**
    * Build the bridge specification
    */
   @Override
   public                 BridgeSpecification           getSpecification                   ( final String                name )             throws MIRException
     {
     // The specification comes from the bridge name, a false flag, the ThoughtSpot BI import spec
     // message and the MBI_THSP prefix. GetClass is used rather than a fixed class literal, so a
     // subclass passes its own runtime class.
     return MIRModelBridges.buildSpecification(name   , 
                                                false   , 
                                       MBLST.BRIDGE_SPEC_THOUGHTSPOTBI_IMPORT, 
                                                MBI_THSP.prefix(), 
                                                getClass());
     }

  //===--------------------------------------------------------------------===//
  // End Native Bridge Implementation
  //===--------------------------------------------------------------------===//

  //===--------------------------------------------------------------------===//
  // Begin Java Bridge Implementation
  //===--------------------------------------------------------------------===//
  private static final String BRIDGE_CLASS          = "MITI.bridges.ThoughtSpot.bi.Import.MIRThoughtSpotBiImport";
  //===--------------------------------------------------------------------===//
  // End Java Bridge Implementation
  //===--------------------------------------------------------------------===//
   }
