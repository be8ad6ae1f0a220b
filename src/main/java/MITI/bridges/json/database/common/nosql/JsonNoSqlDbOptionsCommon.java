package MITI.bridges.json.database.common.nosql;

import MITI.MIRException;
import MITI.bridges.json.Import.mimb.JsonImportOptions;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.util.MiscParams;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class JsonNoSqlDbOptionsCommon.
 */
public class JsonNoSqlDbOptionsCommon extends JsonImportOptions
{

	/** The host. */
	private String host = null;

	/** The port. */
	private int port = 0;

	/** The user. */
	private String user = null;

	/** The password. */
	private String password = null;

	/** The connect string. */
	private String connectString = "";

	/** The db names list. */
	private String dbNamesList = null;

	/** The collections. */
	private String collections = null;

	/** The collections filter printer. */
	private JdbcSqlFilterPrinter collectionsFilterPrn;

	/** The database json samples path. */
	private String databaseJsonSamplesPath;

	/** The is validate json document in metadata parameter */
	private boolean isJsonDocValidate = false;

	/** The is mask json schema values parameter */
	private boolean isMaskJsonValues = false;

	/** The root folder path. */
	private String rootFolderPath;

	/** The max number of collection's sample documents. */
	private int sampleDocsNumber = 10;

	/** The specifies Restore operation. */
	private boolean restore = false;

	private String backupResotorePath = null;

	/** The Constant DATABASESFOLDERNAME. */
	public static final String DATABASESFOLDERNAME = "Databases";

	/** The Constant COLLECTIONNAME. */
	public static final String COLLECTIONNAME = "COLLECTION";

	/** The Constant DATABASENAME. */
	public static final String DATABASENAME = "Database";

	@Override
	public void setMiscellaneous(String misc) throws MIRException
	{
		// Parse the raw text once up front; the backup or restore path comes from this copy.
		MiscParams params = MiscParams.parse(misc);
		backupResotorePath = params.getValue("-backup");
		// "-backup" wins over "-restore" when both are given; restore is set only when no backup
		// path is present.
		if (null == backupResotorePath)
		{
			backupResotorePath = params.getValue("-restore");
			if (null != backupResotorePath)
			{
				restore = true;
			}
		}
		// A non-null profiled filter replaces any "-dpo" value typed in the text, so that value is
		// stripped before the parent sees the text.
		schemasFilter = profileOptions.getProfiledSchemasFilter();

		if (schemasFilter != null)
		{
			// Removes "-dpo" and everything up to the next " -word" token or the end of the line,
			// keeping that following token, e.g. "-dpo a,b -ssl -x" becomes " -ssl -x".
			misc = pattern.matcher(misc).replaceAll("");
			super.setMiscellaneous(misc);
		}

		// Flags are read from the text after "-dpo" removal, which keeps the flags that follow the
		// filter.
		MiscParams filteredParams = MiscParams.parse(misc);
		String acceptedPath = this.databaseJsonSamplesPath;
		this.databaseJsonSamplesPath = filteredParams.getValue("-backup");
		// A backup into a folder that already holds files is refused by clearing these fields; an
		// empty or missing folder makes listFiles return an empty array or null, and the path is
		// kept. A path kept by an earlier call is not checked again: the bridge has written into
		// it by the time the options are set again.
		if (this.databaseJsonSamplesPath != null && !this.databaseJsonSamplesPath.equals(acceptedPath))
		{
			File[] fo = new File(this.databaseJsonSamplesPath).listFiles();
			if (fo != null && fo.length > 0)
			{
				BLIB.DBG_DEBUG.log("The target backup folder '" + this.databaseJsonSamplesPath
						+ "' in not empty. The backup operation rejected.");
				this.databaseJsonSamplesPath = null;
				this.backupResotorePath = null;
			}
		}

		isSslEnabled = filteredParams.contains("-ssl");

		isJsonDocValidate = filteredParams.contains("-jv");

		isMaskJsonValues = filteredParams.contains("-mask");

		BLIB.DBG_DEBUG.log(String.format("JSON validate option is %s", isJsonDocValidate ? "ON" : "OFF"));

		// Both flags are added to the copy that is handed to the parent, so the parent always sees
		// an empty JSON build and NoSQL mode, even when the caller gave neither. Called last so the
		// parent ends with the text that holds the added flags; when a filter was set, the parent
		// was already called once above with the stripped text and this call follows it.
		filteredParams.addValue("-build.empty.json", null);
		if (!filteredParams.contains("-nosql"))
			filteredParams.addValue(" -nosql ", null);
		super.setMiscellaneous(filteredParams.toString());
	}

