package MITI.bridges.jdbc4.Import.cache;

/**
 * The cache of the models a multi-model import already built, which the per-model processing
 * receives.
 */
public class ModelCacheManager {
}
