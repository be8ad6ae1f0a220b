package MITI.bridges.cognos.repository.common;

import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CognosRepositoryUtil {

	/**
	 * Puts the given text ahead of the event's own stack trace, then logs the event.
	 */
	public static void printCognosError(String stackTrace, LogEvent le) {
		// Update the stack trace data to include the output callstack
		le.setStackTrace(stackTrace + "\n" + le.getStackTrace());
		MIRLogger.getLogger().log(le);
	}
	
	/**
	 * Results from every path are gathered in order. If any path yields nothing and
	 * clearResultsUponMissingPath is true, the whole list is emptied.
	 */
	public static ArrayList<Object> fetchCognosObjects(CognosDriver driver,
			List<String> searchPathList, boolean clearResultsUponMissingPath) {
		ArrayList<Object> resultList = new ArrayList<>();
		boolean missingPath = false;
		for (String searchPath : searchPathList) {
			int numberProblems = 0;
			try {
				// fetch all objects matching the searchPath via pagination
				Object[] objectsFound = queryObjects(driver, searchPath, true);

				if (objectsFound != null) {
					numberProblems = objectsFound.length;
					resultList.addAll(Arrays.asList(objectsFound));
				}
			} catch (RemoteException e) {
				String problemToStringList = driver.getExceptionMessage(e);
				LogEvent le = MBI_COGNR.ERR_QUERY_FAILED
						.generateLogEvent(e, searchPath);
				printCognosError(problemToStringList, le);
				if (searchPath.endsWith("//*")) {
					MBI_COGNR.WRN_FETCHING_ALL_LEVELS_FAILED.log(searchPath);
					String newSearchPath = searchPath.substring(0,
							searchPath.length() - 2) + "*";
					Object[] objectsFound = null;
					try {
						objectsFound = queryObjects(driver, newSearchPath, true);
						if (objectsFound != null) {
							numberProblems += objectsFound.length;
							for (Object o : objectsFound) {
								resultList.add(o);
								// fetch each search path individually so that
								// a failure on one path does not prevent the others
								String sp = driver.getObjectSearchPath(o);
								if (sp != null && sp.length() > 0) {
									String tSearchPath = sp + "//*";
									List<String> pathList = new ArrayList<>();
									pathList.add(tSearchPath);
									// Passing false keeps an empty subtree from clearing the
									// results gathered so far.
									resultList.addAll(fetchCognosObjects(
											driver, pathList, false));
								}
							}
						}
					} catch (RemoteException e1) {
						String problemToStringList1 = driver
								.getExceptionMessage(e1);
						LogEvent le1 = MBI_COGNR.ERR_QUERY_FAILED
								.generateLogEvent(e1, newSearchPath);
						printCognosError(problemToStringList1, le1);
					}
				}
			}
			// numberProblems actually counts objects found, so zero means the path was empty or
			// its query failed without recovery.
			if (numberProblems == 0) {
				MBI_COGNR.MSG_NO_OBJECTS_IN_SEARCH_PATH.log(searchPath);
				missingPath = true;
			}
		}
		if (missingPath && clearResultsUponMissingPath)
			resultList.clear();

		return resultList;
	}

	public static Object fetchSingleCognosObject(CognosDriver driver, String searchPath) {
		Object cObject = null;

		Object[] returnObjects = null;
		try {
			// fetch only the first page of matching objects
			returnObjects = queryObjects(driver, searchPath, false);
		} catch (RemoteException e) {
			String problemToStringList = driver.getExceptionMessage(e);
			LogEvent le = MBI_COGNR.ERR_QUERY_FAILED.generateLogEvent(e, searchPath);
			printCognosError(problemToStringList, le);
		}
		// Zero or several matches give null, and several are only detected within the first page
		// of up to 200.
		if (returnObjects != null && returnObjects.length == 1)
			cObject = returnObjects[0];

		return cObject;
	}
	
	public static ArrayList<Object> fetchCognosObjects(CognosDriver driver, String searchPath) {
		List<String> searchPathList = new ArrayList<>();
		searchPathList.add(searchPath);
		return fetchCognosObjects(driver, searchPathList, false);
	}
	
	/**
	 * With aboveAllMatches true, each query skips the number of objects already collected and
	 * stops only when a page comes back empty. Example with 450 matches: skips 0, 200, 400 and 450
	 * return 200, 200, 50 and 0, so four queries run. With false, only one query runs.
	 */
	private static  Object[]  queryObjects(CognosDriver driver,String searchPath, boolean aboveAllMatches) throws RemoteException {
		long resultsPerStep = 200;
		ArrayList<Object> resultList = new ArrayList<>();
		do {
			long skipObjects = resultList.size();
			BLIB.DBG_DEBUG.log(String.format("Paginated query: MaxObjects=%d SkipObjects=%d SearchPath=%s",
					resultsPerStep, skipObjects, searchPath));
			Object[] returnObject = driver.queryObjects(searchPath, BigInteger.valueOf(resultsPerStep), BigInteger.valueOf(skipObjects));
			long count = returnObject != null ? returnObject.length : 0;
			BLIB.DBG_DEBUG.log(String.format("Paginated query results: %d",count));
			// A null result counts as an empty page and also ends the loop.
			if (count  == 0)
				break;
			resultList.addAll(Arrays.asList(returnObject));
		} while (aboveAllMatches);

		BLIB.DBG_DEBUG.log(String.format("Paginated query total count: %d",
				resultList.size()));
		return resultList.toArray(new Object[resultList.size()]);
	}
}
