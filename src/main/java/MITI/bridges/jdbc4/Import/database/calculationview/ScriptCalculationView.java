/*
 * Calculation view that also holds script text, stored and returned unchanged.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class ScriptCalculationView extends CalculationView {

	String script;

	public ScriptCalculationView() {
	}

	public ScriptCalculationView(String id) {
		super(id);
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getScript() {
		return script;
	}

}
