package MITI.bridges.pentaho.di.graphml.parser;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;

/**
 * Tests a node's type against the type names the repository keeps.
 */
public class RepositoryUtils {

    /**
     * Each check calls equals on the node's type, so a node with a null type throws
     * NullPointerException.
     */
    public static boolean isTransformationStep(BaseNodeItem node)
    {
        return node.getType().equals("Transformation Step");
    }
    
    public static boolean isTransformationStreamField(BaseNodeItem node)
    {
        return node.getType().equals("Transformation Stream field");
    }
    

    public static boolean isJobEntry(BaseNodeItem node)
    {
        return node.getType().equals("Job Entry");
    }
    
    public static boolean isJob(BaseNodeItem node)
    {
        return node.getType().equals("Job");
    }
    
    public static boolean isTransformation(BaseNodeItem node)
    {
        return node.getType().equals("Transformation");
    }

    /**
     * True for either field-like type, file field or database column.
     */
    public static boolean isBasicConnectionField(BaseNodeItem node) {
        return  (node.getType().equals("File Field") || node.getType().equals("Database Column")); 
    }

}
