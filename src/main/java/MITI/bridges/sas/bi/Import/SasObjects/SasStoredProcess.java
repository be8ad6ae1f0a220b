/*
 * A primary SAS object for a stored process. Its configuration text, source code and source code
 * file name are mutable slots that callers fill after construction.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

public class SasStoredProcess extends SasPrimaryObjectBase
{
	/**
	 * All three fields stay null until their setters are called.
	 */
	private String _configuration;
	private String _sourceCode;
	private String _sourceCodeFile;
	
	/**
	 * Each constant stores its own name as a string, so getName returns the same text as name()
	 * for both constants.
	 */
	public enum TextRole
	{
		StoredProcessConfiguration("StoredProcessConfiguration"),
		StoredProcessSourceCode("StoredProcessSourceCode");
		
		private final String _name;
		
		TextRole(
			String name)
		{
			_name = name;
		}
		
		public String getName()
		{
			return _name;
		}
	};
	
	public SasStoredProcess(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
	
	public String getConfiguration()
	{
		return _configuration;
	}
	
	public void setConfiguration(
		String configuration)
	{
		_configuration = configuration;
	}
	
	public String getSourceCode()
	{
		return _sourceCode;
	}
	
	public void setSourceCode(
			String sourceCode)
	{
		_sourceCode = sourceCode;
	}
	
	public String getSourceCodeFile()
	{
		return _sourceCodeFile;
	}
	
	public void setSourceCodeFile(
			String sourceCodeFile)
	{
		_sourceCodeFile = sourceCodeFile;
	}
}
