/*
 * Declares the parameters of a repository import bridge and launches the actual import in a
 * separate Java bridge class. Each of run, test and browse follows the same sequence. It builds a
 * fresh ClassPath, lets configureClassPath add the two bridge jars from the environment's Java
 * directory, then wraps the class named by BRIDGE_CLASS in a JavaBridgeExec and calls the matching
 * java* method. run and browse also pass the BridgeSpecification built by getSpecification, and
 * run directs the result to the multi-model file of the working directory. No state is kept
 * between calls other than the class-name constant.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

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
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIREmbarcaderoErStudioRepository.MBI_EERR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Import ER/Studio diagrams from an IDERA ER/Studio Repository. This uses the
 * ER/Studio COM API under Windows.
 */
public class MIREmbarcaderoErStudioRepositoryImportInterface
  implements
    BridgeInterface
{
  /**
   * Held as a string and handed to each JavaBridgeExec; this class never references that class
   * directly, so the name must match a class shipped in the jars that configureClassPath adds.
   */
  private final static String BRIDGE_CLASS = 
    "MITI.bridges.EmbarcaderoErStudioRepository.Import.MIREmbarcaderoErStudioRepositoryImport";

  @Override
  public Parameters getParameters()
    throws MIRException
  {
    final Parameters parameters = new Parameters();

    // User name is the only parameter added with true as the second argument; all the others pass
    // false, and every parameter here has a null default and is visible.
    parameters.addParameter(
      MBI_EERR.BP_USER_NAME,
      true,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    parameters.addParameter(
      MBI_EERR.BP_PASSWORD,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    //
    // REPOSITORY SUBSET PARAMETERS
    //
    parameters.addParameter(
      MBI_EERR.BP_REPOSITORY_SUBSET,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    //
    // COMMON IMPORT PARAMETERS
    //

    parameters.addParameter(
      MBI_EERS.BP_IMPORT_UDPS,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    // This and the next parameter come from MBI_EERS, and the worker-thread one from BLIB, rather
    // than from MBI_EERR like the connection parameters above.
    parameters.addParameter(
      MBI_EERS.BP_IMPORT_OWNER_SCHEMAS,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    parameters.addParameter(
      MBI_EERS.BP_IMPORT_MAPPINGS,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    parameters.addParameter(
      BLIB.BP_WORKER_THREADS,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    parameters.addParameter(
      MBI_EERR.BP_MISCELLANEOUS,
      false,
      /* defaultValue= */ null,
      Parameter.OpenMode.DEFAULT,
      /* isVisible= */true);

    return parameters;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean run(
    String _bridgeSpecificationName,
    File _workingDirectory,
    MimbOptions _options,
    BridgeEnvironment _environment,
    MIRLogger _log)
    throws MIRException
  {
    // A new ClassPath is built on every call, so run, test and browse each configure their own and
    // share nothing.
    final ClassPath classPath =
      new ClassPath(_environment, _log, _options);

    this.configureClassPath(
      classPath,
      _options,
      _environment,
      _log);

    final JavaBridgeExec bridgeExec =
      new JavaBridgeExec(
        _log,
        MIREmbarcaderoErStudioRepositoryImportInterface.BRIDGE_CLASS,
        classPath,
        _environment);

    // The output location is derived from the working directory by MIRMixManager rather than
    // passed in by the caller.
    final File modelFile =
      MIRMixManager.getMultiModelFile(_workingDirectory);

    bridgeExec.javaImport(
      modelFile,
      _options,
      this.getSpecification(_bridgeSpecificationName));

    // Always returns true; a failure can only surface as an MIRException thrown by one of the
    // calls above.
    return true;
  }

  /**
   * Configures the classpath for the bridge execution.
   * 
   * @param _classPath      the class path to configure.
   * @param _options        the {@link MimbOptions} associated with the source
   *          or target file.
   * @param _environment    the {@link BridgeEnvironment}.
   * @param _log            the {@link MIRLogger}
   * @throws MIRException   if jars cannot be added to the class path.
   */
  public void configureClassPath(
    ClassPath _classPath,
    MimbOptions _options,
    BridgeEnvironment _environment,
    MIRLogger _log)
    throws MIRException
  {
    final File javaDirectory =
      _environment.getJavaDirectory();

    // Both names are resolved relative to javaDirectory by addRelativePaths, so they must sit
    // directly in that directory under exactly these names.
    final String jars[] =
      new String[] {
          "EmbarcaderoErStudio.jar",
          "EmbarcaderoErStudioRepository.jar" };

    _classPath.addRelativePaths(
      javaDirectory,
      jars);

    // Log a message if any jar is missing.
    if (!_classPath.isComplete())
    {
      // Missing jars are only logged; the method still returns normally, so the caller goes on to
      // build and use the JavaBridgeExec.
      BLIB.SOME_JARS_NOT_FOUND.log(_log);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean test(
    String _bridgeSpecificationName,
    MimbOptions _options,
    BridgeEnvironment _environment,
    MIRLogger _log)
    throws MIRException
  {
    final ClassPath classPath =
      new ClassPath(_environment, _log, _options);

    this.configureClassPath(
      classPath,
      _options,
      _environment,
      _log);

    final JavaBridgeExec bridgeExec =
      new JavaBridgeExec(
        _log,
        MIREmbarcaderoErStudioRepositoryImportInterface.BRIDGE_CLASS,
        classPath,
        _environment);

    bridgeExec.javaTest(_options);

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean browse(
    String _bridgeSpecificationName,
    File _workingDirectory,
    String _modelFileParamName,
    MimbOptions _options,
    BridgeEnvironment _environment,
    MIRLogger _log)
    throws MIRException
  {
    final ClassPath classPath =
      new ClassPath(_environment, _log, _options);

    this.configureClassPath(
      classPath,
      _options,
      _environment,
      _log);

    final JavaBridgeExec bridgeExec =
      new JavaBridgeExec(
        _log,
        MIREmbarcaderoErStudioRepositoryImportInterface.BRIDGE_CLASS,
        classPath,
        _environment);

    // Unlike run, browse passes the working directory itself and the name of the model-file
    // parameter instead of a resolved model file.
    bridgeExec.javaBrowse(
      _workingDirectory,
      _options,
      this.getSpecification(_bridgeSpecificationName),
      _modelFileParamName);

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public BridgeSpecification getSpecification(String _bridgeSpecificationName)
    throws MIRException
  {
    // The false _isExport flag together with the MBI_EERR prefix selects the import specification
    // for this bridge.
    return MIRModelBridges.buildSpecification(
      _bridgeSpecificationName,
      /* _isExport= */false,
      MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIOREPOSITORY_IMPORT,
      MBI_EERR.prefix(),
      this.getClass());
  }
}
