// Stand-in for the host's option value: a parameter id and the value given for it, else the
// parameter's default.
package MITI.bridges.javabridgeinterface;

public class MimbOption
{
	private final String name;
	private final Parameter parameter;
	private String value;

	public MimbOption(String name, Parameter parameter, String value)
	{
		this.name = name;
		this.parameter = parameter;
		this.value = value;
	}

	public String getName() { return name; }

	public Parameter getParameter() { return parameter; }

	public String getValue() { return value != null ? value : parameter == null ? "" : parameter.getLiteral().getDefaultValue(); }

	public void setValue(String value) { this.value = value; }
}
