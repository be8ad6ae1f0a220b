/*
 * Routes profiling CSV output to one writer per model id and file name, creating each file on
 * first request and reusing the open writer afterwards. Each public getter looks up an open writer
 * by that key and otherwise builds one with the matching generator. New writers go to the front of
 * a shared list capped at fifty, and the oldest one is closed once the cap is passed. The header
 * row is written only when the file did not exist before opening.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRModel;
import MITI.sdk.profiles.MIRProfileEntity;
import MITI.sdk.profiles.Profiler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

public class ProfiledCsvFileManager {
	
	private static final String MODEL_INFO = "ModelInfo";
	private static final String PROFILE_LINKS = "ProfileLinks";
	private static final String REFERENCE_LINKS = "ReferenceLinks";
	private static final String LINEAGE_LINKS = "LineageLinks";

	/**
	 * Cap on open writers; inserting a fifty-first writer closes the one at the tail of the list.
	 */
	private static final int MAX_FILE_WRITERS = 50;
	private File outputDir;
	/**
	 * Ordered newest-created first, so the tail is the earliest writer still open.
	 */
	private LinkedList<ProfiledCsvFileWriter> writers = new LinkedList<>();

	public ProfiledCsvFileManager(File outputDir) {
		this.outputDir = outputDir;
	}

	public ProfiledCsvFileWriter getModelInfoWriter(Profiler profiler) throws MIRException {
		// A model id of -1 puts ModelInfo.csv directly in the output directory and keys one shared
		// writer for it.
		int modelId = -1;
		String name = MODEL_INFO;

		ProfiledCsvFileWriter writer = lookupWriter(modelId, name);
		if (writer == null) {
			writer = createWriter(modelId, name, new ModelInfoGenerator(profiler));
		}
		
		return writer;
	}

	public ProfiledCsvFileWriter getEntityWriter(Profiler profiler, int modelId, MIRProfileEntity analysisEntity, MIRModel model) throws MIRException {
		String name = analysisEntity.getName();
		
		ProfiledCsvFileWriter writer = lookupWriter(modelId, name);
		if (writer == null) {
			writer = createWriter(modelId, name, new EntityGenerator(profiler, analysisEntity, model));
		}
		
		return writer;
	}

	public ProfiledCsvFileWriter getReferenceLinkWriter(int modelId, String type) throws MIRException {
		// For example, type "X" gives the key and file name ReferenceLinks_X.csv under the model's
		// folder.
		String name = REFERENCE_LINKS + "_" + type;

		ProfiledCsvFileWriter writer = lookupWriter(modelId, name);
		if (writer == null) {
			writer = createWriter(modelId, name, new ReferenceLinkGenerator());
		}

		return writer;
	}

	public ProfiledCsvFileWriter getLineageLinkWriter(int modelId) throws MIRException {
		String name = LINEAGE_LINKS;
		
		ProfiledCsvFileWriter writer = lookupWriter(modelId, name);
		if (writer == null) {
			// A model id of -1 marks the cross-model file, which is passed to the lineage generator.
			boolean crossModel = modelId == -1;
			writer = createWriter(modelId, name, new LineageLinkGenerator(crossModel));
		}
		
		return writer;
	}

	public ProfiledCsvFileWriter getProfileLinkWriter() throws MIRException {
		String name = PROFILE_LINKS;
		
		int singleProfileLink = -1;
		ProfiledCsvFileWriter writer = lookupWriter(singleProfileLink, name);
		if (writer == null) {
			writer = createWriter(singleProfileLink, name, new ProfileLinkGenerator());
		}
		
		return writer;
	}

	/**
	 * Linear scan that returns the first writer with the same id and name; a hit does not reorder
	 * the list.
	 */
	private ProfiledCsvFileWriter lookupWriter(int modelId, String name) {
		ProfiledCsvFileWriter foundWriter = null;
		for (ProfiledCsvFileWriter writer : writers) {
			if (writer.matches(modelId, name)) {
				foundWriter = writer;
				break;
			}
		}
		return foundWriter;
	}
	
	/**
	 * Eviction order depends only on insertion, not on later lookups; an evicted writer is closed,
	 * and a later request for its key opens the file again.
	 */
	private void insertWriter(ProfiledCsvFileWriter writer) {
		if (writers.contains(writer)) {
			writers.remove(writer);
		}
		writers.addFirst(writer);
		
		if (writers.size() > MAX_FILE_WRITERS) {
			writer = writers.removeLast();
			close(writer);
		}
	}

	private ProfiledCsvFileWriter createWriter(int modelId, String name, CsvGenerator<?> generator) throws MIRException {
		ProfiledCsvFileWriter writer = null;

		File baseDir;
		// For example, model id 7 and name Orders give outputDir/7/Orders.csv, while -1 gives
		// outputDir/Orders.csv.
		if (modelId == -1) {
			baseDir = outputDir;
		}
		else {
			baseDir = new File(outputDir, String.valueOf(modelId));
		}
		baseDir.mkdirs();
		
		File file = new File(baseDir, name + ".csv");
		// Checked before the writer is constructed, since opening the writer may create the file.
		boolean exists = file.exists();
		
		try {
			writer = new ProfiledCsvFileWriter(file, modelId, name);
			writer.setGenerator(generator);
			insertWriter(writer);
			
			// Skipping the header for an existing file keeps a file reopened after eviction, or
			// left by an earlier run, from getting a second header row.
			if (!exists) {
				// write header now
				Collection<String> header = generator.generateHeader();
				writer.setColumnCount(header.size());
				writer.printLine(header);
			}
		}
		catch (IOException e) {
			// The IOException's message and cause are kept in the MIRException.
			throw new MIRException(e.getMessage(), e);
		}
		
		return writer;
	}

	/**
	 * Failures are logged instead of thrown, so the loop in close() still reaches the remaining
	 * writers.
	 */
	public void close(ProfiledCsvFileWriter writer) {
		try {
			writer.close();
		} catch (IOException e) {
			// catch the exception and log the error
			BLIB.DBG_DEBUG.log(e, "Error closing writer '" + writer.toString() + "'");
		}
	}

	public void close() {
		for (ProfiledCsvFileWriter writer : writers) {
			close(writer);
		}
		// Emptied after closing so that later requests build new writers rather than returning
		// closed ones.
		writers.clear();
	}
}
