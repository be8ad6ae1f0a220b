// Stand-in for the host's prompt (MIRPrompt): a report parameter; its answers are features.
package MITI.sdk;

public class MIRPrompt extends MIRClassifier
{
	public boolean setMultipleSelection(boolean value) { return set("MultipleSelection", value); }
}
