// Stand-in for the host's list of the parameters a bridge takes.
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Parameters implements Iterable<Parameter>
{
	private final List<Parameter> parameters = new ArrayList<>();

	public Parameter addParameter(BridgeOptionLiteral literal, boolean required, String[] extensions, Parameter.OpenMode openMode, boolean path)
	{
		Parameter parameter = new Parameter(literal, required, extensions, openMode, path);
		parameters.add(parameter);
		return parameter;
	}

	public Parameter getParameter(String id)
	{
		for (Parameter p : parameters)
			if (p.getId().equals(id))
				return p;
		return null;
	}

	@Override
	public Iterator<Parameter> iterator() { return parameters.iterator(); }
}
