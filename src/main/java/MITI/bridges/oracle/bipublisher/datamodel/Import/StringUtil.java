package MITI.bridges.oracle.bipublisher.datamodel.Import;

import java.util.regex.Pattern;

public class StringUtil {

    
    /**
     * Replaces every case-insensitive match of target; for example "Abc aBC" with target "abc" and
     * replacement "x" gives "x x".
     */
    public static String replaceCaseInsensitive(String source, String target, String replacement) {
    	
    	  StringBuilder sb = new StringBuilder(source);
    	  StringBuilder sbLower = new StringBuilder(source.toLowerCase());
    	  
    	  target = target.toLowerCase();
    	  int idx = 0;
    	  
    	  // Matches are searched in a lower case copy that is kept aligned with the result,
    	  // so both builders get the same replacement at the same index.
    	  
    	  while ((idx = sbLower.indexOf(target, idx)) != -1) {
    		   sb.replace(idx, idx + target.length(), replacement);
    		   sbLower.replace(idx, idx + target.length(), replacement);
    		   // The index skips past the inserted text, so a replacement containing the target is
    		   // not replaced again.
    		   idx += replacement.length();
    	  }
    	  
    	  // Clear temp string builders so they can be garbage collected before return
    	  
    	  sbLower.setLength(0);
    	  sbLower.trimToSize();
    	  sbLower = null;
    	  
    	  source = null;
    	  
    	  return sb.toString();
    }
    
	public static boolean containsCaseInsensitive(String original, String search) {
		
	    // The search text is quoted so regex characters in it are matched literally.
	    Pattern pattern = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
	    
	    return pattern.matcher(original).find();
	    
	}
}
