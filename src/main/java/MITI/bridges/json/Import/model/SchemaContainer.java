package MITI.bridges.json.Import.model;

/**
 * Represents part of searched schema.
 */
public class SchemaContainer extends Container<SchemaContainer, SchemaProperty> {
	public SchemaMetadataOptions schemaMetadataOptions;

    /**
     * Class constructor
     *
     * @param isArray if true container is represented in json as {@code [container]},
     *                otherwise as {@code container}
     */
    public SchemaContainer(final String name, final boolean isArray) {
        super(name, isArray, SchemaContainer.class.getName(), SchemaProperty.class.getName());
        
        // Each container owns a fresh options object that holds no values until
        // setOptionsByDocument is called on it.
        schemaMetadataOptions = new SchemaMetadataOptions();
    }
    
}
