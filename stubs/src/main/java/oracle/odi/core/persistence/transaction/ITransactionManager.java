// Stand-in for the ODI SDK's ITransactionManager: commit writes what was persisted since the
// transaction began to the repository, rollback drops it.
package oracle.odi.core.persistence.transaction;

public interface ITransactionManager
{
	ITransactionStatus getTransaction(ITransactionDefinition definition);

	void commit(ITransactionStatus status);

	void rollback(ITransactionStatus status);
}
