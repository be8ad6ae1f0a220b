/*
 * Declares the import parameters and builds a jar class path, then hands import, test, browse and
 * generic operations to a JavaBridgeExec that runs the bridge class named in BRIDGE_CLASS. Every
 * operation first builds a new ClassPath through configureClassPath, so nothing carries over
 * between calls. Generic operations also make sure a JDBC driver archive is downloaded and
 * unpacked into the setup's download folder. When the options are DataQualityOptions, they add the
 * data-quality jar and its dependencies too. A jar that cannot be found is logged rather than
 * thrown, so the operation goes on.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.dataquality.DataQualityUtil;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbGenericOperationBridgeInterface;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRDatabricksUnityCatalogMetastore.MBI_UCMETA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.Zip;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MIRUnityCatalogImportInterface implements BridgeInterface, MimbGenericOperationBridgeInterface {
  /**
   * JavaBridgeExec gets this class name together with the class path built in configureClassPath,
   * so the class must be loadable from the jars listed there.
   */
  private static final String BRIDGE_CLASS = "MITI.bridges.DatabricksUnityCatalogMetastore.Import.MIRUnityCatalogImport";

  @Override
  public Parameters getParameters() {
    Parameters ret = new Parameters();

    // The server URL is the only parameter added with true as the second argument. Every other
    // parameter passes false.
    ret.addParameter(MBI_UCMETA.BP_SERVER_URL, true, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_PERSONAL_ACCESS_TOKEN, false, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_SECRET_AZURE_ACCESS_TOKEN_DATABRICKS, false, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_CATALOG, false, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_SCHEMA, false, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_TABLE, false, null, Parameter.OpenMode.DEFAULT, true);
    ret.addParameter(MBI_UCMETA.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

    return ret;
  }

  @Override
  public boolean run(String spec, File modelsDir, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
    // run, test and browse share this two-step setup, and the ClassPath must be configured before
    // JavaBridgeExec is created with it.
    ClassPath classPath = new ClassPath(environment, logger, options);
    configureClassPath(classPath, options, environment, logger);

    JavaBridgeExec javaExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
    // The model is written to the multi-model file in modelsDir, using the specification built
    // for spec.
    javaExec.javaImport(MIRMixManager.getMultiModelFile(modelsDir), options, getSpecification(spec));

    return true;
  }

  /**
   * Resolved against the Java directory in configureClassPath, the same as the bridge jars added
   * just before it.
   */
  private static final String[] JSON = new String[]{"Json/json-simple-1.1.1.jar"};

  @Override
  public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment env, MIRLogger log) throws MIRException {
    File dir = env.getJavaDirectory();

    classPath.addRelativePaths(dir, new String[]{"MIRBiBridgeLib.jar", "MIRSummaryUtil.jar", "MIRStitchingUtil.jar", "DatabricksUnityCatalogMetastore.jar"});
    classPath.addRelativePaths(dir, JSON);

    // An incomplete class path is only logged, and the caller continues with whatever jars were
    // found.
    if (!classPath.isComplete())
      BLIB.SOME_JARS_NOT_FOUND.log(log);
  }

  /**
   * Downloads into the folder even when it already has content, so files left by an earlier
   * attempt do not count as downloaded. A ".zip" file is unpacked into the same folder. Empty
   * URLs, URLs without a slash and a null folder raise IllegalArgumentException, while download
   * failures return false.
   */
  private boolean downloadFile(String downloadUrl, File destinationDirectory) throws MIRException {
    if (downloadUrl == null || downloadUrl.trim().isEmpty()) {
      throw new IllegalArgumentException("The JDBC driver URL is empty.");
    } else {
      String[] urlSegments = downloadUrl.split("/");
      // Fewer than two segments means the text has no slash, so there is no file name to take.
      if (urlSegments.length < 2) {
        throw new IllegalArgumentException("The JDBC driver URL should contain the remote file name to download.");
      } else if (destinationDirectory == null) {
        throw new IllegalArgumentException("The target folder (File) was not provided.");
      } else {
        String filename = urlSegments[urlSegments.length - 1];
        boolean result = true;

        // listFiles returns null when the folder does not exist or is not a directory. In that
        // case nothing is downloaded and the result stays true, which is why runGenericOperation
        // creates the folder first.
        File[] files = destinationDirectory.listFiles();
        if (files != null) {
          try {
            URL url = new URL(downloadUrl);
            MBCM.MSG_MAVEN_DOWNLOADING_FILE.log(url.toString());

            File dbDriverTmpFile = new File(destinationDirectory, filename);
            MIRBridgeLib.downloadWebPageToFile(url, dbDriverTmpFile, "", MIRLogger.getLogger());
            // Only ".zip" names are checked for the downloaded file. For any other name the result
            // stays true once the download call returns.
            if (filename.endsWith(".zip")) {
              if (dbDriverTmpFile.exists()) {
                Zip.unzip(dbDriverTmpFile, destinationDirectory);
              } else {
                result = false;
              }
            }
          } catch (MalformedURLException e) {
            BLIB.DBG_ERROR_DOWNLOADING_FROM_URL.log(downloadUrl);
            result = false;
          } catch (IOException e) {
            BLIB.ERR_OPERATION_FAILED.log(e.getMessage());
            result = false;
          }
        }

        return result;
      }
    }
  }

  @Override
  public boolean test(String spec, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
    ClassPath classPath = new ClassPath(environment, logger, options);
    configureClassPath(classPath, options, environment, logger);

    JavaBridgeExec javaExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
    // test ignores spec and builds no specification. It passes only the options to the Java
    // process.
    javaExec.javaTest(options);

    return true;
  }

  @Override
  public boolean browse(String spec, File modelsDir, String browsePath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
    ClassPath classPath = new ClassPath(environment, logger, options);
    configureClassPath(classPath, options, environment, logger);

    JavaBridgeExec javaExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
    // browse is the only operation that passes browsePath. Like run, it also passes the models
    // folder and the specification.
    javaExec.javaBrowse(modelsDir, options, getSpecification(spec), browsePath);

    return true;
  }

  @Override
  public BridgeSpecification getSpecification(String spec) throws MIRException {
    // Ties the bridge-specification message constant and the parameter-name prefix to this class
    // when building the specification from spec.
    return MIRModelBridges.buildSpecification(spec, false, MBLST.BRIDGE_SPEC_DATABRICKSUNITYCATALOGMETASTORE_IMPORT, MBI_UCMETA.prefix(), getClass());
  }

  @Override
  public void runGenericOperation(String spec, MimbOptions options, BridgeEnvironment environment,
                                  MimbGenericOperationOptions operationOptions, MIRLogger logger) throws MIRException {
    ClassPath classPath = new ClassPath(environment, logger, options);
    configureClassPath(classPath, options, environment, logger);

    String DOWNLOAD_URL = "https://databricks-bi-artifacts.s3.us-east-2.amazonaws.com/simbaspark-drivers/jdbc/2.6.32/";
    String URL_FILENAME = "DatabricksJDBC42-2.6.32.1054.zip";

    // Despite its name, DOWNLOAD_TO_DIR holds the full URL of the archive file: the folder URL
    // with the file name appended.
    String DOWNLOAD_TO_DIR = DOWNLOAD_URL + URL_FILENAME;

    // The folder is named after the archive with ".zip" removed.
    // "DatabricksJDBC42-2.6.32.1054.zip" becomes download
    // directory/com.databricks.client/jdbc/DatabricksJDBC42-2.6.32.1054.
    File destDir = new File(environment.getSetup().getDownloadDirectory(), "com.databricks.client/jdbc/" + URL_FILENAME.replace(".zip", ""));
    if (!destDir.exists()) {
      // A folder that cannot be created raises IllegalStateException rather than MIRException, so
      // the operation stops before any download.
      if (!destDir.mkdirs()) {
        throw new IllegalStateException("Can't create JDBC drivers folder for " + URL_FILENAME);
      }
    }

    String jdbcDriver = "DatabricksJDBC42.jar";
    File jdbcDriverFile = new File(destDir, jdbcDriver);
    // The driver jar's presence decides whether to download. If the folder holds other files but
    // not the jar, downloadFile downloads and unpacks the archive again.
    if (!jdbcDriverFile.exists()) {
      if (!downloadFile(DOWNLOAD_TO_DIR, destDir)) {
        throw new MIRException("Can't download '" + DOWNLOAD_TO_DIR + "' into '" + destDir.getAbsolutePath() + "'");
      }
    }
    // The jar is taken from directly under destDir, the same folder the archive is unpacked into.
    classPath.addRelativePaths(destDir, new String[]{jdbcDriver});

    // Only data-quality operations need DataQuality.jar and the external dependencies resolved by
    // DataQualityUtil.
    if (operationOptions instanceof DataQualityOptions) {
      File dir = environment.getJavaDirectory();
      classPath.addRelativePaths(dir, new String[]{"DataQuality.jar"});
      DataQualityUtil.resolveExternalDependencies(environment, classPath, logger);
    }

    // The check comes after every addition, so it also covers the driver jar and the data-quality
    // jars.
    if (!classPath.isComplete()) {
      BLIB.SOME_JARS_NOT_FOUND.log(logger);
    }

    JavaBridgeExec javaExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
    javaExec.javaGenericOperation(options, operationOptions);
  }
}
