package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Configured Component" objects.
 */
public class ConfiguredComponent extends DeployedComponent {

}
