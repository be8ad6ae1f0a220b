/*
 * Parses requested object IDs of the form prefix_number into Identifier pairs for subclasses, and
 * detects the PR_ALL request that selects every project.
 */
package MITI.bridges.oracle.odi.common;

public class AbstractSubsetBase {
    protected boolean isAllProjectRequested(String[] _ids)
    {
        for (String id : _ids)
        {
            // This is a case-sensitive prefix match, so any ID beginning with PR_ALL counts.
            if (id.startsWith(AbstractIdGenerator.projectPrefix + AbstractIdGenerator.IdDivider + "ALL"))
                return true;
        }
        
        return false;
    }
    
    protected class Identifier
    {
        public Long number;
        public String prefix;
        
        public Identifier(Long _number, String _prefix)
        {
            number = _number;
            prefix = _prefix;
        }
    }
    
    protected Identifier parseId(String _id)
    {
    	// PR_ALL in any case skips number parsing and yields number 0 with the untrimmed request
    	// as its prefix.
    	if (_id.equalsIgnoreCase(AbstractIdGenerator.projectPrefix + AbstractIdGenerator.IdDivider + "ALL"))
    		return new Identifier(0L, _id);
    	
        Identifier result = null;
        
        String id = _id.trim();
        
        String prefix = AbstractIdGenerator.getPrefix(id),
               integer = AbstractIdGenerator.getId(id);
        
        if (prefix == null || integer == null)
            return null;
        
        // An MP prefix in any case is rewritten to IN, so MP_5 and IN_5 give equal Identifier
        // values.
        if (prefix.equalsIgnoreCase("MP")) // mapping IDs are treated as interface IDs
            prefix = AbstractIdGenerator.interfacePrefix;
        
        try
        {
            Long requestedId = Long.valueOf(integer);
            result = new Identifier(requestedId, prefix);
        }
        catch (NumberFormatException e)
        {
            return result;
        }
        
        return result;
    }
}
