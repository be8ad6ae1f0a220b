/*
 * A job entry node. It follows "hops_to" edges to the next entries, an "executes" edge to the job
 * or transformation it runs, and an incoming "contains" edge to its parent job. Every call builds
 * new wrappers through the factory; nothing is cached.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;

import java.util.ArrayList;
import java.util.Collection;

public class JobEntryWrapper extends AbstractNodeWrapper {
  public JobEntryWrapper(BaseNodeItem item, WrapperFactory wrapperFactory) {
    super(item, wrapperFactory);
  }

  public String getJobEntryType() {
    return item.getPropertyValue("jobEntryType");
  }

  /**
   * Returns every "hops_to" target that is a job entry, in the repository's edge order. Other
   * targets are skipped.
   */
  public Collection<JobEntryWrapper> getFollowingJobEntries() {
    Collection<JobEntryWrapper> jws = new ArrayList<JobEntryWrapper>();
    Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "hops_to");
    for (EdgeItem e : ev) {
      BaseNodeItem ni = repository.getEdgeTargetNode(e);
      if (ni != null && RepositoryUtils.isJobEntry(ni)) {
        JobEntryWrapper jw = (JobEntryWrapper) factory.createNode(ni);
        jws.add(jw);
      }
    }

    return jws;
  }

  /**
   * Only the first "executes" edge is examined. When its target is a transformation, this returns
   * null and getTransformationToExecute returns the wrapper instead.
   */
  public JobWrapper getJobToExecute() {
    Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "executes");
    JobWrapper jw = null;
    if (ev.size() > 0) {
      EdgeItem ei = ev.iterator().next();
      BaseNodeItem ni = repository.getEdgeTargetNode(ei);
      if (ni != null && RepositoryUtils.isJob(ni)) {
        jw = (JobWrapper) factory.createNode(ni);
      }
    }
    return jw;
  }

  /**
   * returns the transformation that is executed by this job entry or NULL if none
   */
  public TransformationWrapper getTransformationToExecute()
  {
      Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "executes");
      TransformationWrapper tw = null;
      if (ev.size() > 0) {
          EdgeItem ei= ev.iterator().next();
          BaseNodeItem ni = repository.getEdgeTargetNode(ei);
          if (ni != null && RepositoryUtils.isTransformation(ni)) {
            tw = (TransformationWrapper) factory.createNode(ni);
          }
      }
      return tw;      
  }

  /**
   * Uses the first incoming "contains" edge. Returns null when there is none or when its source is
   * not a job.
   */
  public JobWrapper getParentJob() {
    Collection<EdgeItem> ev = repository.getIncomingEdges(item.getId(), "contains");
    JobWrapper jw = null;
    if (ev.size() > 0) {
      EdgeItem ei = ev.iterator().next();
      BaseNodeItem ni = repository.getEdgeSourceNode(ei);
      if (RepositoryUtils.isJob(ni)) {
        jw = (JobWrapper) factory.createNode(ni);
      }
    }
    return jw;
  }
}
