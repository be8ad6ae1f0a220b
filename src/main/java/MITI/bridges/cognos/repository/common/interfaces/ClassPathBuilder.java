/*
 * Chooses a Cognos SDK version and, from it, the Java classpath and the import bridge class name
 * for the Cognos repository bridges. configureVersion fills the shared static version only while
 * it is still null. It takes the value from the version option, or detects it by downloading the
 * dispatcher servlet page and reading the font cell that follows a "Build:" label.
 * configureClassPath and getBridgeClass both call it first, then branch on the same version ranges
 * from 11.0 down to ReportNet 1.1. configureOptions turns the model or report option into
 * repository subset options from the multi-model parameter set. No shown code sets version back to
 * null, so the first resolved version is reused by every later call.
 */
package MITI.bridges.cognos.repository.common.interfaces;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.Version;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * This class helps build the correct classpath.
 */
public class ClassPathBuilder
{

    /**
     * SDK version.
     */
    private static Version version = null;

    /**
     * Cognos RN libraries.
     */
    private static final String MITI_DRIVER_RN[] =
    {
            "axis-1.1.jar", "axis-1.1-CognosRnRepository-1.0.jar", "commons-discovery-1.1.jar",
            "commons-logging-1.1.jar", "jaxrpc-1.1.jar", "saaj-1.1.jar", "xercesImpl.jar", "xml-apis.jar"
    };

    /**
     * Cognos SDK version 8.
     */
    private static final String MITI_DRIVER_8[] =
    {
            "activation.jar", "axis.jar", "axisCognos8Client.jar", "commons-discovery.jar", "commons-logging.jar",
            "jaxrpc.jar", "mail.jar", "saaj.jar", "xercesImpl.jar", "xml-apis.jar"
    };

    /**
     * Cognos SDK version 8.3.
     */
    private static final String MITI_DRIVER_83[] =
    {
            "activation.jar", "axis.jar", "axisCognosClient.jar", "commons-discovery.jar", "commons-logging.jar",
            "jaxrpc.jar", "mail.jar", "saaj.jar", "xercesImpl.jar", "xml-apis.jar"
    };

    /**
     * Cognos SDK version 8.4.
     */
    private static final String MITI_DRIVER_84[] =
    {
            "activation.jar", "axis.jar", "axisCognosClient.jar", "commons-discovery.jar", "commons-logging.jar",
            "jaxrpc.jar", "mail.jar", "saaj.jar", "xercesImpl.jar", "xml-apis.jar"
    };

    /**
     * Cognos SDK version 10.
     */
    private static final String MITI_DRIVER_10[] =
    {
            "activation.jar", "axis.jar", "commons-discovery-0.2.jar", "commons-logging-1.1.jar",
            "commons-logging-adapters-1.1.jar", "commons-logging-api-1.1.jar", "jaxen-1.1.1.jar", "jaxrpc.jar",
            "mail.jar", "saaj.jar", "serializer.jar", "xalan.jar", "xercesImpl.jar", "xml-apis.jar"
    };

    /**
     * Cognos SDK version 11.
     */
    private static final String MITI_DRIVER_11[] =
    {
            "activation.jar", "axis.jar", "commons-discovery-0.2.jar", "commons-logging-1.1.jar",
            "commons-logging-adapters-1.1.jar", "commons-logging-api-1.1.jar", "jaxen-1.1.1.jar", "jaxrpc.jar",
            "mail.jar", "saaj.jar", "serializer.jar", "xalan.jar"
    };

    /**
     * Optional WSDL-related jars used with Cognos 10 and Cognos 11.
     */
    private static final String MITI_WSDL[] =
    {
            "orawsdl.jar", "wsdl4j-1.5.1.jar"
    };


