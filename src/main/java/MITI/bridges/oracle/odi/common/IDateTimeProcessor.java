/*
 * Reads creation and last-modification times from a repository entity; initContent leaves a time
 * unset when null comes back.
 */
package MITI.bridges.oracle.odi.common;

import MITI.sdk.MIRDate;

import oracle.odi.domain.support.AbstractRepositoryEntity;

public interface IDateTimeProcessor
{
	public MIRDate getCreationTime(AbstractRepositoryEntity _objct);
	public MIRDate getLastModificationTime(AbstractRepositoryEntity _objct); 	
}
