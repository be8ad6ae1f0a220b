/*
 * A job node. It lists the entries it contains through outgoing "contains" edges, picks the START
 * entry and tells whether another job entry executes it. It also holds a MIRContent value that
 * callers set and read; this class never fills it itself.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.graphml.parser.RepositoryUtils;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;
import MITI.sdk.MIRContent;

import java.util.ArrayList;
import java.util.Collection;

public class JobWrapper extends AbstractNodeWrapper {
    // MIContent object for this Wrapper
    MIRContent content;

    // getter
    public MIRContent getContent() {
        return content;
    }

    // setter
    public void setContent(MIRContent content) {
        this.content = content;
    }

    public JobWrapper(BaseNodeItem item, WrapperFactory factory) {
        super(item, factory);
    }

    /**
     * Skips missing targets and contained nodes that are not job entries.
     */
    public Collection<JobEntryWrapper> getJobEntries() {
        Collection<JobEntryWrapper> jobEntries = new ArrayList<JobEntryWrapper>();
        Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "contains");
        for (EdgeItem e : ev) {
            BaseNodeItem ni = repository.getEdgeTargetNode(e);
            if (ni != null && RepositoryUtils.isJobEntry(ni)) {
                JobEntryWrapper pstw = (JobEntryWrapper) factory.createNode(ni);
                jobEntries.add(pstw);
            }
        }

        return jobEntries;
    }

    public JobEntryWrapper getStartJobEntry() {
        JobEntryWrapper startJobEntry = null;

        // listo of job entries; if none is START, the last job entry is returned
        Collection<EdgeItem> ev = repository.getOutgoingEdges(item.getId(), "contains");
        // Each job entry seen overwrites the candidate, and the loop stops at the first one of
        // type "Special entries" named "START". Example: entries A, START, B give START; A, B give
        // B; no entries give null. Each job entry reached must have non-null type and name values,
        // or the comparison throws NullPointerException.
        for (EdgeItem e : ev) {
            BaseNodeItem ni = repository.getEdgeTargetNode(e);
            if (ni != null && RepositoryUtils.isJobEntry(ni)) {
                JobEntryWrapper tw = (JobEntryWrapper) factory.createNode(ni);
                startJobEntry = tw;
                // select the START one from it
                if (tw.getJobEntryType().equals("Special entries") && tw.getName().equals("START")) {
                    break;
                }
            }
        }

        return startJobEntry;
    }

    /**
     * Uses the repository passed in, not the one stored at construction, so the caller picks which
     * graph is checked.
     */
    public boolean isHeadJob(GraphmlRepository repository) {
        Collection<EdgeItem> ev = repository.getIncomingEdges(item.getId(), "executes");
        // this job has incoming edge with type "executes" -> this is not a Head Job
        return ev.size() == 0;
    }

    /**
     * Follows the first incoming "executes" edge back to its source job entry. A head job, by
     * isHeadJob's rule, therefore gets null here.
     */
    public JobEntryWrapper getExecutedBy() {
        JobEntryWrapper jw = null;
        Collection<EdgeItem> ev = repository.getIncomingEdges(item.getId(), "executes");
        if (ev.size() > 0) {
            EdgeItem e = ev.iterator().next();
            BaseNodeItem n = repository.getEdgeSourceNode(e);
            if (RepositoryUtils.isJobEntry(n)) {
                jw = (JobEntryWrapper) factory.createNode(n);
            }
        }
        return jw;
    }

    public String getPath() {
        return item.getPropertyValue("path");
    }

    /**
     * Returns the raw "lastmodified" text without parsing it.
     */
    public String getLastModifiedString() {
        return item.getPropertyValue("lastmodified");
    }
}
