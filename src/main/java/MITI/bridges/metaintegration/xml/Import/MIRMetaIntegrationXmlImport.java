/*
 * Loads a store model from the file named by the file parameter. Before loading, the annotation,
 * subset and diagram processors run in that order, each only when its option is non-empty, and
 * each rewrites the file in place. A model loaded with an empty name is named after the file,
 * minus its last extension.
 */
package MITI.bridges.metaintegration.xml.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRMetaIntegrationXml.MBI_MIXML;
import MITI.messages.MIRModelProcessor.MPROC;
import MITI.processor.Processor;
import MITI.processor.annotation.AnnotationProcessor;
import MITI.processor.diagram.DiagramProcessor;
import MITI.processor.subset.SubsetProcessor;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * This bridge allows importing a .mix file in a MIMB store.
 */
public class MIRMetaIntegrationXmlImport extends JavaBridge implements ModelImport, ModelTest
{
	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		return true;
	}

	@Override
	public MIRStoreModel run(BridgeOptions options) throws MIRException
	{
		MIRLogger logger = MIRLogger.getLogger();
		MBI_MIXML.PROCESSING.log(logger);
		
		String pathname = options.getValue(MBI_MIXML.BP_FILE, true);
		File file = new File(pathname);
		
		//--- Run MIR Model Processors if needed ---
		Map<String,String> processorOptions = new HashMap<String,String>();
		//Annotation file
		String annotationName = options.getValue(MPROC.BP_ANNOTATION_FILE, false);
		// All three values share one map under their parameter ids, so each processor receives the
		// full set and not just its own.
		processorOptions.put(MPROC.BP_ANNOTATION_FILE.getParameterId(), annotationName);
		//Subset file
		String subsetName = options.getValue(MPROC.BP_SUBSET_FILE, false);
		processorOptions.put(MPROC.BP_SUBSET_FILE.getParameterId(), subsetName);
		//Diagram file(s)
		String diagramDir = options.getValue(MPROC.BP_DIAGRAMS_DIR, false);
		processorOptions.put(MPROC.BP_DIAGRAMS_DIR.getParameterId(), diagramDir);
		
		//Run the processors:
		if (!annotationName.isEmpty()) {
			// Input and output are the same file, so each processor overwrites it and the next
			// step reads that result.
			Processor proc = new AnnotationProcessor();
			proc.process(file, file, processorOptions);
		} if (!subsetName.isEmpty()) {
			Processor proc = new SubsetProcessor();
			proc.process(file, file, processorOptions);
		} if (!diagramDir.isEmpty()) {
			Processor proc = new DiagramProcessor();
			proc.process(file, file, processorOptions);
		}
		//--- end processors ---

		MIRStoreModel model = (MIRStoreModel)MIRMIXImport.load(file);
	
		if (model != null) {
			//set the default model name 
			//use the Bridge Parameter File name
			if (model.getName().isEmpty()) {
				String modelName = file.getName();
				// For "orders.v2.xml" the last dot gives "orders.v2"; a file name with no dot
				// leaves the model name empty.
				int dot = modelName.lastIndexOf(".");
				if (dot != -1) {
					model.setName(modelName.substring(0,dot));
				}
			}
		}
			
		
		// A null from load is returned as is.
		return model;
	}
}
