/*
 * Copies a multi-model repository from the given mix manager into a new container in the directory
 * named by the options, re-saving each content's model with the chosen verboseness level and
 * text-removal flag. The directory structure is saved last, after every model.
 */
package MITI.bridges.metaintegration.multimodelxml.Export;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.messages.MIRMetaIntegrationXml.MBE_MIMMXML;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.util.ObjectCollector;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public class MIRMetaIntegrationMultiModelXmlExport extends JavaBridge implements MultiModelExport, ModelTest
{
	public boolean test(BridgeOptions options)
	throws MIRException
	{
		// no tests, just say ok
		return true;
	}
	
	public void run(MIRDirectoryStructureModel model, BridgeOptions options, MIRMixManager mixManager)
	throws MIRException
	{
		String fileName = options.getValue(MBE_MIMMXML.BP_DIRECTORY, true);
		// The level defaults to 2 when the option matches neither LOW nor HIGH. LOW maps to 0 and
		// HIGH to 1, so the byte passed to the new manager is always 0, 1 or 2.
		int level = 2;
		if (options.getValue(MBE_MIMMXML.BP_VERBOSENESS_LEVEL).equals(MBE_MIMMXML.BP_VERBOSENESS_LEVEL_ENUM_LOW.getId()))
		{
			level = 0;
		}
		else if (options.getValue(MBE_MIMMXML.BP_VERBOSENESS_LEVEL).equals(MBE_MIMMXML.BP_VERBOSENESS_LEVEL_ENUM_HIGH.getId()))
		{
			level = 1;
		}
		boolean removeText = options.getBooleanValue(MBE_MIMMXML.BP_REMOVE_TEXTUAL_INFORMATION);
		File directory = new File(fileName);
		// The directory structure is read from the source manager. When it is null, the method
		// returns without writing anything.
		MIRDirectoryStructureModel directoryStructureModel = mixManager.loadDirectoryStructure();
		if (directoryStructureModel != null)
		{
			// collect content elements
			ObjectCollector collector = new ObjectCollector(new short[] {159});
			directoryStructureModel.depthTraversal(collector);
			Set contents = collector.getObjects();

			// save each model into the new container
			MIRMixManager newMixManager = new MIRMixManager(directory, (byte)level, removeText);
			for (Iterator i = contents.iterator(); i.hasNext(); )
			{
				// Each collected object is cast to MIRContent, so the collector's filter must
				// admit only content elements.
				MIRContent content = (MIRContent) i.next();
				File modelFile = mixManager.getFile(content);
				if (modelFile.exists())
				{
					MIRModel modelTree = (MIRModel) MIRMIXImport.load(modelFile);
					if (modelTree != null)
					{
						content.addModel(modelTree);
						newMixManager.saveModel(content);
						// The tree is deleted only after saveModel has written it, and before the
						// next content is loaded.
						modelTree.delete();
					}
				}
			}
			newMixManager.saveDirectoryStructure(directoryStructureModel);
		}
	}
}
