package MITI.bridges.sas.spk.xml;

import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.sas.spk.Common.ClassifierMap;
import MITI.bridges.sas.spk.Common.Column;
import MITI.bridges.sas.spk.Common.CustomAssociation;
import MITI.bridges.sas.spk.Common.DatabaseSchema;
import MITI.bridges.sas.spk.Common.Directory;
import MITI.bridges.sas.spk.Common.ExternalTable;
import MITI.bridges.sas.spk.Common.FeatureMap;
import MITI.bridges.sas.spk.Common.Job;
import MITI.bridges.sas.spk.Common.MiningResult;
import MITI.bridges.sas.spk.Common.PhysicalTable;
import MITI.bridges.sas.spk.Common.PrimaryType;
import MITI.bridges.sas.spk.Common.ResponsibleParty;
import MITI.bridges.sas.spk.Common.Root;
import MITI.bridges.sas.spk.Common.SASClientConnection;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.Common.Select;
import MITI.bridges.sas.spk.Common.ServerComponent;
import MITI.bridges.sas.spk.Common.ServerContext;
import MITI.bridges.sas.spk.Common.SoftwareComponent;
import MITI.bridges.sas.spk.Common.Transformation;
import MITI.bridges.sas.spk.Common.TransformationStep;
import MITI.bridges.sas.spk.Common.Tree;
import MITI.bridges.sas.spk.Common.WorkTable;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSas.MBI_SASPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Container for all SAS metadata objects contained in a package file.
 *
 */
public class SASMetadata
{
	/**
	 * Holds one object per id. A later addObject with the same id replaces the earlier one.
	 */
	private Map<String, Root> objectsById = new TreeMap<String, Root>();

	/**
	 * Maps XML tag names to model classes. CreateObject uses it to pick a class, and
	 * computeStatistics uses it for the type names it logs.
	 */
	private Map<String, Class<? extends Root>> classes = new TreeMap<String, Class<? extends Root>>();

	/**
	 * Constructor which registers known model objects classes.
	 */
	public SASMetadata()
	{
		// register all object types
		this.classes.put("ClassifierMap", ClassifierMap.class);
		// Each key must equal both the XML tag name and the class's simple name, or
		// computeStatistics will not count that type. Each class needs an accessible no-argument
		// constructor for newInstance.
		this.classes.put("Column", Column.class);
		this.classes.put("CustomAssociation", CustomAssociation.class);
		this.classes.put("DatabaseSchema", DatabaseSchema.class);
		this.classes.put("Directory", Directory.class);
		this.classes.put("FeatureMap", FeatureMap.class);
		this.classes.put("Job", Job.class);
		this.classes.put("MiningResult", MiningResult.class);
		this.classes.put("PhysicalTable", PhysicalTable.class);
		this.classes.put("ResponsibleParty", ResponsibleParty.class);
		this.classes.put("SASClientConnection", SASClientConnection.class);
		this.classes.put("SASLibrary", SASLibrary.class);
		this.classes.put("Select", Select.class);
		this.classes.put("ServerComponent", ServerComponent.class);
		this.classes.put("ServerContext", ServerContext.class);
		this.classes.put("SoftwareComponent", SoftwareComponent.class);
		this.classes.put("Transformation", Transformation.class);
		this.classes.put("TransformationStep", TransformationStep.class);
		this.classes.put("Tree", Tree.class);
		this.classes.put("WorkTable", WorkTable.class);
		this.classes.put("ExternalTable", ExternalTable.class);
	}

	/**
	 * Retrieves a model object given its id in the package.
	 *
	 * @param id
	 * @return model object
	 */
	public Root getObjectById(String id)
	{
		return this.objectsById.get(id);
	}

