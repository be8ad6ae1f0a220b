package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRStoreContent;

import java.util.HashSet;
import java.util.Set;

public class PmRepImport {	

	static final String INFA_OBJECT_TYPE_FOLDER = "Folder";
	static final String INFA_OBJECT_TYPE_TYPE = "Object Type";
	static final String INFA_OBJECT_TYPE_DBD = "DBD";

	/**
	 * Runs a pmrep script and parses its output into objectsSet, retrying while attempts remain.
	 * numAttempts counts the first run, so 3 means at most three runs. objectsSet must be null or
	 * empty on entry. Returns whether pmrep reported errors in the last parsed output.
	 */
	static boolean getObjectsListExecute(Environment env, Util.FileHelper fileHelper, Set<Common.InfaObjectLabel> objectsSet, int numAttempts) throws MIRException {
		boolean retry;
		boolean hasPmRepFailures;

		assert (null == objectsSet || 0 == objectsSet.size());
		Util.FileHelper outputFileHelper = null;
		try {
			do {
				// scan list of objects
				numAttempts--;
				outputFileHelper = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", "objectlist_out.tmp"));
				boolean scriptError = (PmRepScript.executePmRep(env, fileHelper, outputFileHelper) != 0);
				// A failing exit code alone ends the loop with an exception once attempts are used
				// up. If attempts remain, the output is still parsed. The later retry decision
				// also counts errors found in the output.
				retry = (numAttempts > 0) && scriptError;
				if (scriptError && !retry) { // no more retries - fail
					throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
				}
				PmRepOutputParser fileParser = new PmRepOutputParser(objectsSet);
				fileParser.run(outputFileHelper);

				fileParser.logSignificantMessages();

				// check if parsing wasn't successful
				scriptError |= (PmRepOutputParser.PmRepParserState.PARSER_STATE_COMPLETED != fileParser.getState());
				if (!retry && scriptError) {
					throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage());
				}
				// errors detected in the PMREP output also mark this attempt as failed
				hasPmRepFailures = fileParser.hasPmRepFailures();
				scriptError |= hasPmRepFailures;
				// No warning is given when nothing was parsed. getFolderList warns for that case
				// itself.
				if (hasPmRepFailures && null != objectsSet && !objectsSet.isEmpty()) { // do not print if objectsSet was empty
					MBI_IPCR.WRN_PMREP_ERRORS_FOUND.log();
				}

				retry = (numAttempts > 0) && scriptError;
				if (retry) {
					MBI_IPCR.WRN_PMREP_OUTPUT_ATTEMPT.log(numAttempts);
					// Cleared so that a retry does not mix objects from a failed run with the next
					// one.
					if (null != objectsSet) {
						objectsSet.clear(); // reset stored state in the object list, if any
					}
				}
				// if no backup is being performed, print whatever we get straight from output file, otherwise wait for backup/cleanup procedures
				if (!env.isBackupEnabled()) {
					// Log lines are printed as errors when either the exit code or the output
					// showed a failure.
					PmRepScript.LogPrinter logPrinter = new PmRepScript.LogPrinter(scriptError);
					logPrinter.run(outputFileHelper);
				}
				// backup generated file if requested
				Environment.getInstance().backupAndDeleteFile(outputFileHelper);
				// Set to null so that the finally block does not print or back up the same file
				// twice.
				outputFileHelper = null;
			} while (retry);
		} catch (Exception e) {
			throw new MIRException(e);
		} finally {
			// if no backup is being performed, print whatever we get straight from output file, otherwise wait for backup/cleanup procedures
			if (null != outputFileHelper && !env.isBackupEnabled()) {
				PmRepScript.LogPrinter logPrinter = new PmRepScript.LogPrinter(true);
				logPrinter.run(outputFileHelper);
			}
			// backup generated file if requested
			Environment.getInstance().backupAndDeleteFile(outputFileHelper);
		}

