package MITI.bridges.cognos.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One LOCAL entry of a connection string: its technology type and the parameters after it.
 */
public class ConnectionString {
	private String type;
	/**
	 * Parameters keep the order they were added in, duplicates included; the type stays null until
	 * set.
	 */
	private List<String> parameters = new ArrayList<String>();

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void addParameter(final String parameter) {
		parameters.add(parameter);
	}
}
