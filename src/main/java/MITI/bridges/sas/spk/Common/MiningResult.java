package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Mining Result" objects.
 */
public class MiningResult extends Transformation {

}
