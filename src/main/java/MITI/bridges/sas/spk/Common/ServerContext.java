package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Server Context" objects.
 */
public class ServerContext extends ServerComponent {

}
