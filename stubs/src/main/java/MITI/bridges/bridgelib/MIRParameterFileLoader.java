// Stand-in for the host's parameter file loader: reads "name=value" lines (with optional [section]
// headers and '#' or ';' comments) into parameter definitions of a DI model.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRParameterDefinition;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MIRParameterFileLoader
{
	private final MIRDiModel model;
	private final String section;

	/** Loads into the model the parameters of every section, or of the named section only (a String) when one is given. */
	public MIRParameterFileLoader(MIRDiModel model, Object section)
	{
		this.model = model;
		this.section = section == null ? null : section.toString();
	}

	public void loadFile(MIRLogger logger, File file) throws MIRException
	{
		String current = null;
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String s = line.trim();
				if (s.isEmpty() || s.startsWith("#") || s.startsWith(";"))
					continue;
				if (s.startsWith("[") && s.endsWith("]")) {
					current = s.substring(1, s.length() - 1).trim();
					continue;
				}
				int eq = s.indexOf('=');
				if (eq <= 0 || (section != null && !section.equals(current)))
					continue;
				String name = s.substring(0, eq).trim();
				if (model.getParameterDefinition(name) != null)
					continue;
				MIRParameterDefinition definition = new MIRParameterDefinition();
				definition.setName(name);
				definition.setValue(s.substring(eq + 1).trim());
				model.addParameterDefinition(definition);
			}
		}
		catch (IOException e) {
			BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.log(logger, e, file, e.getMessage());
			throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(file, e.getMessage()), e);
		}
	}
}
