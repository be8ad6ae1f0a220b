/*
 * Exports PowerCenter repository objects to XML through generated pmrep scripts, optionally prunes
 * the export with an incremental cache, and feeds the XML to the PowerCenter import bridge or
 * copies it to a destination. importInformaticaPowerCenterXml is the entry point: it builds an
 * object list from the user filter (expanding it with dependencies found by parallel pmrep
 * listobjectdependencies runs), writes an objectexport script, runs pmrep with retries, and then
 * merges cached objects into the XML. In folder-by-folder mode each folder is exported to its own
 * XML file, which is either processed right away by a running bridge or imported at the end as a
 * directory. Temporary list, script, output and XML files are created per call and handed to
 * backupAndDeleteFile in finally blocks. The static repositoryObjects set and the Environment
 * singleton are shared by all calls.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.Informatica.PowerCenter.Import.MIRInformaticaPowerCenterImport;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Common.InfaObjectLabel;
import MITI.bridges.Informatica.PowerCenterRepository.Import.PmRepScript.LogPrinter;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.EscapedStringTokenizer;
import MITI.util.log.MIRLogger;
import MITI.util.thread.SimpleTask;
import MITI.util.thread.SimpleThreadPool;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PmRepXmlExport
{

	// Default number of retry attempts if PmRep produced exceptional output
	//
	private static int pmrepRetryAttemptsDefault = 3;

	/**
	 * Repository object list loaded by pmrep the first time a filter is resolved while the set is
	 * empty, then reused by every later filter resolution; nothing in this class clears it.
	 */
	static HashSet<InfaObjectLabel> repositoryObjects = new HashSet<>();

	static boolean saveNewObject(Environment th, Common.InfaObjectLabel label, Util.FileHelper debugFile)
	{
		return false;
	}

	// Generate object list file for PmRep script
	//
	static int generateObjectListFile(Environment th, Util.FileHelper objectListFile,
			java.util.Set<Common.InfaObjectLabel> selectedObjects,
			java.util.Set<Common.InfaObjectLabel> nonCachedObjects) throws MIRException
	{
		// Counts lines written to the list file; the list file must already be open for writing,
		// which the String-filter overload does before calling here.
		int objectCount = 0;

		// Without a cache the selected objects are written as they are; the pruning, dependency
		// expansion and statistics below run only when a cache is configured.
		if (Environment.getInstance().getCache() != null)
		{
			// Groups objects by their short string so that an object and a shortcut to it with the
			// same short string fall in one group; only the first two entries of each group are
			// compared, and when exactly one of them is a shortcut, that shortcut is dropped from
			// the selection.
			Map<String, List<InfaObjectLabel>> groupBy = selectedObjects.stream().collect(Collectors.groupingBy(obj -> {
				return obj.toShortString();
			}));
			Set<InfaObjectLabel> filterOut = new HashSet<InfaObjectLabel>();
			for (List<InfaObjectLabel> l : groupBy.values().stream().filter((g) -> {
				return g.size() > 1;
			}).collect(Collectors.toList()))
			{
				if (l.get(0).shortcut != l.get(1).shortcut)
				{
					InfaObjectLabel sc = l.get(0).shortcut ? l.get(0) : l.get(1);
					filterOut.add(sc);
					MBI_IPCR.CACHE_RESULTS.log(String.format("duplicate names %s", sc.toLogString()));
				}
			}
			selectedObjects.removeIf(obj -> {
				return filterOut.contains(obj);
			});

			int selectedCount = selectedObjects.size();

			MBI_IPCR.OBJECTS_SELECTED.log(selectedCount);

			String simpleFilterString = Environment.getInstance().calculateUserFilterId();
			// When this cache call returns false, the cache lookup and dependency walk below run
			// and their results are added to nonCachedObjects and selectedObjects; when it returns
			// true, both sets are used as the call left them.
			if (!Environment.getInstance().getCache().calculateMissingObjectsByUserFilterCache(simpleFilterString,
					selectedObjects, nonCachedObjects))
			{
				nonCachedObjects.addAll(Environment.getInstance().getCache().filterOutCachedObjects(selectedObjects));
				MBI_IPCR.DBG_CACHE_STATISTICS.log(String.format("objects to be imported %s, in cache stored %s of them",
						selectedCount, nonCachedObjects.size()));

				// Do the same for the object dependencies
				//
				MBI_IPCR.MSG_ANALYZING_DEPENDENCIES.log("Check dependencies...");
				
				// Workflow dependencies are queried first; the second pass then skips any object
				// already reached as a workflow dependency, so those objects are not sent to pmrep
				// twice.
				java.util.Set<Common.InfaObjectLabel> dependencies = importDependenciesMultiThread(
						nonCachedObjects.stream().filter(obj ->
						{
							return obj.objectType == Common.InfaObjectType.OBJECT_TYPE_WORKFLOW;
						}).collect(Collectors.toSet()), true);
				dependencies.addAll(importDependenciesMultiThread(nonCachedObjects.stream().filter(obj ->
				{
					return !dependencies.contains(obj);
				}).collect(Collectors.toSet()), true));

				if (Environment.getInstance().getCacheValidation())
				{
					Environment.getInstance().getCache().validateLabels(nonCachedObjects, "Dependency");
				}

				// dependCount is taken before filterOutCachedObjects so the logged difference
				// shows how much that call changed the dependencies set.
				int dependCount = dependencies.size();
				nonCachedObjects.addAll(Environment.getInstance().getCache().filterOutCachedObjects(dependencies));
				MBI_IPCR.DBG_CACHE_STATISTICS
						.log(String.format(
								"cached object's dependencies to be imported %s, in cache stored with dependencies %s",
								dependencies.size(), (dependCount - dependencies.size())));

				// Dependencies join the selection so that they are written to the list file and
				// exported together with the objects that need them.
				selectedObjects.addAll(dependencies);
			}
			long checkedOut = selectedObjects.stream().filter(obj -> obj.checkedOut).count();
			MBI_IPCR.CACHE_RESULTS
					.log(String.format("Total in cache %s, to be imported %s(including %s checkedOut objects)",
							nonCachedObjects.size(), selectedObjects.size(), checkedOut));
		}

		// Each line has the form none,folder,name,type,subtype,version with an optional
		// ",reusable"; for example, folder F, object m_x, no subtype, version 1 gives
		// "none,F,m_x,<type name>,none,1".
		for (Common.InfaObjectLabel obj : selectedObjects)
		{
			String type = Util.getObjectTypeName(obj.objectType);
			// add empty field at the beginning as an only instance name
			objectListFile.write(String.format("none,%s,%s,%s,%s,%s%s%n", obj.folder, obj.objectName, type,
					obj.subType == null ? "none" : obj.subType, obj.version, (obj.reusable ? ",reusable" : "")));

			objectCount++;
		}
		return objectCount;
	}

	// Import object dependencies for a given list of source objects
	//
	static java.util.Set<Common.InfaObjectLabel> importDependenciesMultiThread(java.util.Set<Common.InfaObjectLabel> srcObjects, boolean down) throws MIRException
	{
		// Runs the regular dependency walk. When both cache-dependencies and cache-validation are
		// on, it also runs the non-cached walk and logs the symmetric difference of the two
		// results as a warning. The first result is returned in both cases, so the validation only
		// reports and never changes the outcome.
		java.util.Set<InfaObjectLabel> cached = importDependenciesMultiThread(srcObjects, down, false);
		if (Environment.getInstance().getCacheDependencies() && Environment.getInstance().getCacheValidation())
		{
			java.util.Set<InfaObjectLabel> cached2 = importDependenciesMultiThread(srcObjects, down, true);
			if (!cached.equals(cached2))
			{
				StringBuilder sb = new StringBuilder("Optimized dependencies:");
				java.util.Set<InfaObjectLabel> so = new HashSet<InfaObjectLabel>(cached);
				// so keeps the labels found only by the optimized walk; cached2 is then cut down
				// to labels found only by the regular walk.
				so.removeAll(cached2);
				for (InfaObjectLabel l : so)
				{
					sb.append(System.lineSeparator());
					sb.append(l.toLogString());
				}
				sb.append("Regular dependencies:");
				cached2.removeAll(cached);
				for (InfaObjectLabel l : cached2)
				{
					sb.append(System.lineSeparator());
					sb.append(l.toLogString());
				}
				MBI_IPCR.WRN_CACHE_BROKEN.log("Dependencies list with enabled \"-cache.dependencies\" option differs. " + sb);
			}
		}

		return cached;
	}

	// Import object dependencies for a given list of source objects
	//
	static java.util.Set<Common.InfaObjectLabel> importDependenciesMultiThread(java.util.Set<Common.InfaObjectLabel> objSet,
			boolean down, boolean dependencies) throws MIRException
	{
		// Objects to query for dependencies
		//
		final java.util.Set<Common.InfaObjectLabel> srcObjects = objSet.stream().filter(new Predicate<InfaObjectLabel>()
		{
			// With down false every object is kept; when querying children only objects that
			// report canHaveChildren are queried.
			public boolean test(Common.InfaObjectLabel obj)
			{
				// Select only objects that can have children/parents
				//
				return !down || obj.canHaveChildren();
			}
		}).collect(Collectors.toCollection(TreeSet::new));

		// empty set for all dependencies caught
		//
		java.util.Set<Common.InfaObjectLabel> dependeciesSet = new HashSet<>();

		// The thread count sets both the pool size and the number of in-flight futures allowed
		// before the loop waits for one to finish.
		final int cacheThreadsCount = Environment.getInstance().getCacheThreadsCount();
		SimpleThreadPool pool = new SimpleThreadPool("Dependencies thread", cacheThreadsCount);

		final ExecutorCompletionService<Boolean> cs = new ExecutorCompletionService<Boolean>(pool);
		List<SimpleTask> tasks = new ArrayList<>();
		List<Future<Boolean>> submitList = new ArrayList<Future<Boolean>>();

		// The per-object cache algorithm is used only on the first, non-validation pass
		// (dependencies false). It forces a batch size of 1 so that each task's result belongs to
		// exactly one source object and can be cached under that object.
		final boolean cacheDependenciesAlgo = !dependencies && Environment.getInstance().getCacheDependencies();
		int i = cacheDependenciesAlgo ? 1 : Environment.getInstance().getCacheThreadObjectsCount();

		if (cacheDependenciesAlgo)
		{
			// Dependencies of objects the cache reports as unchanged are taken from the cache up
			// front and merged into the result.
			java.util.Set<InfaObjectLabel> notChangedObjects = Environment.getInstance().cache.getCachedDependenciesForNotChangedObjects(srcObjects);
			dependeciesSet.addAll(notChangedObjects);
			if (Environment.getInstance().getCacheValidation())
			{
				Environment.getInstance().getCache().validateLabels(notChangedObjects, "ObjectDependencies");
			}
		}

		// Process objects in a while loop so that they may be removed from
		// the list by running tasks
		//
		while (srcObjects.size() > 0 && !pool.isShutdown())
		{
			final TreeSet<InfaObjectLabel> requestObjects;
			// Takes the first i objects in sorted order and removes them under the same lock the
			// tasks use, because running tasks prune srcObjects concurrently.
			synchronized (srcObjects)
			{
				requestObjects = srcObjects.stream().limit(i).collect(Collectors.toCollection(TreeSet::new));
				srcObjects.removeIf(requestObjects::contains);
			}

			SimpleTask impDep = new SimpleTask()
			{
				@Override
				protected Boolean internalCall()
				{
					try
					{
						// Import dependencies of the requested objects
						java.util.Set<InfaObjectLabel> dp = PmRepXmlExport.importDependencies(requestObjects, down);

						// Remove found dependencies from the pending objects
						synchronized (srcObjects)
						{
							// Objects already returned as someone's dependency are dropped from
							// the pending set, so they are never queried themselves; for example,
							// if A's children include pending B, B is not sent to pmrep.
							srcObjects.removeIf(dp::contains);
						}

						synchronized (dependeciesSet)
						{
							dependeciesSet.addAll(dp);
							if (cacheDependenciesAlgo)
							{
								// Because the batch size is 1 in this mode, iterator().next() is
								// the single requested object, and dp is exactly its dependency
								// set.
								Environment.getInstance().cache.cacheObjectDependencies(requestObjects.iterator().next(), dp);
							}
						}
					}
					catch (MIRException ex)
					{
						// shutdownNow ends the submit loop and the other tasks; the stored
						// exception is rethrown after the pool stops.
						pool.shutdownNow();
						exception = ex;
						return Boolean.valueOf(false);
					}
					return Boolean.valueOf(true);
				}
			};

			tasks.add(impDep);

			submitList.add(cs.submit(impDep));

			// Throttling: once more than cacheThreadsCount futures are pending, this blocks on the
			// next completed one and removes it from the list before submitting more.
			if (submitList.size() > cacheThreadsCount)
			{
				try
				{
					submitList.remove(cs.take());
				}
				catch (InterruptedException e)
				{
				}
			}

		}

		// A failing task has already shut the pool down; otherwise this stops new submissions and
		// waits up to 24 hours for the running tasks to finish.
		if (!pool.isShutdown())
		{
			pool.shutdown();
			try
			{
				pool.awaitTermination(24, TimeUnit.HOURS);
			}
			catch (InterruptedException e)
			{
			}
		}

		// The first stored task exception, in submission order, is rethrown wrapped in a
		// MIRException after all tasks end.
		for (SimpleTask c : tasks)
		{
			if (c.getException() != null)
			{
				throw new MIRException(c.getException());
			}
		}

		return dependeciesSet;
	}

	// Import object dependencies for a given list of source objects
	//
	static java.util.Set<Common.InfaObjectLabel> importDependencies(java.util.Set<Common.InfaObjectLabel> objSet, boolean down) throws MIRException
	{
		// Objects to query for dependencies
		//
		final TreeSet<Common.InfaObjectLabel> srcObjects = objSet.stream().filter(new Predicate<InfaObjectLabel>()
		{
			public boolean test(Common.InfaObjectLabel obj)
			{
				// Select only objects that can have children/parents
				//
				return !down || obj.canHaveChildren();
			}
		}).collect(Collectors.toCollection(TreeSet::new));

		// empty set for all dependencies caught
		//
		HashSet<Common.InfaObjectLabel> dependeciesSet = new HashSet<>();
		// Nothing to query (empty input, or nothing survives the children filter) returns an empty
		// set before any temporary file is written.
		if (srcObjects.isEmpty())
			return dependeciesSet;

		// Create input list file for PmRep script
		//
		Util.FileHelper objectListFile = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", "depend_list.tmp"));

		// Create PmRep script file
		//
		Util.FileHelper pmrepScriptFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "depend_script.tmp"));

		// Create PmRep output file
		//
		Util.FileHelper pmrepOutFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "depend_out.txt"));
		LogPrinter printPmRepLog = null;

		try
		{
			// Generate list of objects to be queried
			//
			int objectsToExport = PmRepXmlExport.generatePmRepDependenciesScript(Environment.getInstance(),
					pmrepScriptFile, objectListFile, srcObjects, down);
			// The zero-object return also passes through the finally block, which then prints the
			// empty output with the failure printer.
			if (objectsToExport == 0)
			{
				return dependeciesSet;
			}

			// Execute PmRep for the script
			//
			int exitCode = PmRepScript.executePmRep(Environment.getInstance(), pmrepScriptFile, pmrepOutFile);
			if (exitCode != 0)
			{
				throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
			}

			// The parser fills dependeciesSet with the dependencies it reads from the pmrep
			// output.
			PmRepOutputParser pmrepOutputParser = new PmRepOutputParser(dependeciesSet);

			// Scan PmRep output to see if there are exceptions
			//
			pmrepOutputParser.run(pmrepOutFile);

			// Print significant messages from the log file in debug mode
			//
			pmrepOutputParser.logSignificantMessages();

			// Output that does not reach the completed state counts as a failure even when pmrep
			// exited with 0.
			if (pmrepOutputParser.hasPmRepFailures() || pmrepOutputParser
					.getState() != PmRepOutputParser.PmRepParserState.PARSER_STATE_COMPLETED)
			{
				throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
			}

			// PmRep output doesn't have errors. Print it as a regular log
			// if backup is disabled.
			//
			if (!Environment.getInstance().isBackupEnabled())
			{
				// Only a run that reached this point prints its log with LogPrinter(false); any
				// earlier exit, including exceptions, uses LogPrinter(true) in the finally block.
				printPmRepLog = new PmRepScript.LogPrinter(false);
			}
		}
		finally
		{
			if (!Environment.getInstance().isBackupEnabled())
			{
				// If any exceptions happen, print the output
				//
				if (printPmRepLog == null)
				{
					printPmRepLog = new PmRepScript.LogPrinter(true);
				}
				printPmRepLog.run(pmrepOutFile);
			}

			// Delete unnesessary files
			//
			Environment.getInstance().backupAndDeleteFile(objectListFile);
			Environment.getInstance().backupAndDeleteFile(pmrepScriptFile, true);
			Environment.getInstance().backupAndDeleteFile(pmrepOutFile);
		}

		return dependeciesSet;
	}

	/**
	 * Writes the object list (one line per object, then a marker line), then a script that
	 * connects to the repository and runs listobjectdependencies over that list in the direction
	 * set by down. Returns the number of listed objects. The list file is closed in every case,
	 * even when opening it fails.
	 */
	static int generatePmRepDependenciesScript(Environment th, Util.FileHelper pmrepScriptFile,
			Util.FileHelper objectListFile, java.util.Set<Common.InfaObjectLabel> srcObjects, boolean down)
			throws MIRException
	{
		int objectCount = 0;

		try
		{
			// Open the object list file for writing
			//
			if (!objectListFile.openWrite())
			{
				throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(objectListFile.getPath()));
			}

			// Generate list of objects to be queried
			//
			for (Common.InfaObjectLabel obj : srcObjects)
			{
				String type = Util.getObjectTypeName(obj.objectType);
				// add empty field at the beginning as an only instance name
				objectListFile.write(String.format("none,%s,%s,%s,%s,%s%n", obj.folder, obj.objectName, type,
						obj.subType == null ? "none" : obj.subType, obj.version));

				objectCount++;
			}

			// Write an end-of-file marker to object list file
			//
			objectListFile.write(
					"******_special_MITI_string_to_determine_start_of_the_PowerCenter_dependencies_list_******");
		}
		finally
		{
			// Close object list file
			//
			objectListFile.close();
		}

		// Open the PmRep script for writing
		//
		if (!pmrepScriptFile.openWrite())
		{
			throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(pmrepScriptFile.getPath()));
		}

		// Connect to the repository
		//
		PmRepScript.generatePmRepConnectScriptCommand(th, pmrepScriptFile);

		// Write PmRep command to the script file
		//
		String scr = down ? "children" : "parents";
		// The direction argument is "children" when down is true and "parents" otherwise, and the
		// list path is quoted so that paths with spaces still work.
		pmrepScriptFile.write(String.format("listobjectdependencies -i '%s' -p %s -s -c %s -b%n", objectListFile.getPath(), scr, ","));

		// write end-of-file for script file
		//
		pmrepScriptFile.write("******_special_MITI_string_to_determine_end_of_the_script_******");

		// End the script
		//
		pmrepScriptFile.write("exit\n");

		// Close script file
		//
		pmrepScriptFile.close();

		return objectCount;
	}

	// Generate object list file for PmRep script
	//
	static int generateObjectListFile(String userFilter, Util.FileHelper objectListFile,
			java.util.Set<Common.InfaObjectLabel> nonCachedObjects) throws MIRException
	{
		int objectCount = 0;

		// Open object list file for writing
		//
		if (!objectListFile.openWrite())
		{
			throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(objectListFile.getPath()));
		}

		// Filter tokens are resolved one by one against the repository object list; empty tokens
		// are skipped, and tokens that PmRepScript.parsePath rejects are logged and skipped.
		EscapedStringTokenizer st = new EscapedStringTokenizer(userFilter);
		HashSet<InfaObjectLabel> result = new HashSet<>();

		// Process the filter object by object
		//
		for (String filterItem, oldItem = ""; (filterItem = st.getNextToken()) != null; oldItem = filterItem)
		{
			if (filterItem.isEmpty())
				continue;

			StringBuilder folder = new StringBuilder();
			StringBuilder type = new StringBuilder();
			StringBuilder name = new StringBuilder();
			if (!PmRepScript.parsePath(filterItem, folder, type, name))
			{
				MBI_IPCR.WRN_CORRUPTED_PATH.log(filterItem);
				continue;
			}

			// Retrieve list of objects from the repository
			//
			if (repositoryObjects.size() == 0)
			{
				PmRepImport.getRepositoryObjectList(Environment.getInstance(), repositoryObjects, false);
			}

			// Compare each repository object with the filter object
			//
			for (InfaObjectLabel object : repositoryObjects)
			{
				String objType = Util.getObjectTypeName(object.objectType);

				boolean match = false;

				// folder names must match
				//
				if (folder.toString().equals("*"))
				{
					match = true;
				}
				else if (folder.toString().equalsIgnoreCase(object.folder))
				{
					// object types must match
					//
					if (type.toString().equals("*"))
					{
						match = true;
					}
					else if (type.toString().equalsIgnoreCase(objType))
					{

						// name matching
						//
						if (name.charAt(0) == '*')
						{
							match = true;
						}
						else if (name.charAt(name.length() - 1) == '*')
						{
							if (name.length() <= object.objectName.length())
							{
								if (name.substring(0, name.length() - 1).compareToIgnoreCase(
										object.objectName.substring(0, name.length() - 1)) == 0)
								{
									match = true;
								}
							}
						}
						else
						{
							if (name.toString().equalsIgnoreCase(object.objectName))
							{
								match = true;
							}
						}
					}
				}

				if (match == true)
				{
					// Prepare for creating an object item in the user-defined file
					//
					if (object.objectName.startsWith(" ") || object.objectName.endsWith(" "))
					{
						MBI_IPCR.WRN_STARTS_OR_ENDS_WITH_SPACE.log(object.objectName);
					}

					result.add(object);
				}
			}
		}
		// The raw filter matches are copied before the next call, because that call removes
		// shortcut duplicates from result and adds dependencies to it, and the cache must store
		// only the filter matches.
		java.util.Set<InfaObjectLabel> selectedObjects = new HashSet<InfaObjectLabel>(result);
		objectCount = generateObjectListFile(Environment.getInstance(), objectListFile, result, nonCachedObjects);

		if (Environment.getInstance().getCache() != null)
		{
			Environment.getInstance().getCache().cacheUserFilterResults(selectedObjects, null);
		}
		objectListFile.close();

		return objectCount;
	}

	// Generate the export script to export user-defined objects
	//
	static int generatePmRepExportScript(Environment th, Util.FileHelper pmrepScriptFile,
			Util.FileHelper objectListFile, Util.FileHelper xmlFile, Util.FileHelper logFile, String fileDess,
			java.util.Set<Common.InfaObjectLabel> nonCachedObjects) throws MIRException
	{
		// Builds the object list from either one folder (fileDess) or the user's object filter,
		// then writes a connect command and an objectexport script that exports the listed objects
		// into xmlFile. Returns the number of listed objects; with zero it logs a warning and
		// writes no script.
		int objectCount = 0;
		try
		{
			// Generate the list of object to be exported
			//
			if (fileDess != null)
			{
				// grab objects in folder filter format
				//
				objectCount = PmRepXmlExport.generateObjectListFile(String.format("'%s'/*/*", fileDess), objectListFile,
						nonCachedObjects);
			}
			else
			{
				// grab objects by user-defined filter
				//
				objectCount = PmRepXmlExport.generateObjectListFile(Environment.getInstance().getObjectList(),
						objectListFile, nonCachedObjects);
			}

			if (objectCount == 0)
			{
				MBI_IPCR.WRN_OBJECT_LIST_IS_EMPTY.log();
				return objectCount;
			}
		}
		finally
		{
			// Close the object list file
			//
			objectListFile.close();
		}

		// Open the PmRep script file for writing
		//
		if (!pmrepScriptFile.openWrite())
		{
			throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(pmrepScriptFile.getPath()));
		}

		// Connect to the repository
		//
		PmRepScript.generatePmRepConnectScriptCommand(th, pmrepScriptFile);

		// Write PmRep ObjectExport command to the script
		//
		String logFileParam = "";

		if (logFile != null)
		{
			// The -l log argument is added only when a log file is given; in the single-file
			// import that happens only when a debug folder is set.
			logFileParam = " -l \"" + logFile.getPath() + "\" ";
		}
		pmrepScriptFile.write("objectexport -i \""
				+ objectListFile.getPath()
				+ "\" -m -r -s -b -u \""
				+ xmlFile.getPath()
				+ "\""
				+ logFileParam + " \n");

		// write exit command
		//
		pmrepScriptFile.write("exit\n");

		// close script file
		//
		pmrepScriptFile.close();

		return objectCount;
	}

	// File bridge call
	//
	public static MIRInformaticaPowerCenterImport importFileBridge(String src, String dest, Environment env)
			throws MIRException
	{
		// Runs the PowerCenter import bridge on the given source and returns the bridge object
		// itself rather than the model. This lets the folder-by-folder import keep calling
		// processFiles on it and later finalizeProcess.
		MBI_IPCR.FILE_BRIDGE_CALLED.log();

		File srcFile = new File(src);

		MIRMixManager mixManager = new MIRMixManager(srcFile);

		BridgeOptions bridgeOptions = new BridgeOptions();

		if (dest != null)
		{
			bridgeOptions.addOption(MBI_IPC.BP_FILE, dest);
		}

		if (env.getVariablesFile() != null)
		{
			bridgeOptions.addOption(MBI_IPC.BP_VARIABLE_VALUES_DIR, env.getVariablesFile());
		}

		// "-rbc" is always prepended, so the miscellaneous option is always set, with any user
		// options following it.
		String mis = env.getMiscelleniousString() == null ? "-rbc" : "-rbc " + env.getMiscelleniousString();
		if (!Util.isNullOrEmpty(mis))
		{
			bridgeOptions.addOption(MBI_IPC.BP_MISCELLANEOUS, mis);
		}

		MIRInformaticaPowerCenterImport bridge = new MIRInformaticaPowerCenterImport();
		bridge.run(bridgeOptions, mixManager);

		return bridge;
	}

	/**
	 * File bridge call.
	 *
	 * @param modelSources
	 *            path of the file for the mix manager
	 * @param parameterFile
	 *            the file to import
	 * @param variablesDir
	 *            the variable directory
	 * @param miscellaneous
	 *            the miscellaneous options
	 * @return the MIR directory structure model
	 * @throws MIRException
	 *             the MIR exception
	 */
	public static MIRDirectoryStructureModel importFileBridge(String modelSources, String parameterFile,
			String variablesDir, String miscellaneous) throws MIRException
	{
		// Same option building as the Environment overload, but the directory structure model
		// returned by run is passed back to the caller.
		MBI_IPCR.FILE_BRIDGE_CALLED.log();

		File sourceFile = new File(modelSources);

		MIRMixManager mixManager = new MIRMixManager(sourceFile);

		BridgeOptions bridgeOptions = new BridgeOptions();

		if (parameterFile != null)
		{
			bridgeOptions.addOption(MBI_IPC.BP_FILE, parameterFile);
		}

		if (variablesDir != null)
		{
			bridgeOptions.addOption(MBI_IPC.BP_VARIABLE_VALUES_DIR, variablesDir);
		}

		String miscellaneousOptions = miscellaneous == null ? "-rbc" : "-rbc " + miscellaneous;
		if (!Util.isNullOrEmpty(miscellaneousOptions))
		{
			bridgeOptions.addOption(MBI_IPC.BP_MISCELLANEOUS, miscellaneousOptions);
		}

		MIRInformaticaPowerCenterImport bridge = new MIRInformaticaPowerCenterImport();

		return bridge.run(bridgeOptions, mixManager);
	}

	/**
	 * Exports each repository folder, in sorted order, to its own XML file in a target directory.
	 * With -if, each file is given to a bridge created up front, inline or on a single worker
	 * thread when -mt is set. Without -if, the whole directory is imported once at the end.
	 * Returns null when no folder exported anything, and also after the up-front bridge has been
	 * finalized.
	 */
	static MIRDirectoryStructureModel importInformaticaPowerCenterXmlByFolder(Environment th,
			Util.FileHelper pmrepScript, String dest, java.util.Set<Common.InfaObjectLabel> nonCachedObjects)
			throws MIRException
	{

		// Create input list file for PmRep script
		//
		Util.FileHelper objectListFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "list.tmp"));

		// Create PmRep script file
		//
		Util.FileHelper pmrepScriptFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "script.tmp"));

		// Create PmRep log file
		//
		Util.FileHelper pmrepLogFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "log.tmp"));

		// XML output file
		//
		Util.FileHelper xmlFile = null;

		// PmRep output file
		//
		Util.FileHelper pmrepOutFile = null;

		boolean ret = false;
		try
		{
			// Determine the way how to process MIR command
			//
			boolean destPathIsDirectory = !dest.isEmpty() && (new File(dest)).isDirectory();
			boolean initializeModel = th.getMiscellaneousBoolean("-if", false);
			boolean useMultiThread = th.getMiscellaneousBoolean("-mt", false);

			// folder by folder import, read folder list and store to the internal variable
			//
			String[] folders = PmRepImport.getFolderList(th, false);
			Arrays.sort(folders);

			String tmpDirectory = destPathIsDirectory ? dest : Util.FileHelper.createTempDirectory().getPath();

			Boolean prefetchSourceData = false;
			// The one-thread pool lets one processFiles call run while the next folder is being
			// exported, and never more than one at a time.
			SimpleThreadPool pool = useMultiThread ? new SimpleThreadPool("Worker thread", 1) : null;
			ArrayList<SimpleTask> mimTasks = new ArrayList<>();
			MIRInformaticaPowerCenterImport mirBridge = initializeModel ? (MIRInformaticaPowerCenterImport) PmRepXmlExport.importFileBridge(pmrepScript.getAbsolutePath(),
					tmpDirectory, th) : null;
			for (String obj : folders)
			{
				if (!obj.isEmpty())
				{
					MBI_IPCR.MSG_PROCESSING_DIRECTORY.log(obj);
					xmlFile = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", ".xml"));
					// The same list and script files are rewritten for each folder; only the XML
					// and output files are fresh per folder.
					int objectsToExport = PmRepXmlExport.generatePmRepExportScript(th, pmrepScriptFile,
							objectListFile, xmlFile, pmrepLogFile, obj, nonCachedObjects);
					if (objectsToExport > 0)
					{
						pmrepOutFile = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", "out.tmp"));

						// Execute PmRep for the ObjectExport script
						//
						int exitCode = PmRepScript.executePmRep(th, pmrepScriptFile, pmrepOutFile);
						if (exitCode != 0)
						{
							new LogPrinter(true).run(pmrepOutFile);
							throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
						}
						// Characters not allowed in file names are replaced by "_", so folder
						// "A/B" is written as "A_B.xml".
						final Util.FileHelper file = new Util.FileHelper(
								tmpDirectory + File.separator + obj.replaceAll("[\\\\/:*?\"<>|]", "_") + ".xml");
						Util.fileCopy(xmlFile, file);
						
						if (initializeModel && (mirBridge != null))
						{
							if (useMultiThread && (pool != null))
							{
								// A failed background task has shut the pool down, so the folder
								// loop stops at the next folder that needs processing.
								if (pool.isShutdown())
									break;
								SimpleTask task = new SimpleTask()
								{
									@Override
									protected Boolean internalCall()
									{
										try
										{
											mirBridge.processFiles(new File[] { file }, prefetchSourceData.booleanValue());
										}
										catch (MIRException e)
										{
											pool.shutdownNow();
											exception = e;
											return Boolean.valueOf(false);
										}
										return Boolean.valueOf(true);
									}
								};
								mimTasks.add(task);
								pool.submit(task);
							}
							else
							{
								mirBridge.processFiles(new File[] { file }, prefetchSourceData.booleanValue());
							}
						}

						// ret records that at least one folder produced an export; the final
						// import below runs only then.
						ret = true;
						Environment.getInstance().backupAndDeleteFile(pmrepOutFile);
						pmrepOutFile = null;
					}

					Environment.getInstance().backupAndDeleteFile(xmlFile);
					xmlFile = null;
				}
			}

			if (ret)
			{
				if (mirBridge == null)
				{
					// Without a running bridge, the first entry from listFiles is passed as the
					// file option, and -p points the bridge at the whole temporary directory.
					return (MIRDirectoryStructureModel) PmRepXmlExport.importFileBridge(pmrepScript.getAbsolutePath(),
							(new File(tmpDirectory)).listFiles()[0].getPath(),
							th.getVariablesFile(),
							th.getMiscelleniousString()
									+ " -p \""
									+ tmpDirectory
									+ "\"");
				}
				else
				{
					try
					{
						// wait for tasks
						if (pool != null)
						{
							if (!pool.isShutdown())
							{
								pool.shutdown();
								pool.awaitTermination(24, TimeUnit.HOURS);
							}
							// Background task failures are rethrown only after the pool has
							// drained, and before finalizeProcess is called.
							for (SimpleTask c : mimTasks)
							{
								if (c.getException() != null)
								{
									throw new MIRException(c.getException());
								}
							}
						}

						mirBridge.finalizeProcess();
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
		finally
		{
			// Delete unnecessary files
			//
			Environment.getInstance().backupAndDeleteFile(objectListFile);
			Environment.getInstance().backupAndDeleteFile(pmrepScriptFile, true);
			Environment.getInstance().backupAndDeleteFile(xmlFile);
			Environment.getInstance().backupAndDeleteFile(pmrepOutFile);
			Environment.getInstance().backupAndDeleteFile(pmrepLogFile);
		}

		return null;
	}

	// Main function of PowerCenter Repository XML Import wrapper.
	// Returns the imported model, or the result of copying the XML file
	//
	static Object importInformaticaPowerCenterXml(Environment th, Util.FileHelper pmrepScript, String dest)
			throws MIRException
	{
		// Create input list file for PmRep script
		//
		Util.FileHelper objectListFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "export_list.tmp"));

		// Create PmRep script file
		//
		Util.FileHelper pmrepScriptFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "export_script.tmp"));

		// Create PmRep log file
		//
		Util.FileHelper pmrepLogFile = th.getDebugFolder().isEmpty() ? null
				: new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", "export_log.tmp"));

		// XML output file
		//
		Util.FileHelper xmlFile = null;

		// PmRep output file
		//
		Util.FileHelper pmrepOutFile = null;

		// objects not found in the cache
		Set<InfaObjectLabel> nonCachedObjects = new HashSet<InfaObjectLabel>();

		// Setting -if on its own also turns on folder-by-folder import.
		boolean initializeModel = th.getMiscellaneousBoolean("-if", false);
		boolean folderByFolderImport = th.getMiscellaneousBoolean("-f", false) || initializeModel;

		Object ret = null;
		try
		{
			// Under cache validation the repository state is remembered before any export, for the
			// cache checks made later.
			if (Environment.getInstance().getCache() != null)
			{
				if (Environment.getInstance().getCacheValidation())
				{
					Environment.getInstance().getCache().rememberRepositoryState();
				}
			}

			if (folderByFolderImport)
			{
				return importInformaticaPowerCenterXmlByFolder(th, pmrepScript, dest, nonCachedObjects);
			}
			else
			{
				xmlFile = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", ".xml"));
			}

			int objectsToExport = PmRepXmlExport.generatePmRepExportScript(th, pmrepScriptFile, objectListFile,
					xmlFile, pmrepLogFile, null, nonCachedObjects);

			int exportedObjectsCount = objectsToExport;

			// The retry count comes from -debug.retryAttempts; values below 1 fall back to the
			// default of 3, and text that is not a number keeps the default.
			int pmrepRetry = pmrepRetryAttemptsDefault;
			String pmrepRetryCmd = Environment.getInstance().getMiscellaneous("-debug.retryAttempts",
					String.valueOf(pmrepRetryAttemptsDefault));
			try
			{
				int pmrepRetryValue = Integer.parseInt(pmrepRetryCmd);

				if (pmrepRetryValue < 1)
				{
					pmrepRetry = pmrepRetryAttemptsDefault;
				}
				else
				{
					pmrepRetry = pmrepRetryValue;
				}
			}
			catch (NumberFormatException nfe)
			{
			}

			boolean restart = false;

			if (exportedObjectsCount != 0)
			{
				MBI_IPCR.OBJECTS_EXPORT_STATUS.log(exportedObjectsCount);

				do
				{
					pmrepOutFile = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", "import_out.tmp"));

					// Execute PmRep for the ObjectExport script
					//
					int exitCode = PmRepScript.executePmRep(th, pmrepScriptFile, pmrepOutFile);

					PmRepOutputParser parser = new PmRepOutputParser();
					parser.extractFailures(pmrepOutFile);

					// Print significant messages from the log file in debug mode
					//
					parser.logSignificantMessages();
					// pmrepRetry is decremented once per attempt. With 3, a failing exit code
					// restarts after the first and second runs, and the third failure throws, so
					// pmrep runs at most 3 times.
					if (--pmrepRetry > 0 && exitCode != 0)
					{
						restart = true;
					}
					else
					{
						restart = false;
					}

					if (exitCode != 0)
					{
						if (!th.isBackupEnabled())
						{
							new LogPrinter(true).run(pmrepOutFile);
						}

						if (!restart)
						{
							throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
						}

					}
					else if (!xmlFile.isFile() || xmlFile.length() == 0)
					{
						if (!th.isBackupEnabled())
						{
							new LogPrinter(true).run(pmrepOutFile);
						}

						if (pmrepRetry > 0)
						{
							restart = true;
						}
						else
						{
							if (!nonCachedObjects.isEmpty())
							{
								exportedObjectsCount = 0;
							}
							else
							{
								throw new MIRException(MBI_IPCR.EX_NO_EXPORT_FOUND.getMessage());
							}
						}
					}

					Environment.getInstance().backupAndDeleteFile(pmrepOutFile);
					pmrepOutFile = null;

					if (restart)
					{
						MBI_IPCR.WRN_PMREP_OUTPUT_ATTEMPT.log(pmrepRetry);
					}

				}
				while (restart);

			}

			boolean deleteIllCharsFromXML = Environment.getInstance().getMiscellaneousBoolean("-i", false);

			// Either option rewrites the XML into a new temp file with invalid XML characters
			// removed, logging each changed line, and then replaces xmlFile with that file.
			if (deleteIllCharsFromXML || Environment.getInstance().getMiscellaneousBoolean("-pc.xml.ignore.illegalcharacters", false))
			{
				File tempFile = MIRBridgeLib.makeTempFile("MIR", ".xml");

				MIRBridgeLib.removeInvalidXmlChars(xmlFile, tempFile, Environment.getInstance().getCharset(),
						(original, changed) -> MBI_IPCR.MSG_LOG_LINE
								.log(String.format("Replaced invalid XML line(original/changed)%n%s%n%s",
										original, changed)));
				xmlFile.delete();
				xmlFile = new Util.FileHelper(tempFile);
			}

			if (Environment.getInstance().getCache() != null)
			{
				// Zero exported objects with a non-empty nonCachedObjects set means the XML is
				// filled by merging those objects from the cache, and the count becomes their
				// number; with an empty set there is nothing to import, so it throws.
				if (exportedObjectsCount == 0)
				{
					if (!nonCachedObjects.isEmpty())
					{
						exportedObjectsCount = nonCachedObjects.size();
						Environment.getInstance().getCache().mergeCachedObjects(xmlFile, nonCachedObjects);
						MBI_IPCR.CACHE_RESULTS.log(MIRLogger.getLogger(), String.format(
								"No changes detected, restored from cache %s elements", nonCachedObjects.size()));
						Environment.getInstance().getCache().cacheUserFilterResults(null, nonCachedObjects);
					}
					else
					{
						throw new MIRException(MBI_IPCR.EX_NO_EXPORT_FOUND.getMessage());
					}
				}
				else
				{
					// cacheRepositoryAnswer stores the downloaded objects and reports them in
					// cachedObjects. Both sets are then recorded as this filter's results, and
					// cached objects are appended to the XML.
					Set<InfaObjectLabel> cachedObjects = new HashSet<InfaObjectLabel>();
					MBI_IPCR.CACHE_XML.log();
					int cacheSize = Environment.getInstance().getCache().cacheRepositoryAnswer(xmlFile,
							nonCachedObjects, cachedObjects);
					MBI_IPCR.DBG_CACHE_STATISTICS.log("Cached " + cacheSize + " new objects from repository answer");
					if (Environment.getInstance().getCacheValidation())
					{
						Environment.getInstance().getCache().validateLabels(cachedObjects, "Downloaded");
					}

					MBI_IPCR.BUILD_XML.log();
					java.util.Set<Common.InfaObjectLabel> objToCache = new HashSet<InfaObjectLabel>(nonCachedObjects);
					objToCache.addAll(cachedObjects);
					Environment.getInstance().getCache().cacheUserFilterResults(null, objToCache);
					int restored = Environment.getInstance().getCache().appendCachedObjects(xmlFile, cachedObjects,
							nonCachedObjects);
					MBI_IPCR.CACHE_RESULTS.log(MIRLogger.getLogger(), String.format(
							"Downloaded %s, restored from cache %s, saved to chache %s objects", cachedObjects.size(),
							restored, cacheSize));
				}
			}

			String extractMetadata = th.getMiscellaneous("-debug.extractMetadata");
			// When -debug.extractMetadata is set, the final XML's metadata is dumped using that
			// value before the import or copy.
			if (!extractMetadata.isEmpty())
			{
				IncrementalCacheManager.dumpXmlFileMetadata(xmlFile, extractMetadata);
			}

			// import the XML file unless a destination or a debug folder
			// is given
			//
			if (dest.isEmpty() && th.getDebugFolder().isEmpty())
			{
				// Reaching the import with zero objects means the repository gave nothing to
				// import, so it throws instead of building an empty model.
				if (exportedObjectsCount == 0)
				{
					throw new MIRException(MBI_IPCR.ERR_REPOSITORY_EMPTY.getMessage());
				}

				MIRDirectoryStructureModel mip = PmRepXmlExport.importFileBridge(pmrepScript.getAbsolutePath(),
						xmlFile.getPath(),
						th.getVariablesFile(),
						th.getMiscelleniousString());
				ret = mip;
			}
			else
			{
				ret = true;
				// copy temp xml file to destination
				//
				if (!dest.isEmpty())
				{
					ret = Util.fileCopy(xmlFile, new Util.FileHelper(dest));
				}
			}
		}
		finally
		{
			// Delete unnecessary files
			//
			th.backupAndDeleteFile(objectListFile);
			th.backupAndDeleteFile(pmrepScriptFile, true);
			th.backupAndDeleteFile(xmlFile);
			th.backupAndDeleteFile(pmrepOutFile);
			th.backupAndDeleteFile(pmrepLogFile);
		}
		return ret;
	}

	/**
	 * When a debug folder that exists as a directory is configured, the file is first copied there
	 * under its own name. The file is deleted in every case. A failed copy is logged at debug
	 * level and does not stop the delete.
	 */
	static void deleteFile(Util.FileHelper ff)
	{
		if (ff != null)
		{
			try
			{
				// if debug folder defined, copy file to debug folder
				
				Environment env = InformaticaPowerCenterRepositoryImport.getEnvironment();
				if (env != null)
				{
					String cacheFolder = env.getDebugFolder();
					if (!cacheFolder.isEmpty())
					{
						if ((new File(cacheFolder)).isDirectory())
						{
							Util.FileHelper fftarget = new Util.FileHelper(Paths.get(cacheFolder, ff.getName()).toString());
							Util.fileCopy(ff, fftarget);
						}
					}
				}
			}
			catch (MIRException e)
			{
				BLIB.DBG_DEBUG.log(String.format("deleteFile %s error %s", ff.toString(), e.getMessage()));
			}
			finally
			{
				ff.delete();
			}
		}
	}

	/**
	 * Query dependencies for a given object.
	 * 
	 * @param obj
	 *            the object
	 * @param down
	 *            flag for a direction of dependencies query (with respect to obj), if true then look for obj's
	 *            children, else look for obj's parents
	 * @return the dependencies
	 * @throws MIRException
	 *             the mir exception
	 */
	static Set<InfaObjectLabel> queryDependencies(InfaObjectLabel obj, boolean down) throws MIRException
	{
		// Creates a personal pmrep query that selects the object and its children or parents by
		// dependency, runs it, and deletes it in the same script. The parsed output fills res.
		HashSet<InfaObjectLabel> res = new HashSet<>(0);
		Util.FileHelper pmrepScriptFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "query_script.tmp"));

		Util.FileHelper pmrepOutFile = new Util.FileHelper(
				MIRBridgeLib.makeTempFile("mirPmRep", "depend_result.txt"));
		try
		{
			if (!pmrepScriptFile.openWrite())
			{
				throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(pmrepScriptFile.getPath()));
			}

			PmRepScript.generatePmRepConnectScriptCommand(Environment.getInstance(), pmrepScriptFile);

			String objectType = Util.getObjectTypeName(obj.objectType);
			String includeType = down ? "IncludeChildren" : "IncludeParents";
			String sourceFilter = String.format(
					"Folder equals '%s' AND ObjectType equals %s AND ObjectName equals '%s' AND %s "
							+
							"Where (Any) depends on ((Any), ('Non-reusable dependency','Reusable dependency'))",
					obj.folder, objectType, obj.objectName, includeType);

			// The current time in milliseconds makes the temporary query name unique for each
			// call.
			String queryName = "mimb_tmp_query_object_dependencies_" + System.currentTimeMillis();
			pmrepScriptFile.write(
					String.format("createquery -n %s -t personal -s \"%s\" -u%n", queryName, sourceFilter));
			pmrepScriptFile.write(String.format("executequery -t personal -q %s -y -b -n%n", queryName));
			pmrepScriptFile.write(String.format("deletequery -t personal -n %s -f%n", queryName));

			// write end-of-file for script file
			//
			pmrepScriptFile.write("******_special_MITI_string_to_determine_end_of_the_script_******");

			// End the script
			//
			pmrepScriptFile.write("exit");
			pmrepScriptFile.close();

			int exitCode = PmRepScript.executePmRep(Environment.getInstance(), pmrepScriptFile, pmrepOutFile);
			if (exitCode != 0)
			{
				throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
			}

			PmRepOutputParser pmrepOutputParser = new PmRepOutputParser(res);

			// Scan PmRep output to see if there are exceptions
			//
			pmrepOutputParser.run(pmrepOutFile);

			// Print significant messages from the log file in debug mode
			//
			pmrepOutputParser.logSignificantMessages();

			if (pmrepOutputParser.hasPmRepFailures() || pmrepOutputParser
					.getState() != PmRepOutputParser.PmRepParserState.PARSER_STATE_COMPLETED)
			{
				throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
			}
		}
		finally
		{
			pmrepScriptFile.close();
			// With backup disabled, the pmrep output is always printed through LogPrinter(true),
			// whether the query succeeded or failed.
			if (!Environment.getInstance().isBackupEnabled())
			{
				new LogPrinter(true).run(pmrepOutFile);
			}
			Environment.getInstance().backupAndDeleteFile(pmrepScriptFile, true);
			Environment.getInstance().backupAndDeleteFile(pmrepOutFile);
		}

		return res;
	}

}
