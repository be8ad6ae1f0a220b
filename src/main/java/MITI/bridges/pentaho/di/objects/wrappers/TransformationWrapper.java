/*
 * Wraps a transformation node and exposes its plain properties. Through outgoing "contains" edges
 * it also returns the steps it holds, as wrappers from the shared factory.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.ArrayList;
import java.util.Collection;

public class TransformationWrapper extends AbstractNodeWrapper
{
public TransformationWrapper(BaseNodeItem item, WrapperFactory fab)
{
		super(item, fab);
		
	}
	

/**
 * Turns a missing description into the empty string, while the lastmodified and path getters pass
 * null straight through.
 */
public String getDescription() {
	String desc = item.getPropertyValue("description");
	return (desc == null ? "" : desc);
}

public String getLastModifiedString() {
	return item.getPropertyValue("lastmodified");
}

public Collection<TransformationStepWrapper> getTransformationSteps() {
	Collection<TransformationStepWrapper> list = new ArrayList<TransformationStepWrapper>();
	
	// Targets of other types reached over "contains" are skipped, so the list holds only steps.
	for (EdgeItem edge: repository.getOutgoingEdges(item.getId(),"contains")) {
		BaseNodeItem targetNode = repository.getEdgeTargetNode(edge);
		if (targetNode != null && RepositoryUtils.isTransformationStep(targetNode)) {
			TransformationStepWrapper w = (TransformationStepWrapper)factory.createNode(targetNode);
			list.add(w);
		}
	}
	
	return list;
}
	
public String getPath() {
	return item.getPropertyValue("path");
}

}
