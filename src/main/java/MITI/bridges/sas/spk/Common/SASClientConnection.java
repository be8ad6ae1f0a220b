package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "SAS Client Connection" objects.
 */
public class SASClientConnection extends Connection {
	/**
	 * Port defaults to 0, which stands for not set.
	 */
	private int			Port= 0;
	private String		RemoteAddress = "";
	private String		ServerShortName = "";
	private String		Service = "";
	/**
	 * Libraries start empty and are returned by reference; each library's LibraryConnection is not
	 * set by adding here.
	 */
	private	List<SASLibrary>	Libraries = new ArrayList<SASLibrary>();
	
	/**
	 * @return the port
	 */
	public int getPort() {
		return Port;
	}
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		Port = port;
	}
	/**
	 * @return the remoteAddress
	 */
	public String getRemoteAddress() {
		return RemoteAddress;
	}
	/**
	 * @param remoteAddress the remoteAddress to set
	 */
	public void setRemoteAddress(String remoteAddress) {
		RemoteAddress = remoteAddress;
	}
	/**
	 * @return the serverShortName
	 */
	public String getServerShortName() {
		return ServerShortName;
	}
	/**
	 * @param serverShortName the serverShortName to set
	 */
	public void setServerShortName(String serverShortName) {
		ServerShortName = serverShortName;
	}
	/**
	 * @return the service
	 */
	public String getService() {
		return Service;
	}
	/**
	 * @param service the service to set
	 */
	public void setService(String service) {
		Service = service;
	}
	/**
	 * @return the libraries
	 */
	public List<SASLibrary> getLibraries() {
		return Libraries;
	}
	/**
	 * @param libraries the libraries to set
	 */
	public void setLibraries( List<SASLibrary> libraries) {
		// Replaces the list without updating the libraries' back references.
		Libraries = libraries;
	}
}
