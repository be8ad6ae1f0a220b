/*
 * Gathers store models, either the one given or every non-DI store model in a multi-model's folder
 * tree. It connects to the repository with the bridge options and writes each model as an ODI
 * model with datastores and columns, all in one transaction. The repository connection is closed
 * in a finally block whether the export succeeds or fails. connect must run before exportModel,
 * because it sets the entity and transaction managers and installs the ODI 12 system type mapper
 * that technology lookup goes through.
 */
package MITI.bridges.oracle.odi12.Export;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.bridges.oracle.odi.Import.ODIRepositoryVersionDetector;
import MITI.bridges.oracle.odi.common.utils.AbstractSystemTypesMapper;
import MITI.bridges.oracle.odi.common.utils.BridgeUtils;
import MITI.bridges.oracle.odi12.common.Odi12SystemTypesMapper;
import MITI.messages.MIROracleDataIntegrator.MBE_ODI;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;

import java.util.ArrayList;
import java.util.List;

import oracle.odi.core.OdiInstance;
import oracle.odi.core.persistence.IOdiEntityManager;
import oracle.odi.core.persistence.transaction.ITransactionManager;
import oracle.odi.core.persistence.transaction.ITransactionStatus;
import oracle.odi.core.persistence.transaction.support.DefaultTransactionDefinition;
import oracle.odi.domain.model.OdiColumn;
import oracle.odi.domain.model.OdiDataStore;
import oracle.odi.domain.model.OdiModel;
import oracle.odi.domain.model.finder.IOdiModelFinder;
import oracle.odi.domain.topology.OdiLogicalSchema;
import oracle.odi.domain.topology.OdiTechnology;
import oracle.odi.domain.topology.finder.IOdiTechnologyFinder;

/**
 * Exports store models to an ODI 12 repository through the ODI SDK: each model becomes an ODI
 * model (on the technology of its system type, in a logical schema of that technology), each class
 * a datastore and each attribute a column with its data type, length, scale and mandatory flag.
 */
public class MIROracleDataIntegratorExport extends JavaBridge implements ModelExport, MultiModelExport
{
	/**
	 * Both managers are set by connect and stay null until then.
	 */
	private IOdiEntityManager entityManager;
	private ITransactionManager transactionManager;

	private void connect(BridgeOptions options) throws MIRException
	{
		BridgeUtils.parseMiscelaneousOption(options.getValue(MBI_ODI.BP_MISCELLANEOUS, false));
		OdiInstance odiInstance;
		try {
			odiInstance = BridgeUtils.getOdiInstance(options.getValue(MBI_ODI.BP_URL_JDBC, true), options.getValue(MBI_ODI.BP_DRIVER_CLASS, true),
					options.getValue(MBI_ODI.BP_USER_MASTER, true), options.getValue(MBI_ODI.BP_PASSWORD_MASTER, false),
					options.getValue(MBI_ODI.BP_WORK_REPOSITORY, true), options.getValue(MBI_ODI.BP_SUPERVISOR_NAME, true),
					options.getValue(MBI_ODI.BP_SUPERVISOR_PASSWORD, true));
		} catch (RuntimeException e) {
			// The SDK's runtime failures become a MIRException carrying their message, with the
			// original kept as the cause.
			throw new MIRException(MBI_ODI.ERR_CONNECTION.getMessage(e.getMessage()), e);
		}
		entityManager = odiInstance.getTransactionalEntityManager();
		transactionManager = odiInstance.getTransactionManager();
		ODIRepositoryVersionDetector.printVersion(entityManager);
		// exportModel resolves technology codes through AbstractSystemTypesMapper's static methods
		// once this instance is installed.
		AbstractSystemTypesMapper.createInstance(new Odi12SystemTypesMapper());
	}

	private void disconnect()
	{
		BridgeUtils.closeAuthentication();
		BridgeUtils.closeOdiInstance();
	}

