package MITI.bridges.json.Import.model;

/**
 * Represents part of searched schema.
 */
public class ValidatorContainer extends Container<ValidatorContainer, ValidatorProperty> {
	public JsonValidatorMetadataOptions jsonValidatorMetadataOptions;

    /**
     * Class constructor
     *
     * @param isArray if true container is represented in json as {@code [container]},
     *                otherwise as {@code container}
     */
    public ValidatorContainer(final String name, final boolean isArray) {
        super(name, isArray, ValidatorContainer.class.getName(), ValidatorProperty.class.getName());
        
        // Each container gets its own options object, not shared with its properties or other
        // containers.
        jsonValidatorMetadataOptions = new JsonValidatorMetadataOptions();
    }
    
}
