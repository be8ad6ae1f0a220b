/*
 * Turns rows of the MetaTable table into Dm1MetaTable entries, each linking a named element kind
 * to the static collection of the matching Dm1 class and to a short scope number. parseTable feeds
 * each row to parseRow, which matches the Name column against a fixed chain of names. On a match
 * it records one ScopeInfo and sets has_MIR_UDP, and it stores the entry in the shared collection
 * only when a name matched. Each ScopeInfo keeps a reference to the other class's collection
 * object, so objects added to that collection later are still reached through it.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dm1MetaTable extends Dm1Object {
    public static Dm1ObjectMap<Dm1MetaTable> collection = new Dm1ObjectMap();
    private static final String TABLE_NAME = "MetaTable";

    /**
     * Set by parseRow for each matched name; of all the names, only "Templated Procedure" leaves
     * it false.
     */
    public boolean has_MIR_UDP;
    /**
     * A non-static inner class, so each instance is tied to its enclosing Dm1MetaTable and must be
     * created with this.new, as addScopeInfo does.
     */
    public class ScopeInfo {
        public Dm1ObjectMap<?> collection;
        public short scope;
        public ScopeInfo( Dm1ObjectMap<?> collection, short scope ) {
            this.collection = collection;
            this.scope = scope;
        }
    }
    /**
     * After parseRow this list holds at most one entry, because each branch of the name chain adds
     * exactly one.
     */
    public List<ScopeInfo> scopeInfos = new ArrayList();

    public Dm1MetaTable( int ID, int globalUserID ) {
        super(ID, globalUserID);
        has_MIR_UDP = false;
    }

    public static void parseTable( Dm1Tables mgr ) {
        Dm1Table tbl = mgr.getTable(TABLE_NAME);
        if ( tbl != null ) {
            List<List<String>> rows = tbl.getRows();
            for(List<String> row : rows ) parseRow(tbl, row);
            rows.clear();
        }
    }

    /**
     * Appends one pairing of a collection and a scope; calling it again with the same values adds
     * a duplicate rather than replacing the first.
     */
    public void addScopeInfo(Dm1ObjectMap<?> collection, short scope) {
        Dm1MetaTable.ScopeInfo scopeInfo = this.new ScopeInfo(collection, scope);
        scopeInfos.add(scopeInfo);
    }

    private static final Map<String, Short> scopes = new HashMap<String, Short>();
    static {
        scopes.put("Attribute", (short)14 );
        scopes.put("Default", (short)100 );
        scopes.put("Diagram", (short)286 );
        scopes.put("Domain", (short)5 );
    }

    public static void parseRow( Dm1Table tbl, List<String> row ) {
        int id = tbl.getInt(row, "MetaTable_ID");
        String name = tbl.getString(row, "Name" );

        // The entry is built before the name is checked, always with global user ID 0, and is
        // dropped unless a branch below matches.
        Dm1MetaTable metaTable = new Dm1MetaTable( id, 0 );

        // Names are compared exactly and case-sensitively, so "entity" matches no branch. Example:
        // "Entity" adds Dm1Entity.collection with scope 13 and sets has_MIR_UDP to true.
        if ( name.equals("Attribute") ) {
            metaTable.addScopeInfo(Dm1Attribute.collection, (short)14);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Default") ) {
            metaTable.addScopeInfo(Dm1Default.collection, (short)100);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Diagram") ) {
            metaTable.addScopeInfo(Dm1Diagram.collection, (short)286);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Domain") ) {
            metaTable.addScopeInfo(Dm1Domain.collection, (short)5);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Entity") ) {
            metaTable.addScopeInfo(Dm1Entity.collection, (short)13);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Foreign Key") ) {
            metaTable.addScopeInfo(Dm1ForeignKey.collection, (short)17);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Indexes") ) {
            metaTable.addScopeInfo(Dm1Index.collection, (short)51 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Model") ) {
            metaTable.addScopeInfo(Dm1Model.collection, (short)2);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Reference Value") ) {
            // Reference Value and Rule share scope 100 with Default, so the scope alone does not
            // tell these kinds apart; the collection stored in the ScopeInfo does.
            metaTable.addScopeInfo(Dm1ReferenceValue.collection, (short)100 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Rule") ) {
            metaTable.addScopeInfo(Dm1Rule.collection, (short)100 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Submodel") ) {
            metaTable.addScopeInfo(Dm1Submodel.collection, (short)11 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Supertype") ) {
            metaTable.addScopeInfo(Dm1Supertype.collection, (short)16 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Procedure") ) {
            metaTable.addScopeInfo(Dm1Proc.collection, (short)67 );
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Templated Procedure") ) {
            // Uses the same scope 67 as Procedure but leaves has_MIR_UDP false; the entry is still
            // stored, because scopeInfos now has one element.
            metaTable.addScopeInfo(Dm1TemplatedProc.collection, (short)67);
            metaTable.has_MIR_UDP = false;
        } else if ( name.equals("Trigger") ) {
            metaTable.addScopeInfo(Dm1DbTrigger.collection, (short)68);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("User Datatype") ) {
            metaTable.addScopeInfo(Dm1UserDatatype.collection, (short)5);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("View") ) {
            metaTable.addScopeInfo(Dm1DbView.collection, (short)25);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("View Field") ) {
            metaTable.addScopeInfo(Dm1ViewField.collection, (short)26);
            metaTable.has_MIR_UDP = true;
        } else if ( name.equals("Storage Object") ) {
            metaTable.addScopeInfo(Dm1StorageObject.collection, (short)153 );
            metaTable.has_MIR_UDP = true;
        }

        // Example: the Name "Relationship" matches no branch, which leaves scopeInfos empty and
        // the flag false, so no entry is added for that MetaTable_ID.
        if ( metaTable.scopeInfos.size() > 0 || metaTable.has_MIR_UDP ) {
            collection.add(metaTable);
        } else {
            metaTable = null;
        }
    }
}
