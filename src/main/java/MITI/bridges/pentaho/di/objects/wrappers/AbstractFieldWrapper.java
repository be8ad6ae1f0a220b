/*
 * Base for field nodes. It finds the transformation step a field feeds into through an outgoing
 * "inputs" edge, and the step it comes from through an incoming "outputs" edge. Each step wrapper
 * is built by the factory and then cached in a field.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.Collection;

public abstract class AbstractFieldWrapper extends AbstractNodeWrapper {
    TransformationStepWrapper outputsFromStep = null;
    TransformationStepWrapper inputsIntoStep = null;

    public AbstractFieldWrapper(BaseNodeItem item, WrapperFactory factory) {
        super(item, factory);
    }

    public String getKettleType() {
        return item.getPropertyValue("kettleType");
    }

    /**
     * True only when the property text equals "true" ignoring case. A missing value counts as
     * false.
     */
    public Boolean isVirual() {
        String stringValue = item.getPropertyValue("virtual");
        return stringValue != null ? stringValue.equalsIgnoreCase("true") : false;
    }

    public TransformationStepWrapper getInputsIntoStep() {
        // Only a non-null result is cached, so a field with no such step repeats the repository
        // lookup on every call.
        if (inputsIntoStep == null) {
            Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "inputs");
            // Only the first edge in the repository's collection order is used; any further
            // "inputs" edges are ignored.
            if (ev.size() > 0) {
                EdgeItem e = ev.iterator().next();
                BaseNodeItem n = repository.getEdgeTargetNode(e);

                // The cast relies on the factory returning a TransformationStepWrapper for any
                // node that RepositoryUtils classes as a transformation step.
                if (n != null && RepositoryUtils.isTransformationStep(n))
                    inputsIntoStep = (TransformationStepWrapper) factory.createNode(n);
            }
        }
        return inputsIntoStep;
    }

    public TransformationStepWrapper getOutputsFromStep() {
        if (outputsFromStep == null) {
            // Mirrors getInputsIntoStep, but follows the first incoming "outputs" edge back to its
            // source node.
            Collection<EdgeItem> ev = repository.getIncomingEdges(item.getId(), "outputs");
            if (ev.size() > 0) {
                EdgeItem e = ev.iterator().next();
                BaseNodeItem n = repository.getEdgeSourceNode(e);
                if (RepositoryUtils.isTransformationStep(n))
                    outputsFromStep = (TransformationStepWrapper) factory.createNode(n);
            }
        }
        return outputsFromStep;
    }

}
