package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "SAS Library" objects.
 */
public class SASLibrary extends RelationalSchema {
	/**
	 * Engine and LibRef default to empty; the connection is null until set.
	 */
	private String		Engine = "";
	private String		LibRef = "";
	private SASClientConnection	LibraryConnection = null;
	
	/**
	 * @return the engine
	 */
	public String getEngine() {
		return Engine;
	}
	/**
	 * @param engine the engine to set
	 */
	public void setEngine(String engine) {
		Engine = engine;
	}
	/**
	 * @return the libRef
	 */
	public String getLibRef() {
		return LibRef;
	}
	/**
	 * @param libRef the libRef to set
	 */
	public void setLibRef(String libRef) {
		LibRef = libRef;
	}
	/**
	 * @return the libraryConnection
	 */
	public SASClientConnection getLibraryConnection() {
		return LibraryConnection;
	}
	/**
	 * @param libraryConnection the libraryConnection to set
	 */
	public void setLibraryConnection( SASClientConnection libraryConnection) {
		// One-sided link; the connection's Libraries list is not updated.
		LibraryConnection = libraryConnection;
	}
}
