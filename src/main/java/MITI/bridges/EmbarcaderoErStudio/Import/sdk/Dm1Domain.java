/*
 * Builds domain objects from the "Domain" table and adds them to the shared static collection. The
 * caller passes the schema version, which decides which of the newer columns exist and are read.
 * Rows that have the ForDomains bit set in IsCategory are skipped. Every domain that is built is
 * also tagged as DOMAIN in Dm1DictionaryObject.collection. Length, scale, datatype, default, rule
 * and check constraint go into fields declared outside this class, and the name, user datatype,
 * reference value, description, notes and identity settings go into the fields declared here.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Domain extends Dm1Datatype {
    private static final String TABLE_NAME = "Domain";

    public static Dm1ObjectMap<Dm1Domain> collection = new Dm1ObjectMap<Dm1Domain>();

    public int name;
    public int reference_Value_ID;
    public int userDatatypeId;
    public int description;
    public int notes;
    public boolean identityColumn;
    public int identitySeed;
    public int identityIncrement;

    public Dm1Domain(int id, int global_User_ID) {
        super(id, global_User_ID);
    }

    /**
     * The schema version is passed unchanged to each parseRow call, so every row of one dump is
     * read under the same version rules.
     */
    public static void parseTable(Dm1Tables tab, int schemaVersion) {
        Dm1Table table = tab.getTable(TABLE_NAME);
        if (table == null) return;

        List<List<String>> rows = table.getRows();
        for (List<String> row : rows) parseRow(table, row, schemaVersion);

        rows.clear();
    }

    /**
     * The columns are read in a fixed sequence, and the version checks decide which optional
     * columns are read at all. Some values, such as Nullable and ColumnNameId, are read with
     * getInt and their results are discarded.
     */
    public static void parseRow(Dm1Table table, List<String> values, int schemaVersion) {
        int domainId = table.getInt(values, "DomainId");
        int dictionary_Object_ID = table.getInt(values, "Dictionary_Object_ID");
        int length = table.getInt(values, "Length");
        int scale = table.getInt(values, "Scale");
        // The result of this getInt call is not kept. The domain has no nullable field set here.
        table.getInt(values, "Nullable");
        String identityColumn = table.getString(values, "IdentityColumn");
        int identitySeed = table.getInt(values, "IdentitySeed");
        int identityIncrement = table.getInt(values, "IdentityIncrement");
        int declaredDefaultId = table.getInt(values, "DeclaredDefaultId");
        int checkConstraintId = table.getInt(values, "CheckConstraintId");
        int nameId = table.getInt(values, "DomainNameId");
        table.getInt(values, "ColumnNameId");
        int datatypeId = table.getInt(values, "DatatypeId");
        table.getInt(values, "UserDatatype");
        int defaultId = table.getInt(values, "DefaultId");
        int ruleId = table.getInt(values, "RuleId");
        int userDatatypeId = table.getInt(values, "UserDatatypeId");
        int reference_Value_ID = table.getInt(values, "Reference_Value_ID");
        // v.745 +
        if (schemaVersion >= 745) table.getInt(values, "Naming_Standards_Template_ID");
        // v.530 +
        if (schemaVersion >= 530) table.getInt(values, "AttributeName_ID");
        int description_ID = table.getInt(values, "Description_ID");
        // Below schema version 530 there is no Notes_ID column to read, so notes_ID stays 0.
        int notes_ID = 0; // v.530 +
        if (schemaVersion >= 530) notes_ID = table.getInt(values, "Notes_ID");
        // v.745 +
        if (schemaVersion >= 745) table.getInt(values, "NSTFlag");
        // Below version 530, isCategory stays 0. With 0, the ForDomains test below is false, so
        // every row of an older schema becomes a domain.
        int isCategory = 0; // v.530 +
        if (schemaVersion >= 530) isCategory = table.getInt(values, "IsCategory");
        // v.1600 +
        if (schemaVersion >= 1600) table.getInt(values, "Datatype_PDId");
        // Global_User_ID is read last and passed to the constructor, together with DomainId as the
        // object id.
        int global_User_ID = table.getInt(values, "Global_User_ID");

        // Rows flagged "ForDomains" in IsCategory are not turned into domains.
        final int FOR_DOMAINS = 1;
        // This test looks only at the lowest bit. For example, isCategory 3 gives 3 & 1 = 1, so
        // the row is skipped before any object is created. isCategory 2 gives 2 & 1 = 0, so a
        // domain is built.
        if ((isCategory & FOR_DOMAINS) == FOR_DOMAINS)
            return;

        Dm1Domain domain = new Dm1Domain(domainId, global_User_ID);
        collection.add(domain);
        domain.length = length;
        domain.scale = scale;
        // Only the first character is checked, so "Y" gives true and "N" gives false. An empty
        // string makes charAt(0) throw StringIndexOutOfBoundsException.
        domain.identityColumn = identityColumn.charAt(0) == 'Y';
        domain.identitySeed = identitySeed;
        domain.identityIncrement = identityIncrement;
        // The inherited defaultTextId takes the DeclaredDefaultId column, while defaultId takes
        // the separate DefaultId column.
        domain.defaultTextId = declaredDefaultId;
        domain.name = nameId;
        domain.datatype = datatypeId;
        domain.defaultId = defaultId;
        domain.checkConstraintId = checkConstraintId;
        domain.ruleId = ruleId;
        domain.userDatatypeId = userDatatypeId;
        domain.reference_Value_ID = reference_Value_ID;
        domain.description = description_ID;
        domain.notes = notes_ID;

        // The dictionary object for this id has to be in the collection already. If the lookup
        // returns null, assigning the type throws NullPointerException.
        Dm1DictionaryObject dictionaryObject = Dm1DictionaryObject.collection.get(dictionary_Object_ID);
        dictionaryObject.type = Dm1DictionaryObject.Type.DOMAIN;
    }
}
