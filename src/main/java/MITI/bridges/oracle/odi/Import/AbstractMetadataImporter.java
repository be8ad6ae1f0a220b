/*
 * Holds the bookkeeping shared by ODI metadata importers: a set of registered sequence names, a
 * map for datastore physical names, and a ContextEvaluator that records which design content
 * executed which other content, from which step and under which ODI context id. Subclasses provide
 * physical schema, executable and model storage through the abstract methods. Executions are
 * registered first. Later, while a design tree is walked, getContext turns a call stack entry into
 * a context id, trying step-link matches before executor/executed pairs.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.odi.domain.support.AbstractRepositoryEntity;

public abstract class AbstractMetadataImporter {
	
	/**
	 * Each constant stores its number explicitly, so getInt returns 1 to 6 no matter how the
	 * constants are ordered.
	 */
	public enum OdiObjectType {
		InterfaceTempTarget(1),
		OdiInterface(2), 
		OdiPackage(3), 
		OdiScenario(4), 
		OdiLoadPlan(5), 
		OdiModel(6);
		
		private final int id;
		OdiObjectType(int id) { this.id = id; }
		public int getInt() { return id; }
	}	

	public enum ScenarioIntoType {
		ScenarioSourceComponent
	}
	
	/**
	 * sequences is a HashSet, so registering the same name twice has no further effect, and
	 * lookups use case-sensitive String equality.
	 */
	public void registerSequence(String sequence) {
		sequences.add(sequence);
	}

	public boolean hasRegisteredSequence(String sequence) {
		return sequences.contains(sequence);
	}
	
	public abstract void registerPhysicalSchema(String contextId, Long physicalSchemaId, String physicalSchemaName);
	public abstract String getPhysicalSchema(String contextId, Long physicalSchemaId);
	public abstract void registerExecutableId(AbstractRepositoryEntity object, MIRDiDesignContent content);
	public abstract void registerScenarioSourceInfo(MIRDiDesignContent executorContent, MIRDiDesignContent executedContent, OdiObjectType objectType);
	public abstract MIRDiDesignContent getExecutableDesignContent(String uuid);
	public abstract MIRDiModel loadModel(MIRDiDesignContent executableContent) throws MIRException;
	public abstract void saveModel(MIRDiDesignContent executableContent) throws MIRException;

	protected Map<String,String> datastoresPhysicalNames; 
	protected Set<String> sequences;
	
	public AbstractMetadataImporter() {
		this.datastoresPhysicalNames = new HashMap<String, String>();
		this.sequences = new HashSet<String>();
	}

	public class ExecutionEntry {
		/**
		 * This overloads rather than overrides Object.equals. An entry recorded without an
		 * executor matches any executor argument as long as the executed content is equal.
		 */
		public boolean equals(MIRDiDesignContent executor, MIRDiDesignContent executed) {
			if (this.executor == null)
				return this.executed.equals(executed);
			return this.executor.equals(executor) && this.executed.equals(executed); 
		}
		
		public void setExecutionLink(MIRDiEmbedding link) {
			stepLink = link;
		}
		
		/**
		 * The link argument must be non-null. An entry whose stepLink was never set holds null and
		 * does not match a real link.
		 */
		public boolean linkEquals(MIRDiEmbedding link) {
			return link.equals(stepLink); 
		}
		public MIRDiDesignContent executor; // null if executed from context id directly. 
		public String executorStep;
		public MIRDiDesignContent executed;
		public String contextId;
		public MIRDiEmbedding stepLink;

		public ExecutionEntry(MIRDiDesignContent executor, MIRDiDesignContent executed, String contextId) {
			this.executor = executor;
			this.executed = executed;
			this.contextId = contextId;
		}
		
		public ExecutionEntry(MIRDiDesignContent executor, String executorStep, MIRDiDesignContent executed, String contextId) {
			this.executor = executor;
			this.executorStep = executorStep; 
			this.executed = executed;
			this.contextId = contextId;
		}
	}
	public class ContextEvaluator {
		/**
		 * Stays null until setDefaultContext is called; getContext does not fall back to it.
		 */
		String defaultContextId = null;
		/**
		 * Entries are kept in insertion order, and the lookups below that return the first match
		 * depend on that order.
		 */
		List<ExecutionEntry> executionLines = new ArrayList<ExecutionEntry>();
		public void registerNewExecution(MIRDiDesignContent executor, MIRDiDesignContent executed, String contextId) {
			executionLines.add(new ExecutionEntry(executor, executed, contextId));
		}
		
		public void registerNewExecution(MIRDiDesignContent executor, String executorStep, MIRDiDesignContent executed, String contextId) {
			executionLines.add(new ExecutionEntry(executor, executorStep, executed, contextId));
		}
		

		/**
		 * Records an execution with a null executor, which the two-argument equals then matches
		 * against any caller.
		 */
		public void registerNewExecution(MIRDiDesignContent executedContent, String contextId) {
			executionLines.add(new ExecutionEntry(null, executedContent, contextId));
		}
		
		/**
		 * Matching goes through ExecutionEntry.equals, so executor-less entries for the same
		 * executed content are included as well.
		 */
		private List<ExecutionEntry> getAllEntries(MIRDiDesignContent executor, MIRDiDesignContent executed) {
			List<ExecutionEntry> entries = new ArrayList<AbstractMetadataImporter.ExecutionEntry>();
			for (ExecutionEntry e : executionLines) {
				if (e.equals(executor, executed)) 
					entries.add(e);
			}
			return entries;
		}
		
		public void debugRuns() {
			ExecutionEntry e;
			for (int i  = 0; i < executionLines.size(); i++) {
				e = executionLines.get(i);
				BLIB.DBG_DEBUG.log((e.executor == null ? "" : e.executor.getName() + " (" + e.executor.getNativeType() + (e.stepLink == null ? "" : "::" + e.stepLink.getName()) + ")") + ";" + e.executed.getName() + " (" + e.executed.getNativeType() + ");" + e.contextId);
			}
		}
		
		/**
		 * The step-link search runs first because a link identifies a specific step. If it finds
		 * nothing, the executor/executed pair search is tried. The result is null when both fail.
		 */
		public String getContext(DesignTreeProcessor.CallStackEntry entry) {
			String context = null;
			ExecutionEntry e = getNearestCallerStep(entry);
			if (e != null)
				return e.contextId;
			e = getNearestCaller(entry);
			if (e != null)
				return e.contextId;
			return context;
		}
		
		/**
		 * If the current entry has no embedding, the search moves one level to getNext and returns
		 * its first pair match without a uniqueness check. Otherwise exactly one match is returned
		 * directly, while several matches recurse into getPrev to disambiguate. For example, two
		 * registrations of (A, B) send the search to the previous stack entry. No match yields
		 * null.
		 */
		private ExecutionEntry getNearestCaller(DesignTreeProcessor.CallStackEntry entry) {
			if (entry == null)
				return null;
			MIRDiEmbedding link = entry.getEmbedding();
			boolean nextLevel = false;
			if (link == null) {
				entry = entry.getNext();
				link = entry.getEmbedding();
				nextLevel = true;
			}
			List<ExecutionEntry> list = getAllEntries(link.getClientDiDesignContent(), link.getSupplierDiDesignContent());
			if (list.size() > 0) {
				if (nextLevel)
					return list.get(0);
				if (list.size() != 1) {
					return getNearestCaller(entry.getPrev());
				}
				else {
					return list.get(0);
				}
			}
			return null;
		}
		
		/**
		 * Walks backwards through getPrev until some embedding matches exactly one registered step
		 * link. Zero or several matches keep walking, and an entry without an embedding ends the
		 * walk with null.
		 */
		private ExecutionEntry getNearestCallerStep(DesignTreeProcessor.CallStackEntry entry) {
			if (entry == null)
				return null;
			MIRDiEmbedding link = entry.getEmbedding();
			if (link != null) {
				List<ExecutionEntry> list = getAllEntriesByLink(link);
				if (list.size() == 1) {
					return list.get(0);
				}
				else {
					return getNearestCallerStep(entry.getPrev());
				}
			}
			return null;
		}
		
		private List<ExecutionEntry> getAllEntriesByLink(MIRDiEmbedding link) {
			List<ExecutionEntry> entries = new ArrayList<AbstractMetadataImporter.ExecutionEntry>();
			for (ExecutionEntry e : executionLines) {
				if (e.linkEquals(link)) 
					entries.add(e);
			}
			return entries;
		}
	
		/**
		 * Matches the executor by equality, and the executed native id and the executor step
		 * case-insensitively. Entries without an executor or step are skipped.
		 */
		public List<ExecutionEntry> getExecutionEntry(MIRContent executor, String parentContentNativeType, String id)
		{
			List<ExecutionEntry> arr = new ArrayList<AbstractMetadataImporter.ExecutionEntry>();
		    for (int i=0; i<this.executionLines.size(); ++i) {
	    		ExecutionEntry ee = this.executionLines.get(i); 
		    	if ((ee.executor != null) && (ee.executor.equals(executor)) && (ee.executed.getNativeId().equalsIgnoreCase(id)) && ee.executorStep != null && ee.executorStep.equalsIgnoreCase(parentContentNativeType)) {
		    		arr.add(ee);
		    	}
			}
			return arr;
		}		
		
		/**
		 * Skipping entries without an executor means equals never takes its executor-less shortcut
		 * here, so both contents must match exactly.
		 */
		public List<ExecutionEntry> getExecutionEntry(MIRDiDesignContent executor, String executorStep, MIRDiDesignContent executed) {
			List<ExecutionEntry> entries = new ArrayList<AbstractMetadataImporter.ExecutionEntry>();
		    for (int i=0; i<this.executionLines.size(); ++i) {
		    	ExecutionEntry e = executionLines.get(i);
		    	if (e.executor == null) continue;
		    	if (e.executorStep == null) continue;
		    	if (e.equals(executor, executed)) {
		    		if (e.executorStep.equalsIgnoreCase(executorStep))
		    			entries.add(e); 
		    	}	    		
			}
			return entries;
		}
		public String getDefaultContext() {
			return defaultContextId;
		}
		
		public void setDefaultContext(String id) {
			defaultContextId = id;
		}
		
		/**
		 * Returns the earliest registered executed content whose native id equals uuid, ignoring
		 * case, or null if none does.
		 */
		public MIRDiDesignContent getExecutedById(String uuid) {
		    for (int i=0; i<this.executionLines.size(); ++i) {
		    	ExecutionEntry e = executionLines.get(i);
		    		if (e.executed.getNativeId().equalsIgnoreCase(uuid)) {
			    		return e.executed;
			    	}
			}
			return null;
		}

		/**
		 * Returns the executed content of the first entry whose executor is the given scenario;
		 * any later entries for the same scenario are ignored.
		 */
		public MIRDiDesignContent getScenarioExecutedDesign(MIRDiDesignContent scenarioContent) {
		    for (int i=0; i<this.executionLines.size(); ++i) {
		    	ExecutionEntry e = executionLines.get(i);
		    		if (e.executor != null && e.executor.equals(scenarioContent)) {
			    		return e.executed;
			    	}
			}
			return null;		
		}		
		
		public void printStatus() {
			BLIB.DBG_DEBUG.log("Prepared " + executionLines.size() + " execution entries.");
		}
	}
	
	/**
	 * Each importer instance owns one evaluator, so registrations are not shared between
	 * importers.
	 */
	public ContextEvaluator contextEvaluator = new ContextEvaluator();
}
