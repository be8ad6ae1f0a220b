/*
 * Holds one parsed calculation scenario: its id, its data category and scenario type as enums, and
 * id-keyed maps of data sources, calculation views and input parameters. It also keeps a
 * destination view and an ordered set of filter input parameters. The constructor converts the
 * category and type strings. Each map must be set through its setter before the getters that read
 * it are called. setDataSourceSchema acts only on scenarios whose type text was null.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CalculationViewScenario {
	
	public static enum DataCategory {
		CUBE, 
		DIMENSION
		}

	public static enum CalculationScenarioType {
		TREE_BASED, 
		SCRIPT_BASED, 
		UNSPECIFIED
		} 

	private String id;
	DataCategory dataCategory;
	CalculationScenarioType calculationScenarioType;
	String logicalModal;
	private Map<String, DataSource> dataSources;
	/**
	 * Insertion-ordered and duplicate-free; it is the only collection initialized at declaration,
	 * so it can be used right after construction.
	 */
	Set<InputParameter> filterInputParameters = new LinkedHashSet<InputParameter>();
	private Map<String, CalculationView> calculationViews;
	private Map<String, InputParameter> inputParameters;
	
	CalculationView destination;

	public CalculationViewScenario(String id, String dataCategory, String calculationScenarioType){
		this.setId(id);
		this.setDataCategory(dataCategory);
		this.setCalculationScenarioType(calculationScenarioType);
	}
	

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Matches 'CUBE' or 'DIMENSION' ignoring case. Null or any other text leaves dataCategory
	 * unchanged, which right after construction means null.
	 */
	public void setDataCategory(String dataCategoryString) {
		if (dataCategoryString == null) {
			return;
		}
		else if (dataCategoryString.equalsIgnoreCase("CUBE")) {  
			dataCategory = DataCategory.CUBE;
			return;
		} else if (dataCategoryString.equalsIgnoreCase("DIMENSION")) {  
			dataCategory = DataCategory.DIMENSION;
			return;
		}
	}

	/**
	 * Null gives UNSPECIFIED, and 'TREE_BASED' or 'SCRIPT_BASED' match ignoring case. Other text
	 * keeps the previous value, which is null when called from the constructor.
	 */
	public void setCalculationScenarioType(String calculationScenarioTypeString) {
		if (calculationScenarioTypeString == null) {
			calculationScenarioType = CalculationScenarioType.UNSPECIFIED;
			return;
		}
		else if (calculationScenarioTypeString.equalsIgnoreCase("TREE_BASED")) {  
			calculationScenarioType = CalculationScenarioType.TREE_BASED;
			return;
		} else if (calculationScenarioTypeString.equalsIgnoreCase("SCRIPT_BASED")) {  
			calculationScenarioType = CalculationScenarioType.SCRIPT_BASED;
			return;
		}
	}

	public CalculationScenarioType getCalculationScenarioType() {
		return calculationScenarioType;
	}

	public void setDataSources(Map<String, DataSource> dataSources) {
		this.dataSources = dataSources;
	}

	public void setCalculationViews(Map<String, CalculationView> calculationViews) {
		this.calculationViews = calculationViews;
	}

	public CalculationView getDestination() {
		return destination;
	}

	public void setDestination(CalculationView destination) {
		this.destination = destination;
	}

	public void setLogicalModal(String logicalModal) {
		this.logicalModal = logicalModal;
	}

	public DataSource getDataSource(String id) {
		return dataSources.get(id);
	}

	/**
	 * For scenarios of unspecified type, sets the schema of every data source
	 * and uses the data source id as its object name
	 * @param schemaName
	 */
	public void setDataSourceSchema(String schemaName) {
		// Only a null type string yields UNSPECIFIED, so tree- and script-based scenarios leave
		// their data sources untouched; dataSources must already be set.
		if (calculationScenarioType == CalculationScenarioType.UNSPECIFIED) {
			for (DataSource dataSource : dataSources.values()) {
				dataSource.setSchemaName(schemaName);
				// For example, a source with id 'T1' gets column object name 'T1' in the given
				// schema.
				dataSource.setColumnObjectName(dataSource.getId());
			}
		}
	}

	/**
	 * Returns the map's values view, in the map's iteration order.
	 */
	public Collection<CalculationView> getCalculationViews() {
		return calculationViews.values();
	}
	
	public CalculationView getCalculationView(String id) {
		return calculationViews.get(id);
	}

	public InputParameter getInputParameter(String id) {
		return inputParameters.get(id);
	}

	public void setInputParameters(Map<String, InputParameter> inputParameters) {
		this.inputParameters = inputParameters;
	}

	/**
	 * @return all input parameters of the scenarios
	 */
	public Collection<InputParameter> getInputParameters() {
		return inputParameters.values();
	}

	public void addFilterInputParameter(InputParameter inputParameter) {
		filterInputParameters.add(inputParameter);
	}

	/**
	 * Returns the internal set itself, so changes through it affect this scenario.
	 */
	public Set<InputParameter> getFilterInputParameter() {
		return filterInputParameters;
	}
}
