package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.EscapedStringTokenizer;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * The settings of one repository import: the connection to the repository, the pmrep tools, the
 * selection and the Miscellaneous options. The last one built is the instance the other classes
 * read through getInstance().
 */
public class Environment {

	/**
	 * Static, so the last constructed environment replaces any earlier one for every getInstance
	 * caller.
	 */
	private static Environment instance;

	private final String infaDomain;
	private final String securityDomain;
	private final String gatewayHost;
	private final String gatewayPort;
	private final String repositoryName;
	private final String userName;
	private String password;
	private boolean passwordEncrypted;
	private final String binaryPath;
	private final String repositorySubset;
	private final Set<String> folderFilter = new TreeSet<String>();
	private final Common.InfaObjectType objectType;
	private final String variablesDir;
	private final String miscellaneous;
	private final MiscParams miscParams;
	private Charset charset = StandardCharsets.UTF_8;

	/** The incremental cache, or null when the cache is not used. */
	IncrementalCacheManager cache;

	public Environment(String infaDomain, String securityDomain, String gatewayHost, String gatewayPort, String repositoryName,
			String userName, String password, boolean passwordEncrypted, String binaryPath, String repositorySubset,
			String folderFilter, Common.InfaObjectType objectType, String variablesDir, boolean useCache, String miscellaneous)
			throws MIRException {
		this.infaDomain = infaDomain;
		this.securityDomain = securityDomain;
		this.gatewayHost = gatewayHost;
		this.gatewayPort = gatewayPort;
		this.repositoryName = repositoryName;
		this.userName = userName;
		this.password = password;
		this.passwordEncrypted = passwordEncrypted;
		this.binaryPath = binaryPath;
		this.repositorySubset = repositorySubset;
		// Empty tokens are dropped, so a null-free but empty filter leaves the set empty, meaning
		// all folders. The TreeSet also sorts the names and merges duplicates.
		EscapedStringTokenizer folders = new EscapedStringTokenizer(folderFilter);
		for (String folder; (folder = folders.getNextToken()) != null;) {
			if (!folder.isEmpty()) {
				this.folderFilter.add(folder);
			}
		}
		this.objectType = objectType;
		this.variablesDir = variablesDir;
		// A null option string becomes "", so parsing and getMiscelleniousString never see null.
		this.miscellaneous = miscellaneous == null ? "" : miscellaneous;
		this.miscParams = MiscParams.parse(this.miscellaneous);
		// Set before the code page and cache steps. If either of those throws, getInstance already
		// returns this object.
		instance = this;
		String codePage = getMiscellaneous("-cp");
		if (!codePage.isEmpty()) {
			// Charset.forName throws for an unknown or illegal -cp name, which fails the
			// constructor.
			charset = Charset.forName(codePage);
		}
		if (useCache) {
			// one cache per repository: the domain (or gateway) and the repository name key it
			cache = new IncrementalCacheManager((infaDomain.isEmpty() ? gatewayHost + ":" + gatewayPort : infaDomain) + "/" + repositoryName);
		}
	}

	public static Environment getInstance() {
		return instance;
	}

	public String getInfaDomain() {
		return infaDomain;
	}

	public String getSecurityDomain() {
		return securityDomain;
	}

	public String getGatewayHost() {
		return gatewayHost;
	}

