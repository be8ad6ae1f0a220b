// Stand-in for the host's AnnotationProcessor: a plain processor (see MITI.processor.Processor).
package MITI.processor.annotation;

import MITI.processor.Processor;

public class AnnotationProcessor extends Processor
{
}
