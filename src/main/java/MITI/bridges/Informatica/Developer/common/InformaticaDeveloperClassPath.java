/*
 * Builds the Java class path for the Informatica Developer bridge in one static call. A fixed set
 * of bridge jars is added relative to the bridge classes directory. Then, when a Developer version
 * is given, the Eclipse plugin bundles for that version are resolved under the installation
 * directory through EclipseLib. Each version code below pairs with one plugin-name list, and
 * EclipseLib writes what it resolves into the same ClassPath that received the bridge jars. The
 * final completeness check only logs a warning and does not itself throw.
 */
package MITI.bridges.Informatica.Developer.common;

import MITI.MIRException;
import MITI.bridges.eclipselib.EclipseLib;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Arrays;

public class InformaticaDeveloperClassPath {
    /**
     * Version codes compared by configureClassPath; each one selects the plugin list with the same
     * number, and any other value, 0 included, selects no list.
     */
    public static final int INFADEV_90 = 90;
    public static final int INFADEV_91 = 91;
    public static final int INFADEV_95 = 95;
    public static final int INFADEV_96 = 96;
    public static final int INFADEV_100 = 100;
    public static final int INFADEV_101 = 101;
    
    /**
     * Bundle names for INFADEV_90, resolved by EclipseLib against installDir; the model bundles
     * here all use the com.informatica.tools.model prefix.
     */
    private static final String[] PLUGINS_90 = new String[] {
        "com.informatica.imf",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.type",
        "com.informatica.tools.model.typelibrary",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.model.adapter",
        "com.informatica.tools.model.component",
        "com.informatica.tools.model.mapping",
        "com.informatica.tools.model.expression",
        "com.informatica.tools.model.datahandler",
        "com.informatica.tools.model.transformation",
        "com.informatica.tools.model.sourcespec",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.model.parameter",
    };
    
    /**
     * Identical to PLUGINS_90 except that org.apache.xerces is appended as the last entry.
     */
    private static final String[] PLUGINS_91 = new String[] {
        "com.informatica.imf",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.type",
        "com.informatica.tools.model.typelibrary",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.model.adapter",
        "com.informatica.tools.model.component",
        "com.informatica.tools.model.mapping",
        "com.informatica.tools.model.expression",
        "com.informatica.tools.model.datahandler",
        "com.informatica.tools.model.transformation",
        "com.informatica.tools.model.sourcespec",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.model.parameter",
        "org.apache.xerces",
    };
    
    /**
     * From INFADEV_95 the core model bundles move to the com.informatica.model prefix, and
     * imf.runtime and tools.validation join; only common, dataobject and canonicaldataobject
     * remain under com.informatica.tools.model.
     */
    private static final String[] PLUGINS_95 = new String[] {
        "com.informatica.imf.runtime",
        "com.informatica.imf",
        "com.informatica.model.common",
        "com.informatica.model.type",
        "com.informatica.model.typelibrary",
        "com.informatica.model.adapter",
        "com.informatica.model.component",
        "com.informatica.model.mapping",
        "com.informatica.model.expression",
        "com.informatica.model.datahandler",
        "com.informatica.model.transformation",
        "com.informatica.model.sourcespec",
        "com.informatica.model.parameter",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.validation",
    };

    /**
     * PLUGINS_95 with the binding, datasource and variable model bundles appended, 20 names in
     * all.
     */
    private static final String[] PLUGINS_96 = new String[] {
        "com.informatica.imf.runtime",
        "com.informatica.imf",
        "com.informatica.model.common",
        "com.informatica.model.type",
        "com.informatica.model.typelibrary",
        "com.informatica.model.adapter",
        "com.informatica.model.component",
        "com.informatica.model.mapping",
        "com.informatica.model.expression",
        "com.informatica.model.datahandler",
        "com.informatica.model.transformation",
        "com.informatica.model.sourcespec",
        "com.informatica.model.parameter",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.validation",
        "com.informatica.model.binding",
        "com.informatica.model.datasource",
        "com.informatica.model.variable",
    };

    /**
     * From INFADEV_100 the model comes from com.infa.products basemodel bundles, with the
     * com.informatica imf, tools.model, tools.validation entries and xerces kept alongside them.
     */
    private static final String[] PLUGINS_100 = new String[] {
        "com.infa.products.basemodel.core.java",
        "com.infa.products.basemodel.expression.java",
        "com.infa.products.basemodel.mapping.java",
        "com.infa.products.basemodel.validators",
        "com.infa.products.frameworks.exceptionframework",
        "com.infa.products.imf.runtime",
        "com.informatica.imf",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.validation",
        "org.apache.xerces",
    };
    
    /**
     * PLUGINS_100 with com.infa.products.i18n appended.
     */
    private static final String[] PLUGINS_101 = new String[] {
        "com.infa.products.basemodel.core.java",
        "com.infa.products.basemodel.expression.java",
        "com.infa.products.basemodel.mapping.java",
        "com.infa.products.basemodel.validators",
        "com.infa.products.frameworks.exceptionframework",
        "com.infa.products.imf.runtime",
        "com.informatica.imf",
        "com.informatica.tools.model.canonicaldataobject",
        "com.informatica.tools.model.common",
        "com.informatica.tools.model.dataobject",
        "com.informatica.tools.validation",
        "org.apache.xerces",
        "com.infa.products.i18n",
    };
    
    /**
     * Adds the bridge jars first, then the version's plugin jars, to the same classPath.
     * installDir.isEmpty() runs only when version is 0, so a null installDir throws
     * NullPointerException there. With version 0 and a non-empty installDir the block is entered
     * but no branch matches, so only the six bridge jars are added. Example: version 96 with
     * installDir set adds the six jars, then asks EclipseLib for the 20 PLUGINS_96 bundles.
     */
    public static void configureClassPath(ClassPath classPath, File bridgeClassesPath, int version, String installDir, MIRLogger logger) throws MIRException {
        // Each entry is resolved relative to bridgeClassesPath; the Json entry lies in a
        // subdirectory of it.
        classPath.addRelativePaths(bridgeClassesPath,
        new String[]{
            "InformaticaDesigner.jar",
            "MIREtlBridgeLib.jar",
            "MIRSummaryUtil.jar",
            "MIRStitchingUtil.jar",
            "MIRStatisticsUtil.jar",
            "Json/json-simple-1.1.1.jar"
        });
        
        // Add the Informatica Developer plugin libraries if a version or installation directory was chosen
        
        if (version != 0 || !installDir.isEmpty()) {
            // Created only when plugin jars may be needed; it appends whatever it resolves
            // directly into classPath rather than returning a list.
            EclipseLib eclipseLib = new EclipseLib();
            
            // Each branch tests exact equality, so the order of the checks does not change the
            // result; a version outside the six constants adds no plugins.
            if (version == INFADEV_101) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_101), classPath);                
            }
            else if (version == INFADEV_100) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_100), classPath);                
            }
            else if (version == INFADEV_96) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_96), classPath);
            }
            else if (version == INFADEV_95) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_95), classPath);
            }
            else if (version == INFADEV_91) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_91), classPath);
            }
            else if (version == INFADEV_90) {
                eclipseLib.computeEclipseClasspathFromPlugins(installDir, Arrays.asList(PLUGINS_90), classPath);
            }
        }
        
        // Checked after both steps, so missing bridge jars and missing plugin jars are reported by
        // a single warning while the method still returns normally.
        if (!classPath.isComplete())
            BLIB.SOME_JARS_NOT_FOUND.log(logger);
    }
}