	public String getGatewayPort() {
		return gatewayPort;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public String getRepositoryUserName() {
		return userName;
	}

	/** The password as given, or its encrypted form once pmpasswd has encrypted it. */
	public String getRepositoryUserPassword() {
		return password;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		password = encryptedPassword;
		passwordEncrypted = true;
	}

	public boolean isPasswordEncrypted() {
		return passwordEncrypted;
	}

	/** The path of the Informatica binary files option: the pmrep tool or its folder. */
	public String getInfaHomeDir() {
		return binaryPath;
	}

	/** Whether tool environment settings are logged: when the log level shows debug messages. */
	public boolean isShowEnvironmentParam() {
		// True when the current level is at or past DEBUG in MIRLogger's numbering.
		return MIRLogger.getLogger().getLevel() >= MIRLogger.DEBUG;
	}

	/** The variable values directory, or null when none is given. */
	public String getVariablesFile() {
		return variablesDir == null || variablesDir.isEmpty() ? null : variablesDir;
	}

	public String getMiscelleniousString() {
		return miscellaneous;
	}

	/** The value of a Miscellaneous option, "" when absent or without a value. */
	public String getMiscellaneous(String option) {
		return getMiscellaneous(option, "");
	}

	/** The value of a Miscellaneous option; def when it is absent, "" when it has no value. */
	public String getMiscellaneous(String option, String def) {
		// contains tells an absent option from one given without a value. The latter yields "",
		// not def.
		if (!miscParams.contains(option)) {
			return def;
		}
		String value = miscParams.getValue(option);
		return value == null ? "" : value;
	}

	/** A flag given alone is true; with a value, the value says (true/false, yes/no). */
	public boolean getMiscellaneousBoolean(String option, boolean def) {
		if (!miscParams.contains(option)) {
			return def;
		}
		String value = getMiscellaneous(option);
		// Any other value, such as "no" or "1", gives false.
		return value.isEmpty() || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
	}

	/** The folder names the folder filter option lists (';' separated); empty for all folders. */
	public Set<String> getFolderFilter() {
		return folderFilter;
	}

	public Common.InfaObjectType getObjectType() {
		return objectType;
	}

	/** The repository subset: ';' separated paths 'folder'/type/name, with '*' wildcards. */
	public String getObjectList() {
		return repositorySubset;
	}

	/** The -backup folder: the pmrep scripts, outputs and the exported XML are kept there and nothing is imported. */
	public String getDebugFolder() {
		return getMiscellaneous("-backup");
	}

	public boolean isBackupEnabled() {
		return !getDebugFolder().isEmpty();
	}

	public void backupAndDeleteFile(Util.FileHelper file) {
		backupAndDeleteFile(file, false);
	}

	/** Keeps a copy in the backup folder (a script with its password masked), then deletes the file; null is ignored. */
	public void backupAndDeleteFile(Util.FileHelper file, boolean isScript) {
		if (file == null) {
			return;
		}
		file.close();
		if (isBackupEnabled() && file.isFile()) {
			File copy = new File(getDebugFolder(), file.getName());
			// The parent is the backup folder; it is created when missing.
			copy.getParentFile().mkdirs();
			if (isScript) {
				// The regex replaces the argument after -x or -X, quoted or a single token, so -x
				// "my pass" is kept as -x ********.
				Util.copyFileAndProtectPassword(file, copy, "(-[xX]) (\"[^\"]*\"|\\S+)", "$1 ********");
			} else {
				backupFile(file, "");
			}
		}
		// The file is deleted whether or not a backup was made.
		file.delete();
	}

	/** Keeps a copy of the file in the backup folder, its name followed by the suffix. */
	public void backupFile(Util.FileHelper file, String suffix) {
		if (!isBackupEnabled() || file == null || !file.isFile()) {
			return;
		}
		try {
			new File(getDebugFolder()).mkdirs();
			Util.fileCopy(file, new File(getDebugFolder(), file.getName() + suffix));
		} catch (MIRException e) {
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}
	}

	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public IncrementalCacheManager getCache() {
		return cache;
	}

	public boolean getCacheValidation() {
		return getMiscellaneousBoolean("-cache.validation", false);
	}

	public boolean getCacheDependencies() {
		return getMiscellaneousBoolean("-cache.dependencies", false);
	}

	public boolean getCacheFast() {
		return getMiscellaneousBoolean("-cache.fast", false);
	}

	public int getCacheThreadsCount() {
		// parseInt throws on a non-numeric value, including the "" of an option given without a
		// value.
		return Integer.parseInt(getMiscellaneous("-cache.threads", "1"));
	}

	public int getCacheThreadObjectsCount() {
		return Integer.parseInt(getMiscellaneous("-cache.threadObjects", "50"));
	}

	/** An id of what the user selected (subset, folder filter, object type), naming its cached results. */
	public String calculateUserFilterId() {
		// TreeSet's hash is the sum of its names' hashes, so the id does not depend on input
		// order. It is a 32-bit hash in hex, e.g. -1 gives "ffffffff".
		return Integer.toHexString(Objects.hash(repositoryName, repositorySubset, folderFilter, objectType == null ? null : objectType.name()));
	}
}
