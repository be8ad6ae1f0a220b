/*
 * Base loader that narrows the available databases by the options' filter and picks sample
 * document indexes; database-specific subclasses supply connections and names.
 * getValidatedDatabases caches its result, and the switch, backup and finish hooks do nothing
 * unless they are overridden.
 */
package MITI.bridges.json.database.common.nosql;

import MITI.MIRException;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.json.database.common.IJsonDocumentsLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public abstract class JsonNoSqlDbDocumentsLoader implements IJsonDocumentsLoader {

	protected JsonNoSqlDbOptionsCommon options;
	
	/**
	 * Filled by the first getValidatedDatabases call and reused after that.
	 */
	protected Set<String> validatedDatabases = null;
	/**
	 * Fixed seed, so the same collection size always yields the same sample indexes.
	 */
	protected final static long SAMPLERANDOMSEED = 476868497L;
	
	/**
	 * The options must be a JsonNoSqlDbOptionsCommon, or the cast throws.
	 */
	public JsonNoSqlDbDocumentsLoader(ImportOptions options) {
		this.options = (JsonNoSqlDbOptionsCommon)options;
		
	}
	
	protected abstract void buildConnection();
	
	protected void backupMetadata(Map<String, Set<String>> validatedCollections) {
		// do nothing
	};
	
	public void switchDatabase(String databaseName) {
		// do nothing
	}

	/**
	 * Selects a scope of the current database, for loaders with three levels; returns its label.
	 */
	public String switchScope(String scopeName) {
		return scopeName;
	}
	
	/**
	 * Picks the indexes of the sample documents of a collection, always including the first and last one
	 * when more than two samples are requested.
	 */
	protected Set<Integer> getSampleRandomNumbers(long collectionSize) {
		Random rnd = new Random(SAMPLERANDOMSEED);
		Set<Integer> ints = new TreeSet<>();
		
		// For example, 5 samples from 100 documents give {0, 99} plus three distinct random
		// indexes, sorted by the TreeSet; when the collection is no larger than the sample count,
		// all indexes are returned.
		if (options.getSampleDocumentsNumber() < collectionSize) {
			if (options.getSampleDocumentsNumber() > 2) {
				ints.add(0);
				ints.add((int)collectionSize-1);
			}
				
			while(ints.size() != options.getSampleDocumentsNumber()) {
				ints.add(rnd.nextInt((int)collectionSize));
			}
		} else {
			for (int i=0; i < collectionSize; i++) {
				ints.add(i);
			}
		}
		return ints;
	}

	public abstract Set<String> getAllDatabasesNames() throws MIRException;
	
	@Override
	public Set<String> getAllCollectionsNames() throws MIRException {
		// The base returns null, which validateSchemaOption treats as having no collections.
		return null;
	}

	public Set<String> getValidatedDatabases() throws MIRException {
		if (validatedDatabases == null) {
			String databasesStr = options.getDatabasesFilter();				
			// A filter such as "a; b" is split on "," or ";", trimmed when the trim option is on,
			// and kept only where it matches a real database name; an empty filter or "*" keeps
			// them all.
			if(!databasesStr.trim().equals("*") && !databasesStr.isEmpty()){
				Set <String> dbsList = Arrays.stream(databasesStr.split(getFilterEntitiesSeparatorPattern()))
						.map((name) -> {return options.getTrimSpace() ? name.trim()  : name;})
						.collect(Collectors.toSet());
				validatedDatabases = getAllDatabasesNames().stream().filter(dbsList::contains).collect(Collectors.toSet());
			} else {
				validatedDatabases = getAllDatabasesNames(); 
			}
		}
		return validatedDatabases;
	}
	
	protected String getFilterEntitiesSeparatorPattern() {
		return "[,;]";
	}

	public Set<String> getValidatedScope(String databaseName) {
		return Collections.emptySet();
	}

	public void finish() {
		// do nothing;
	}


	
}
