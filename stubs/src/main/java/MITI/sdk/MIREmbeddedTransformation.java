// Stand-in for the host's embedded transformation (MIREmbeddedTransformation): a transformation
// written as code within the model, such as a SQL query.
package MITI.sdk;

public class MIREmbeddedTransformation extends MIRTransformation
{
}
