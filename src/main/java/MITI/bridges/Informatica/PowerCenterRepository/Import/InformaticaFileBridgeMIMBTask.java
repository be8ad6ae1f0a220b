/*
 * Configures a bridge task that imports an Informatica PowerCenter file and exports the result as
 * multi-model XML into a destination directory. The constructors only store paths and options, and
 * prepareParameters later turns them into import and export options.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.bridges.concurrent.MIMBTask;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;

public class InformaticaFileBridgeMIMBTask extends MIMBTask
{
	private String sourceFile = null;
	private String variablesFile = null;
	private String destFolder = null;
	private String miscString = null;

	public InformaticaFileBridgeMIMBTask(String sourceFile, String variablesFile, String destFolder)
	{
		super(null);
		this.sourceFile = sourceFile;
		this.variablesFile = variablesFile;
		this.destFolder = destFolder;
	}

	/**
	 * Takes both the variables file and the miscellaneous string from the environment.
	 */
	public InformaticaFileBridgeMIMBTask(String sourceFile, String destFolder, Environment env)
	{
		this(sourceFile, env.getVariablesFile(), destFolder);
		this.miscString = env.getMiscelleniousString();
	}

	/**
	 * Takes the variables file from the environment, but the caller's string replaces its
	 * miscellaneous string.
	 */
	public InformaticaFileBridgeMIMBTask(String sourceFile, String destFolder, Environment env, String miscSrting)
	{
		this(sourceFile, env.getVariablesFile(), destFolder);
		this.miscString = miscSrting;
	}

	@Override
	public void prepareParameters()
	{
		setImportBridge("InformaticaPowerCenter");
		if (sourceFile != null)
		{
			addImportOption(MBI_IPC.BP_FILE.getParameterId(), sourceFile);
		}
		if (variablesFile != null)
		{
			addImportOption(MBI_IPC.BP_VARIABLE_VALUES_DIR.getParameterId(), variablesFile);

		}

		// Prefixes "-rbc" every time, so the option is never empty; "-x" becomes "-rbc -x". The
		// field is overwritten, so a second call gives "-rbc -rbc -x".
		miscString = (miscString == null ? "-rbc" : "-rbc " + miscString);

		if (!Util.isNullOrEmpty(miscString))
		{
			addImportOption(MBI_IPC.BP_MISCELLANEOUS.getParameterId(), miscString);
		}

		final String BP_EXPORT_OPTION_DIRECTORY = "Directory";
		setExportBridge("MetaIntegrationMultiModelXml");
		addExportOption(BP_EXPORT_OPTION_DIRECTORY, destFolder);
	}

	@Override
	public void displayStartMessage()
	{
	};

	@Override
	public void displayErrorMessage()
	{
	};
}
