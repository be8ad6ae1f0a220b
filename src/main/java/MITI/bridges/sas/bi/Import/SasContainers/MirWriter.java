/*
 * Declares how a SAS object is written to MIR in two parts: printMirContent creates store content
 * inside a folder, and printMirModel builds a model from a MIRStoreContent and may throw
 * MIRException.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;

public interface MirWriter<T extends SasObjectBase>
{
	MIRStoreContent printMirContent(T sasObject, MIRFolder mirFolder, MirUtil mirUtil);

	MIRModel printMirModel(T sasObject, MIRStoreContent mirContent, MirUtil mirUtil) throws MIRException;
}
