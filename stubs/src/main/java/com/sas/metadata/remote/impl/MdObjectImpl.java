// Stand-in for the SAS metadata client's object implementation: one metadata object of the
// stand-in server's file; attributes read its XML attributes, association getters the objects of
// its association elements (those the query's templates name for its type, or all).
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.File;
import com.sas.metadata.remote.RelationalSchema;
import com.sas.metadata.remote.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MdObjectImpl implements Root
{
	private MdStandInData data;
	private MdStandInData.MdNode node;
	private Map<String, Set<String>> templates;

	void init(MdStandInData data, MdStandInData.MdNode node, Map<String, Set<String>> templates)
	{
		this.data = data;
		this.node = node;
		this.templates = templates;
	}

	private String attribute(String name)
	{
		String value = node.attributes.get(name);
		return value == null ? "" : value;
	}

	private int intAttribute(String name)
	{
		String value = attribute(name);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	private List association(String name)
	{
		List result = new ArrayList();
		Set<String> returned = templates == null ? null : templates.get(node.type);
		if (returned != null && !returned.contains(name))
			return result;
		List<String> ids = node.associations.get(name);
		if (ids != null)
			for (String id : ids)
				if (data.get(id) != null)
					result.add(data.view(data.get(id), templates));
		return result;
	}

	private Object first(String name)
	{
		List objects = association(name);
		return objects.isEmpty() ? null : objects.get(0);
	}

	public String getFQID() { return getId(); }
	public String getId() { return attribute("Id"); }
	public String getName() { return attribute("Name"); }
	public String getDesc() { return attribute("Desc"); }
	public String getMetadataCreated() { return attribute("MetadataCreated"); }
	public String getMetadataUpdated() { return attribute("MetadataUpdated"); }
	public String getCMetadataType() { return node.type; }
	public String getPublicType() { return attribute("PublicType"); }
	public String getRepositoryID() { return node.repositoryId; }
	public List getTrees() { return association("Trees"); }
	public List getParentTrees() { return association("ParentTree"); }
	public String getMemberType() { return attribute("MemberType"); }
	public RelationalSchema getTablePackage() { return (RelationalSchema) first("TablePackage"); }
	public List getColumns() { return association("Columns"); }
	public String getSASColumnType() { return attribute("SASColumnType"); }
	public int getSASColumnLength() { return intAttribute("SASColumnLength"); }
	public String getCubeType() { return attribute("CubeType"); }
	public File getAssociatedFile() { return (File) first("AssociatedFile"); }
	public List getAssociatedOLAPSchemas() { return association("AssociatedOLAPSchema"); }
	public List getTargetClassifierMaps() { return association("TargetClassifierMaps"); }
	public List getTargetTransformations() { return association("TargetTransformations"); }
	public List getAggregations() { return association("Aggregations"); }
	public List getDimensions() { return association("Dimensions"); }
	public String getFileName() { return attribute("FileName"); }
	public List getDirectories() { return association("Directories"); }
	public String getDirectoryName() { return attribute("DirectoryName"); }
	public String getType() { return attribute("Type"); }
	public List getLevels() { return association("Levels"); }
	public String getDimensionType() { return attribute("DimensionType"); }
	public List getMeasures() { return association("Measures"); }
	public List getHierarchies() { return association("Hierarchies"); }
	public String getStatistic() { return attribute("Statistic"); }
	public String getUniqueName() { return attribute("UniqueName"); }
	public List getTargetFeatureMaps() { return association("TargetFeatureMaps"); }
	public String getExpression() { return attribute("Expression"); }
	public int getLevelType() { return intAttribute("LevelType"); }
	public String getTransformRole() { return attribute("TransformRole"); }
	public List getTransformationSources() { return association("TransformationSources"); }
	public List getTransformationTargets() { return association("TransformationTargets"); }
	public Root getSourceCode() { return (Root) first("SourceCode"); }
	public List getSourceCodes() { return association("SourceCode"); }
	public List getPrompts() { return association("Prompts"); }
	public List getNotes() { return association("Notes"); }
	public List getClassifierSources() { return association("ClassifierSources"); }
	public List getClassifierTargets() { return association("ClassifierTargets"); }
	public List getFeatureMaps() { return association("FeatureMaps"); }
	public List getAssociatedClassifierMaps() { return association("AssociatedClassifierMap"); }
	public List getFeatureSources() { return association("FeatureSources"); }
	public List getFeatureTargets() { return association("FeatureTargets"); }
	public String getStoredText() { return node.attributes.containsKey("StoredText") ? attribute("StoredText") : node.text; }
	public String getTextRole() { return attribute("TextRole"); }
	public String getPromptInfo() { return node.attributes.containsKey("PromptInfo") ? attribute("PromptInfo") : node.text; }
	public int getPromptType() { return intAttribute("PromptType"); }
}
