/*
 * Describes an ODI transformation by its name, folder, group, ids, dates and description, which
 * ExecutableContentProcessor uses to place and initialize its design content.
 */
package MITI.bridges.oracle.odi.Import;

import MITI.sdk.MIRDate;

import oracle.odi.domain.project.OdiFolder;

public interface ITransformation {
	
	public String getName();
	public String getInternalId();
	public String getNativeType();
	public String getExecutableNativeId();
	public OdiFolder getFolder();
	public String getUniqueId();
	public MIRDate getFirstDate();
	public MIRDate getLastDate();
	public String getDescription();
	public String getTransformationGroupName();

}
