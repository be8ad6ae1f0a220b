/*
 * Runs a bridge through BridgeRunner into a models folder, then opens that folder with
 * MIRMixManager and loads its directory structure once. Tests reach individual models through
 * model, by content class and name. logged replaces the global MIRLogger with one that records
 * events and restores the previous logger afterwards.
 */
package MITI.bridges.Informatica;

import static MITI.ModelFiles.all;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.LogEvent;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Runs a multi-model import through the start's code path and reads back its contents' models. */
final class MultiModels
{
	/**
	 * Both fields are set once in the constructor, after the bridge has finished writing the
	 * folder, so they reflect the finished run.
	 */
	final MIRMixManager manager;
	final MIRDirectoryStructureModel structure;

	private MultiModels(File models) throws Exception
	{
		manager = new MIRMixManager(models);
		structure = manager.loadDirectoryStructure();
	}

	static MultiModels run(String interfaceClass, File models, Map<String, String> options) throws Exception
	{
		// A false result from the bridge fails the test before the folder is opened.
		assertTrue(BridgeRunner.execute(interfaceClass, "run", "", models, options));
		return new MultiModels(models);
	}

	static MultiModels browse(String interfaceClass, String path, File models, Map<String, String> options) throws Exception
	{
		assertTrue(BridgeRunner.execute(interfaceClass, "browse", path, models, options));
		return new MultiModels(models);
	}

	/** The model of the content of that class and name. */
	<T extends MIRModel> T model(Class<? extends MIRContent> content, String name) throws Exception
	{
		// Returns the model of the first content of that class whose name matches. The cast to T
		// is unchecked, so asking for the wrong model type fails only where the caller uses the
		// result.
		for (MIRContent c : all(structure, content))
			if (c.getName().equals(name))
				return (T) manager.loadModel(c);
		throw new AssertionError("no content " + name);
	}

	/** Collects what the bridge logs while the action runs. */
	static List<LogEvent> logged(ThrowingRunnable action) throws Exception
	{
		List<LogEvent> events = new ArrayList<>();
		MIRLogger previous = MIRLogger.getLogger();
		MIRLogger.setLogger(new MIRLogger() {
			@Override
			public void log(LogEvent event) { events.add(event); }
		});
		// The finally block restores the previous logger even if the action throws, so one test's
		// capture does not carry over into later tests.
		try {
			action.run();
		} finally {
			MIRLogger.setLogger(previous);
		}
		return events;
	}

	interface ThrowingRunnable
	{
		void run() throws Exception;
	}
}
