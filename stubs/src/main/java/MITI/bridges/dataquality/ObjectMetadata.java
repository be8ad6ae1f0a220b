// Stand-in for the host's opened data quality object: the source's result object, its row counts
// and the reader that reads its headers and rows.
package MITI.bridges.dataquality;

import MITI.MIRException;

public class ObjectMetadata
{
	/** Reads an opened object's headers and rows (null at the end) and counts its rows. */
	public interface DqTabularReader
	{
		String[] read(String[] objectId, Object resultObject) throws MIRException;

		String[] getHeaders(String[] objectId, Object resultObject) throws MIRException;

		long getCountAll(String[] objectId, Object connection, Object objectMetadata) throws MIRException;
	}

	private final Object resultObject;
	private final long firstRow;
	private final long rowsRead;
	private final long rowCount;
	private final DqTabularReader reader;

	public ObjectMetadata(Object resultObject, long firstRow, long rowsRead, long rowCount, DqTabularReader reader)
	{
		this.resultObject = resultObject;
		this.firstRow = firstRow;
		this.rowsRead = rowsRead;
		this.rowCount = rowCount;
		this.reader = reader;
	}

	public Object getResultObject() { return resultObject; }

	public long getFirstRow() { return firstRow; }

	public long getRowsRead() { return rowsRead; }

	/** The row count known when the object was opened; -1 when unknown. */
	public long getRowCount() { return rowCount; }

	public DqTabularReader getReader() { return reader; }
}
