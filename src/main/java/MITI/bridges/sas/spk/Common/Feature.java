package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Feature" objects.
 */
public class Feature extends PrimaryType {

}
