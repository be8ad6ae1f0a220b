// Stand-in for the host's model file processors (annotation, subset, diagrams): plain stand-ins
// that apply no processing and leave the model as it is (copied when in and out differ).
package MITI.processor;

import MITI.MIRException;
import MITI.util.file.FileUtil;

import java.io.File;
import java.util.Map;

public abstract class Processor
{
	public void process(File in, File out, Map<String, String> options) throws MIRException
	{
		if (!in.getAbsoluteFile().equals(out.getAbsoluteFile()) && !FileUtil.copy(in, out))
			throw new MIRException("Cannot copy " + in + " to " + out);
	}
}
