// Stand-in for the host's sampler of tabular data: the column headers and the sampled rows, taken
// at a given time.
package MITI.dataquality;

import MITI.bridges.dataquality.DataSampler;

import java.util.Date;

public class TabularDataSampler extends DataSampler
{
	private final Date sampleTime;
	private final String[] headers;

	public TabularDataSampler(int sampleSize, Date sampleTime, String[] headers)
	{
		super(sampleSize);
		this.sampleTime = sampleTime;
		this.headers = headers == null ? new String[0] : headers;
	}

	public Date getSampleTime() { return sampleTime; }

	public String[] getHeaders() { return headers; }
}
