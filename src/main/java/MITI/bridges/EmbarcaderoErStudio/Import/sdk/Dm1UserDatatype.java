/*
 * Builds a Dm1UserDatatype from each UserDatatype row, copies length, scale, default and rule ids
 * into fields inherited from Dm1Datatype, and adds it to the static collection. parseTable passes
 * the caller's file version down to parseRow so that version-dependent columns can be skipped.
 * Each row also marks its Dm1DictionaryObject as USER_DATATYPE, so Dm1DictionaryObject.collection
 * has to be filled before this table is parsed.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1UserDatatype extends Dm1Datatype{
	private static final String TABLE_NAME = "UserDatatype";
	
	public static Dm1ObjectMap<Dm1UserDatatype> collection = new Dm1ObjectMap<Dm1UserDatatype>();
	
	
	public int name; 					// FK to Datatype
	
	
	public Dm1UserDatatype(int id, int globalId) {
		super(id, globalId);
	}
	
	/**
	 * version is compared against 1600 in parseRow; a value of 1500, for example, skips the
	 * Datatype_PDId read.
	 */
	public static void parseTable(Dm1Tables tables, int version) {
		Dm1Table table = tables.getTable(TABLE_NAME);
		if (table != null) {
			List<List<String>> rows = table.getRows();
			for (List<String> aRow : rows) {
				parseRow(table, aRow, version);
			}
			rows.clear();
		}
	}

	public static void parseRow(Dm1Table table, List<String> row, int version) {
		int userDatatypeId = table.getInt(row, "UserDatatypeId"); // PK
		int dictionaryObjectId = table.getInt(row, "Dictionary_Object_ID");
		int length = table.getInt(row, "Length");
		int scale = table.getInt(row, "Scale");
		int nullable = table.getInt(row, "Nullable");
		int checkConstraint = table.getInt(row, "CheckConstraintId"); 	// FK to Rule
		int declaredDefaultId = table.getInt(row, "DeclaredDefaultId");
		
		// The UserDatatype column's id ends up in the name field, while DatatypeId goes to the
		// inherited datatype field, so the two foreign keys are kept apart.
		int datatype = table.getInt(row, "UserDatatype"); 	// FK to Datatype
		int dt = table.getInt(row, "DatatypeId"); 	// FK to Datatype
		int defaultObject = table.getInt(row, "DefaultId");
		int rule = table.getInt(row, "RuleId"); 			// FK to Rule
		
		// this column exists only from version 1600 on
		if (version >= 1600) {
			int datatypeCollectionId = table.getInt(row, "Datatype_PDId");
		}
		
		int globalUserId = table.getInt(row, "Global_User_ID");
		
		Dm1UserDatatype userDatatype = new Dm1UserDatatype(userDatatypeId, globalUserId);		
		collection.add(userDatatype);
		
		userDatatype.length = length;
		userDatatype.scale = scale;
		// DeclaredDefaultId is stored as defaultTextId and DefaultId as defaultId, keeping the two
		// default references in separate fields.
		userDatatype.defaultTextId = declaredDefaultId;
		userDatatype.name = datatype;
		userDatatype.datatype = dt;
		userDatatype.defaultId = defaultObject;
		userDatatype.ruleId = rule;
		userDatatype.checkConstraintId = checkConstraint;
		
		// Finds the dictionary object by Dictionary_Object_ID and sets its type in place, so any
		// later reader of that shared object sees USER_DATATYPE.
		Dm1DictionaryObject dim = Dm1DictionaryObject.collection.get(dictionaryObjectId);
		dim.type = Dm1DictionaryObject.Type.USER_DATATYPE;
	}
}
