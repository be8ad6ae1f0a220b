/*
 * Computes inheritance facts for MOF classes by resolving superclass ids through MOFFactory: the
 * set holding a class and all its ancestors, memoized per class id, and whether a class,
 * optionally with the ancestors its implementation must declare again, has a multi-valued
 * class-typed attribute. The cache is static and never cleared, and callers receive copies they
 * can change freely.
 */
package MITI.bridges.OmgUml2Generator;

import MITI.bridges.OmgUml2Generator.mof.MOFClass;
import MITI.bridges.OmgUml2Generator.mof.MOFElement;
import MITI.bridges.OmgUml2Generator.mof.MOFEnumeration;
import MITI.bridges.OmgUml2Generator.mof.MOFFactory;
import MITI.bridges.OmgUml2Generator.mof.MOFPrimitiveType;
import MITI.bridges.OmgUml2Generator.mof.MOFProperty;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MOFUtil
{
    /**
     * Cache keyed by class id; each set lists ancestors before descendants and ends with the class
     * itself.
     */
    private static Map<String,Set<String>> superClasses = new TreeMap<String,Set<String>>();

    /**
     * Fills the cache on the first request for a class and always returns a new copy, so edits by
     * callers such as MOFParser cannot reach the cache.
     */
    public static Set<String> getAllSuperClasses(MOFClass mofClass)
    {
        String id = mofClass.getId();
        if ( !superClasses.containsKey(id) )
        {
            Set<String> allSuperClasses = new LinkedHashSet<String>();
            getAllSuperClasses(mofClass, allSuperClasses);
            superClasses.put(id, allSuperClasses);
        }
        return new LinkedHashSet<String>(superClasses.get(id));
    }

    /**
     * Depth-first, with parents added before the class: for C extends A and B, with A extends
     * Root, the order is Root, A, B, C, and an ancestor reached twice keeps its first position.
     */
    private static void getAllSuperClasses(MOFClass mofClass, Set<String> allSuperClasses)
    {
        for(String superClassId : mofClass.getSuperClasses())
        {
            MOFClass superClass = (MOFClass)MOFFactory.getObjectById(superClassId);
            getAllSuperClasses(superClass, allSuperClasses);
        }
        allSuperClasses.add(mofClass.getId());
    }

    /**
     * With checkExtends false only the class's own attributes count; with true it also checks the
     * ancestors not covered by the first superclass, the same set MOFParser declares again in the
     * Impl class.
     */
    public static boolean hasCollectionProperty(MOFClass mofClass, boolean checkExtends)
    {
        boolean res = false;
        for(MOFProperty mofProperty : mofClass.getOwnedAttributes())
        {
            res |= isCollectionProperty(mofProperty);
        }
        if ( checkExtends && !res )
        {
            Set<String> allSuperClasses = MOFUtil.getAllSuperClasses(mofClass);
            // The own id is dropped because its attributes were checked above.
            allSuperClasses.remove(mofClass.getId());
            Iterator<String> it = mofClass.getSuperClasses().iterator();
            if ( it.hasNext() )
            {
                // Only the first super class is extended, its hierarchy is excluded
                Set<String> allSuperClasses2 = MOFUtil.getAllSuperClasses((MOFClass)MOFFactory.getObjectById(it.next()));
                allSuperClasses.removeAll(allSuperClasses2);
            }
            for(String superClassId : allSuperClasses)
            {
                MOFClass superClass = (MOFClass)MOFFactory.getObjectById(superClassId);
                for(MOFProperty mofProperty : superClass.getOwnedAttributes())
                {
                    res |= isCollectionProperty(mofProperty);
                }
            }
        }
        return res;
    }

    /**
     * True only for a class-typed attribute with a non-empty upper value; missing, unresolved,
     * primitive and enumeration types count as single-valued.
     */
    private static boolean isCollectionProperty(MOFProperty mofProperty)
    {
        String id = mofProperty.getType();
        if ( id == null || id.isEmpty() ) return false;
        MOFElement mofType = MOFFactory.getObjectById(id);
        String upper = mofProperty.getUpper();
        if ( mofType instanceof MOFPrimitiveType )
        {
            return false;
        }
        else if ( mofType instanceof MOFEnumeration )
        {
            // does not matter collection or not
            return false;
        }
        else if ( mofType instanceof MOFClass )
        {
            return upper!=null && !upper.isEmpty();
        }
        return false;
    }

}
