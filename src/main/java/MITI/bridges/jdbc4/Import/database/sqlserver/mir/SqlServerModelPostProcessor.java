/*
 * Finishes a SQL Server store model in two steps. First, user-defined types whose schema-qualified
 * name clashes with a table are re-added under unique names. Then each external table collected
 * during classifier creation has its columns copied into the local classes mapped as its sources.
 * A feature mapping links each column to its copy.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mir;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class SqlServerModelPostProcessor {

	public void postProcess(MIRStoreModel m, ArrayList<MIRClass> pTablesDB) throws MIRException {
		fixDuplicatedUDTNames(m);
		postProcessExternalTablesDB(m, pTablesDB);
	}
	
	private void postProcessExternalTablesDB(MIRStoreModel m, ArrayList<MIRClass> pTablesDB) throws MIRException {
		
		BLIB.DBG_DEBUG.log("Post-processing external tables (Data source - database)");	
		
		// Each entry was added by SqlServerModelProcessorStream, which registered a local class as
		// a source of the table's classifier map.
		for (MIRClass externalTable : pTablesDB) {
			SortedSet<MIRClassifier> sourceClassifiers = (SortedSet<MIRClassifier>) (SortedSet) MIRBridgeLib.getDestinationOfClassifierMap(externalTable, true).getSourceClassifiers();
			
			for (MIRClassifier classifier : sourceClassifiers) {
				// Only source classifiers that are classes receive column copies; any others are
				// skipped.
				if(classifier instanceof MIRClass){
					
					for (MIRFeature attribute : (List<MIRFeature>) (List) externalTable.getFeatureByPosition()) {
						MIRFeature destAttr = null;
						String attributeName = MIRBridgeLib.getPhysicalName(attribute);
						
						if(destAttr == null){
							// The copy keeps the column's position and type but takes its physical
							// name and an emptied native id. It is then added under a name unique
							// within the source class, with '_' passed as the character argument.
							destAttr = (MIRFeature) attribute.clone();
							destAttr.setNativeId("");
							destAttr.setPosition(attribute.getPosition());
							destAttr.addType(attribute.getType());
							destAttr.setName(attributeName);				
							classifier.addFeatureUniqueName(destAttr, '_');
						}
						
						// Links the original column's feature map to the copy, so each external
						// column maps back to its local counterpart.
						MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(attribute, true), destAttr);
					}
				}
			}			
		}		
	}

	private void fixDuplicatedUDTNames(MIRStoreModel m) {
		// user defined types whose schema-qualified name matches a table get renamed
		Set<String> tableNames = new HashSet<String>();
		for (MIRDataPackage dp : (SortedSet<MIRDataPackage>) (SortedSet) m.getDataPackages()) {
			if(dp instanceof MIRDatabaseSchema){
				for ( MIRNamespaceElement table : (SortedSet<MIRNamespaceElement>) (SortedSet) dp.getNamespaceElements()){
					if(table instanceof MIRClass){
						tableNames.add(buildQualifiedName(dp.getName(), table.getName()));
					}
				}
			}
		}
		
		// Types are collected first and renamed afterwards, so no package is changed while its
		// element set is being iterated.
		List<MIRClass> duplicateNames = new ArrayList<MIRClass>();
		
		for (MIRDesignPackage dp : (SortedSet<MIRDesignPackage>) (SortedSet) m.getDesignPackages()) {
			for ( MIRNamespaceElement udt : (SortedSet<MIRNamespaceElement>) (SortedSet) dp.getNamespaceElements()){
				if(udt instanceof MIRClass){
					String schemaTable = buildQualifiedName(dp.getName(), udt.getName());
					if(tableNames.contains(schemaTable)){
						duplicateNames.add((MIRClass) udt);
					}
				}
			}			
		}
		
		for (MIRClass clazz : duplicateNames) {
			// re-adding under a unique name renames the type within its first importing package
			MIRPackage parent = (MIRPackage) clazz.getImportedByPackages().first();
			// A type whose first importing package is null keeps its name.
			if(parent != null){
				parent.removeImportedNamespaceElement(clazz);			
				parent.addImportedNamespaceElementUniqueName(clazz);
			}
		}
		
		BLIB.DBG_DEBUG.log("Renamed " + duplicateNames.size() + " User Defined Types due to tables/UDT names conflicts");
	}	
	
	/**
	 * For schema dbo and table Orders this gives dbo.Orders, the key used by both lookups above.
	 */
	private String buildQualifiedName(String package_name, String element_name){
		return package_name + "." + element_name;
	}
}
