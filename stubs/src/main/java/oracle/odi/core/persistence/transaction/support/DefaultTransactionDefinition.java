// Stand-in for the ODI SDK's DefaultTransactionDefinition.
package oracle.odi.core.persistence.transaction.support;

import oracle.odi.core.persistence.transaction.ITransactionDefinition;

public class DefaultTransactionDefinition implements ITransactionDefinition
{
}
