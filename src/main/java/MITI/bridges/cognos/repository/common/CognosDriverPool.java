package MITI.bridges.cognos.repository.common;

import MITI.MIRException;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class CognosDriverPool is responsible for managing a pool of CognosDriver instances
 */
public class CognosDriverPool {
	/**
	 * Connection settings are kept so that getDriver can open further sessions later with the same
	 * credentials.
	 */
	private String dispatcherURL = null;
	private String namespaceName = null;
	private String userName = null;
	private String password = null;

	private int initialDriverCount = 0;
	private CognosRepositoryImport bridge = null;
	/**
	 * Also serves as the lock for every access to availableDrivers, which is never synchronized on
	 * its own.
	 */
	private Map<Thread, CognosDriver> threadDriverMap = new HashMap<Thread, CognosDriver>();
	private List<CognosDriver> availableDrivers = new ArrayList<CognosDriver>();

	private void printCognosError(String stackTrace, MessageLiteral literal,
			Exception e) {

		LogEvent le = literal.generateLogEvent(e);
		// Update the stack trace data to include the output callstack
		le.setStackTrace(stackTrace + "\n" + le.getStackTrace());
		MIRLogger.getLogger().log(le);
	}

	/**
	 * True when at least one driver was created, whether idle or in use; a constructor that failed
	 * every connection leaves the pool invalid.
	 */
	boolean isValid() {
		return !availableDrivers.isEmpty() || !threadDriverMap.isEmpty();
	}

	/**
	 * Constructs a CognosDriverPool object. If there was an error attempting to connect to the 
	 * Cognos repository, it will generate an MBI_COGNR.ERR_GENERAL_COMMUNICATION_EXCEPTION message.
	 * 
	 * @param bridge the associated bridge to this CognosDriverPool
	 * @param dispatcherURL the Cognos dispatcher URL
	 * @param namespaceName the namespace name to bridge.
	 * @param userName the user name for this bridge.
	 * @param password the user password for this bridge.
	 * 
	 */
	CognosDriverPool(CognosRepositoryImport bridge, String dispatcherURL,
			String namespaceName, String userName, String password) {
		// One driver per worker thread plus one more; a negative count skips setup entirely and
		// leaves all fields null.
		int threadPoolSize = bridge.getWorkerThreads();
		try {
			
			if (threadPoolSize >= 0){
				this.initialDriverCount = threadPoolSize + 1;
				this.dispatcherURL = dispatcherURL;
				this.namespaceName = namespaceName;
				this.userName = userName;
				this.password = password;
				this.bridge = bridge;

				for (int i = 0; i < initialDriverCount; i++) {
					createDriver();
				}
			}
		} catch (MIRException e) {
			MessageLiteral m = MBI_COGNR.ERR_GENERAL_COMMUNICATION_EXCEPTION;
			printCognosError(e.toString(), m, e);
		}
	}

	/**
	 * The fifth argument passed to cognosConnect is always false. A null driver is not added to
	 * the pool but is returned so callers can detect the failure.
	 */
	private CognosDriver createDriver() throws MIRException {
		CognosDriver driver = bridge.cognosConnect(dispatcherURL,
				namespaceName, userName, password, false);
		if (driver != null)
			availableDrivers.add(driver);
		return driver;
	}

	/**
	 * Each thread keeps the same driver until reclaimDrivers or closeAllSessions; drivers are
	 * taken from the end of the list, so the one most recently returned is reused first.
	 */
	public CognosDriver getDriver() throws MIRException {
		CognosDriver driver = null;
		Thread t = Thread.currentThread();

		synchronized (threadDriverMap) {
			driver = threadDriverMap.get(t);
			boolean continueSearch = true;
			while (driver == null && continueSearch) {
				if (!availableDrivers.isEmpty()) {
					int index = availableDrivers.size() - 1;
					driver = availableDrivers.remove(index);
					threadDriverMap.put(t, driver);
					continueSearch = false;
				} else {
					// The new driver goes to the available list, and the next pass of the loop
					// takes it from there.
					driver = createDriver();
					if (driver == null) {
						String errmsg = 
								MBI_COGNR.ERR_GENERAL_EXCEPTION.getMessage("Failed to initialize Cognos connection(s)");
						throw new MIRException(errmsg);
					}
					// the new driver was added to the available list; take it from there on the next pass
					driver = null;
				}
			}
		}
		return driver;
	}

	/**
	 * Returns every driver held by a thread to the available list and forgets which thread had it;
	 * the contains check prevents a driver being listed twice.
	 */
	void reclaimDrivers() {
		synchronized (threadDriverMap) {
			for (CognosDriver driver : threadDriverMap.values())
				if (!availableDrivers.contains(driver))
					availableDrivers.add(driver);
			threadDriverMap.clear();
		}
	}

	/**
	 * Every driver is logged off but kept in the list, so getDriver can still hand out a
	 * logged-off driver afterwards.
	 */
	public void closeAllSessions() {
		synchronized (threadDriverMap) {
			for (CognosDriver driver : threadDriverMap.values())
				if (!availableDrivers.contains(driver))
					availableDrivers.add(driver);
			threadDriverMap.clear();

			for (CognosDriver driver : availableDrivers)
				try {
					driver.logoff();
				} catch (RemoteException e) {
					// A failed logoff is only logged so that the rest of the drivers are still
					// logged off.
					BLIB.DBG_DEBUG.log(e,"Exception while logging off from Cognos");
				}
		}
	}
}
