// Stand-in for the host's SQL view association (MIRSQLViewAssociation): a view's dependency on a source classifier.
package MITI.sdk;

public class MIRSQLViewAssociation extends MIRNamespaceElement
{
	public boolean addDestinationSQLViewEntity(MIRSQLViewEntity value) { return setLink("DestinationSQLViewEntity", value, "DestinationOfSQLViewAssociation", false); }

	public boolean addSourceClassifier(MIRClassifier value) { return setLink("SourceClassifier", value, "SourceOfSQLViewAssociation", false); }

	public MIRClassifier getSourceClassifier() { return getLink("SourceClassifier"); }
}
