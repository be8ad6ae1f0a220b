package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Content Location" objects.
 */
public class ContentLocation extends DeployedDataPackage {

}
