/*
 * Adds Snowflake-specific content to an imported store model in two phases driven by a model
 * processor. During import, createClassifier ties each external named stage to a flat text file
 * placed in a design package named after the stage's location, and createSqlText stores a
 * procedure's code and language as Script and Language properties. After import, postProcessModel
 * makes each such file also feed from its stage and copies the stage's columns into a file that
 * has none, while updateSqlText turns stored Script values into procedure semantics. All methods
 * are static and keep no state of their own.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.mir;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.SnowflakeSqlText;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;

public class SnowflakeMIRHelper {

	/**
	 * Only SnowflakeSqlText input is handled; other SqlText kinds leave the procedure untouched.
	 * The procedure must already be registered with the processor, because it is looked up from
	 * the text's procedure reference.
	 */
	public static void createSqlText(ModelProcessor processor, MIRStoreModel model, SqlText sqlText) {
		if (sqlText instanceof SnowflakeSqlText) {
			SnowflakeSqlText st = (SnowflakeSqlText) sqlText;
			String code = st.getCode();
			String language = st.getLanguage();
			MIRStoredProcedure procedure = processor.getProcedure(sqlText.getProcedure());
			// Both property types are fetched with the final argument true here, and updateSqlText
			// repeats the same call with false to read them back, so names and arguments must stay
			// in step between the two methods.
			MIRPropertyType scriptType = MIRUdpLib.fetchPropertyType(model, (short) 67, "Script", (byte) 0, 
					"", "", "SQL_VARCHAR", true);
			MIRPropertyType languageType = MIRUdpLib.fetchPropertyType(model, (short) 67, "Language", (byte) 0, 
					"", "", "SQL_VARCHAR", true);			
			MIRUdpLib.setPropertyValue(scriptType, code, procedure);
			MIRUdpLib.setPropertyValue(languageType, language, procedure);			
		}
	}

	/**
	 * Relies on createClassifier having run first, so that the stage's classifier map has the flat
	 * text file as its first source.
	 */
	public static void postProcessModel(MIRStoreModel model) throws MIRException {
		// link MIRClass objects defined as "external named stage" with MIRFlatTextFile objects
		BLIB.DBG_DEBUG.log("Postprocess external stages ...");
		for (MIRDataPackage dataPackage : model.getDataPackages()) {
			for (MIRNamespaceElement element : dataPackage.getNamespaceElements()) {
				// Check if we have an external named stage
				if (element.getNativeType().equals("EXTERNAL NAMED STAGE")) {
					MIRClass mirc = (MIRClass)element;
					MIRClassifierMap classifierMap = mirc.getClassifierMap();
					// skip stages without a classifier map
					if (classifierMap == null) { 
						continue;
					}
					// The file added by createClassifier is the stage's source; the map fetched
					// next is the one in which the file is the destination, so adding the stage
					// there links the two in both directions.
					MIRClassifier existingClassifier = classifierMap.getSourceClassifiers().first();
					MIRClassifierMap mapFromExistingClassifier = MIRBridgeLib.getDestinationOfClassifierMap(existingClassifier, true);
					MIRBridgeLib.addSourceClassifier(mapFromExistingClassifier,mirc);
					// if the existing classifier is a flat text file without attributes, then copy the
					// attributes of the External Stage MIRClass
					// their types are left undefined
					if ((existingClassifier instanceof MIRFlatTextFile) && existingClassifier.getFeatureCount() == 0 && mirc.getFeatureCount()!=0) {
						// For each stage column a matching file attribute is made, then two
						// feature maps record the flow each way: file to stage inside the stage's
						// map, stage to file inside the file's map.
						for (MIRFeature feature : mirc.getFeatures()) {
							MIRFeature newFeature = new MIRAttribute();
							newFeature.setFrom(feature);
							newFeature.addType(MIRTypeLib.getUndefinedBaseType(model));
							existingClassifier.addFeature(newFeature);
							MIRFeatureMap map = new MIRFeatureMap();
							MIRBridgeLib.addSourceFeature(map , newFeature);
							map.addDestinationFeature(feature);
							classifierMap.addFeatureMap(map);
							
							// new feature map from the stage class to the flat text file
							MIRFeatureMap newMap = new MIRFeatureMap();
							MIRBridgeLib.addSourceFeature(newMap , feature);
							newMap.addDestinationFeature(newFeature);
							mapFromExistingClassifier.addFeatureMap(newMap);
						}
					}
				}
			}
		}	
	}

	/**
	 * Must run after createSqlText has stored Script and Language values; fetching with false
	 * creates no property type here, so a model without them is left unchanged.
	 */
	public static void updateSqlText(MIRStoreModel model) {
		// set the semantics of stored procedures from their Script property, except for JavaScript ones
		for (MIRDataPackage dataPackage : model.getDataPackages()) {
			for (MIRNamespaceElement element : dataPackage.getNamespaceElements()) {
				if ((Object) element instanceof MIRStoredProcedure) {
					MIRStoredProcedure mirsp = (MIRStoredProcedure) (Object) element;
					MIRPropertyType scriptPropertyType = MIRUdpLib.fetchPropertyType(model, (short) 67, 
							"Script", (byte) 0, "", "", "SQL_VARCHAR", false);
					MIRPropertyType languagePropertyType = MIRUdpLib.fetchPropertyType(model, (short) 67, 
							"Language", (byte) 0, "", "", "SQL_VARCHAR", false);
					// read language property
					String language = null;
					if (languagePropertyType!=null) {
						language=MIRUdpLib.getPropertyValueValue(languagePropertyType, mirsp);						
					}
					if (scriptPropertyType!=null) {
						String semantics = MIRUdpLib.getPropertyValueValue(scriptPropertyType, mirsp);
						// Empty scripts are skipped, and a procedure whose language is exactly
						// "JAVASCRIPT" keeps its current semantics; a missing Language value does
						// not block the copy.
						if (semantics!=null && !semantics.isEmpty() && (language==null || !language.equals("JAVASCRIPT"))) {
	                        mirsp.setSemantics(semantics);
						}
					}					
				}
			}
		}					
	}

	/**
	 * Classifiers of any other native type are returned unchanged; for a stage the same output
	 * classifier is returned after being linked to its file.
	 */
	public static MIRClassifier createClassifier(MIRStoreModel model, Classifier inputClassifier, MIRClassifier outputClassifier) throws MIRException {
		if (inputClassifier.getNativeType().equals("EXTERNAL NAMED STAGE")) {
			String externalOwnerPath = inputClassifier.getExternalOwnerPath();
			// skip last '/'
			if (externalOwnerPath.endsWith("/")) {
				externalOwnerPath=externalOwnerPath.substring(0,externalOwnerPath.length()-1);
			}
			// first find if we already have a design package for the path
			MIRDesignPackage designPackage = model.getDesignPackage(externalOwnerPath);
			if (designPackage==null) {
				// create a new design package for the path and set the native type attribute
				designPackage = new MIRDesignPackage();
				designPackage.setName(externalOwnerPath);
				designPackage.setNativeType("Internal Object");
				model.addDesignPackage(designPackage);
			}
			// find the namespace name / flat file
			StringBuilder fileDescriptor = new StringBuilder();
			String fileName;
			// getConnectionNamespace writes a name into fileDescriptor; when it writes nothing,
			// the fixed name "file" is used instead.
			MIRConnectionNamespace cn = MIRBridgeLib.getConnectionNamespace(model, externalOwnerPath, fileDescriptor);
			fileName=fileDescriptor.toString();
			if (fileName.isEmpty()) {
				// set the namespace name to be file...
				fileName="file";
			}
			// Looking the file up by name first means stages with the same path and file name
			// share one flat text file rather than each creating a copy.
			MIRClassifier flatTextFile = (MIRClassifier)designPackage.getNamespaceElement(fileName);
			if (flatTextFile == null) {
				flatTextFile = new MIRFlatTextFile();
				flatTextFile.setName(fileName);
				flatTextFile.setNativeType("EXTERNAL_FILE");
				ModelProcessor.setFileDescriptor(fileName,flatTextFile);
				designPackage.addNamespaceElement(flatTextFile);
				cn.addClassifier(flatTextFile);				
			}
			// The flat text file becomes a source of the classifier map whose destination is the
			// stage, which is exactly what postProcessModel later reads back.
			MIRClassifierMap map = MIRBridgeLib.getDestinationOfClassifierMap(outputClassifier, true);
			MIRBridgeLib.addSourceClassifier(map, flatTextFile);
		}
		return outputClassifier;
	}

}
