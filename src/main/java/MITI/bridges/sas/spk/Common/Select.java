package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Select" objects.
 */
public class Select extends ClassifierMap {

}
