/*
 * Wraps a graph node of type "Transformation Step" and answers questions about it by following
 * named edges in the repository: stream and connection fields on "inputs" and "outputs" edges,
 * neighboring steps reached through those fields, and the connection, query, file or table
 * attached by "dependencyof", "isreadby" and "writesto" edges. Each neighbor is turned into a
 * wrapper by the shared factory, which keeps one wrapper per node. The step maps are built on
 * first request and then kept, so later graph changes do not show up in them.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TransformationStepWrapper extends AbstractNodeWrapper
{

	public TransformationStepWrapper(BaseNodeItem item, WrapperFactory fab)
	{
		super(item, fab);
		// The factory maps only this type string to this class, so the check can fire only when
		// the wrapper is constructed directly; the comparison is exact and case-sensitive.
		if (!item.getType().equals("Transformation Step")) {
			throw new InvalidParameterException("BaseNoteItem has type " + item.getType() + " in TransformationStepWrapper");
		}

	}

	/**
	 * Accepts any item without looking at it, because the type is already checked in the
	 * constructor.
	 */
	public boolean isValid(BaseNodeItem item)
	{
		return true;
	}

	public String getStepType() {
		return item.getPropertyValue("stepType");
	}
	
	public String getDescription() {
		return getPropertyNotNull("description");
	}

	/**
	 * Keeps only stream fields on "inputs" edges whose getOutputsFromStep() is null. Fields that
	 * do have a producing step are grouped by getInputFieldsMap instead.
	 */
	public Collection<TransformationStreamFieldWrapper> getIncomingFieldsFromNoStep() {
		Collection<TransformationStreamFieldWrapper> list = new ArrayList<TransformationStreamFieldWrapper>();
		for (EdgeItem edge: repository.getIncomingEdges(item.getId(),"inputs")) {
			BaseNodeItem sourceNode = repository.getEdgeSourceNode(edge);
			if (sourceNode != null && RepositoryUtils.isTransformationStreamField(sourceNode)) {
				TransformationStreamFieldWrapper w = (TransformationStreamFieldWrapper)factory.createNode(sourceNode);
				if (w.getOutputsFromStep() == null) {
					list.add(w);
				}
			}
		}
		return list;
	}
	
	/**
	 * Mirrors getIncomingFieldsFromNoStep on "outputs" edges. It keeps emitted stream fields whose
	 * getInputsIntoStep() is null, and the rest appear in getOutputFieldsMap.
	 */
	public Collection<TransformationStreamFieldWrapper> getOutgoingFieldsFromToStep() {
		Collection<TransformationStreamFieldWrapper> list = new ArrayList<TransformationStreamFieldWrapper>();
		for (EdgeItem edge: repository.getOutgoingEdges(item.getId(),"outputs")) {
			BaseNodeItem targetNode = repository.getEdgeTargetNode(edge);
			if (targetNode != null && RepositoryUtils.isTransformationStreamField(targetNode)) {
				TransformationStreamFieldWrapper w = (TransformationStreamFieldWrapper)factory.createNode(targetNode);
				if (w.getInputsIntoStep() == null) {
					list.add(w);
				}
			}
		}
		return list;
	}
	
	/**
	 * Unlike the stream-field queries, connection fields are kept without a further filter, and
	 * stream-field sources are skipped here.
	 */
	public Collection<BasicConnectionFieldWrapper> getIncomingConnectionFields() {
		Collection<BasicConnectionFieldWrapper> list = new ArrayList<BasicConnectionFieldWrapper>();
		for (EdgeItem edge: repository.getIncomingEdges(item.getId(),"inputs")) {
			BaseNodeItem sourceNode = repository.getEdgeSourceNode(edge);
			if (sourceNode != null && RepositoryUtils.isBasicConnectionField(sourceNode)) {
				BasicConnectionFieldWrapper w = (BasicConnectionFieldWrapper)factory.createNode(sourceNode);
				list.add(w);
			}
		}
		return list;
	}
	
	public Collection<BasicConnectionFieldWrapper> getOutgoingConnectionFields() {
		Collection<BasicConnectionFieldWrapper> list = new ArrayList<BasicConnectionFieldWrapper>();
		for (EdgeItem edge: repository.getOutgoingEdges(item.getId(),"outputs")) {
			BaseNodeItem targetNode = repository.getEdgeTargetNode(edge);
			if (targetNode != null && RepositoryUtils.isBasicConnectionField(targetNode)) {
				BasicConnectionFieldWrapper w = (BasicConnectionFieldWrapper)factory.createNode(targetNode);
				list.add(w);
			}
		}
		return list;
	}
	
	Map<TransformationStreamFieldWrapper, TransformationStreamFieldWrapper> virtual2real = new HashMap<TransformationStreamFieldWrapper, TransformationStreamFieldWrapper>();
	
	Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> inputMap;
	Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> outputMap;
	
	/**
	 * Groups incoming stream fields by the step that produces them. For example, if fields a and b
	 * come from step S1 and c comes from S2, the map is {S1:[a,b], S2:[c]}. A field with no
	 * producing step is left out.
	 */
	public Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> getInputFieldsMap() {
		if (inputMap == null) {
			inputMap = new HashMap<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>>();
			// loop over all input objects 
			for (AbstractNodeWrapper neighbor: getPrecedingNodesByEdgeName("inputs")) {
				// loop over all input objects that are a transformation stream field
				if (neighbor instanceof TransformationStreamFieldWrapper) {
					TransformationStreamFieldWrapper tsfw = (TransformationStreamFieldWrapper)neighbor;
					// Get the step that provides this input field
					TransformationStepWrapper source = tsfw.getOutputsFromStep();
					if (source != null) {
						Collection<TransformationStreamFieldWrapper> list = null;
						if (inputMap.containsKey(source)) {
							list = inputMap.get(source);
						} else {
							list = new ArrayList<TransformationStreamFieldWrapper>();
							inputMap.put(source, list);
						}
						list.add(tsfw);
					}
				}
			}
		}
		return inputMap;
	}
	
	/**
	 * Does the same grouping on the output side, keyed by the step each emitted field goes into.
	 * Fields with no target step are dropped.
	 */
	public Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> getOutputFieldsMap() {
		if (outputMap == null) {
			outputMap = new HashMap<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>>();
			// loop over all output objects 
			for (AbstractNodeWrapper neighbor: getFollowingNodesByEdgeName("outputs")) {
				// loop over all output objects that are a transformation stream field
				if (neighbor instanceof TransformationStreamFieldWrapper) {
					TransformationStreamFieldWrapper tsfw = (TransformationStreamFieldWrapper)neighbor;
					// Get the target step that uses this output field
					TransformationStepWrapper target = tsfw.getInputsIntoStep();
					if (target != null) {
						Collection<TransformationStreamFieldWrapper> list = null;
						if (outputMap.containsKey(target)) {
							list = outputMap.get(target);
						} else {
							list = new ArrayList<TransformationStreamFieldWrapper>();
							outputMap.put(target, list);
						}
						list.add(tsfw);
					}
				}
			}
		}
		return outputMap;
	}
	
	/**
	 * Returns the live key set of the cached map, so removing from it also removes entries from
	 * getInputFieldsMap.
	 */
	public Collection<TransformationStepWrapper> getPrecedingSteps() {
		return getInputFieldsMap().keySet();
	}

	public Collection<TransformationStepWrapper> getFollowingSteps() {
		return getOutputFieldsMap().keySet();
	}
	
	/**
	 * Looks only at the first node reached over "dependencyof". If that node is not a database
	 * connection, the result is null even when a later neighbor is one.
	 */
	public DatabaseConnectionWrapper getDatabaseConnection() {
		Collection<AbstractNodeWrapper> nodes = getPrecedingNodesByEdgeName("dependencyof");
		if (nodes.size() > 0) {
			AbstractNodeWrapper neighbor = nodes.iterator().next();
			if (neighbor instanceof DatabaseConnectionWrapper) {
				return (DatabaseConnectionWrapper)neighbor;							
			}
		}
		return null;
	}
	
	/**
	 * Shares the "isreadby" edge name with getFileToRead, so the first such neighbor decides which
	 * of the two returns non-null.
	 */
	public SQLWrapper getIsReadBySql() {
		Collection<AbstractNodeWrapper> nodes = getPrecedingNodesByEdgeName("isreadby");
		if (nodes.size() > 0) {
			AbstractNodeWrapper neighbor = nodes.iterator().next();
			if (neighbor instanceof SQLWrapper) {
				return (SQLWrapper)neighbor;							
			}
		}
		return null;
	}
	
	public FileWrapper getFileToRead() {
		Collection<AbstractNodeWrapper> nodes = this.getPrecedingNodesByEdgeName("isreadby");
		if (nodes.size() > 0) {
			AbstractNodeWrapper neighbor = nodes.iterator().next();
			if (neighbor instanceof FileWrapper) {
				return (FileWrapper)neighbor;							
			}
		}
		return null;
	}
	
	/**
	 * Both getFileToWrite and getWritesToTable take the first "writesto" neighbor and differ only
	 * in the wrapper type they accept.
	 */
	public FileWrapper getFileToWrite() {
		Collection<AbstractNodeWrapper> nodes = getFollowingNodesByEdgeName("writesto");
		if (nodes.size() > 0) {
			AbstractNodeWrapper neighbor = nodes.iterator().next();
			if (neighbor instanceof FileWrapper) {
				return (FileWrapper)neighbor;							
			}
		}
		return null;
	}
	
	public DatabaseTableWrapper getWritesToTable() {
		Collection<AbstractNodeWrapper> nodes = getFollowingNodesByEdgeName("writesto");
		if (nodes.size() > 0) {
			AbstractNodeWrapper neighbor = nodes.iterator().next();
			if (neighbor instanceof DatabaseTableWrapper) {
				return (DatabaseTableWrapper )neighbor;							
			}
		}
		return null;
	}

}
