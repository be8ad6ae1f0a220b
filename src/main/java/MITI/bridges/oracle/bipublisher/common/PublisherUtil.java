/*
 * Find-or-create helpers that look up a store connection, connection package, dimension, dimension
 * attribute, prompt or prompt answer under its parent, and add a new one only when no match
 * exists. Each method takes the parent returned by the step before it, in the chain model, store
 * connection, connection package, dimension or prompt, attribute or answer. Repeated calls with
 * the same key return the element that is already there, so callers can use these helpers on every
 * reference without making duplicates.
 */
package MITI.bridges.oracle.bipublisher.common;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRStoreConnection;

import java.util.SortedSet;

public class PublisherUtil {

	
	/**
	 * A match needs both the same name and the same store type, so a connection with this name but
	 * another type is skipped and a second connection with the same name is added.
	 */
	public static MIRStoreConnection importDataSource(MIRModel model, String dataSourceName, byte bridgeStoreType) {

		MIRStoreConnection dataSource = null;
		SortedSet<MIRStoreConnection> dataSourcesList = model.getStoreConnections();

		for (MIRStoreConnection ds : dataSourcesList) {

			if (ds.getName().equals(	dataSourceName ) && ds.getStoreType() == bridgeStoreType) {
				dataSource = ds;
				break;
			}
		}

		if (dataSource == null) {
			dataSource = new MIRStoreConnection();
			dataSource.setName( dataSourceName );
			dataSource.setStoreType( bridgeStoreType );
			model.addStoreConnection(dataSource);
		}		
		return dataSource;
	}

	public static MIRConnectionPackage getConnectionPackage(MIRStoreConnection dataSource, String connectionName) {
		
		MIRConnectionPackage linkedService = null;
		
		SortedSet<MIRConnectionPackage> connectionPackages = dataSource.getConnectionPackages();
		
		for (MIRConnectionPackage package1 : connectionPackages) {
			
			// Existing packages are matched on their physical name from MIRBridgeLib, while a new
			// package below is given only a name.
			if (MIRBridgeLib.getPhysicalName(package1).equals(connectionName)) {										
				linkedService = package1;
				break;
			}   
		}

		if (linkedService == null) {
			linkedService = new MIRConnectionPackage();				
			linkedService.setName(connectionName);
			dataSource.addConnectionPackage(linkedService);					
		}
		
		return linkedService;		
		
	}

	/**
	 * Returns null when either argument is null, or when the schema name is already used by an
	 * element that is not a classifier; in that case nothing is added.
	 */
	public static MIRClassifier createDimension(MIRConnectionPackage connection, String schemaName) {
		
		MIRClassifier dimension = null;
		
		if (connection != null && schemaName != null) {
			
			MIRNamespaceElement element = connection.getNamespaceElement(schemaName);
			
			if (element instanceof MIRClassifier) {
				
				dimension = (MIRClassifier)element;
				
			} else if (element == null) {
				
				dimension = new MIRDimension();
				
				dimension.setName(schemaName);
			
				connection.addNamespaceElement(dimension);
				
			}
		}
		
		return dimension;
	}



	public static MIRFeature createDimensionAttribute(MIRClassifier dimension, String fieldName) {
		
		MIRFeature feature = null;
		
		// A null dimension or a null or empty field name returns null and leaves the dimension
		// unchanged.
		if (dimension != null && fieldName != null && !fieldName.isEmpty()) {
			
			feature = dimension.getFeature(fieldName);
			
			if (feature == null) {
				feature = new MIRDimensionAttribute(); 
				feature.setName(fieldName);
				dimension.addFeature(feature);
			}
		}
		
		return feature;
	}

	public static MIRClassifier getParameter(MIRNamespace linkedService, String parameterName) {
		
		MIRClassifier parameter = null;
		
		if (parameterName != null) {
			
			MIRNamespaceElement element;
			
			for (MIRNamespaceElement element2 : linkedService.getNamespaceElements()) {
				element = element2;
				
				// Scans in collection order and keeps the first classifier whose physical name
				// matches; same-named elements that are not classifiers are passed over.
				if (MIRBridgeLib.getPhysicalName(element).equals(parameterName) && element instanceof MIRClassifier) {
					parameter = (MIRClassifier)element;
					break;
				}
			}
		}
		
		return parameter;
	}

	public static MIRClassifier createParameter(MIRNamespace linkedService, String parameter, String name) {
		
		MIRClassifier result = getParameter(linkedService, parameter);
			
		if (result == null && parameter != null) {
			
			result = new MIRPrompt();
		
			// An empty display name falls back to the key, so parameter ":P_ID" with name "" is
			// named ":P_ID". The physical name is always the key, which is what getParameter
			// compares against.
			result.setName(name.isEmpty() ? parameter : name);
			result.setPhysicalName(parameter);
				
			linkedService.addNamespaceElement(result);
		}
		
		return result;
	}
	
	public static MIRFeature getParameterAnswer(MIRClassifier parameter, String parameterName, String oldName) {
		
		// The answer is looked up and named by oldName when it is non-empty, otherwise by
		// parameterName; for example "P_ID" with oldName "Id" looks up "Id". The physical name
		// stays parameterName.
		String name = oldName.isEmpty() ? parameterName : oldName;
		
		MIRFeature feature = parameter.getFeature(name);
		
		if (feature == null && parameter != null && name != null) {
			
			feature = new MIRPromptAnswer();
			feature.setName(name);
			feature.setPhysicalName(parameterName);
			
			parameter.addFeature(feature);
			
		}
		
		return feature;
	}
	

	
}
