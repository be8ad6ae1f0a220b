// Stand-in for the host's option values as a bridge class sees them, keyed by parameter id.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeOptionLiteral;

import java.util.LinkedHashMap;
import java.util.Map;

public class BridgeOptions
{
	private final Map<String, String> values = new LinkedHashMap<>();

	public BridgeOptions()
	{
	}

	public BridgeOptions(MimbOptions options) throws MIRException
	{
		for (MimbOption option : options)
			values.put(option.getName(), options.getOptionValue(option.getName(), false));
	}

	public void addOption(BridgeOptionLiteral option, String value) { values.put(option.getParameterId(), value); }

	/** The value given, or the option's default, or ""; a required option without either is refused. */
	public String getValue(BridgeOptionLiteral option, boolean required) throws MIRException
	{
		String value = values.get(option.getParameterId());
		if (value == null || value.isEmpty())
			value = option.getDefaultValue();
		if (required && value.isEmpty())
			throw new MIRException(BLIB.ERR_MISSING_REQUIRED_OPTION.getMessage(option.getParameterId()));
		return value;
	}

	public String getValue(BridgeOptionLiteral option)
	{
		String value = values.get(option.getParameterId());
		return value == null || value.isEmpty() ? option.getDefaultValue() : value;
	}

	public boolean getBooleanValue(BridgeOptionLiteral option) throws MIRException
	{
		String value = getValue(option, false);
		return value.equalsIgnoreCase(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId()) || value.equalsIgnoreCase("true");
	}

	public int getIntValue(BridgeOptionLiteral option) throws MIRException
	{
		String value = getValue(option, false).trim();
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public boolean hasOption(BridgeOptionLiteral option)
	{
		String value = values.get(option.getParameterId());
		return value != null && !value.isEmpty();
	}
}
