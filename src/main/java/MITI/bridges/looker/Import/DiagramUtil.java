package MITI.bridges.looker.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;

import java.util.SortedSet;

public class DiagramUtil
{       
    /**
     * Get the Class Diagram Projection for a Class in a document.
     * If it does not exist yet, it is created.
     * 
     * @param diagram the Class Diagram
     * @param clazz the subject classifier
     * @return MIRProjection
     */
    public static MIRProjection getDiagramProjection(MIRClassDiagram diagram, MIRClassifier clazz)
    {
        // The classifier must be in the diagram before its presentation element is looked up or
        // created.
        if (!diagram.containsModelElement(clazz))
        {
            diagram.addModelElement(clazz);
        }

        // An existing projection is reused with its current display options; the flags below are
        // set only on new projections.
        MIRProjection projection = (MIRProjection) MIRBridgeLib.getPresentationElement(clazz, diagram);
        if (projection == null)
        {
            projection = new MIRProjection();
            projection.setName(clazz.getName());
            diagram.addPresentationElement(projection);
            projection.addSubjectModelObject(clazz);
            
            // display option flags
            int displayOptions = 0;
            displayOptions |= 4;
            displayOptions |= 8;
            displayOptions |= 0x10;
            displayOptions |= 0x20;
            projection.setDisplayOptions(displayOptions);
        }

        return projection;
    }

    /**
     * Get the Class Diagram Projection for a Join in a document.
     * If it does not exist yet, it is created.
     * 
     * @param diagram the Class Diagram
     * @param join the subject join
     * @return MIRRelationshipProjection
     */
    public static MIRRelationshipProjection getDiagramProjection(MIRClassDiagram diagram, MIRJoin join)
    {
        if (!diagram.containsModelElement(join))
        {
            diagram.addModelElement(join);
        }
        // display option flags
        int displayOptions = 0;
        // These flags apply to the join projection and to every role projection below.
        displayOptions |= 0x20;
        displayOptions |= 0x40;
        
        MIRRelationshipProjection projection = (MIRRelationshipProjection) MIRBridgeLib.getPresentationElement(join, diagram);
        if (projection == null)
        {          
            projection = createDiagramRelationshipProjection(diagram, join);
            projection.setName(join.getName());
            // Display options are set only on a newly created join projection; an existing one
            // keeps its own.
            projection.setDisplayOptions(displayOptions);
        }
        
        // Every call creates a new projection for each role, so calling this twice for the same
        // join adds duplicate role projections.
        for (MIRJoinRole role: (SortedSet<MIRJoinRole>) (SortedSet) join.getJoinRoles())
        {
            // The classifier at each end gets its own projection first, creating it if needed.
            DiagramUtil.getDiagramProjection(diagram, (MIRClassifier) role.getClassifier());
            MIRRelationshipProjection ClsPrj = DiagramUtil.createDiagramRelationshipProjection(diagram, role);
            ClsPrj.setDisplayOptions(displayOptions);
        }

        return projection;
    }
    
    /**
     * Create a Relationship Diagram Projection for a model object in a document
     * 
     * @param diagram the Class Diagram
     * @param subject the subject model object
     * @return MIRRelationshipProjection the Relationship Prjection created
     */
    public static MIRRelationshipProjection createDiagramRelationshipProjection(MIRClassDiagram diagram, MIRModelObject subject)
    {
        // Always creates a new projection; nothing checks for an existing one.
        MIRRelationshipProjection projection = new MIRRelationshipProjection();
        diagram.addPresentationElement(projection);
        projection.addSubjectModelObject(subject);
        
        return projection;
    }
    
}
