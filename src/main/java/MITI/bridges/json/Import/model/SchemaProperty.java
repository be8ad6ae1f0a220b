/*
 * Extends the typed, counted JSON property with its own schema statistics object, created empty
 * for each new property.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.json.Import.metadata.DbType;

/**
 * Represents part of searched schema. 
 */
public class SchemaProperty extends Property {
    
    public SchemaMetadataOptions schemaMetadataOptions;

    /**
     * Class constructor
     */
    public SchemaProperty(final DbType.FieldType type, String name) {
        super(type, name);
     
        schemaMetadataOptions = new SchemaMetadataOptions();
    }

}
