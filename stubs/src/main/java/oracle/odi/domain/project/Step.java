// Stand-in for the ODI SDK's Step (a step of a package; a type only here).
package oracle.odi.domain.project;

import oracle.odi.domain.support.AbstractOdiEntity;

public abstract class Step extends AbstractOdiEntity
{
}
