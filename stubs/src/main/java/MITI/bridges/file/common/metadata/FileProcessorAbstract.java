// Stand-in for the host's processor of one file format within a file system import.
package MITI.bridges.file.common.metadata;

import MITI.bridges.file.common.format.FileFormatRecognizer;

public abstract class FileProcessorAbstract
{
	/** Whether the processor imported the file itself. */
	public abstract boolean processFile();

	public abstract FileFormatRecognizer getFileFormatRecognizer();
}
