package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Abstract Job" objects.
 */
public abstract class AbstractJob extends Transformation {

}
