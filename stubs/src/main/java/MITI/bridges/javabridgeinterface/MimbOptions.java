// Stand-in for the host's option values of one bridge run, keyed by parameter id. A value that
// was not given falls back to the parameter's default.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MimbOptions implements Iterable<MimbOption>
{
	private final Map<String, MimbOption> options = new LinkedHashMap<>();

	public MimbOption addOption(Parameter parameter)
	{
		MimbOption option = options.get(parameter.getId());
		if (option == null || option.getParameter() == null) {
			option = new MimbOption(parameter.getId(), parameter, option == null ? null : option.getValue());
			options.put(parameter.getId(), option);
		}
		return option;
	}

	/** Adds or replaces the value of the option id; the last argument is a display text. */
	public MimbOption addOption(String id, String value, String text)
	{
		MimbOption option = options.get(id);
		if (option == null) {
			option = new MimbOption(id, null, value);
			options.put(id, option);
		} else
			option.setValue(value);
		return option;
	}

	public MimbOption getOption(String id) { return options.get(id); }

	/** The value of the option, or its default; a required option without either is refused. */
	public String getOptionValue(String id, boolean required) throws MIRException
	{
		MimbOption option = options.get(id);
		String value = option == null ? "" : option.getValue();
		if (value.isEmpty() && option != null && option.getParameter() != null)
			value = option.getParameter().getLiteral().getDefaultValue();
		if (required && value.isEmpty())
			throw new MIRException(BLIB.ERR_MISSING_REQUIRED_OPTION.getMessage(id));
		return value;
	}

	@Override
	public Iterator<MimbOption> iterator() { return options.values().iterator(); }
}
