/*
 * Adds store helpers to the step converter base. They find or create a store connection on the DI
 * model by name and register it as a model source or destination at most once. They also find or
 * create a named connection package under that connection.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformation;

public abstract class AbstractConnectedConverter<T extends MIRTransformation> extends AbstractConverter<T>
{

	public AbstractConnectedConverter(TransformationStepWrapper step, GraphmlRepository repository, WrapperFactory factory, MIRDiModel model, T transformation)
	{
		super(step, repository, factory, model, transformation);
	}
	
	/**
	 * Chooses which store list of the model createStoreConnection adds the connection to; None
	 * adds it to neither.
	 */
	public enum Direction
	{
		Source,
		Target,
		None
	}
	/**
	 * Looks the connection up by name first; connectionType and storeType apply only to a newly
	 * created connection, so an existing one keeps its values. The contains checks keep a
	 * connection from being listed twice when several steps use it in the same direction.
	 */
	protected MIRStoreConnection createStoreConnection(String connectionName,String connectionType,byte storeType,Direction direction){
		MIRStoreConnection storeConnection = model.getStoreConnection(connectionName);
		if (storeConnection==null){
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(connectionName);
			storeConnection.setSystemType(connectionType);
			storeConnection.setStoreType(storeType);
			model.addStoreConnection(storeConnection);
		}
		if (direction==Direction.Source){
			if (!model.containsSourceStoreConnection(storeConnection))
				model.addSourceStoreConnection(storeConnection);
		}
		if (direction==Direction.Target){
			if (!model.containsDestinationStoreConnection(storeConnection))
				model.addDestinationStoreConnection(storeConnection);
		}
		return storeConnection;
	}
	/**
	 * Returns the package of that name under the connection, creating and adding it if absent, so
	 * repeated calls with one name yield the same package.
	 */
	protected MIRConnectionPackage createPackage(MIRStoreConnection connection, String packageName){
		MIRConnectionPackage connectionPackage = connection.getConnectionPackage(packageName);
		if (connectionPackage ==null){
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(packageName);
			connection.addConnectionPackageUniqueName(connectionPackage);
		}
		return connectionPackage;		
	}
	
	/**
	 * Resolves or creates the connection with its direction first, then the package inside it.
	 */
	protected MIRConnectionPackage createPackage(String connectionName,String packageName,String connectionType,byte storeType,Direction direction){
		return createPackage(createStoreConnection(connectionName, connectionType, storeType, direction), packageName);
	}

}
