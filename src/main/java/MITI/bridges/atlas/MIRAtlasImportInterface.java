/*
 * Exposes the Atlas import to the bridge host: it declares the user parameters and launches
 * MIRAtlasImport in a separate Java execution for import, test and browse. Each of those three
 * entry points builds a class path the same way through configureClassPath: the bridge's own jar,
 * shared helper jars from the Java directory, then fixed library artifacts. If any jar is missing,
 * configureClassPath throws before anything is launched.
 */
package MITI.bridges.atlas;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRApacheAtlas.MBI_ATLAS;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/*
  Bridge button interface
*/
public class MIRAtlasImportInterface implements BridgeInterface {
    /**
     * Given as a string, so renaming MIRAtlasImport without updating this breaks the launch while
     * still compiling.
     */
    protected String getBridgeClassName() {
        return "MITI.bridges.atlas.MIRAtlasImport";
    }

    /**
     * Subclasses can override this or appendSelfJarsToClassPath to load a different bridge jar.
     */
    protected String getBridgeJarName() {
        return "ApacheAtlas.jar";
    }

    public Parameters getParameters() throws MIRException {
        Parameters params = new Parameters();

        // URL and entities query are the only two parameters added with the second argument true;
        // they match the two values the import reads with getValue(..., true) or as the query.
        params.addParameter(MBI_ATLAS.BP_URL, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_LOGIN, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_ENTITIES_QUERY, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_LINEAGE_DIRECTION, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_KRB5, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_LOGIN_CONF, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBI_ATLAS.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

        return params;
    }

    /**
     * Writes the imported models to the multi-model file in modelsDir; always returns true, so
     * failures reach the caller only as MIRException.
     */
    public boolean run(
            String bridgeName,
            File modelsDir,
            MimbOptions javaBridgeOptions,
            BridgeEnvironment environment,
            MIRLogger logger)
            throws MIRException {

        ClassPath classPath = new ClassPath(environment, logger, javaBridgeOptions);
        configureClassPath(classPath, javaBridgeOptions, environment, logger);

        JavaBridgeExec exec = new JavaBridgeExec(logger, getBridgeClassName(), classPath, environment);

        exec.javaImport(
                MIRMixManager.getMultiModelFile(modelsDir),
                javaBridgeOptions,
                getSpecification(bridgeName));

        return true;
    }

    /**
     * Runs MIRAtlasImport.test, which calls the Atlas version endpoint; bridgeName is not used
     * here.
     */
    public boolean test(
            String bridgeName,
            MimbOptions javaBridgeOptions,
            BridgeEnvironment environment,
            MIRLogger logger)
            throws MIRException {

        ClassPath classPath = new ClassPath(environment, logger, javaBridgeOptions);
        configureClassPath(classPath, javaBridgeOptions, environment, logger);

        JavaBridgeExec exec = new JavaBridgeExec(logger, getBridgeClassName(), classPath, environment);

        exec.javaTest(
                javaBridgeOptions);

        return true;
    }

    /**
     * The launched bridge's browse returns null, so this path yields no model.
     */
    public boolean browse(
            String bridgeName,
            File modelsDir,
            String browsePath,
            MimbOptions javaBridgeOptions,
            BridgeEnvironment environment,
            MIRLogger logger)
            throws MIRException {

        ClassPath classPath = new ClassPath(environment, logger, javaBridgeOptions);
        configureClassPath(classPath, javaBridgeOptions, environment, logger);

        JavaBridgeExec exec = new JavaBridgeExec(logger, getBridgeClassName(), classPath, environment);

        exec.javaBrowse(
                modelsDir,
                javaBridgeOptions,
                getSpecification(bridgeName),
                browsePath);

        return true;
    }

    /**
     * Builds the specification from the Atlas message prefix and this class; run and browse both
     * pass it to the launcher.
     */
    public BridgeSpecification getSpecification(String bridgeName) throws MIRException {
        return MIRModelBridges.buildSpecification(bridgeName,
                false, MBLST.BRIDGE_SPEC_APACHEATLAS_IMPORT,
                MBI_ATLAS.prefix(),
                this.getClass());
    }

    /**
     * Libraries given as group, artifact and version coordinates, added to every launch's class
     * path.
     */
    private static final ArtifactId[] ATLAS_LIBRARIES = new ArtifactId[]{
            new ArtifactId("commons-cli", "commons-cli", "1.2"),
            new ArtifactId("commons-codec", "commons-codec", "1.11"),
            new ArtifactId("commons-logging", "commons-logging", "1.2"),
            new ArtifactId("org.apache.httpcomponents", "httpclient", "4.5.3"),
            new ArtifactId("org.apache.httpcomponents", "httpcore", "4.4.6"),
            new ArtifactId("org.apache.httpcomponents", "httpcore-ab", "4.4.6"),
            new ArtifactId("org.apache.httpcomponents", "httpcore-nio", "4.4.6"),
            new ArtifactId("org.apache.logging.log4j", "log4j-core", "2.19.0"),
            new ArtifactId("com.googlecode.json-simple", "json-simple", "1.1.1")
        };

    /**
     * Order matters: the bridge jar first, then the helper jars, then the artifacts, and the
     * completeness check last so that all three groups are counted.
     */
    public void configureClassPath(ClassPath classPath, MimbOptions javaBridgeOptions, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        File javaDir = environment.getJavaDirectory();

        appendSelfJarsToClassPath(logger, javaDir, classPath);

        classPath.addRelativePaths(javaDir, new String[]{
                "MIREtlBridgeLib.jar",
                "MIRSummaryUtil.jar",
                "MIRStitchingUtil.jar",
                "MIRStatisticsUtil.jar"
        });

        classPath.addArtifacts(ATLAS_LIBRARIES);

        // Stops before launch when any required jar was not found, logging a debug line and
        // throwing with the standard message.
        if (!classPath.isComplete()) {
            BLIB.DBG_DEBUG.log("Required jars were not found.");
            throw new MIRException(BLIB.SOME_JARS_NOT_FOUND.getText());
        }
    }

    /**
     * Adds only the jar named by getBridgeJarName, resolved against the Java directory.
     */
    protected void appendSelfJarsToClassPath(MIRLogger logger, File javaDir, ClassPath classPath) {
        classPath.addRelativePaths(javaDir, new String[]{
                getBridgeJarName()
        });
    }
}
