// Stand-in for the host's data sampler: the base of the samplers that hold rows read from a source
// object, up to the sample size (0 or less: every row).
package MITI.bridges.dataquality;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSampler
{
	private final int sampleSize;
	private final List<String[]> rows = new ArrayList<>();

	protected DataSampler(int sampleSize) { this.sampleSize = sampleSize; }

	public int getSampleSize() { return sampleSize; }

	/** Whether the sample takes another row. */
	public boolean isOpen() { return sampleSize <= 0 || rows.size() < sampleSize; }

	public void addRow(String[] row) { rows.add(row); }

	public List<String[]> getRows() { return rows; }
}
