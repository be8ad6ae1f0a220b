package MITI.bridges.qliksense.Import.QlikSenseObject.Cloud;

import java.util.List;

/**
 * A data set of a Qlik Sense Cloud tenant (e.g. a QVD file) with the fields of its schema.
 */
public class QVDDataset
{
    public String id;
    public String name;
    public Schema schema;

    public static class Schema
    {
        public List<DataField> dataFields;
    }

    public static class DataField
    {
        public String name;
        public DataType dataType;
    }

    public static class DataType
    {
        /**
         * The type name of the field, as given in the data set's schema.
         */
        public String type;
    }
}
