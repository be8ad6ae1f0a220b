/*
 * Abstract base that adds shared datatype fields to Dm1ObjectWithRef. Dm1Attribute fills these
 * fields from its row and sets ruleId and defaultId to 0.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

public abstract class Dm1Datatype extends Dm1ObjectWithRef {

	public int datatype;
    public int length;
    public int scale;
    public int defaultId;
    public int defaultTextId;
    public int checkConstraintId;
    public int ruleId;

	public Dm1Datatype(int id, int globalUserId) {
		super(id, globalUserId);
	}

}
