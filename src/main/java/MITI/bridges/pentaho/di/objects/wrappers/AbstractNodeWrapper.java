/*
 * Base wrapper over a graph node. It gives typed access to the node's properties and walks the
 * graph by edge name, creating neighbour wrappers through the WrapperFactory. Equality and hashing
 * use only the node id, so separately created wrappers for one node compare equal and collapse in
 * hash sets.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractNodeWrapper {
  protected BaseNodeItem item;
  protected WrapperFactory factory;
  /**
   * Copied from the item at construction. A repository set on the item later does not reach this
   * field, although getRepository reads the item each time.
   */
  protected GraphmlRepository repository;
  
  public AbstractNodeWrapper(BaseNodeItem item, WrapperFactory factory) {
    this.item = item;
    this.factory = factory;
    this.repository = item.getRepository();
  }
  
  public GraphmlRepository getRepository() {
    return item.getRepository();
  }
  
  public String getId() {
    return item.getId();
  }
  
  public String getName() {
    return item.getPropertyValue("name");    
  }
  

  public String getOperations() {
      return getPropertyNotNull("operations");
  }

  /**
   * Turns a missing value into "", but an unsupported property name still throws
   * InvalidParameterException.
   */
  protected String getPropertyNotNull(String propName) {
    String str = item.getPropertyValue(propName);
    if (str == null) {
      str = "";
    }
    return  str;    
  }
  
  
  
  
  @Override
  public boolean equals(Object other) {
    // Only ids are compared, not wrapper classes, so two wrappers of different subclasses for the
    // same id are equal.
    if (other instanceof AbstractNodeWrapper) {
      AbstractNodeWrapper anw = (AbstractNodeWrapper)other;
      return anw.getId().equals(this.getId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return this.getId().hashCode();
  }

  
    public String getType() {
    return item.getType();
  }
  
    /**
     * Collects a wrapper for the target of each outgoing edge with this name, in the repository's
     * edge order. Missing targets and nodes for which the factory returns null are skipped.
     */
    public Collection<AbstractNodeWrapper> getFollowingNodesByEdgeName(String name) {
    Collection<AbstractNodeWrapper> followingNodes = new ArrayList<AbstractNodeWrapper>();
    Collection<EdgeItem> edges = repository.getOutgoingEdges(item.getId(), name);
    for (EdgeItem i : edges) {
      BaseNodeItem destNode = repository.getEdgeTargetNode(i);
      if (destNode != null) {
	AbstractNodeWrapper anw = factory.createNode(destNode);
	if (anw != null)		
	  followingNodes.add(anw);
      }
    }         
    return followingNodes;
  }
  
  /**
   * Does the same over incoming edges, wrapping each edge's source node instead.
   */
  public Collection<AbstractNodeWrapper> getPrecedingNodesByEdgeName(String name) {
    Collection<AbstractNodeWrapper> precedingNodes = new ArrayList<AbstractNodeWrapper>();
    Collection<EdgeItem> edges = repository.getIncomingEdges(item.getId(), name);
    for (EdgeItem i : edges) {
      BaseNodeItem destNode = repository.getEdgeSourceNode(i);
      AbstractNodeWrapper anw = factory.createNode(destNode);
      if (anw != null)		
	precedingNodes.add(anw);
    }         
    return precedingNodes;
  }  
  

}
