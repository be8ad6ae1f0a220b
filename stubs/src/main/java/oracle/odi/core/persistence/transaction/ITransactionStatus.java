// Stand-in for the ODI SDK's ITransactionStatus.
package oracle.odi.core.persistence.transaction;

public interface ITransactionStatus
{
	boolean isCompleted();
}
