// Stand-in for the host's data sampler: the base of the samplers that hold rows read from a source object.
package MITI.bridges.dataquality;

public abstract class DataSampler
{
	private final int sampleSize;

	protected DataSampler(int sampleSize) { this.sampleSize = sampleSize; }

	public int getSampleSize() { return sampleSize; }
}
