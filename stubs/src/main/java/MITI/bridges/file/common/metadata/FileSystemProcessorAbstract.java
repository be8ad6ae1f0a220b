// Stand-in for the host's base of the file system processors: makes the model of a file that
// could not be read.
package MITI.bridges.file.common.metadata;

import MITI.bridges.file.common.utils.FileNameParser;
import MITI.sdk.MIRStoreModel;

public abstract class FileSystemProcessorAbstract
{
	/** An empty model named after the file. */
	public static MIRStoreModel createEmptyModel(String filePath)
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setName(FileNameParser.parse(filePath).getFileNameWithExtension());
		return model;
	}
}
