/*
 * Recognises JDBC URLs for several drivers by trying a fixed list of regexes in order and
 * returning the first matcher that fits.
 */
package MITI.bridges.atlas.common;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JDBCUrlParser {
	public static ArrayList<String> patterns = new ArrayList<String>();
	static{
		patterns.add("^jdbc:db2:(?<db>[^:\\/;]+)$");
		patterns.add("^jdbc:db2:\\/\\/(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?\\/(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:mysql:\\/\\/(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?\\/(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:netezza:\\/\\/(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?\\/(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:oracle:thin@(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?:(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:oracle:thin:@(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?:(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:oracle:thin:@(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?\\/(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:oracle:oci:@(?<db>[^;:\\/]+)$");
		// Here db includes the ";databaseName=" prefix.
		patterns.add("^jdbc:microsoft:sqlserver:\\/\\/(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?(?:(?<db>;databaseName=[^;:\\/]+))?(?:(?<method>;SelectMethod=[^;:\\/]+))?$");
		patterns.add("^jdbc:sybase:Tds:(?<host>[^;:\\/]+)(?:(?<port>:\\d{1,5}))?\\/(?<db>[^;:\\/]+)$");
		patterns.add("^jdbc:teradata:\\/\\/(?<host>[^;:\\/]+)\\/(?:(?<port>DBS_PORT=\\d{1,5}\\/))?database=(?:(?<db>[^;:\\/]+))(?:(?<rest>\\/[^;:\\/]+))?$");
	}
	/**
	 * Unescapes "\/" first, then tries each anchored pattern case-insensitively; returns null if
	 * none match.
	 */
	public static Matcher parse(String jdbcUrl) {
		jdbcUrl=jdbcUrl.replace("\\/", "/");
		for (String pattern:patterns) {
			Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE); 
			Matcher matcher=p.matcher(jdbcUrl); 
			if(!matcher.find()) { 
				continue;
			}
			else 
				return matcher;
		}		
		return null;
	}
}
