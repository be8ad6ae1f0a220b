package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Work Table" objects.
 */
public class WorkTable extends PhysicalTable {

}
