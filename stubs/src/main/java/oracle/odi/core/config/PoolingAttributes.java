// Stand-in for the ODI SDK's PoolingAttributes (connection pool settings; the stand-in keeps no pool).
package oracle.odi.core.config;

public class PoolingAttributes
{
}
