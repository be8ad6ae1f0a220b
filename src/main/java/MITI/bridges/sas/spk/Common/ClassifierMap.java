package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Java class will hold the SAS "Classifier Map" objects.
 */
public class ClassifierMap extends Transformation {
	/**
	 * All four lists start empty and are shared by reference through their getters, so adding to a
	 * returned list changes this map.
	 */
	private List<Classifier>	ClassifierSources = new ArrayList<Classifier>();
	private List<Classifier>	ClassifierTargets = new ArrayList<Classifier>();
	private List<FeatureMap>	FeatureMaps = new ArrayList<FeatureMap>();
	private List<Transformation>	SourceSpecifications = new ArrayList<Transformation>();

	// For tracking SQL subqueries and their associated source Columns
	private Map<String,List<Column>> subquerySourceMap = new HashMap<String,List<Column>>();

	/**
	 * @return the classifierSources
	 */
	public List<Classifier> getClassifierSources() {
		return ClassifierSources;
	}
	/**
	 * @param classifierSources the classifierSources to set
	 */
	public void setClassifierSources( List<Classifier> classifierSources) {
		ClassifierSources = classifierSources;
	}
	/**
	 * @return the classifierTargets
	 */
	public List<Classifier> getClassifierTargets() {
		return ClassifierTargets;
	}
	/**
	 * @param classifierTargets the classifierTargets to set
	 */
	public void setClassifierTargets( List<Classifier> classifierTargets) {
		ClassifierTargets = classifierTargets;
	}
	/**
	 * @return the featureMaps
	 */
	public List<FeatureMap> getFeatureMaps() {
		return FeatureMaps;
	}
	/**
	 * @param featureMaps the featureMaps to set
	 */
	public void setFeatureMaps( List<FeatureMap> featureMaps) {
		FeatureMaps = featureMaps;
	}
	/**
	 * @return the sourceSpecifications
	 */
	public List<Transformation> getSourceSpecifications() {
		return SourceSpecifications;
	}
	/**
	 * @param sourceSpecifications the sourceSpecifications to set
	 */
	public void setSourceSpecifications( List<Transformation> sourceSpecifications) {
		SourceSpecifications = sourceSpecifications;
	}
	/**
	 * @return the subquerySourceMap
	 */
	public Map<String,List<Column>> getSubquerySourceMap() {
		return subquerySourceMap;
	}
	/**
	 * @param subquerySourceMap the subquerySourceMap to set
	 */
	public void setSubquerySourceMap(Map<String,List<Column>> subquerySourceMap) {
		// Replaces the whole map; passing null makes later getSubquerySourceMap calls return null.
		this.subquerySourceMap = subquerySourceMap;
	}

}
