package MITI.bridges.qliksense.Import.QlikSenseObject.Cloud;

import java.util.List;

/**
 * The data model of an app: its tables and its fields, each field with the tables that hold it
 * (a field held by two tables associates them).
 */
public class AppDataModel
{
    public List<Table> tables;
    public List<Field> fields;

    public static class Table
    {
        public String name;
        /**
         * Set for the tables of the system rather than the ones the load script made.
         */
        public boolean is_system;
        public long no_of_rows;
    }

    public static class Field
    {
        public String name;
        public boolean is_system;
        /**
         * The names of the tables holding this field. They match Table.name in the tables list.
         */
        public List<String> src_tables;
        public List<String> tags;
    }
}
