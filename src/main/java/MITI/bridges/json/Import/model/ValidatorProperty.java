/*
 * Adds to the typed, counted JSON property a JsonValidatorMetadataOptions object, created fresh
 * for each property instance.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.json.Import.metadata.DbType;

/**
 * Represents part of searched schema. 
 */
public class ValidatorProperty extends Property {
    
    public JsonValidatorMetadataOptions jsonValidatorMetadataOptions;

    /**
     * Class constructor
     */
    public ValidatorProperty(final DbType.FieldType type, String name) {
        super(type, name);
     
        jsonValidatorMetadataOptions = new JsonValidatorMetadataOptions();
    }

}