	/**
	 * Checks if is no trim space.
	 *
	 * @return true, if is no trim space
	 */
	public boolean isNoTrimSpace()
	{
		// Plain substring test on the stored text, so the option counts wherever it appears, even
		// inside another value.
		return getMisc().contains("-notrim.space");
	}

	/**
	 * Gets the database json samples path.
	 *
	 * @return the database json samples path
	 */
	public String getDatabaseJsonSamplesPath()
	{
		// Returns the backup or restore path from the "-backup" or "-restore" options, not the
		// field set when checking the folder is empty.
		return this.backupResotorePath;
	}

	/**
	 * Checks if the sampled documents are backed up; a rejected backup backs up none of them.
	 */
	@Override
	public boolean isBackupData()
	{
		return super.isBackupData() && this.backupResotorePath != null;
	}

	/**
	 * Checks if is backup.
	 *
	 * @return true, if is backup
	 */
	public boolean isBackup()
	{
		// True only for "-backup"; a restore path alone gives false.
		return this.backupResotorePath != null && !this.restore;
	}

	/**
	 * Checks if is restore.
	 *
	 * @return true, if is restore
	 */
	public boolean isRestore()
	{
		return this.restore;
	}

	/**
	 * Sets the sample documents number.
	 *
	 * @param sampleDocumentsNumber
	 *            number of sample documents to extract
	 */
	public void setSampleDocumentsNumber(int sampleDocumentsNumber)
	{
		// Zero or negative values are ignored and the previous count, 10 by default, stays.
		if (sampleDocumentsNumber > 0)
		{
			this.sampleDocsNumber = sampleDocumentsNumber;
		}
	}

	/**
	 * Gets the sample documents number.
	 *
	 * @return sample documents number
	 */
	public int getSampleDocumentsNumber()
	{
		return this.sampleDocsNumber;
	}

	/**
	 * Gets the backup metadata file name.
	 *
	 * @return the backup metadata file name
	 */
	public String getBackupMetadataFileName()
	{
		return "Options.txt";
	}

	/**
	 * Gets the backup metadata folder.
	 *
	 * @return the backup metadata folder
	 */
	public String getBackupMetadataFolder()
	{
		return "$Metadata";
	}

	/**
	 * Gets the full backup folder.
	 *
	 * @return the full backup folder
	 */
	public String getFullBackupFolder()
	{
		return "$Json";
	}

	public MIRDate getDateBridge()
	{
		// With no options text a date is never produced; "-nodate" also suppresses it.
		if (getMisc() != null)
		{
			return getMisc().contains("-nodate") ? null : MIRDate.getCurrentDate();
		}
		return null;
	}

	public boolean getTrimSpace()
	{
		return true;
	}

	public byte getFolderLevel()
	{
		return 1;
	}

	public void setFolderRootPath(String rootFolderPath)
	{
		this.rootFolderPath = rootFolderPath;
	}

	public String getRootFolderPath()
	{
		return this.rootFolderPath;
	}

	/**
	 * Sets the host.
	 *
	 * @param host
	 *            the new host
	 */
	public void setHost(String host)
	{
		this.host = host;
	}

	/**
	 * Gets the host.
	 *
	 * @return the host
	 */
	public String getHost()
	{
		return this.host;
	}

	/**
	 * Sets the port.
	 *
	 * @param portStr
	 *            the new port
	 */
	public void setPort(String portStr)
	{
		try
		{
			// A null, blank or non-numeric value makes the port 0 rather than failing.
			this.port = Integer.parseInt(portStr);
		} catch (NumberFormatException e)
		{
			BLIB.DBG_DEBUG.log("Error port value parsing. Reset it to 0");
			this.port = 0;
		}

	}

