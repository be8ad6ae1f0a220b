// Stand-in for the host's SubsetProcessor: a plain processor (see MITI.processor.Processor).
package MITI.processor.subset;

import MITI.processor.Processor;

public class SubsetProcessor extends Processor
{
}
