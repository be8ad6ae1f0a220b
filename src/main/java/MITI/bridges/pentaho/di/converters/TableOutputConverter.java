/*
 * Turns a table-output transformation step into a connection data set under a target store
 * connection. createConnectionDataSets builds the connection first. It then either reuses the
 * output data set already known, linking it through connectOutputDataset, or builds a new one from
 * the step's input fields. The data set is named after the table the step writes to, placed in a
 * package for that table's schema inside the connection, and registered on the transformation.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.DatabaseConnectionWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.DatabaseTableWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;

import java.util.Collection;
import java.util.Map;

public class TableOutputConverter extends MIRGenericConnectedConverter {

	/**
	 * Placeholder names used when the step has no database connection or no target table.
	 */
	private static final String			DEF_CONNECTION_NAME	= "No output database name";
	private static final String			DEF_TABLE_NAME		= "No output table name";


	public TableOutputConverter(TransformationStepWrapper w, GraphmlRepository r, WrapperFactory f, MIRDiModel model)
	{
		super(w, r, f, model);
	}

	@Override
	protected void createConnectionDataSets()
	{
		MIRStoreConnection con = createStoreConnection();

		MIRConnectionDataSet dataset = getOutputConnectionDataSet();
		if (dataset == null)
		{
			dataset = new MIRConnectionDataSet();

			Map inputFields = step.getInputFieldsMap();
			if (inputFields.size() > 0)
			{
				// only the fields of the first input are used
				Map.Entry entry = (Map.Entry) inputFields.entrySet().iterator().next();
				Collection<TransformationStreamFieldWrapper> set = (Collection<TransformationStreamFieldWrapper>) entry.getValue();
				for (TransformationStreamFieldWrapper f : set)
				{
					// Each input field becomes one attribute; when a source feature is found for
					// the field, a feature map links it to the attribute, otherwise the attribute
					// stays unlinked.
					MIRConnectionDataAttribute attribute = convertField(f, new MIRConnectionDataAttribute());
					dataset.addFeatureUniqueName(attribute);
					MIRFeature feature = getFeature(f);
					if (feature != null)
					{
						createFeatureMap(feature, attribute);
					}
				}
			}
		}
		else
		{
			connectOutputDataset(dataset);
		}

		// Without a target table the data set gets the placeholder name and goes under an empty
		// schema name.
		String tableName = DEF_TABLE_NAME;
		String tableSchema = "";
		DatabaseTableWrapper table = step.getWritesToTable();
		if (table != null)
		{
			tableName = table.getTableName();
			tableSchema = table.getSchemaName();
		}
		dataset.setName(tableName);
		dataset.setNativeType("Table");
		
		createPackage(con, tableSchema).addClassifier(dataset);

		transformation.addConnectionDataSet(dataset);

	}

	/**
	 * Uses the placeholder name and the SQLBASE type when the step has no database connection; the
	 * chosen name is also stored on the transformation.
	 */
	private MIRStoreConnection createStoreConnection()
	{
		String connectionName = DEF_CONNECTION_NAME;
		String databaseType = "SQLBASE";
		AbstractConnectedConverter.Direction dir = AbstractConnectedConverter.Direction.Target;

		DatabaseConnectionWrapper w = step.getDatabaseConnection();
		if (w != null)
		{
			connectionName = w.buildConnectionName();
			databaseType = w.getDatabaseTypeMIR();
		}
		MIRStoreConnection storeConnection = createStoreConnection(connectionName, databaseType, (byte) 0, dir);
		transformation.setConnectionName(connectionName);
		return storeConnection;
	}

}
