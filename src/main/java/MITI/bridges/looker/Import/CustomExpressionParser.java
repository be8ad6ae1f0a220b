package MITI.bridges.looker.Import;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Custom parser to detect fragments in a custom expression
 * Tokenizer coupled with another informations (i.e. explore, view, etc.) can be used to resolve any particular fragment
 * 
 * Current handled fragments:
 *  ${<field reference>}                            -- field reference
 *  ${TABLE}.<column name>                          -- native database column
 *  @{<constant name>}                              -- constant
 *  {% parameter <parameter name> %}                -- parameter
 * For every fragment, it's also detected if the fragment is further extended with an .1:1 expression (Example
 * ${TABLE}.account_stock.id).
 * The above is handled like one fragment. E.g. uses of parser have to resolve the reference if it's a single or an 1:1 
 * reference.
 *
 */
public class  CustomExpressionParser
{
    private static final String TABLE_TOKEN =             "${TABLE}.";
    private static final String ATTRIBUTE_TOKEN_OPEN =      "${";
    private static final String ATTRIBUTE_TOKEN_CLOSE =      "}";
    private static final String PARAMETER_TOKEN_OPEN =    "{% parameter ";
    private static final String PARAMETER_TOKEN_CLOSE =     " %}";
    private static final String CONSTANT_TOKEN_OPEN =       "@{";
    private static final String CONSTANT_TOKEN_CLOSE =       "}";
    
    /**
     * Processes an expression and returns list of detected fragments
     * @param expression expression to be processed
     * @return resulting list of fragments
     */
    public static List<String> parse(String expression)
    {
        // Fragments are collected in three passes, all field references first, then parameters,
        // then constants, so the list is grouped by kind rather than by position in the
        // expression.
        List<String> ret = new ArrayList<String>();
        
        int startIndex = 0;
        // A pass ends when detectFragment returns -1, which also happens after a dotted fragment
        // reaching the end of the expression, so later matches of the same kind in that case are
        // not scanned.
        startIndex = detectFragment(expression, startIndex, ret, ATTRIBUTE_TOKEN_OPEN, ATTRIBUTE_TOKEN_CLOSE);
        if (startIndex != -1)
        {
            while ((startIndex = detectFragment(expression, startIndex, ret, ATTRIBUTE_TOKEN_OPEN, ATTRIBUTE_TOKEN_CLOSE)) != -1)
                ;
        }
        // Each pass restarts at 0, so one region can be reported twice when the openers overlap;
        // "@{x}" contains "{" but not "${", while "${TABLE}" is found only by the field pass.
        startIndex = 0;
        startIndex = detectFragment(expression, startIndex, ret, PARAMETER_TOKEN_OPEN, PARAMETER_TOKEN_CLOSE);
        if (startIndex != -1)
        {
            while ((startIndex = detectFragment(expression, startIndex, ret, PARAMETER_TOKEN_OPEN, PARAMETER_TOKEN_CLOSE)) != -1)
                ;
        }
        
        // "@{" never matches the "${" pass, because indexOf needs the "$" to be present right
        // before the "{".
        startIndex = 0;
        startIndex = detectFragment(expression, startIndex, ret, CONSTANT_TOKEN_OPEN, CONSTANT_TOKEN_CLOSE);
        if (startIndex != -1)
        {
            while ((startIndex = detectFragment(expression, startIndex, ret, CONSTANT_TOKEN_OPEN, CONSTANT_TOKEN_CLOSE)) != -1)
                ;
        }
        
        
        return ret;
    }
    
