// Stand-in for the host's parser of a stored procedure's body (the operation of a classifier map),
// which the host turns into lineage between the procedure and the tables it reads and writes.
// Like DiParser it recognises no statements, so the procedure gets no lineage.
package MITI.bridges.bridgelib.parsers;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;

public class DiOperationParser
{
	private final MIRClassifier operation;

	public DiOperationParser(MIRDiModel model, MIRConnectionPackage connectionPackage, int parserType, int databaseType, MIRClassifier operation,
			Object options)
	{
		this.operation = operation;
	}

	/** Parses the map's operation; no statement is recognised, so nothing is added. True when there was a body to read. */
	public boolean parse(MIRClassifierMap map)
	{
		String body = map == null ? null : map.getOperation();
		if (body == null || body.trim().isEmpty())
			return false;
		BLIB.DBG_DEBUG.log("The body of " + (operation == null ? "the operation" : operation.getName())
				+ " is not analyzed by this host; it gets no lineage.");
		return true;
	}
}
