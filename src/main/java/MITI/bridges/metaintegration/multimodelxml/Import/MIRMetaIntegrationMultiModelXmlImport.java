/*
 * Imports a multi-model repository from the directory named in the options into the caller's mix
 * manager. For each content whose model file exists, it loads the model, optionally parses its
 * feature-map expressions, attaches the model, saves it to the target and deletes the tree. The
 * directory structure is saved last and returned, or null is returned when none loads.
 */
package MITI.bridges.metaintegration.multimodelxml.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRMetaIntegrationXml.MBI_MIMMXML;
import MITI.messages.MIRModelProcessor.MPROC;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public class MIRMetaIntegrationMultiModelXmlImport extends JavaBridge implements MultiModelImport, ModelTest
{
	public boolean test(BridgeOptions options)
	throws MIRException
	{
		// no tests, just say ok
		return true;
	}
	
	public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager mixManager)
	throws MIRException
	{
		// This stays null when the input directory has no loadable directory structure; the caller
		// then gets null and nothing is saved.
		MIRDirectoryStructureModel result = null;

		MIRLogger LOG = MIRLogger.getLogger();
		MBI_MIMMXML.PROCESSING.log(LOG);
        
        String fileName = options.getValue(MBI_MIMMXML.BP_DIRECTORY, true);
        File file = new File(fileName);
        boolean parseExpressions = options.getBooleanValue(MPROC.BP_PARSE_EXPRESSIONS);
        
        // Reading goes through this local manager over the input directory, while writing goes
        // through the mixManager argument, so the two must not be swapped.
        MIRMixManager localMixManager = new MIRMixManager(file);
        MIRDirectoryStructureModel directoryStructureModel = localMixManager.loadDirectoryStructure();
        if (directoryStructureModel != null)
        {
        	result = directoryStructureModel;
        	// collect content elements
        	ObjectCollector collector = new ObjectCollector(new short [] {159});
        	directoryStructureModel.depthTraversal(collector);
        	Set contents = collector.getObjects();
        	
        	// save each model into the target container
        	for (Iterator i = contents.iterator(); i.hasNext(); )
        	{
        		MIRContent content = (MIRContent) i.next();
        		File modelFile = localMixManager.getFile(content);
        		if (modelFile.exists())
        		{
        			MIRModel modelTree = (MIRModel) MIRMIXImport.load(modelFile);
        			if (modelTree != null)
        			{
        				if (parseExpressions)
        				{
        					// Parsing happens before addModel and saveModel, so the parsed
        					// expressions are stored with the model.
        					new ExpressionParser(LOG).parseModel(modelTree);
        				}
        				content.addModel(modelTree);
           				mixManager.saveModel(content);
           				modelTree.delete();
        			}
        		}
        	}
        	// The structure is saved once, after every content model has been written.
        	mixManager.saveDirectoryStructure(result);
        }
        
        return result;
	}
	
}
