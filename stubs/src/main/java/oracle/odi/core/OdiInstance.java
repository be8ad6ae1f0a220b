// Stand-in for the ODI SDK's OdiInstance: an open master (and work) repository. The stand-in's
// repository is one data file (standin.odi.OdiRepositoryFile), read when the instance is created
// and written when a transaction commits.
package oracle.odi.core;

import oracle.odi.core.config.OdiInstanceConfig;
import oracle.odi.core.persistence.IOdiEntityManager;
import oracle.odi.core.persistence.transaction.ITransactionManager;
import oracle.odi.core.security.SecurityManager;

import standin.odi.OdiRepositoryFile;

public class OdiInstance
{
	private final OdiRepositoryFile repository;
	private final SecurityManager securityManager = new SecurityManager();
	private boolean closed;

	private OdiInstance(OdiRepositoryFile repository)
	{
		this.repository = repository;
	}

	/** Opens the repository; fails (as a runtime exception) when it cannot be reached. */
	public static OdiInstance createInstance(OdiInstanceConfig config)
	{
		return new OdiInstance(OdiRepositoryFile.open(config.getMasterRepositoryDbInfo().getJdbcUrl(),
				config.getWorkRepositoryDbInfo() == null ? null : config.getWorkRepositoryDbInfo().getName()));
	}

	public SecurityManager getSecurityManager() { return securityManager; }

	public IOdiEntityManager getTransactionalEntityManager() { return repository; }

	public ITransactionManager getTransactionManager() { return repository; }

	public boolean isClosed() { return closed; }

	/**
	 * Only sets a flag; the ODI SDK's close also releases the repository connections.
	 */
	public void close() { closed = true; }
}
