// Stand-in for SAP JCo's JCoFunction. Executed, it plays the SAP R/3 import's metadata download
// function module on the stand-in system: it reads the table named by I_TABLE from the system's
// folder (<TABLE>.txt), at most I_ROWCOUNT rows (0: all), and returns them in T_DATA, a row
// (its line as stored) in the LINE field.
package com.sap.conn.jco;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class JCoFunction
{
	private final String name;
	private final JCoParameterList importParameters = new JCoParameterList();
	private final JCoParameterList tableParameters = new JCoParameterList();

	JCoFunction(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public JCoParameterList getImportParameterList()
	{
		return importParameters;
	}

	public JCoParameterList getTableParameterList()
	{
		return tableParameters;
	}

	public void execute(JCoDestination destination) throws JCoException
	{
		destination.ping();
		Object table = importParameters.getValue("I_TABLE");
		Object rowCount = importParameters.getValue("I_ROWCOUNT");
		int max = rowCount instanceof Integer && (Integer) rowCount > 0 ? (Integer) rowCount : Integer.MAX_VALUE;
		File file = new File(destination.getSystemFolder(), table + ".txt");
		if (table == null || !file.isFile())
			throw new JCoException(name + ": TABLE_NOT_AVAILABLE (" + table + ")");
		JCoTable data = tableParameters.getTable("T_DATA");
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.isEmpty())
					continue;
				if (data.getNumRows() >= max)
					break;
				data.appendRow(Map.of("LINE", line));
			}
		} catch (IOException e) {
			throw new JCoException(name + ": " + e.getMessage());
		}
	}
}
