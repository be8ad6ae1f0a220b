/*
 * Declares the step that turns a SAS metadata object into a MIR folder under a given parent
 * folder.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;
import MITI.sdk.MIRFolder;

public interface MirContainerWriter<T extends SasObjectBase>
{
	MIRFolder printMirFolder(T sasObject, MIRFolder parentFolder, MirUtil mirUtil);
}
