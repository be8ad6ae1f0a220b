package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Server Component" objects.
 */
public class ServerComponent extends ConfiguredComponent {

}