	/**
	 * Retrieves an existing model object or creates a new one using a DOM
	 * element that describes the object.
	 *
	 * @param element
	 *            - DOM representation of the object
	 * @return model object
	 */
	public Root CreateObject(MIRDOMElement element)
	{
		// Get the id or the reference type
		String id = element.getAttribute("Id");
		// A reference element has no Id, only ObjRef. A reference and its definition therefore
		// resolve to the same object, whichever is read first.
		if (id.isEmpty())
			id = element.getAttribute("ObjRef");

		// Lookup the corresponding class type
		String typeName = element.getTagName();
		// Unknown tags are only logged and give null, so callers must handle null.
		Class<? extends Root> type = this.classes.get(typeName);
		if (type != null)
			return CreateObject(id, type);

		BLIB.DBG_DEBUG.log("Class '" + typeName + "' is not configured in SASMetadata.classes");
		return null;
	}

	/**
	 * Retrieves an existing model object or creates a new one using the object
	 * id and an instance of its class.
	 *
	 * @param id
	 * @param type
	 * @return model object
	 */
	private Root CreateObject(String id, Class<? extends Root> type)
	{
		// An existing object is returned as is, even if its class differs from type.
		Root object = this.objectsById.get(id);
		if (object == null)
		{
			try
			{
				// If instantiation fails, the error is logged and null is returned.
				object = type.newInstance();
				object.setId(id);
				// The new object is registered at once, so later references with this id resolve
				// to it.
				addObject(object);
			}
			catch (InstantiationException | IllegalAccessException exception)
			{
				BLIB.DBG_DEBUG.log(exception, exception.getMessage());
			}
		}
		return object;
	}

	/**
	 * Adds a model object to the metadata container.
	 *
	 * @param object
	 */
	public void addObject(Root object)
	{
		this.objectsById.put(object.getId(), object);
	}

	/**
	 * Gets all objects of a certain type from the metadata container.
	 *
	 * @param type
	 *            - object type of the objects to be returned
	 * @return a collection of objects that are of the given type or one of its
	 *         subtypes
	 */
	@SuppressWarnings("unchecked")
	public <T extends Root> Collection<T> getObjects(Class<? extends T> type)
	{
		Collection<T> returnList = new java.util.ArrayList<T>();
		for (Root object: this.objectsById.values())
		{
			// isAssignableFrom also accepts subclasses, so a parent type's result includes its
			// subtypes.
			if (type.isAssignableFrom(object.getClass()))
			{
				try
				{
					// This cast cannot fail after the isAssignableFrom check.
					T sp = (T)type.cast(object);
					returnList.add(sp);
				}
				catch (ClassCastException err)
				{
					// object is not of the correct type
				}
			}
		}
		// The list follows id order, because objectsById is a TreeMap.
		return returnList;
	}

	/**
	 * Logs the number of objects by type, ordered by type name.
	 */
	public void computeStatistics()
	{
		Map<String, Integer> objectCountByName = new TreeMap<String, Integer>();
		for (String typeName: this.classes.keySet())
		{
			Collection<? extends Root> objectList = getObjects(this.classes.get(typeName));
			int count = 0;
			// Subtype objects also appear in their parent's list. Comparing the simple class name
			// with the key counts each object only under its own type.
			for (Root object: objectList)
			{
				// Do not count primary type objects without a public type
				if (object.getClass().getSimpleName().equals(typeName))
				{
					if (object instanceof PrimaryType &&
						((PrimaryType)object).getPublicType().isEmpty())
						continue;
					
					++count;
				}
			}
			// Types with no counted objects are left out of the log.
			if (count > 0)
				objectCountByName.put(typeName, new Integer(count));
		}

		// Print statistics ordered by class names
		List<String> keys = new ArrayList<String>(objectCountByName.keySet());
		Collections.sort(keys);
		for (String key: keys)
		{
			Integer count = objectCountByName.get(key);
			// The count is the first message argument and the type name the second.
			MBI_SASPK.DBG_OBJECT_STATISTICS.log(count.toString(), key);
		}
	}
}
