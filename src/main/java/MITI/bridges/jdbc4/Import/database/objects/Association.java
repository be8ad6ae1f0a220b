package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column pair of a foreign key: the referenced (parent) key column and the referencing
 * (child) one, which names the foreign key.
 */
public class Association extends DbObject {

	public enum RuleType {
		UNSPECIFIED, CASCADE, SET_NULL, SET_DEFAULT, RESTRICT
	}

	private final KeyColumn parent;
	private final KeyColumn child;
	/**
	 * Both rules stay UNSPECIFIED unless set.
	 */
	private RuleType deleteRule = RuleType.UNSPECIFIED;
	private RuleType updateRule = RuleType.UNSPECIFIED;

	public Association(KeyColumn parent, KeyColumn child) {
		// The association is named after the child's constraint, which is the foreign key. A null
		// child throws NullPointerException here.
		super(child.getConstraintName());
		this.parent = parent;
		this.child = child;
	}

	public KeyColumn getParent() {
		return parent;
	}

	public KeyColumn getChild() {
		return child;
	}

	public RuleType getDeleteRule() {
		return deleteRule;
	}

	public void setDeleteRule(RuleType deleteRule) {
		this.deleteRule = deleteRule;
	}

	public RuleType getUpdateRule() {
		return updateRule;
	}

	public void setUpdateRule(RuleType updateRule) {
		this.updateRule = updateRule;
	}
}