		return hasPmRepFailures;
	}

	/**
	 * Executes a pmrep script, retrying up to the given number of attempts.
	 * 
	 * @return true if pmrep failures were found in the output
	 * @throws MIRException 
	 */
	boolean executePmRepAttempt(Environment env, Util.FileHelper fileHelper, int numAttempts) throws MIRException {
		// A null objectsSet is allowed by the assert in getObjectsListExecute; the later isEmpty
		// and clear calls skip it, but the parser receives it as null.
		return getObjectsListExecute(env, fileHelper, null, numAttempts);
	}

	/**
	 * Returns the folder names that pass the folder filter, or all folders when takeAllFolders is
	 * set, followed by one empty string. With two matching folders the array holds three entries.
	 * Callers must skip the empty entry.
	 */
	static String[] getFolderList(Environment env, boolean takeAllFolders) throws MIRException {
		Util.FileHelper pmRepScriptFileHelper = new Util.FileHelper(PmRepScript.generatePmRepGetFoldersScript(env));
		String[] retVal = null;

		HashSet<Common.InfaObjectLabel> objectsSet = null;
		try {
			objectsSet = new HashSet<>();
			MBI_IPCR.LIST_FOLDERS.log();
			if (getObjectsListExecute(env, pmRepScriptFileHelper, objectsSet, 3) && 0 == objectsSet.size()) { // script failed and returned nothing - show warning. log() won't be done in the loop below.
				MBI_IPCR.WRN_PMREP_ERRORS_FOUND.log();
			}

			int numFolders = 0;
			for (Common.InfaObjectLabel folderElem : objectsSet) {
				// An empty filter or one containing "*" accepts every folder. Otherwise a folder
				// name must match exactly.
				if ((folderElem.objectType == Common.InfaObjectType.OBJECT_TYPE_FOLDER) && (takeAllFolders || 
						env.getFolderFilter().isEmpty() || env.getFolderFilter().contains("*") || env.getFolderFilter().contains(folderElem.objectName))) { 
					numFolders++;
				}
			}

			// Counted first so the array can be sized exactly. Both loops must apply the same
			// condition.
			retVal = new String[numFolders+1];
			int pos = 0;
			for (Common.InfaObjectLabel folderElem : objectsSet) {
				if ((folderElem.objectType == Common.InfaObjectType.OBJECT_TYPE_FOLDER) && (takeAllFolders ||
						env.getFolderFilter().isEmpty() || env.getFolderFilter().contains("*") || env.getFolderFilter().contains(folderElem.objectName))) { 
					retVal[pos++] = folderElem.objectName;
				}
			}
			retVal[pos] = ""; // trailing empty entry, present even if there are no folders
		} finally {
			// backup generated file if requested
			Environment.getInstance().backupAndDeleteFile(pmRepScriptFileHelper, true);
		}
		return retVal;
	}

	static void getRepositoryObjectList(Environment env, Set<Common.InfaObjectLabel> objectsSet, boolean getMetaData) throws MIRException {
		// When metadata is requested, all folders are listed regardless of the filter.
		String[] folders = getFolderList(env, getMetaData);

		String suffix = "WORKFLOW,MAPPING,SOURCE,TARGET";
		if (getMetaData) {
			suffix += (",WORKLET,MAPPLET,TRANSFORMATION,SESSION,TASK,SESSIONCONFIG");
		}

		MBI_IPCR.FETCHING_REPOSITORY_OBJECTS.log(suffix);
		String script = PmRepScript.generatePmRepGetObjectsScript(env, folders, getMetaData);
		Util.FileHelper pmRepScriptFileHelper = new Util.FileHelper(script);

		try {
			getObjectsListExecute(env, pmRepScriptFileHelper, objectsSet, 3);
		} finally {
			// backup generated file if requested
			Environment.getInstance().backupAndDeleteFile(pmRepScriptFileHelper, true);
		}
	}

	static void assignNativeParameters(MIRElement elem, String nativeId, String nativeType) {
		elem.setNativeId(nativeId);
		elem.setNativeType(nativeType);
	}

	/**
	 * Parse the list of objects grouped by their types, folder, etc. And produce a model of the directory tree with assigned native IDs.
	 * 
	 * @return Model with objects representing all objects of interest hanging in the tree linked to appropriate folders by native IDs
	 * @throws MIRException 
	 */
	static MIRDirectoryStructureModel importObjectList(Environment env) throws MIRException {
		// Objects are fetched without metadata, so only workflows, mappings, sources and targets
		// are expected in the switch below.
		HashSet<Common.InfaObjectLabel> objectsSet = new HashSet<>();
		getRepositoryObjectList(env, objectsSet, false);

		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		model.setName(env.getRepositoryName());
		model.setImportDate(MIRDate.getCurrentDate());
		MIRDate currentDate = MIRDate.getCurrentDate();

		// Builds a tree of folder, then object type, then (for sources only) base name, then
		// object. Each level is created on first use and gets a native ID from generateObjectPath
		// with a "*" wildcard.
		for (Common.InfaObjectLabel objLabel : objectsSet) {
			MIRFolder currentFolder = (MIRFolder)model.getFolderContent(objLabel.folder);

			if (null == currentFolder) {
				currentFolder = new MIRFolder();
				currentFolder.setName(objLabel.folder);
				model.addFolderContentUniqueName(currentFolder);
				assignNativeParameters(currentFolder, PmRepScript.generateObjectPath(objLabel.folder, Common.InfaObjectType.OBJECT_TYPE_UNKNOWN, "*"), INFA_OBJECT_TYPE_FOLDER);
			}

			MIRFolder currentFolderType = (MIRFolder)currentFolder.getFolderContent(Util.getObjectTypeName(objLabel.objectType));
			if (null == currentFolderType) {
				currentFolderType = new MIRFolder();
				currentFolderType.setName(Util.getObjectTypeName(objLabel.objectType));
				currentFolder.addFolderContentUniqueName(currentFolderType);
				assignNativeParameters(currentFolderType, PmRepScript.generateObjectPath(objLabel.folder, objLabel.objectType, "*"), INFA_OBJECT_TYPE_TYPE);
			}

			// for sources we create another level of directories to separate base names
			if (objLabel.objectType == Common.InfaObjectType.OBJECT_TYPE_SOURCE) {
				// A source such as "ORA.CUSTOMERS" goes under base folder "ORA". A name with no
				// dot, or one starting with a dot, stays directly under the type folder.
				int pos = objLabel.objectName.indexOf(".");
				if (pos > 0) {
					String baseName = objLabel.objectName.substring(0, pos);
					MIRFolder currentFolderName = null;
					MIRFolderContent found = currentFolderType.getFolderContent(baseName);
					if (null != found) {
						// A non-folder entry already holding the base name is deleted so that the
						// folder can take that name.
						if (!found.isInstanceOf((short) 157)) { // MIRFolder class id
							found.delete();
							found = null;
						} else { // base name folder already exists
							currentFolderName = (MIRFolder)found;
						}
					}
					if (null == found) { // create this base name if not found
						currentFolderName = new MIRFolder();
						currentFolderName.setName(baseName);
						currentFolderType.addFolderContentUniqueName(currentFolderName);
						assignNativeParameters(currentFolderName, PmRepScript.generateObjectPath(objLabel.folder, objLabel.objectType, baseName + ".*"), INFA_OBJECT_TYPE_DBD);
					}
					currentFolderType = currentFolderName;
				}
			}

			MIRContent newContent = null;
			switch (objLabel.objectType) {
			case OBJECT_TYPE_SOURCE:
			case OBJECT_TYPE_TARGET:
				newContent = new MIRStoreContent();
				break;

			case OBJECT_TYPE_MAPPING: // mappings only, no mapplets
				newContent = new MIRDiDesignContent();
				break;

			case OBJECT_TYPE_WORKFLOW: // workflows only, no worklets
				newContent = new MIRDiDesignContent();
				break;

			default: // there shouldn't be anything else
				assert (false);
				break;
			}
			if (null != newContent) {
				newContent.setName(objLabel.objectName);
				newContent.setLastModificationTime(currentDate);
				String nativeId = PmRepScript.generateObjectPath(objLabel.folder, objLabel.objectType, objLabel.objectName);
				String nativeType = Util.getObjectTypeName(objLabel.objectType);
				// skip objects already present with the same native ID
				MIRFolderContent existingFolderContent = currentFolderType.getFolderContent(newContent.getName());
				// Only an entry with an equal native ID counts as a duplicate. A name clash with a
				// different ID is still added through addFolderContentUniqueName.
				if (null != existingFolderContent && existingFolderContent.getNativeId().equals(nativeId)) {
					MBI_IPCR.MSG_DUPLICATE_OBJECT.log(nativeId);
				} else {
					currentFolderType.addFolderContentUniqueName(newContent);
					assignNativeParameters(newContent, nativeId, nativeType);
				}
			}
		}
		return model;
	}

	/**
	 * Builds a flat model with one folder per filtered folder name, using the name itself as the
	 * native ID.
	 */
	static MIRDirectoryStructureModel importFolderList(Environment env) throws MIRException {
		String[] folders = getFolderList(env, false);

		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		model.setName(env.getRepositoryName());
		model.setImportDate(MIRDate.getCurrentDate());

		for (String folderName : folders) {
			// Skips the trailing empty entry that getFolderList always appends.
			if (folderName.isEmpty()) {
				continue;
			}
			MIRFolder currentFolder = (MIRFolder)model.getFolderContent(folderName);
			if (null == currentFolder) {
				currentFolder = new MIRFolder();
				currentFolder.setName(folderName);
				currentFolder.setNativeId(folderName);
				currentFolder.setNativeType(INFA_OBJECT_TYPE_FOLDER);
				model.addFolderContent(currentFolder);
			}
		}
		return model;
	}

}
