package MITI.bridges.looker.Import.Objects;

/**
 * A look embedded in a dashboard element, with its query.
 */
public class LookWithQuery extends Look {
}
