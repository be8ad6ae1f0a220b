// Stand-in for the ODI SDK's ITransactionDefinition.
package oracle.odi.core.persistence.transaction;

public interface ITransactionDefinition
{
}
