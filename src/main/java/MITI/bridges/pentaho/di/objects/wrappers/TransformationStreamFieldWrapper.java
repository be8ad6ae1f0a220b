/*
 * Wraps a stream-field node and follows its "derives" and "populates" edges to the fields it comes
 * from or feeds. Each field it finds is returned as a wrapper from the shared factory.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TransformationStreamFieldWrapper extends AbstractFieldWrapper
{
public TransformationStreamFieldWrapper(BaseNodeItem item, WrapperFactory fab)
{
		super(item, fab);
		
	}

/**
 * Gathers every stream field with a "derives" edge into this one. A source reached over two edges
 * appears once, because the factory's per-node cache hands back the same wrapper both times.
 */
public Set<TransformationStreamFieldWrapper> getDerivedFrom() {
	Set<TransformationStreamFieldWrapper> list = new HashSet<TransformationStreamFieldWrapper>();
	for (EdgeItem edge: repository.getIncomingEdges(item.getId(),"derives")) {
		BaseNodeItem sourceNode = repository.getEdgeSourceNode(edge);
		if (RepositoryUtils.isTransformationStreamField(sourceNode)) {
			TransformationStreamFieldWrapper w = (TransformationStreamFieldWrapper)factory.createNode(sourceNode);
			list.add(w);
		}
	}
	return list;
}

/**
 * Uses only the first "populates" edge and ignores any others. Null means there is no such edge,
 * or its source is not a connection field.
 */
public BasicConnectionFieldWrapper getPopulatedFrom() {
	Collection<EdgeItem> incomingEdges = repository.getIncomingEdges(item.getId(),"populates");
	if (incomingEdges.size() > 0) {
		EdgeItem edge = incomingEdges.iterator().next();
		BaseNodeItem sourceNode = repository.getEdgeSourceNode(edge);
		if (RepositoryUtils.isBasicConnectionField(sourceNode)) {
			return (BasicConnectionFieldWrapper)factory.createNode(sourceNode);
		}
	}
	return null;
}
/**
 * Goes in the opposite direction to getDerivedFrom, but returns only the target of the first
 * outgoing "derives" edge instead of all of them.
 */
public TransformationStreamFieldWrapper getDerivedField() {
	Collection<EdgeItem> outgoingEdges = repository.getOutgoingEdges(item.getId(), "derives");
	if (outgoingEdges.size() > 0) {
		EdgeItem  edge = outgoingEdges.iterator().next();
		BaseNodeItem targetNode = repository.getEdgeTargetNode(edge);
		if (targetNode != null && RepositoryUtils.isTransformationStreamField(targetNode))
		{
			TransformationStreamFieldWrapper w = (TransformationStreamFieldWrapper) factory
			    .createNode(targetNode);
			return w;
		}
	}
	return null;
}
	
	
}
