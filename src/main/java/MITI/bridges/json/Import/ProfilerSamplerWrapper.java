/*
 * Adapts JsonProfilingReader to the HierarchicalDataReader calls. onDataReadStart runs a reader,
 * limited to one top-level object, on a single background thread. getNextHierarchicalRecord takes
 * its records from the shared SynchronousQueue, and onDataReadEnd stops the executor and the
 * reader.
 */
package MITI.bridges.json.Import;

import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.dataquality.GenericHierarchicalDataSampler;
import MITI.bridges.file.common.dataquality.HierarchicalDataReader;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class ProfilerSamplerWrapper  implements HierarchicalDataReader, GenericHierarchicalDataSampler {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SynchronousQueue<Map<String[], String>> exchanger = new SynchronousQueue<Map<String[], String>>();

    private JsonProfilingReader reader;

    /**
     * Valid only after onDataReadStart has assigned reader.
     */
    @Override
    public String getFullSample() throws Exception {
        return  reader.getFullSample();
    }

    @Override
    public void onDataReadStart(FileSystem fs, Path file, long recordsLimit, ImportOptions options) throws Exception {
        reader = new JsonProfilingReader(fs, file, exchanger, recordsLimit);
        executor.submit(reader);
    }

    @Override
    public void onDataReadEnd() throws Exception {
        // shutdown does not interrupt the running reader task; closing the reader's parser is what
        // ends its loop.
        executor.shutdown();
        reader.shutdown();
    }

    @Override
    public Map<String[], String> getNextHierarchicalRecord() throws Exception {
        // Blocks until the reader hands over a record. The empty map sent when the reader finishes
        // becomes null, which marks the end of the records.
        Map<String[], String> record = exchanger.take();
        return record.isEmpty() ? null : record;
    }
}
