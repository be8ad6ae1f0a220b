package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Transformation" objects.
 */
public class Transformation extends AbstractTransformation {

}
