package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.messages.MIRModelBridge.BLIB;

/**
*  This utility class perform line by line file processing
*  Subclasses processLine exprects read line
*/
public abstract class FileLineProcessor
{
	// Runs specified functions for file, returns false if failed to open file for reading
	boolean run(
			Util.FileHelper file     // File to process
			)
	{
		if(!file.openRead())
		{
			// Cannot open
			return false;
		}

		String line = null;
		try
		{
			// Reading stops at the first null line; an exception from readLine or processLine ends
			// processing, is only logged, and run still returns true.
			while ((line = file.readLine()) != null)
			{
				if(line.isEmpty())
				{
					// Empty line
					continue;        // Ignore, not considered as an error
				}

				processLine(line);
			}
		}
		catch(Exception e)
		{
			BLIB.ERR_OPERATION_FAILED.log(e, e.getMessage());
		}

		// Reached on both normal end and logged failure, so the file is closed once it was opened.
		file.close();
		return true;
	}

	// Override this method to process lines
	protected abstract void processLine(String line);
}
