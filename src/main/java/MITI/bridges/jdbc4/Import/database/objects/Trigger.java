package MITI.bridges.jdbc4.Import.database.objects;

/**
 * What a trigger is on and what fires it (a trigger is read as the SQL text of its definition).
 */
public class Trigger {

	public enum TriggerEventType {
		INSERT, UPDATE, DELETE, UNDEFINED
	}

	public enum TriggerOwnerType {
		TABLE, VIEW, SCHEMA, DATABASE
	}

	/**
	 * Never instantiated. The class only holds the two enums.
	 */
	private Trigger() {
	}
}
