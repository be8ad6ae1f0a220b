// Stand-in for the host's data sampler of a hierarchical file format.
package MITI.bridges.file.common.dataquality;

public interface GenericHierarchicalDataSampler
{
	/** The sample of the whole file read so far, as text. */
	String getFullSample() throws Exception;
}
