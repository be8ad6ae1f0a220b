package MITI.bridges.bo.InformationDesignTool.common;

import MITI.MIRException;
import MITI.bridges.bo.common.BoConfiguration;
import MITI.bridges.bo.common.Version;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * This class has common functions for configuring the Information Design Tool bridge.
 */
public class BoIDTCommon {
    /**
     * Jars required by Business Objects bridge.
     */
    public final static String[] JARS_1400 = {
            "java/sl_sdk.jar",
    };

    /**
     * Adds version- and configuration-specific paths to a {@link ClassPath} object.
     * @param aClassPath a {@link ClassPath} object to be updated.
     * @param aVersion a {@link Version} that selects the version-specific bridge jar.
     * @param aConfiguration a {@link BoConfiguration} object that maintains configuration-specific parameters.
     * @param env a {@link BridgeEnvironment} object used to obtain the bridge java directory.
     * @param logger a {@link MIRLogger} object used to write messages to the log.
     * @throws MIRException if an error occurred.
     */
        public static void configureIDTClassPath(final ClassPath aClassPath, final Version aVersion, final BoConfiguration aConfiguration, final BridgeEnvironment env, final MIRLogger logger) throws MIRException {
            // The SDK directory is read before any paths are added; what happens if it is unset
            // depends on BoConfiguration.
            final File slSdkDir = aConfiguration.getSlSdkDir();
            final File javaDirectory = env.getJavaDirectory();

            // The shared bridge jars come before the version-specific jar and are added for every
            // version.
            aClassPath.addRelativePaths(javaDirectory, new String[] {
                "MIRBiBridgeLib.jar",
                "BoCommon.jar",
                "BoInformationDesignToolCommon.jar"
            });
            // Branches are tested from newest to oldest, so a version gets the jar of the highest
            // threshold it reaches; for example, 14.1.5 fails 14.2.3 and 14.1.6 and stops at
            // 14.1.5. A new threshold must go above every lower one, or the lower branch will
            // catch it first.
            if (aVersion.compareTo(Version.V1423) >= 0) {
                // 14.2.3
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1423.jar",
                });
            } else if (aVersion.compareTo(Version.V1416) >= 0) {
                // 14.1.6
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1416.jar",
                });
            } else if (aVersion.compareTo(Version.V1415) >= 0) {
                // 14.1.5
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1415.jar",
                });
            } else if (aVersion.compareTo(Version.V1414) >= 0) {
                // 14.1.4
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1414.jar",
                });
            } else if (aVersion.compareTo(Version.V1412) >= 0) {
                // 14.1.2
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1412.jar",
                });
            } else {
                // older versions
                aClassPath.addRelativePaths(javaDirectory, new String[] {
                    "BoInformationDesignTool1400.jar",
                });
            }

            // The SDK jar is resolved against the configured SL SDK directory, not the bridge java
            // directory. JARS_1400[0] is also the jar the configuration reads the version from.
            aClassPath.addRelativePaths(slSdkDir, BoIDTCommon.JARS_1400);
        
            // If something is missing, just warn.
            if (!aClassPath.isComplete()) {
                // A missing jar is only logged and the method returns normally, so a failure may
                // surface later when classes are loaded.
                BLIB.SOME_JARS_NOT_FOUND.log(logger);
            }
        }
}
