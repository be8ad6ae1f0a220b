package MITI.bridges.cognos.repository.common;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * This is the root class for CognosDriver objects.  Specific instances of the classes that inherit from
 * this root driver class will be suitable for connecting to a particular version of Cognos.
 */
public abstract class CognosDriver 
{
  /**
   * This is the version of Cognos that this driver object is compatible with.
   */
  protected Version version;

  /**
   * Get the elapsed time for the last query
   */
  public long getLastQueryExecutionTime()
  {
    // Milliseconds or other units are set by subclasses; the base class only stores the value and
    // never updates it itself.
    return lastQueryExecutionTime;
  }

  /**
   * Subclasses overwrite this per query; it starts at zero so a driver that never queried reports
   * zero.
   */
  protected long lastQueryExecutionTime = 0;

  /**
   * 32KB.
   */
  private static final int BUFSIZE = 1 << 15;

  /**
   * If the input {@code closeable} is not null then attempt to close it.
   *
   * @param closeable {@link Closeable}
   */
  private static void close(final Closeable closeable) {
    // Close failures are swallowed so that a cleanup error in a finally block never masks the
    // exception that caused the unwind.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (final IOException ignore) {
      }
    }
  }

  /**
   * Accumulated by subclasses across queries; the base class never resets it.
   */
  public long getTotalQueryExecutionTime()
  {
    return totalQueryExecutionTime;
  }

  /**
   * Unzips and writes a single {@code GZIP} entry from the input {@code inputStream} to
   * the {@code outputFile} location.
   *
   * @param inputStream {@link InputStream}
   * @param outputFile {@link File}
   * @throws IOException if reading or writing fails
   */
  protected void gunzipToFile(final InputStream inputStream, final File outputFile)
      throws IOException {
    // Declared outside the try so the finally block can close it even when the GZIP header check
    // in the constructor throws.
    GZIPInputStream zipStream = null;
    try {
      // The constructor reads the GZIP header at once, so a non-GZIP stream fails here with an
      // IOException, which propagates to the caller.
      zipStream = new GZIPInputStream(inputStream);
      writeStreamToFile(zipStream, outputFile);
    } finally {
      // Closing the GZIP stream also closes the caller's input stream it wraps.
      close(zipStream);
    }
  }

  /**
   * Unzips and writes the first {@code ZIP} entry to {@code outputFile} from
   * the input {@code inputStream}; I/O errors are ignored.
   *
   * @param inputStream {@link InputStream}
   * @param outputFile {@link File}
   */
  protected void unzipToFile(final InputStream inputStream, final File outputFile) {
    // Unlike the GZIP variant, every IOException here is swallowed, so a caller cannot tell a
    // failed extraction from success; the output file may be missing or partial.
    ZipInputStream zipStream = null;
    try {
      zipStream = new ZipInputStream(inputStream);
      // Only the first entry is written; an archive with no entries leaves the output file
      // uncreated.
      if (zipStream.getNextEntry() != null) {
        writeStreamToFile(zipStream, outputFile);
      }
    } catch (final IOException ignore) {
    } finally {
      close(zipStream);
    }
  }

  /**
   * Write all data read from the input {@code inputStream} to the {@code outputFile} location.
   *
   * @param inputStream {@link InputStream}
   * @param outputFile {@link File}
   * @throws IOException if reading or writing fails
   */
  private static void writeStreamToFile(final InputStream inputStream, final File outputFile)
      throws IOException {
    BufferedOutputStream outputStream = null;
    try {
      // FileOutputStream truncates an existing file, so an earlier copy is replaced, not appended
      // to.
      outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
      byte[] bytes = new byte[BUFSIZE];
      // The loop stops on -1 (end of stream) and also on a zero-length read, which is only
      // possible for a zero-length buffer.
      for (int n; 0 < (n = inputStream.read(bytes)); ) {
        outputStream.write(bytes, 0, n);
      }
      // Flushed explicitly so that write errors surface as an IOException here; the close in the
      // finally block would swallow them.
      outputStream.flush();
    } finally {
      // Closed even when copying fails, so a partially written file may remain on disk.
      close(outputStream);
    }
  }

  /**
   * Logoff the Cognos session.
   *
   * @throws RemoteException
   */
  public abstract void logoff() throws RemoteException;

  /**
   * Queries for the Cognos objects based on the specified search path
   * and returns an array of results in a generic form.
   *
   * @param searchPath - Search expression that identifies objects to be searched
   * @param maxObjects - The maximum number of objects to return
   * @param skipObjects - The number of matched objects to skip before returning the remaining objects
   * @throws RemoteException - if the remote query fails
   * @return an array of the objects that were returned
   */
  public abstract Object[] queryObjects(String searchPath, BigInteger maxObjects, BigInteger skipObjects) throws RemoteException;

  /**
   * Queries for the XML specification of a Cognos object using a specified search path and writes
   * the specification to the specified file location.
   *
   * @param searchPath - Search expression that identifies objects to be searched
   * @param specFile - File handle for writing the XML specification to
   * @param bNative - If "true" get output in native format, otherwise use default format
   * @return "true" if the operation succeeded, otherwise "false"
   * @throws Exception - if the query fails
   */
  public abstract boolean queryObjectSpecification(String searchPath, File specFile, boolean bNative) throws Exception;

  /**
   * Retrieves the string representation of an exception object.
   *
   * @param e - The Exception object that represents the error
   * @return a string that represents the exception
   */
  public abstract String getExceptionMessage(Exception e);

  /**
   * Determines whether the specified object is a Cognos Report.
   *
   * @param object - The object to be tested
   * @return true if the object is a report, false otherwise
   */
  public abstract boolean isReport(Object object);

  /**
   * Determines whether the specified object is a Cognos Model.
   *
   * @param object - The object to be tested
   * @return true if the object is a model, false otherwise
   */
  public abstract boolean isModel(Object object);

  /**
   * Determines whether the specified object is a Cognos Folder.
   *
   * @param object - The object to be tested
   * @return true if the object is a folder, false otherwise
   */
  public abstract boolean isFolder(Object object);

  /**
   * Determines whether the specified object is a Cognos Package.
   *
   * @param object - The object to be tested
   * @return true if the object is a package, false otherwise
   */
  public abstract boolean isPackage(Object object);

  /**
   * Same contract as the other type tests: returns true only when the object is an account.
   */
  public abstract boolean isAccount(Object object);
  /**
   * Determines whether the specified object is a Cognos Shortcut.
   *
   * @param object - The object to be tested
   * @return true if the object is a shortcut, false otherwise
   */
  public abstract boolean isShortcut(Object object);

 /**
   * Determines whether the specified object is a Cognos connection.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is a connection/datasource, otherwise False.
   */
  public abstract boolean isConnection(Object object);

  /**
   * Determines whether the specified object is a Cognos ROLAP data source.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is a Rolap data source, otherwise False.
   */
  public abstract boolean isRolapDataSource(Object object);

  /**
   * Determines whether the specified object is a Data module.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is a Data module, otherwise False.
   */
  public abstract boolean isDataModule(Object object);

  /**
   * Determines whether the specified object is a base module.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is a base module, otherwise False.
   */
  public abstract boolean isBaseModule(Object object);

  /**
   * Determines whether the specified object is an uploaded file.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is an uploaded file, otherwise False.
   */
  public abstract boolean isUploadedFile(Object object);

  /**
   * Determines whether the specified object is a Cognos exploration.
   *
   * @param object - The object to be tested
   * @return true if the object is a exploration, false otherwise
   */
  public abstract boolean isExploration(Object object);

  /**
   * Determines whether the specified object is a Cognos data set.
   *
   * @param object - The object to be tested
   * @return true if the object is a data set, false otherwise
   */
  public abstract boolean isDataSet(Object object);

  /**
   * Determines whether the specified object is a data source schema.
   *
   * @param object The object to be tested.
   * @return Returns True if the specified object is a data source schema, otherwise False.
   */
  public abstract boolean isDataSourceSchema(Object object);

  /**
   * Determines whether the specified object is an interactive report.
   *
   * @param object - The object to be tested
   * @return true if the object is an interactive report, false otherwise
   */
  public abstract boolean isInteractiveReport(Object object);

  /**
   * Determines whether the specified object is an Analysis Studio report.
   *
   * @param object - The object to be tested
   * @return true if the object is an analysis studio report, false otherwise
   */
  public abstract boolean isAnalysisStudioReport(Object object);

  /**
   * Determines whether the specified object is a PowerPlay report.
   *
   * @param object - The object to be tested
   * @return true if the object is a PowerPlay report, false otherwise
   */
  public abstract boolean isPowerPlayReport(Object object);

  /**
   * Retrieves the default name of the specified Cognos object.
   *
   * @param object - The object of interest
   * @return a string that represents the object's default name
   */
  public abstract String getObjectDefaultName(Object object);

  /**
   * Retrieves the search path of the specified Cognos object.
   *
   * @param object - The object of interest
   * @return a string that represents the object's search path
   */
  public abstract String getObjectSearchPath(Object object);

  /**
   * Retrieves the description of the specified Cognos object.
   *
   * @param object - The object of interest
   * @return a string that represents the object's description
   */
  public abstract String getObjectDescription(Object object);

  /**
   * Retrieves the model reference information for the specified Report object.
   *
   * @param object - The object of interest
   * @return a Reference object representing the model reference
   */
  public abstract Reference getReportModelReference(Object object);

  /**
   * Retrieves the package reference information for the specified Report object.
   *
   * @param object - The object of interest
   * @return a Reference object representing the package reference
   */
  public abstract Reference getReportPackageReference(Object object);

  /**
   * Retrieves the module reference information for the specified Report object.
   *
   * @param object - The object of interest
   * @return a Reference object representing the module reference
   */
  public abstract Reference getReportModuleReference(Object object);

  /**
   * Gets a list of reference objects for the deployment references within this Cognos object.
   *
   * @param object - The object of interest
   * @return a List of Reference objects
   */
  public abstract List<Reference> getDeploymentReferences(Object object);

  /**
   * Gets the connection string for the specified object.
   *
   * @param object The object of interest.
   * @return the connection string if it exists, otherwise null.
   */
  public abstract String getConnectionString(Object object);

  /**
   * Gets the creation timestamp for the input {@code object}.
   *
   * @param object {@link Object}
   * @return {@link Calendar} timestamp
   */
  public abstract Calendar getCreationTime(Object object);

  /**
   * Gets the modification timestamp for the input {@code object}.
   *
   * @param object {@link Object}
   * @return {@link Calendar} timestamp
   */
  public abstract Calendar getModificationTime(Object object);

  /**
   * Gets the shortcut target for the input {@code object}.
   *
   * @param object {@link Object}
   * @return the target or null if the {@code object} is not a shortcut
   */
  public abstract String getShortcutTarget(Object object);

  /*
   * Gets the store identifier of the Cognos object.
   *
   * @param object The Cognos object.
   * @return the store identifier
   */
  public abstract String getStoreID(Object object);

  /**
   * Gets the contact for the Cognos object.
   *
   * @param object The Cognos object.
   * @return the contact.
   */
  public abstract String getContact(Object object);


  /**
   * Gets the contact email for the Cognos object.
   *
   * @param object The Cognos object.
   * @return the contact email.
   */
  public abstract String getContactEmail(Object object);

  /**
   * Gets the owner for the Cognos object.
   *
   * @param object The Cognos object.
   * @return the owner.
   */
  public abstract String getOwner(Object object);

  /**
   * Gets the schema for the Cognos object.
   *
   * @param object - The Cognos object
   * @return the schema
   */
  public abstract String getSchema(Object object);

  /**
   * Gets the catalog for the Cognos object.
   *
   * @param object - The Cognos object
   * @return the catalog
   */
  public abstract String getCatalog(Object object);

  /**
   * The total query execution time.
   */
  protected long totalQueryExecutionTime = 0;

  /**
   * Stored as given; null is accepted and nothing here checks it.
   */
  public void setVersion(Version version) {
    this.version = version;
  }
}