    /**
     * Detects next fragment
     * @param expression expression to be processed
     * @param fromIndex starting index
     * @param list list of already processed fragments - if found fragment match, it's add to the list
     * @param fragmentOpen opening fragment sequence
     * @param fragmentClose closing fragment sequence
     * @return index from which to continue searching, or -1 if there is nothing more to process
     */
    private static int detectFragment(String expression, int fromIndex, List<String> list, String fragmentOpen, String fragmentClose)
    {
        // -1 is returned when no opener is found, when the opener has no closer, when the fragment
        // ends the string, and when a dotted suffix runs to the end without a separator.
        int ret = -1;
        int len = expression.length();
        int start = expression.indexOf(fragmentOpen, fromIndex);
        if (start != -1)
        {
            // The closer is searched from the opener itself, so for "${a}" the first "}" after
            // "${" ends the fragment; nested braces are not balanced.
            int end = expression.indexOf(fragmentClose, start);
            if (end != -1)
            {
                String firstToken = expression.substring(start, end + fragmentClose.length());
                // A fragment that ends the expression is added and -1 stops the pass, since
                // nothing is left to scan.
                if (end + fragmentClose.length() == len)
                {
                    list.add(firstToken);
                }
                else
                {
                    char fChar = expression.charAt(end + fragmentClose.length());
                    // A dot right after the closer extends the fragment up to the next separator,
                    // e.g. "${TABLE}.a.b, x" gives "${TABLE}.a.b".
                    if (fChar == '.' && (end + fragmentClose.length() < len))
                    {
                        // can start a token to deduct (i.e. ${TABLE}.account.ile)
                        StringBuilder sbTemp = null;
                        sbTemp = new StringBuilder(firstToken);
                        sbTemp.append(fChar);
                        // The returned separator index becomes the resume point, so scanning
                        // continues after the dotted suffix.
                        ret = findSeparatorPosition(expression, end + fragmentClose.length() + 1);                            
                        if (ret == -1)
                        {
                            sbTemp.append(expression.substring(end + fragmentClose.length() + 1));
                        }
                        else
                        {
                            sbTemp.append(expression.substring(end + fragmentClose.length() + 1, ret));
                        }
                        list.add(sbTemp.toString());
                    }
                    else
                    {
                        // Same text as firstToken; resuming right after the closer lets adjacent
                        // fragments such as "${a}${b}" both be found.
                        list.add(expression.substring(start, start + firstToken.length()));
                        ret = start + firstToken.length();
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Only space, comma, pipe and closing parenthesis end a dotted suffix; other characters such
     * as "=" or "'" stay part of it.
     */
    private static final String SEPARATORS = " ,|)";
    
    private static boolean isSeparator(char c)
    {
        return SEPARATORS.indexOf(c) != -1 ? true : false;
    }
    
   
    /**
     * Returns the first separator index at or after startIndex, or -1 if none remains.
     */
    private static int findSeparatorPosition(String s, int startIndex)
    {
        for (int index = startIndex; index < s.length(); index ++)
        {
            if (isSeparator(s.charAt(index)))
            {
                return index;
            }
        }
        
        return -1;
    }     
     
    /***
     * Returns true if a token is a native column to the modeled table, false otherwise
     * @param token token to check
     * @return true if token is a native column
     */
    public static boolean isTableToken(String token)
    {
        // Dotted fragments keep their prefix, so "${TABLE}.a.b" is also a table token and its
        // column name is "a.b".
        return token.startsWith(TABLE_TOKEN);
    }
    
    /**
     * Get column name from native column token (i.e. ${TABLE}.id will return "id")
     * @param token token to resolve
     * @return column name
     */
    public static String getTableColumnName(String token)
    {
        return token.substring(TABLE_TOKEN.length());
    }
    
    /**
     * Returns true if the token is a field (${<field reference>})
     * @param token token to check
     * @return true if token is field
     */
    public static boolean isFieldToken(String token)
    {
        // A dotted fragment such as "${view}.col" does not end with "}", so it is not a field
        // token.
        return token.startsWith(ATTRIBUTE_TOKEN_OPEN) && token.endsWith(ATTRIBUTE_TOKEN_CLOSE);
    }
    
    /**
     * Returns field reference from token (i.e. ${location.ile} will return "location.ile")
     * @param token token to resolve
     * @return field reference
     */
    public static String getFieldName(String token)
    {
        // For "${location.ile}", the text between the 2-character opener and 1-character closer is
        // "location.ile".
        return token.substring(ATTRIBUTE_TOKEN_OPEN.length(), token.length() - ATTRIBUTE_TOKEN_CLOSE.length());
    }
         
    /**
     * Returns true if token is an parameter (i.e. {% parameter <parameter name> %})
     * @param token token to resolve
     * @return true if token is a parameter
     */
    public static boolean isParameterToken(String token)
    {
        return token.startsWith(PARAMETER_TOKEN_OPEN) && token.endsWith(PARAMETER_TOKEN_CLOSE);
    }
    
    /**
     * Get parameter from an token
     * @param token token to resolve
     * @return name of the parameter
     */
    public static String getParameterName(String token)
    {
        // For "{% parameter metric_filter %}", strips the 13-character opener and 3-character
        // closer, leaving "metric_filter".
        return token.substring(PARAMETER_TOKEN_OPEN.length(), token.length() - PARAMETER_TOKEN_CLOSE.length());
    }
    
    /**
     * Returns true if token is a constant (i.e. @{<name of constant>})
     * @param token token to check
     * @return true if token is a constant
     */
    public static boolean isConstantToken(String token)
    {
        return token.startsWith(CONSTANT_TOKEN_OPEN) && token.endsWith(CONSTANT_TOKEN_CLOSE);
    }
      
    private static String[] expressions = new String[] {"${age}", 
                                                        "${TABLE}.electronic_addr_subtype_cd",
                                                        "DATEDIFF('month',${users.created_raw},${created_raw})",
                                                        "CASE   WHEN ${metric_name} IN ('Bounce Rate','Conversion Rate','% New Users') " +
                                                        "THEN '%'END" ,
                                                        "${sequence_number} = 1",
                                                        "{% parameter metric_filter %}"
                                                            };
    
    
    /**
     * Prints the fragments of each sample expression for manual checking.
     */
    public static void main(String args[])
    {
        for (String expression: expressions)
        {
            List<String> fragments = parse(expression);
            System.out.println("Expression: \n" + expression);
            System.out.println("Fragments: \n" + fragments.toString());
            System.out.println("--------------------------------\n");
        }
    }
}
