/*
 * Single shared registry that maps each R3ObjectType to the container holding elements of that
 * type. It also defines the composite id used as lookup key. Containers register themselves when
 * constructed. getObject routes an R3ObjectId to its container and looks it up by the id's string
 * form, TYPEID_name.
 */
package MITI.bridges.SapR3.Objects;

import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRNamespaceElement;

import java.util.Map;
import java.util.TreeMap;

public class R3ObjectManager {
	private static R3ObjectManager _instance;
	/**
	 * The map is static but assigned in the constructor, so creating another R3ObjectManager
	 * discards every registered container. TreeMap orders the keys by enum declaration order.
	 */
	private static Map<R3ObjectType, R3ObjectContainerBase<? extends MIRElement>> _objectsIndex;
	
	public R3ObjectManager() {
		_objectsIndex = new TreeMap<R3ObjectType, R3ObjectContainerBase<? extends MIRElement>>();
	}
	
	static {
		_instance = new R3ObjectManager();
	}
	
	public static R3ObjectManager getInstance() {
		return _instance;
	}

	public enum R3ObjectType {
		Undefined("", ""),
		ApplicationComponent("BMFR", "ApplicationComponent"),
		Package("DEVC", "Package"),
	    Domain("DOMA", "Domain"),
	    DataElement("DTEL", "DataElement"),
	    Table("TABL", "Table"),
	    View("VIEW", "View"),
	    TableIndex("INDX", "TableIndex"),
	    FunctionGroup("FUGR", "FunctionGroup"),
	    Program("PROG", "Program"),
	    Class("CLAS", "Class"),
	    Transaction("TRAN", "Transaction"),
		FunctionModule("FUNC", "FunctionModule"),
	    TableFunction("STOB", "TableFunction"),
	    IDcotype("IDOCTYPES", "IDoctype"),
	    BaseIDcotype("BASEIDOCTYPES", "BaseIDoctype"),
		;
		
		private String _id;
		private String _nativeType;
		private R3ObjectType(String id, String nativeType) {
			_id = id;
			_nativeType = nativeType;
		}
		public String getId() { return _id; }
		public String getNativeType() { return _nativeType; }
		
		private static Map<String, R3ObjectType> idIndex;
		/**
		 * The index is built on the first call. An unknown id maps to Undefined, and so does "".
		 */
		public static R3ObjectType fromId(String id) {
			if (idIndex == null) {
				initIndex();
			}
			R3ObjectType type = idIndex.get(id);
			if (type == null) {
				type = Undefined;
			}
			return type;
		}
		
		private static void initIndex() {
			idIndex = new TreeMap<String, R3ObjectType>();
			for(R3ObjectType type : R3ObjectType.values()) {
				idIndex.put(type.getId(), type);
			}
		}
	}
	
	public static class R3ObjectId {
		public R3ObjectType type;
		public String id;
		/**
		 * The string splits at the first underscore, so "DOMA_MY_DOM" gives type Domain and id
		 * "MY_DOM". With no underscore, the type is Undefined and id stays null.
		 */
		public R3ObjectId(String CompositeId) {
			int sepIndex = CompositeId.indexOf("_");
			if (sepIndex < 0) {
				type = R3ObjectType.Undefined;
				return;
			}
			
			type = R3ObjectType.fromId(CompositeId.substring(0, sepIndex));
			this.id = CompositeId.substring(sepIndex + 1);			
		}

		public R3ObjectId(R3ObjectType type, String id) {
			this.type = type;
			this.id = id;
		}

		@Override
		public int hashCode() {
			// The hash combines the same two fields that equals compares, so equal ids hash alike.
			return type.hashCode() + 31 * id.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
		    if (obj == this) return true;
		    if ((obj == null) || !(obj instanceof R3ObjectId)) {
		    	return false;
		    }

			R3ObjectId other = R3ObjectId.class.cast(obj);
			return (this.type == other.type)
					&& this.id.equals(other.id);
		}
		
		@Override
        public String toString() {
			return String.format("%s_%s", type.getId(), id);
		}
	}
	
	public void addContainer(R3ObjectType type, R3ObjectContainerBase<?> container) {
		_objectsIndex.put(type, container);
	}
	
	public MIRElement getObject(R3ObjectId id) {
		// A type with no registered container returns null.
		R3ObjectContainerBase<?> container = _objectsIndex.get(id.type);
		MIRElement element = null;
		if (container != null) {
			element = container.getObject(id.toString());
		}
		return element;
	}
	
	public MIRDesignPackage createGroupDesignPackage(
			R3DesignPackage rootConPack, String packName) {
		// An existing element with this name is reused. If it is not a MIRDesignPackage, the cast
		// below throws ClassCastException.
		MIRNamespaceElement item = rootConPack.getNamespaceElement(packName);
		if (item == null) {
			MIRDesignPackage fg = new MIRDesignPackage();
			fg.setName(packName);
			// No natural id for group.
			rootConPack.addNamespaceElement(fg);

			item = fg;
		}
		return (MIRDesignPackage)item;
	}
}
