/*
 * String constants shared across the GraphQL import: a property-usage tag, the placeholder item
 * name for arrays, a cycle label and format names.
 */
package MITI.bridges.GraphqlApi.Common;

public class Constants
{
    public static final String PROPERTY_USAGE_GRAPHQL = "GRAPHQL";
    public static final String NAMELESS_ARRAY_ITEM_NAME = "$nameless_array_item";
    public static final String CIRCULAR_DEPENDENCY_LABEL = "CircularDependency";

    public static final String FORMAT_NAME_JSON = "Json";
    public static final String FORMAT_NAME_SDL = "Sdl";
}
