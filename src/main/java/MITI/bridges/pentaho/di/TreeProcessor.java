/*
 * Runs the post-import pass over a Pentaho directory structure. When the directory has folder
 * content, it loads connection models, converts and saves each runtime model through
 * PentahoRuntimeProcessor, saves store models, optionally builds an ETL summary, removes loaded
 * models and prunes empty unreferenced folders. The directory structure is saved whether or not it
 * had content. Runtime processing is called after loadConnectionModels and before
 * processStoreModels. It shares the inherited directory, mix manager, embedder and design
 * connections with each runtime processor it creates.
 */
package MITI.bridges.pentaho.di;

import MITI.EtlBridgeLib.DesignTreeEmbedding;
import MITI.EtlBridgeLib.DesignTreeProcessor;
import MITI.EtlBridgeLib.parameterProcessor.MIRParameterFinder;
import MITI.MIRException;
import MITI.bridges.javabridge.JavaBridge;
import MITI.messages.MIREtlBridgeLib.ETLLIB;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDiRuntimeContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixCache;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.summary.EtlSummarizer;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;

public class TreeProcessor extends DesignTreeProcessor
{
	public TreeProcessor(JavaBridge bridge, MIRLogger log, MIRMixManager mixManager, ArrayList<MIRParameterFinder> parameterFinders,  int parserType, MIRDirectoryStructureModel directory) {
		super(bridge, log, mixManager, parameterFinders, parserType, directory);
	}
	
	/**
	 * Turns on SDK case sensitivity before any model work and fills the modification time only
	 * when it is unset. A directory with no folder content skips all model processing and goes
	 * straight to the import date and the save. Timing lines go to standard output only when
	 * imvUseMultithreading is set.
	 */
	@Override
	public void execute() throws MIRException
	{
		MIRObjectCollections.__setSdkCaseSensitive(true);
		Date lclBegin=new Date();
		ETLLIB.MSG_STARTED_POST_PROCESSOR.log(imvLog);
		imvDirectory.setType((byte) 0);
		if(imvDirectory.getModificationTime().isNull())
			imvDirectory.setModificationTime(MIRDate.getCurrentDate());
		if(imvDirectory.getFolderContentCount()>0)
		{
			Date begin=new Date();
			ETLLIB.LOADING_CONNECTION_MODELS.log();
			loadConnectionModels();
			if(imvUseMultithreading)
				System.out.println("\tloadConnectionModels = "+(new Date().getTime()-begin.getTime()));
			
			begin=new Date();
			processRuntimes();
			ETLLIB.MSG_SAVE_CONNECTION_MODELS.log(imvLog);
			processStoreModels();
			if(imvUseMultithreading)
				System.out.println("\tprocessStoreModels = "+(new Date().getTime()-begin.getTime()));
			
			begin=new Date();
			if(imvBuildUltimateSummary)
			{
				ETLLIB.MSG_SUMMARIZE_ACTIVITIES.log(imvLog);
				EtlSummarizer lclSummarizer=new EtlSummarizer(new MIRMixCache(imvMixManager), true);
				lclSummarizer.summarizeDirectoryStructure(imvDirectory);
				lclSummarizer=null;
				if(imvUseMultithreading)
					System.out.println("\tlclSummarizer.summarizeDirectoryStructure = "+(new Date().getTime()-begin.getTime()));
			}
			
			// Runs only after runtimes, store models and the optional summary are done; each
			// collected object is handled as MIRContent and has removeModel called.
			ObjectCollector collector=new ObjectCollector(new short[]{159});
			imvDirectory.depthTraversal(collector);
			for(MIRContent content : (Set<MIRContent>)(Set)collector.getObjects())
			{
				content.removeModel();
			}
			// Repeat until no more empty, unreferenced folders are left
			boolean modified=true;
			// A pass that deletes any folder sets modified, which forces a fresh collection and
			// another scan; the loop ends after a pass that deletes nothing. A folder goes only
			// when its content count and all four reference counts are zero.
			while(modified)
			{
				ObjectCollector folderCollector=new ObjectCollector(new short[]{157});
				folderCollector.collect(imvDirectory);
				modified=false;
				for(MIRFolder folder : (Set<MIRFolder>)(Set)folderCollector.getObjects())
				{
					if(folder.getFolderContentCount()==0&&folder.getReferencedFolderContentCount()==0&&folder.getReferencedByElementNamePartCount()==0&&folder.getReferencedByFolderCount()==0&&folder.getReferencedByOperationNodeCount()==0)
					{
						folder.delete();
						modified=true;
					}
				}
			}
		}
		// Like the modification time, the import date is set only when null, so a value already
		// present is kept.
		if(imvDirectory.getImportDate().isNull())
			imvDirectory.setImportDate(MIRDate.getCurrentDate());
		
		ETLLIB.MSG_SAVE_DIRECTORY_STRUCTURE.log(imvLog);
		imvMixManager.saveDirectoryStructure(imvDirectory);
		if(imvUseMultithreading)
			System.out.println("Total execute = "+(new Date().getTime()-lclBegin.getTime()));
	}
	
	/**
	 * Converts one DI model by processing its transformation task from a call stack rooted at that
	 * model. It then updates the stores the model connects to. Finally it builds summary links
	 * through the inherited summarizer, in that order.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public static class PentahoRuntimeProcessor extends RuntimeProcessor
	{
		
		public PentahoRuntimeProcessor(DesignTreeProcessor imvParent, DesignTreeEmbedding embedding, TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>> paramMap, ArrayList<MIRParameterFinder> parameterFinders, int parserType, MIRDirectoryStructureModel repository, TreeMap<String, MIRStoreModel> connections, MIRDiDesignContent context, CallStackEntry callStackInput) {
			super(imvParent, embedding, paramMap, parserType, repository, connections, context, callStackInput);
		}

		public void execute(MIRDiModel model) throws MIRException
		{
			processTransformationTask(model, new CallStackEntry(model, null, null));
			updateConnectedStores(model);
			imvSummarizer.buildSummaryLinks(model);
		}
	}

	/**
	 * Loads, converts and saves each collected runtime one at a time, each with a fresh empty
	 * parameter map, an empty finder list, no design context and an empty call stack entry. A
	 * MIRException on one runtime is logged at debug level and the loop moves on. That runtime is
	 * not saved, while the rest still are.
	 */
	private void processRuntimes()
	{
		ObjectCollector runtimeCollector=new ObjectCollector(new short[]{283});
		for(MIRDiRuntimeContent runtime : (Set<MIRDiRuntimeContent>)(Set)runtimeCollector.collect(imvDirectory))
		{
			try
			{
				imvMixManager.loadModel(runtime);
				new PentahoRuntimeProcessor(this, imvEmbedder, new TreeMap<MIRDiRuntimeContent, ArrayList<ParamValue>>(), new ArrayList<MIRParameterFinder>(), imvParserType, imvDirectory, imvDesignConnections, null, new CallStackEntry(null, null, null)).execute((MIRDiModel)runtime.getModel());
				imvMixManager.saveModel(runtime);
			}
			catch(MIRException MIRe)
			{
				BLIB.DBG_DEBUG.log(MIRe, MIRe.getMessage());
			}
		}
	}
}
