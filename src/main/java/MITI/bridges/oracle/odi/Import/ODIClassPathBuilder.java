/*
 * Finds the ODI SDK jar inside an ODI product home, works out its release from that jar, and fills
 * a ClassPath with the jars that release needs. build normalizes the home path and calls
 * findOdiSdkJars, which searches three locations in turn. It then reads the version text through
 * getOdiSdkVersion and adds release-specific security jars and bridge jars. For a recognized
 * release it also adds OracleDataIntegrator.jar and the JDBC jars from appendJdbcJars. The
 * detected release is kept in odiVersion, and callers read it through getOdiVersion after build.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.maven.ArtifactId;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleDataIntegrator.MBC_ODI;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class ODIClassPathBuilder {
  public enum ODIVersion {
    ODI_11_1_1, 

    ODI_12_1_2,

    ODI_12_1_3,
    
    ODI_12_2_1, 
    
    UNKNOWN, 
    
    ;
  }
  
  /**
   * Only build changes this field. appendJdbcJars switches on it, so build sets it before calling
   * that method.
   */
  private ODIVersion odiVersion = ODIVersion.UNKNOWN;
  
  public ODIVersion getOdiVersion() {
    return odiVersion;
  }
  
  private static final String BRIDGE_JAR11 ="OracleDataIntegrator11.jar";

  private static final String BRIDGE_JAR12 ="OracleDataIntegrator12.jar";

  /**
   * The prefix and suffix serve two purposes: they filter the directory search, and the prefix is
   * stripped from the file name when the manifest gives no version.
   */
  static final String odiSdkLibFilterPrefix = "oracle.odi-sdk-jse";

  static final String odiSdkLibFilterSuffix = ".jar";
  
  /**
   * The locations are searched in order: odi/sdk/lib, then setup/manual/oracledi-sdk, then the
   * whole home tree. A later search runs only when the earlier one returned null, either because
   * the folder is absent or because it holds no matching jar.
   */
  private File findOdiSdkJars(File odiHomeDir, MIRLogger logger)
  {
    File res = findSDKJarRecursively(new File(odiHomeDir, "odi/sdk/lib/"), logger);
    
    if ( null == res )
      res = findSDKJarRecursively(new File(odiHomeDir, "setup/manual/oracledi-sdk/"), logger);
    
    if ( null == res )
      res = findSDKJarRecursively(odiHomeDir, logger);
    
    return res;
  }

  /**
   * The first jar collected is returned. File.listFiles does not guarantee any order, so when
   * several matching jars exist, which one wins depends on the listing order.
   */
  private File findSDKJarRecursively(File mainSdkLibPath, MIRLogger logger)
  {
    String filterPrefix = odiSdkLibFilterPrefix;
    if (!mainSdkLibPath.exists())
    {
      BLIB.DBG_DEBUG.log("The path '" + mainSdkLibPath + "' doesn't exists or inaccessible for current user.");
      return null;
    }
      
    File res = null;
    List<File> jarFiles = new ArrayList<>();

    BLIB.DBG_DEBUG.log(logger, "Looking for " + filterPrefix + "*.jar under " + mainSdkLibPath.getAbsolutePath());
    findFilesRecursivelyEx(mainSdkLibPath, jarFiles);
    
    if ( jarFiles.size() > 0 )
      res = jarFiles.get(0);
    
    return res;
  }

  /**
   * Matching files are appended to newList while walking every subfolder depth-first. A path that
   * is not a directory adds nothing.
   */
  private void findFilesRecursivelyEx(final File dir, List<File> newList)
  {
    if(dir.isDirectory())
    {
      FilenameFilter filter = new FilenameFilter() 
      {
        public boolean accept(File dir, String name) 
        {
          boolean res = false;
          
          // Directories are always listed so the recursion goes into every subfolder.
          if(name.startsWith(odiSdkLibFilterPrefix) && name.endsWith(odiSdkLibFilterSuffix))
            res = true;
          else if(new File(dir, name).isDirectory())
            res = true;
          
          return res;
        }
      };
      
      File[] listOfFiles = dir.listFiles(filter);
      
      // listFiles returns null when the folder cannot be read. That folder is skipped with a debug
      // message, and the search continues elsewhere.
      if ( listOfFiles == null ) {
        BLIB.DBG_DEBUG.log("Can't process folder [" + dir + "]");
        return;
      }
      
      for(File file: Arrays.asList(listOfFiles))
      {
        String fileName = file.getName();
        
        if(file.isDirectory() && !fileName.equals(".") && !fileName.equals(".."))
          findFilesRecursivelyEx(file, newList);
        else if(fileName.startsWith(odiSdkLibFilterPrefix))
          newList.add(file);
      }
    }
  }
  /**
   * If there is no manifest, mf is null and the resulting exception is swallowed, so specVer stays
   * "". If the attribute is absent, specVer becomes null. Either way the version is then taken
   * from the file name. For example, "oracle.odi-sdk-jse_11.1.1.jar" yields "_11.1.1", and
   * "oracle.odi-sdk-jse.jar" yields "". Jars found by the search always start with the prefix, so
   * the result is never null.
   */
  private String getOdiSdkVersion(File odiSdkJar, MIRLogger logger) {
    String jarName = odiSdkJar.getName();

    String specVer = "";
    try (JarInputStream jarStream = new JarInputStream(new FileInputStream(odiSdkJar)))
    {
      Manifest mf = jarStream.getManifest();
      Attributes atts = mf.getMainAttributes();
      specVer = atts.getValue("Oracle-Version");
      BLIB.DBG_DEBUG.log("Manifest Oracle-Version " + specVer);
    } catch (Exception e) {
    }

    // Fall back to the version encoded in the jar file name
    if (jarName.startsWith(odiSdkLibFilterPrefix) && (specVer == null || specVer.isEmpty())) {
      specVer = jarName.substring(odiSdkLibFilterPrefix.length(), jarName.length() - ".jar".length());
    }
    return specVer;
  }
  
  /**
   * Required jars go through addRelativePaths and optional ones through addOptionalRelativePaths.
   * For ODI_12_2_1 the Oracle JDBC driver is added as a Maven artifact, not as a path under the
   * home. UNKNOWN adds nothing.
   */
  private void appendJdbcJars(File productHome, ClassPath classPath, MIRLogger logger) {
     switch (this.odiVersion) {
     case ODI_11_1_1:
       classPath.addRelativePaths(productHome, new String [] {
             "modules/datadirect_4.1",
             "modules/oracle.jdbc_11.1.1/ojdbc6dms.jar",
             "modules/oracle.jrf_11.1.1/fmwgenerictoken.jar",
       });
       // optional
       classPath.addOptionalRelativePaths(productHome, new String[]{
             "modules/datadirect_4.1/wlsqlserver.jar",
             "modules/datadirect_4.1/wldb2.jar",
             "modules/datadirect_4.1/wlsybase.jar",
             "modules/datadirect_4.1/wlinformix.jar",
             "modules/mysql-connector-java-commercial-5.1.17/mysql-connector-java-commercial-5.1.17-bin.jar",
             "oracledi.sdk/lib/hsqldb.jar",
       });
       break;
     case ODI_12_1_2:
       
       classPath.addRelativePaths(productHome, new String [] {
             "oracle_common/modules/oracle.jdbc_11.2.0/ojdbc6dms.jar",
       });
       classPath.addRelativePaths(productHome, new String [] {
             "oracle_common/modules/datadirect/fmwgenerictoken.jar",
       });
       // optional
       classPath.addOptionalRelativePaths(productHome, new String[]{
             "oracle_common/modules/datadirect/wlsqlserver.jar",
             "oracle_common/modules/datadirect/wldb2.jar",
             "oracle_common/modules/datadirect/wlsybase.jar",
             "oracle_common/modules/mysql-connector-java-commercial-5.1.22/mysql-connector-java-commercial-5.1.22-bin.jar",
             "oracle_common/jlib/postgresql-8.4-701.jdbc4.jar",
             "wlserver/common/derby/lib/derbyclient.jar",
       });
       break;
       
       
     case ODI_12_1_3:
        
        classPath.addRelativePaths(productHome, new String [] {
              "oracle_common/modules/oracle.jdbc_12.1.0/ojdbc6dms.jar",
        });
        classPath.addRelativePaths(productHome, new String[] {
              "oracle_common/modules/datadirect/fmwgenerictoken.jar",
              "oracle_common/modules/datadirect/wlsqlserver.jar",
              "oracle_common/modules/datadirect/wldb2.jar",
              "oracle_common/modules/datadirect/wlsybase.jar",
        });
        classPath.addOptionalRelativePaths(productHome, new String[] {
              "oracle_common/modules/mysql-connector-java-commercial-5.1.22/mysql-connector-java-commercial-5.1.22-bin.jar",
              "oracle_common/jlib/postgresql-8.4-701.jdbc4.jar",
              "wlserver/common/derby/lib/derbyclient.jar",
        });
        break;
     case ODI_12_2_1:
        classPath.addArtifacts(new ArtifactId[] {
              new ArtifactId("com.oracle.database.jdbc", "ojdbc8dms", "19.6.0.0")
        });
        classPath.addRelativePaths(productHome, new String[] {
              "oracle_common/modules/datadirect/fmwgenerictoken.jar",
              "oracle_common/modules/datadirect/wlsqlserver.jar",
              "oracle_common/modules/datadirect/wldb2.jar",
              "oracle_common/modules/datadirect/wlsybase.jar",
        });
        classPath.addOptionalRelativePaths(productHome, new String[] {
              "oracle_common/modules/mysql-connector-java-commercial-5.1.22/mysql-connector-java-commercial-5.1.22-bin.jar",
              "oracle_common/jlib/postgresql-8.4-701.jdbc4.jar",
              "wlserver/common/derby/lib/derbyclient.jar",
        });
        break;
     case UNKNOWN:
     default:
       break;
     }
  }
  
  public boolean build(ClassPath classPath, File javaDir, String productHomePath, MIRLogger logger) {
    
    // Backslashes become forward slashes and one trailing slash is dropped. For example,
    // "C:\odi\home\" becomes "C:/odi/home".
    String normalizedHomePath = productHomePath.replaceAll("\\\\", "/").replaceFirst("/$", "");
    File productHome = new File(normalizedHomePath);
    
    // Both early returns leave odiVersion as it was and add nothing to classPath.
    if (!productHome.exists()) {
      MBC_ODI.WARN_HOME_NOTFOUND.log(normalizedHomePath);
      return false;
    }
    
    File odiSdkJar = findOdiSdkJars(productHome, logger);
    if (odiSdkJar == null) {
      MBC_ODI.WARN_SDK_NOTFOUND.log(logger, productHomePath);
      return false;
    }
    
    String version = getOdiSdkVersion(odiSdkJar, logger);
    
    
    String odiSdkJarPath = odiSdkJar.getAbsolutePath();
    // The SDK jar is added before the version tests, so it stays on the class path even when the
    // version is not recognized.
    classPath.addFiles(new File [] {odiSdkJar});
    MBC_ODI.MSG_FOUND_MANIFEST.log(logger, odiSdkJarPath);
    
      // Detect JDBC AND OdiSDK version
    
    if (version.endsWith("11.1.1")) {
      // The suffix tests run in order: 11.1.1, 12.1.2, 12.1.3, then empty or 12.2.1. A version
      // text matching none of them leaves odiVersion UNKNOWN.
      classPath.addRelativePaths(productHome, new String [] {
          "modules/oracle.jps_11.1.1/jps-api.jar",
      });
      classPath.addRelativePaths(productHome, new String [] {
          "modules/oracle.jps_11.1.1/jps-manifest.jar",
      });
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR11,
      });
      
      odiVersion = ODIVersion.ODI_11_1_1;
      // The first character is dropped. For a name-derived "_11.1.1" this gives "11.1.1", which is
      // the text logged below.
      version = version.substring(1);
    } else if (version.endsWith("12.1.2")) {
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.jps_12.1.2/jps-api.jar",
      });
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.idm_12.1.2/identitystore.jar",
      });
      
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR11,
      });
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR12,
      });
      
      odiVersion = ODIVersion.ODI_12_1_2;
      version = version.substring(1);
    } else if (version.endsWith("12.1.3")) {
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.jps_12.1.3/opss-manifest.jar",
      });
      
      // This check only writes a debug message and does not change the outcome. isComplete is
      // called on the whole classPath, not only on the jar added just above.
      if (classPath.isComplete()) {
        BLIB.DBG_DEBUG.log("Found opss-manifest.jar");
      } else {
        BLIB.DBG_DEBUG.log("opss-manifest.jar was not found");
      }
      
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR11,
      });
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR12,
      });
      
      
      odiVersion = ODIVersion.ODI_12_1_3;
      version = version.substring(1);
    } else if (version.isEmpty() || version.endsWith("12.2.1")) {
      // An empty version, for example from "oracle.odi-sdk-jse.jar", is also treated as 12.2.1,
      // and the logged text is replaced with "12.2.1".
      odiVersion = ODIVersion.ODI_12_2_1;
      version = "12.2.1";
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR11,
      });
      classPath.addRelativePaths(javaDir, new String [] {
          BRIDGE_JAR12,
      });
      
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.jps/jps-api.jar",
      });
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.idm/identitystore.jar",
      });
      classPath.addRelativePaths(productHome, new String [] {
          "oracle_common/modules/oracle.jps/jps-manifest.jar", 
      });
      if (!classPath.isComplete()) {
        BLIB.DBG_DEBUG.log("jps-manifest.jar was not found");
      }
    }
    
    // The found-version message is logged even when no release matched.
    MBC_ODI.WARN_FOUND_VERSION.log(logger, version);
    
    if ( odiVersion != ODIVersion.UNKNOWN )
    {
      classPath.addRelativePaths(javaDir, new String [] {
          "OracleDataIntegrator.jar",
      });

      appendJdbcJars(productHome, classPath, logger);
      
    }
    else if (odiVersion == ODIVersion.UNKNOWN) 
    {
      MBC_ODI.WARN_UNKNOWN_VERSION.log(logger, version);
    }
    
    // The result is true only when one of the four suffix branches matched.
    return odiVersion != ODIVersion.UNKNOWN;
  }

}
