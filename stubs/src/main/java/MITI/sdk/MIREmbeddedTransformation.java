// Stand-in for the host's embedded transformation (MIREmbeddedTransformation): one statement of a script.
package MITI.sdk;

public class MIREmbeddedTransformation extends MIRSqlQuery
{
}
