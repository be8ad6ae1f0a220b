/*
 * A database column field linked to stream fields by "populates" edges in both directions. An
 * incoming edge gives the stream field it is populated from, and outgoing edges give the stream
 * fields it populates.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BasicConnectionFieldWrapper extends AbstractFieldWrapper {

  public BasicConnectionFieldWrapper(BaseNodeItem item, WrapperFactory factory) {
    super(item, factory);
  }

  /**
   * Looks only at the first incoming "populates" edge. Returns null when there is none or when its
   * source is not a stream field.
   */
  public TransformationStreamFieldWrapper getPopulatedFrom() {
    Collection<EdgeItem> ev = repository.getIncomingEdges(item.getId(), "populates");
    if (ev.size() > 0) {
      EdgeItem e = ev.iterator().next();
      BaseNodeItem n = repository.getEdgeSourceNode(e);
      if (RepositoryUtils.isTransformationStreamField(n)) {
	return (TransformationStreamFieldWrapper) factory.createNode(n);
      }
   }
    return null;    
  }

  public Set<TransformationStreamFieldWrapper> getPopulatedFields() {
    // Because the set is a HashSet, wrappers for the same node id collapse into one through
    // AbstractNodeWrapper.equals, and edge order is not kept.
    Set<TransformationStreamFieldWrapper> populatedFields = new HashSet<TransformationStreamFieldWrapper>();
    Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "populates");
    for (EdgeItem e : ev) {
      BaseNodeItem n = repository.getEdgeTargetNode(e);
      if (n != null) {
        if (RepositoryUtils.isTransformationStreamField(n)) {
          populatedFields.add((TransformationStreamFieldWrapper) factory.createNode(n));
        }
      }
    }

    return populatedFields;
  }
}
