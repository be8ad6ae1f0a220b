// Stand-in for the host's DiagramProcessor: a plain processor (see MITI.processor.Processor).
package MITI.processor.diagram;

import MITI.processor.Processor;

public class DiagramProcessor extends Processor
{
}