    /**
     * The user agent used when downloading the dispatcher page.
     */
    private static final String FIREFOX_USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.10) Gecko/20100914 Firefox/3.6.10";

    /**
     * Common jars that all drivers need.
     */
    private static final String[] COMMON_BRIDGE_JARS =
    {
            "CognosCommon.jar", "CognosRepositoryCommon.jar",
            "CognosRnFrameworkManager1.jar", "CognosRnFrameworkManager2.jar",
            "CognosPowerPlayTransformer.jar", "CognosRnReportStudio.jar", "CognosRnQueryStudio.jar",
            "CognosDataModule.jar", "CognosExploration.jar", "MIRStitchingUtil.jar", "MIRBiBridgeLib.jar"
    };


    /**
     * Appends list of jar paths to the classpath.
     *
     * @param classPath        passed in classpath.
     * @param bridgeRootFolder the root folder to search for jars in.
     * @param jars             names of jars to look for.
     * @param log              logging object.
     * @throws MIRException
     */
    private static void appendCognosLibraries(ClassPath classPath, File bridgeRootFolder, String[] jars, MIRLogger log)
            throws MIRException
    {
        // When the root folder is missing or is a plain file, an error is logged; the jar names
        // are then still added relative to that folder.
        if (!bridgeRootFolder.exists() || !bridgeRootFolder.isDirectory())
            MBI_COGNR.ERR_LIBRARIES_MISSING.log(log, bridgeRootFolder.getPath());
        classPath.addRelativePaths(bridgeRootFolder, jars);
    }


    /**
     * A non-empty SDK directory option wins; a null or empty value falls back to a subfolder of
     * the Java bridges directory. For example, with no option and "Cognos84Repository" the result
     * is <javaDir>/Cognos84Repository. Whether that folder exists is not checked here.
     */
    private static File getCognosSdkDirectory(MimbOptions options, BridgeEnvironment setup, String defaultBridgeSubFolderName) throws MIRException
    {
        File bridgeRootFolder = null;
        String sdkDirectory = options.getOptionValue(MBI_COGNR.BP_SDK_DIRECTORY.getParameterId(), false);
        if (sdkDirectory != null && !sdkDirectory.isEmpty())
            bridgeRootFolder = new File(sdkDirectory);
        else
            bridgeRootFolder = new File(setup.getJavaDirectory(), defaultBridgeSubFolderName);

        return bridgeRootFolder;
    }

    /**
     * Configures the correct classpath.
     *
     * @param classPath
     * @param options
     * @param setup
     * @param log
     * @throws MIRException
     */
    public static void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        // Must run first, because every branch below compares the static version that
        // configureVersion fills; if it is already set, the call returns at once.
        configureVersion(options, setup, log);
        File javaBridgesRootFolder = setup.getJavaDirectory();

        // Branches run from newest to oldest, so the first ">=" match picks the highest range that
        // applies. For example, 10.2 fails the 11.0 test and passes the 10.1 test, which selects
        // Cognos10Repository.jar and MITI_DRIVER_10. A version below 1.1 matches no branch and
        // gets only the common jars.
        if (compareVersion(version, Version.V1100) >= 0)
        {
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "CognosRepository");
            // The bridge's own jar comes from the Java bridges folder, while the SDK jars come
            // from bridgeRootFolder; Cognos 11 and 10 share the "CognosRepository" default
            // subfolder.
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"Cognos11Repository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_11, log);

            // The WSDL jars go through addOptionalRelativePaths instead of addRelativePaths,
            // unlike the driver list above.
            classPath.addOptionalRelativePaths(bridgeRootFolder, MITI_WSDL);

            // the following jars are optional
            classPath.addOptionalRelativePaths(bridgeRootFolder, new String[]{"axisCognosClient-11.jar"});
            // Both the versioned and the unversioned client jar names are offered as optional, so
            // an SDK folder holding either name can supply the client classes.
            classPath.addOptionalRelativePaths(bridgeRootFolder, new String[]{"axisCognosClient.jar"});
        }
        else if (compareVersion(version, Version.V1010) >= 0)
        {
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "CognosRepository");
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"Cognos10Repository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_10, log);

            classPath.addOptionalRelativePaths(bridgeRootFolder, MITI_WSDL);

            // the following jars are optional
            classPath.addOptionalRelativePaths(bridgeRootFolder, new String[]{"axisCognosClient-10.jar"});
            classPath.addOptionalRelativePaths(bridgeRootFolder, new String[]{"axisCognosClient.jar"});
        }
        else if (compareVersion(version, Version.V840) >= 0)
        {
            // Cognos 8.4 has its own SDK subfolder and jar list but reuses Cognos83Repository.jar,
            // matching getBridgeClass, which picks the _83 import class for both 8.4 and 8.3.
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "Cognos84Repository");
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"Cognos83Repository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_84, log);
        }
        else if (compareVersion(version, Version.V830) >= 0)
        {
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "Cognos83Repository");
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"Cognos83Repository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_83, log);
        }
        else if (compareVersion(version, Version.V800) >= 0)
        {
            // An explicit "Cognos 8" option is stored as Version.V810 by configureVersion and
            // lands in this ">= V800" range.
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "Cognos8Repository");
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"Cognos8Repository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_8, log);
        }
        else if (compareVersion(version, Version.V110) >= 0)
        {
            File bridgeRootFolder = getCognosSdkDirectory(options, setup, "CognosRnRepository");
            classPath.addRelativePaths(javaBridgesRootFolder, new String[]{"CognosRnRepository.jar"});
            appendCognosLibraries(classPath, bridgeRootFolder, MITI_DRIVER_RN, log);
        }

        //These are common jars that the drivers need.
        classPath.addRelativePaths(javaBridgesRootFolder, COMMON_BRIDGE_JARS);

        // Checked only after every required and optional jar has been added; here an incomplete
        // classpath just logs a message.
        if (!classPath.isComplete())
            BLIB.SOME_JARS_NOT_FOUND.log(log);
    }


    /**
     * Gets the correct bridge class given the version.
     *
     * @param options
     * @param bridgeInterface
     * @param setup
     * @param log
     * @return the correct bridget class name.
     * @throws MIRException
     */
    public static String getBridgeClass(MimbOptions options, BridgeInterface bridgeInterface, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        // Resolves the same static version as configureClassPath; when that ran earlier, the
        // cached value is reused, so class name and classpath come from one version.
        configureVersion(options, setup, log);
        // Names use slashes and a "$" nested-class suffix. If the interface is none of the three
        // checked types, the base name is returned without a suffix.
        String bridgeClassName = "";
        if (compareVersion(version, Version.V1100) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/_11/Import/MIRCognos11RepositoryImport";
        else if (compareVersion(version, Version.V1010) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/_10/Import/MIRCognos10RepositoryImport";
        else if (compareVersion(version, Version.V840) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/_83/Import/MIRCognos83RepositoryImport";
        else if (compareVersion(version, Version.V830) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/_83/Import/MIRCognos83RepositoryImport";
        else if (compareVersion(version, Version.V800) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/_8/Import/MIRCognos8RepositoryImport";
        else if (compareVersion(version, Version.V110) >= 0)
            bridgeClassName = "MITI/bridges/cognos/repository/rn/Import/MIRCognosRnRepositoryImport";
        else
            assert false;

        //Want all bridge to end with $Repository<ImportType>, example $RepositoryMultiModelImport.
        //Add correct mode based on interface.
        if (bridgeInterface instanceof CognosRepositoryImportInterface)
            bridgeClassName += "$RepositoryMultiModelImport";
        else if (bridgeInterface instanceof CognosModelRepositoryImportInterface)
            bridgeClassName += "$RepositoryModelImport";
        else if (bridgeInterface instanceof CognosReportRepositoryImportInterface)
            bridgeClassName += "$RepositoryReportImport";
        // For example, version 8.4 with the model interface yields
        // "MITI/bridges/cognos/repository/_83/Import/MIRCognos83RepositoryImport$RepositoryModelImport".
        return bridgeClassName;
    }


    /**
     * Just a Utility method.
     *
     * @param options    options object
     * @param parameters Parameters object to create the new option from.
     * @param literal    the option to create.
     * @param value      the value to set the new option's value.
     */
    private static void configureNewOption(MimbOptions options, Parameters parameters, BridgeOptionLiteral literal, String value)
    {
        // The new option is built from the parameter's definition in the given Parameters, and the
        // value is set on the option that addOption returns.
        options.addOption(parameters.getParameter(literal.getParameterId())).setValue(value);
    }


    /**
     * Configures the given options to their respective bridge options.
     *
     * @param options         options object
     * @param bridgeInterface the current bridge inteface, used to determine new options.
     * @throws MIRException
     */
    public static void configureOptions(MimbOptions options, BridgeInterface bridgeInterface) throws MIRException
    {
        //Configuring the repository subset options.
        if (bridgeInterface instanceof CognosModelRepositoryImportInterface)
        {
            // The chosen model becomes the repository subset value, and add dependent objects is
            // set to the boolean false id.
            String model = options.getOptionValue(MBI_COGNR.BP_MODEL.getParameterId(), false);

            // Parameters come from a fresh CognosRepositoryImportInterface, because the repository
            // subset and dependent objects parameters are defined there and not in the model
            // interface's own getParameters list.
            Parameters param = (new CognosRepositoryImportInterface()).getParameters();
            configureNewOption(options, param, MBI_COGNR.BP_REPOSITORY_SUBSET, model);
            configureNewOption(options, param, MBI_COGNR.BP_ADD_DEPENDENT_OBJECTS, BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
        }
        else if (bridgeInterface instanceof CognosReportRepositoryImportInterface)
        {
            // Same rewrite as for models, with the selected report as the repository subset.
            String report = options.getOptionValue(MBI_COGNR.BP_REPORT.getParameterId(), false);

            Parameters param = (new CognosRepositoryImportInterface()).getParameters();
            configureNewOption(options, param, MBI_COGNR.BP_REPOSITORY_SUBSET, report);
            configureNewOption(options, param, MBI_COGNR.BP_ADD_DEPENDENT_OBJECTS, BLIB.BOOLEAN_ENUM_VALUE_FALSE.getId());
        }
    }

    /**
     * Configures the correct sdk version.
     *
     * @param options
     * @param setup
     * @param log
     * @throws MIRException
     */
    private static void configureVersion(MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        // Once a version is cached, a different version option on a later call has no effect.
        if (version != null)
            return;

        MimbOption versionOption = options.getOption(MBI_COGNR.BP_VERSION.getParameterId());
        String sdkVersion = versionOption.getValue();

        // Explicit choices map to one version per option. Note that "Cognos 8" maps to V810 and
        // "Cognos 10" to V1010, values that fall inside the ranges used by configureClassPath and
        // getBridgeClass.
        if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_AUTO_DETECT.getId()))
        {
            // For auto-detect, the dispatcher URL is trimmed and the server is queried. If
            // detection returns null, 11.0 is assumed and a warning is logged.
            String dispatcherUrl = options.getOptionValue(MBI_COGNR.BP_DISPATCHER_URL.getParameterId(), true).trim();
            version = getVersion(dispatcherUrl, setup, log);
            if (version != null)
            {
                // Logged as major.minor.release, for example "10.2.0" for a version with major 10,
                // minor 2 and release 0.
                MBI_COGNR.DETECTED_VERSION.log(Integer.toString(version.getMajor()) + "." + Integer.toString(version.getMinor()) + "." + Integer.toString(version.getRelease()));
            }
            else
            {
                version = Version.V1100;
                MBI_COGNR.WRN_COULD_NOT_AUTO_DETECT_COGNOS_VERSION.log(Integer.toString(version.getMajor()) + "." + Integer.toString(version.getMinor()) + "." + Integer.toString(version.getRelease()));
            }

            // Writes the detected range back into the version option, so the option afterwards
            // holds an explicit version. For example, a detected 8.4.1 sets the Cognos 8.4 value.
            if (compareVersion(version, Version.V1100) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_11.getId());
            else if (compareVersion(version, Version.V1010) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_10.getId());
            else if (compareVersion(version, Version.V840) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8_4.getId());
            else if (compareVersion(version, Version.V830) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8_3.getId());
            else if (compareVersion(version, Version.V800) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8.getId());
            else if (compareVersion(version, Version.V110) >= 0)
                versionOption.setValue(MBI_COGNR.BP_VERSION_ENUM_COGNOS_REPORTNET_1_X.getId());
        }
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_11.getId()))
            version = Version.V1100;
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_10.getId()))
            version = Version.V1010;
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8_4.getId()))
            version = Version.V840;
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8_3.getId()))
            version = Version.V830;
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_8.getId()))
            version = Version.V810;
        else if (sdkVersion.equals(MBI_COGNR.BP_VERSION_ENUM_COGNOS_REPORTNET_1_X.getId()))
            version = Version.V110;
    }

    /**
     * Detects the Cognos version by downloading the dispatcher servlet page.
     *
     * @param dispatcherUrl the dispatcher URL.
     * @param setup         the Bridge environment.
     * @param log           the log to write to.
     * @return the detected version, or null if it could not be detected.
     * @throws MIRException
     */
    private static Version getVersion(String dispatcherUrl, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        Version version = null;
        File file = null;

        try
        {
            // The page is downloaded into this temp file, so the file must exist as a regular file
            // before the download.
            file = MIRBridgeLib.makeTempFile(setup.getSetup().getTempDirectory(), "cognosversion", ".xml");
            if (!file.exists() || !file.isFile())
                throw new MIRException(BLIB.WRN_FILE_NOT_OPENED.getMessage(file.getPath()));

            URL url = new URL(dispatcherUrl);
            String authority = url.getAuthority();
            if (!authority.isEmpty())
            {
                String parent = dispatcherUrl.substring(0, dispatcherUrl.indexOf(authority) + authority.length());

                String dispatcherServletPath = "/p2pd/servlet";

                String pageUrl = parent + dispatcherServletPath;

                MIRBridgeLib.downloadWebPageToFile(new URL(pageUrl), file, FIREFOX_USER_AGENT, log);
                // An empty download, or content that fails the HTML header check, leaves version
                // null, so configureVersion falls back to 11.0.
                if (file.length() == 0)
                {
                    BLIB.DBG_DEBUG.log("Empty file, no data to interpret ");
                }
                else
                {
                    String fileContent = FileUtil.readContent(file, FileUtil.UTF8);
                    if (!MIRBridgeLib.checkFileHeader(file, "html"))
                    {
                        BLIB.DBG_DEBUG.log(pageUrl + " is not in HTML format");
                    }
                    else
                    {
                        version = parseMainServlet(fileContent);
                    }
                }
            }
        }
        catch (IOException e)
        {
            // An IOException, including a MalformedURLException from new URL, is logged, and null
            // is returned.
            MBI_COGNR.ERR_GENERIC_ERROR.log(e, e.toString());
        }
        finally
        {
            // The temp file is deleted on every path, and a failure to delete is ignored.
            if (file != null)
            {
                try
                {
                    file.delete();
                }
                catch (Exception ignored)
                {
                }
            }
        }

        return version;
    }

    /**
     * Searches the content of the dispatcher servlet page for the version.
     *
     * @param fileContent fileContent from the main dispatcher script.
     * @return the version found, or null.
     * @throws MIRException
     */
    private static Version parseMainServlet(String fileContent) throws MIRException
    {
        Version version = null;

        //Nothing to parse, just return.
        if (fileContent.isEmpty())
            return version;

        // place is where the next "<font" search starts. Each pass either finds the "Build:" label
        // or moves place past the current font element's "</font>".
        int place = 0;

        while (version == null && place != -1)
        {
            // nextPlace stays -1, which ends the loop, when no further "<font" or ">" exists, when
            // a non-label element has no "</font>", or after the label branch has run.
            int nextPlace = -1;

            int fontNext = -1;
            fontNext = fileContent.indexOf("<font", place);
            if (fontNext != -1)
            {
                int fontClose = fileContent.indexOf(">", fontNext);
                if (fontClose != -1)
                {
                    // The text must begin with "Build:" immediately after ">"; leading whitespace
                    // inside the cell makes the element count as a non-label.
                    String fontText = fileContent.substring(fontClose + 1);
                    if (fontText.startsWith("Build:"))
                    {
                        // Searching from the label's ">" finds the next font element, whose text
                        // holds the version.
                        fontNext = fileContent.indexOf("<font", fontClose);
                        if (fontNext != -1)
                        {
                            fontClose = fileContent.indexOf(">", fontNext);
                            if (fontClose != -1)
                            {
                                // The version text runs up to the first "<" after that element's
                                // ">". For example, "<font>Build:</font><font> 10.2.5000.1
                                // </font>" gives c = "10.2.5000.1".
                                int fontEnd = fileContent.indexOf("<", fontClose);
                                if (fontEnd != -1)
                                {
                                    String c = fileContent.substring(fontClose + 1, fontEnd).trim();
                                    MBI_COGNR.COGNOS_VERSION.log(c);

                                    // Characters before the first digit or dot are dropped; for
                                    // example, "v10.2" becomes "10.2". If c has no such character,
                                    // it is passed on unchanged.
                                    for (int i = 0; i < c.length(); i++)
                                    {
                                        if (isVersionChar(c.charAt(i)))
                                        {
                                            c = c.substring(i);
                                            break;
                                        }
                                    }

                                    // A non-null version ends the loop.
                                    version = new Version(c);
                                }
                            }
                        }
                    }
                    else
                    {
                        int fontEnd = fileContent.indexOf("</font>", fontClose);
                        if (fontEnd != -1)
                            nextPlace = fontEnd + "</font>".length();
                    }
                }
            }
            place = nextPlace;
        }

        return version;
    }

    /**
     * Compares an object Version.
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compareVersion(Version version1, Version version2)
    {
        // Returns a negative, zero or positive value as version1 is below, equal to or above
        // version2; version1 must not be null.
        return version1.compareTo(version2);
    }

    /**
     * Checks whether the character can be part of a version string.
     *
     * @param ch
     * @return
     */
    private static boolean isVersionChar(char ch)
    {
        // Only digits and dots count, so the prefix strip in parseMainServlet stops at the first
        // of these.
        return Character.isDigit(ch) || ch == '.';
    }
}
