package MITI.bridges.bo.common;

import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Where the BusinessObjects client tools are installed, taken from the system property "bo.home"
 * or else the environment variable BO_HOME, and what the bridges need from there: the semantic
 * layer SDK directory, the Java executable shipped with the tools, and the SDK version.
 */
public class BoConfiguration {
	private final File installDirectory;
	private final MIRLogger logger;

	private BoConfiguration(final File installDirectory, final MIRLogger logger) {
		this.installDirectory = installDirectory;
		this.logger = logger;
	}

	/**
	 * @return the configuration of this machine; its directories are null when no installation is
	 *         named.
	 */
	public static BoConfiguration get(final BridgeEnvironment environment, final MIRLogger logger) {
		// A set but empty "bo.home" wins over BO_HOME, because the environment variable is only
		// the default for an absent property; that case ends as no installation.
		String home = System.getProperty("bo.home", System.getenv("BO_HOME"));
		// A null directory makes every getter return null and skips the connection server
		// property.
		File dir = (home == null || home.isEmpty()) ? null : new File(home);
		BLIB.DBG_DEBUG.log(logger, "BusinessObjects installation: " + dir);
		return new BoConfiguration(dir, logger);
	}

	/**
	 * Points the bridge's connection server at the installation's data access directory.
	 */
	public void configureJavaBridgeEnvironment(final JavaBridgeExec exec) {
		// Without an installation no property is added, and the bridge's connection server runs
		// without it.
		if (installDirectory != null) {
			exec.addJavaProperty("businessobjects.connectivity.directory",
					new File(installDirectory, "dataAccess" + File.separator + "connectionServer").getPath());
		}
	}

	/** @return the Java executable shipped with the client tools, or null without installation. */
	public File getDefaultJavaExe() {
		return installDirectory == null ? null
				: new File(installDirectory, "win64_x64" + File.separator + "sapjvm" + File.separator + "bin" + File.separator + "java");
	}

	/** @return the semantic layer SDK directory, or null without installation. */
	public File getSlSdkDir() {
		return installDirectory == null ? null : new File(installDirectory, "SL SDK");
	}

	/**
	 * Reads the version from the manifest of the SDK jar.
	 *
	 * @param jar the jar path relative to the SDK directory
	 * @return the version, or null when the jar or its version cannot be read
	 */
	public Version getIDTVersion(final String jar) {
		// With no installation the parent is null, so the jar path resolves against the working
		// directory.
		File file = new File(getSlSdkDir(), jar);
		if (!file.isFile()) {
			return null;
		}
		// The jar is closed on every path, including a failed manifest read.
		try (JarFile jarFile = new JarFile(file)) {
			Manifest manifest = jarFile.getManifest();
			String text = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION);
			return text == null ? null : new Version(text);
		} catch (final IOException e) {
			// A read failure ends like a missing jar or version: logged at debug level, then null.
			BLIB.DBG_DEBUG.log(logger, "Cannot read " + file + ": " + e.getMessage());
			return null;
		}
	}
}
