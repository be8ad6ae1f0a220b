// Stand-in for the host's record reader of a hierarchical file format, which the data profiler
// pulls records from: each record maps a field path to its value.
package MITI.bridges.file.common.dataquality;

import MITI.bridges.file.common.bridge.ImportOptions;

import java.util.Map;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public interface HierarchicalDataReader
{
	void onDataReadStart(FileSystem fs, Path file, long recordsLimit, ImportOptions options) throws Exception;

	void onDataReadEnd() throws Exception;

	/** The next record, or null after the last one. */
	Map<String[], String> getNextHierarchicalRecord() throws Exception;
}
