/*
 * Writes the store model to the file named by the file parameter. MIRMIXExport gets a level of
 * detail read from the verboseness option and a flag read from the remove-textual-information
 * option; the test entry point accepts any options.
 */
package MITI.bridges.metaintegration.xml.Export;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRMetaIntegrationXml.MBE_MIXML;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;

/**
 * This bridge allows exporting a .mix file that is stored in a MIMB store.
 */
public class MIRMetaIntegrationXmlExport extends JavaBridge implements ModelExport, ModelTest
{
	@Override
	public boolean test(BridgeOptions options) throws MIRException
	{
		// No check is made, so every option set passes.
		return true;
	}

	@Override
	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mgr) throws MIRException
	{
		String pathname = options.getValue(MBE_MIXML.BP_FILE, true);
		File file = new File(pathname);
		
		// Level of detail: 2 = normal, 0 = low, 1 = high
		byte lod = 2;
		// Low maps to 0 and high maps to 1. Any other value, such as normal, keeps the default 2.
		if (options.getValue(MBE_MIXML.BP_VERBOSENESS_LEVEL).equals(MBE_MIXML.BP_VERBOSENESS_LEVEL_ENUM_LOW.getId()))
			lod = 0;
		else if (options.getValue(MBE_MIXML.BP_VERBOSENESS_LEVEL).equals(MBE_MIXML.BP_VERBOSENESS_LEVEL_ENUM_HIGH.getId()))
			lod = 1;
		boolean removeText = options.getBooleanValue(MBE_MIXML.BP_REMOVE_TEXTUAL_INFORMATION);
		MIRMIXExport mixExport = new MIRMIXExport(lod, removeText);
		mixExport.run(file, model);
	}
}
