// Stand-in for the ODI SDK's AbstractOdiEntity: a repository object with its creation and last
// update dates.
package oracle.odi.domain.support;

import java.util.Date;

public abstract class AbstractOdiEntity extends AbstractRepositoryEntity
{
	private Date firstDate;
	private Date lastDate;

	public Date getFirstDate() { return firstDate; }

	public Date getLastDate() { return lastDate; }

	/** Set by the stand-in repository when it loads or persists the object. */
	public void setDates(Date firstDate, Date lastDate)
	{
		this.firstDate = firstDate;
		this.lastDate = lastDate;
	}
}
