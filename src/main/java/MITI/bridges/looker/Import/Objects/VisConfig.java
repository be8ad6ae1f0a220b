package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * The visualization settings of a query: its chart type and the fields it hides.
 */
public class VisConfig extends LookerBaseObject {
	private String type;
	private List<String> hiddenFields = new ArrayList<String>();

	@Override
	public void parse(JSONObject object) {
		type = (String) object.get("type");
		// Non-string entries are dropped; a missing list leaves hiddenFields empty, never null.
		parseStrings(object.get("hidden_fields"), hiddenFields);
	}

	public String getType() {
		return type;
	}

	public List<String> getHiddenFields() {
		return hiddenFields;
	}
}
