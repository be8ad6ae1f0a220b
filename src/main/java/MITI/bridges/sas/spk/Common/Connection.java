package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Connection" objects.
 */
public class Connection extends ContentLocation {

}
