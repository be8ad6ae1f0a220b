package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Job" objects.
 */
public class Job extends AbstractJob {

}