	@Override
	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mixManager) throws MIRException
	{
		List<MIRStoreModel> models = new ArrayList<MIRStoreModel>();
		// The single model is wrapped in a list so both run methods share export's
		// single-transaction path.
		models.add(model);
		export(models, options);
	}

	/** Exports the store models of the multi-model (its data integration models are left out). */
	@Override
	public void run(MIRDirectoryStructureModel structure, BridgeOptions options, MIRMixManager mixManager) throws MIRException
	{
		List<MIRStoreModel> models = new ArrayList<MIRStoreModel>();
		// Folders are walked depth first, so models are exported in folder order.
		collectModels(structure, mixManager, models);
		export(models, options);
	}

	private void collectModels(MIRFolder folder, MIRMixManager mixManager, List<MIRStoreModel> models) throws MIRException
	{
		for (MIRFolderContent content : folder.getFolderContents()) {
			if (content instanceof MIRFolder) {
				collectModels((MIRFolder) content, mixManager, models);
			} else if (content instanceof MIRStoreContent) {
				// Each store content is loaded through the mix manager. Data integration models
				// are skipped even though the instanceof test shows they are also store models.
				MIRModel model = mixManager.loadModel((MIRStoreContent) content);
				if (model instanceof MIRStoreModel && !(model instanceof MIRDiModel))
					models.add((MIRStoreModel) model);
			}
		}
	}

	/** All models are written in one transaction: none of them if one fails. */
	private void export(List<MIRStoreModel> models, BridgeOptions options) throws MIRException
	{
		try {
			// connect runs inside the try, so disconnect still runs when connecting fails partway.
			connect(options);
			ITransactionStatus transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
			try {
				for (MIRStoreModel model : models)
					exportModel(model);
			} catch (MIRException | RuntimeException e) {
				// Rolling back also undoes logical schemas that getLogicalSchema persisted for
				// earlier models. The original exception is then rethrown unchanged.
				transactionManager.rollback(transaction);
				throw e;
			}
			// The commit happens only after every model has been written without error.
			transactionManager.commit(transaction);
		} finally {
			disconnect();
		}
	}

	/** The model code: its name in upper case, each character other than a letter or digit made '_'. */
	static String getModelCode(String name)
	{
		// For example, "Sales Data-2" becomes "SALES_DATA_2". Accented letters are replaced too,
		// so "Café" becomes "CAF_". Two names can therefore map to the same code.
		return name.toUpperCase().replaceAll("[^A-Z0-9]", "_");
	}

	private void exportModel(MIRStoreModel model) throws MIRException
	{
		String code = getModelCode(model.getName());
		IOdiModelFinder modelFinder = (IOdiModelFinder) entityManager.getFinder(OdiModel.class);
		// An existing model with this code fails the whole export. Because this runs inside
		// export's try, all earlier models are rolled back.
		if (modelFinder.findByCode(code) != null)
			throw new MIRException(MBE_ODI.ERR_MODEL_EXISTS.getMessage(code));

		String systemType = model.getSystemType();
		// With no system type, or a system type the mapper cannot place, the model falls back to
		// the GENERIC_SQL technology.
		String technologyCode = systemType == null || systemType.isEmpty() ? null
				: AbstractSystemTypesMapper.getOdiTechCode(new MIRDataTypeConverter(new MIRDataStoreVersion(systemType, 0, 0, 0)));
		if (technologyCode == null)
			technologyCode = "GENERIC_SQL";
		OdiTechnology technology = ((IOdiTechnologyFinder) entityManager.getFinder(OdiTechnology.class)).findByCode(technologyCode);
		// A technology code missing from the repository is an error and rolls back the whole
		// export.
		if (technology == null)
			throw new MIRException(MBE_ODI.ERR_NO_TECHNOLOGY.getMessage(technologyCode, model.getName()));
		MBE_ODI.STS_EXPORTING_MODEL.log(model.getName(), code);

		OdiModel odiModel = new OdiModel(getLogicalSchema(technology, code), model.getName(), code);
		odiModel.setDescription(model.getDescription());
		List<MIRClass> classes = new ArrayList<MIRClass>();
		for (MIRNamespaceElement element : model.getDataPackages())
			collectClasses(element, classes);
		for (MIRClass mirClass : classes) {
			OdiDataStore dataStore = new OdiDataStore(odiModel, mirClass.getName());
			dataStore.setDescription(mirClass.getDescription());
			// Features are read by position so the columns keep the attribute order. Features that
			// are not attributes are skipped.
			for (MIRFeature feature : mirClass.getFeatureByPosition()) {
				if (!(feature instanceof MIRAttribute))
					continue;
				OdiColumn column = new OdiColumn(dataStore, feature.getName());
				// Mandatory flag and description are set before the type check. An untyped
				// attribute still becomes a column, just without data type, length or scale.
				column.setMandatory(!((MIRAttribute) feature).getOptional());
				column.setDescription(feature.getDescription());
				MIRType type = feature.getType();
				if (type == null)
					continue;
				String nativeType = type instanceof MIRDerivedType ? ((MIRDerivedType) type).getNativeDataType() : null;
				// The type name is chosen in this order. A derived type's non-empty native type
				// wins, for example "VARCHAR2". Otherwise the data type is used, unless the
				// converter calls it undefined, in which case the type's own name is used: a plain
				// type named "MyType" with an undefined data type gives "MyType".
				String dataType = nativeType == null || nativeType.isEmpty()
						? MIRDataTypeConverter.isUndefined(type.getDataType()) ? type.getName() : type.getDataType() : nativeType;
				column.setDataType(technology.getDataType(dataType));
				// An unknown data type only logs a warning. The column is still written, without a
				// data type.
				if (column.getDataType() == null)
					MBE_ODI.WARN_UNSUPPORTED_SYSTEM_TYPE.log(mirClass.getName() + "." + feature.getName() + " (" + dataType + ")", technologyCode);
				column.setLength(type.getLength());
				column.setScale(type.getScale());
			}
		}
		// Only the model is persisted here, after all its datastores and columns have been built
		// against it.
		entityManager.persist(odiModel);
	}

	/** The first logical schema of the technology, else a new one named after the model code. */
	@SuppressWarnings("unchecked")
	private OdiLogicalSchema getLogicalSchema(OdiTechnology technology, String code)
	{
		// Technologies are compared by identity. The first matching schema in finder order is
		// used.
		for (OdiLogicalSchema schema : (Iterable<OdiLogicalSchema>) entityManager.getFinder(OdiLogicalSchema.class).findAll())
			if (schema.getTechnology() == technology)
				return schema;
		// The new schema is persisted in the export's transaction, so a failed export rolls it
		// back as well.
		OdiLogicalSchema schema = new OdiLogicalSchema(technology, code);
		entityManager.persist(schema);
		return schema;
	}

	private void collectClasses(MIRNamespaceElement element, List<MIRClass> classes)
	{
		// Classes are found at any depth of nested namespaces. Elements that are neither classes
		// nor namespaces are ignored.
		if (element instanceof MIRClass)
			classes.add((MIRClass) element);
		else if (element instanceof MIRNamespace)
			for (MIRNamespaceElement child : ((MIRNamespace) element).getNamespaceElements())
				collectClasses(child, classes);
	}
}
