// Stand-in for the ODI SDK's OdiPhysicalSchema (a type only here).
package oracle.odi.domain.topology;

import oracle.odi.domain.support.AbstractOdiEntity;

public abstract class OdiPhysicalSchema extends AbstractOdiEntity
{
}
