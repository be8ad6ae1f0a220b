package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "External Table" objects.
 */
public class ExternalTable extends Classifier {
	/**
	 * Defaults to empty until a file name is set.
	 */
	private String	FileName = "";

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}
}