	/**
	 * Gets the port.
	 *
	 * @return the port
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * Sets the user.
	 *
	 * @param user
	 *            the new user
	 */
	public void setUser(String user)
	{
		this.user = user;
	}

	/**
	 * Gets the user.
	 *
	 * @return the user
	 */
	public String getUser()
	{
		return this.user;
	}

	/**
	 * Sets the password.
	 *
	 * @param password
	 *            the new password
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Sets the dbs filter.
	 *
	 * @param dbpo
	 *            the new dbs filter
	 */
	public void setDatabasesFilter(String dbpo)
	{
		this.dbNamesList = dbpo;
	}

	/**
	 * Gets the dbs filter.
	 *
	 * @return the dbs filter
	 */
	public String getDatabasesFilter()
	{
		return dbNamesList;
	}

	/**
	 * Sets the collections.
	 *
	 * @param table
	 *            the new collections
	 */
	public void setCollections(String table)
	{
		collections = table;
	}

	/**
	 * Gets the collections.
	 *
	 * @return the collections
	 */
	public String getCollections()
	{
		return collections;
	}

	/**
	 * Gets the collections filter.
	 *
	 * @return the collections filter
	 */
	public String getCollectionsFilter()
	{
		// Returns the profiled filter taken in setMiscellaneous, not the value stored by
		// setCollections.
		return schemasFilter;
	}

	private String schemasFilter = null;

	/**
	 * Group 1 is lazy up to the first " -word " token or the end of the line, so only the text
	 * between "-dpo" and that token is taken as the filter value; the token itself is not matched.
	 */
	static final Pattern pattern = Pattern.compile("(-dpo.+?)(?=(\\s-\\w+(\\s|$)|$))", Pattern.MULTILINE);

	/**
	 * Sets the collections printer.
	 *
	 * @param collectionsFilterPrn
	 *            the new collections printer
	 */
	public void setCollectionsPrinter(JdbcSqlFilterPrinter collectionsFilterPrn)
	{
		this.collectionsFilterPrn = collectionsFilterPrn;
	}

	/**
	 * Gets the collections printer.
	 *
	 * @return the collections printer
	 */
	public JdbcSqlFilterPrinter getCollectionsPrinter()
	{
		return collectionsFilterPrn;
	}

	/**
	 * Group 2 is the host; group 4 is the numeric port, present only when ":digits" follows the
	 * host. Only http and https URLs match.
	 */
	final String urlTemplate = "htt(p|ps):\\/\\/([^:\\/]*)(:(\\d+)|\\/).*";
	Pattern urlPattern = Pattern.compile(urlTemplate);
	private boolean isSslEnabled;

	/**
	 * Sets the connection string.
	 *
	 * @param connectString
	 *            the new connection string
	 */
	public void setConnectionString(String connectString)
	{
		this.connectString = connectString;
		Matcher m = urlPattern.matcher(this.connectString);
		if (m.matches())
		{
			host = m.group(2);
			// The pattern always has four groups, so this test is always true for a match.
			if (m.groupCount() == 4)
			{
				if (m.group(3).equals("/"))
					port = m.group(1).equals("ps") ? 443 : 80;
				else
					port = Integer.valueOf(m.group(4));
			}
		}
	}

	/**
	 * Gets the connection string.
	 *
	 * @return the connection string
	 */
	public String getConnectionString()
	{
		return this.connectString;
	}

	/**
	 * Checks if is SSL enabled per the flag passed to the class
	 *
	 * @return the isSslEnabled
	 */
	public boolean isSslEnabled()
	{
		return isSslEnabled;
	}

	/**
	 * Checks if is validate JSON document
	 *
	 * @return the isJsonDocValidate
	 */
	public boolean isJsonDocValidate()
	{
		return isJsonDocValidate;
	}

	public boolean isMaskJsonValues()
	{
		return isMaskJsonValues;
	}
}
