package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Secondary Type" objects.
 */
public class SecondaryType extends Root {

}
