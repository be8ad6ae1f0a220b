/*
 * Fills a LookML model from its JSON object, keeping its name, label and project and building one
 * LookmlModelNavExplore per object in its explores array.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * A LookML model of a project, with the explores it offers.
 */
public class LookmlModel extends LookerBaseObject {
	private String name;
	private String label;
	private String projectName;
	/**
	 * Empty, never null, when the explores value is missing or is not an array.
	 */
	private List<LookmlModelNavExplore> explores = new ArrayList<LookmlModelNavExplore>();

	@Override
	public void parse(JSONObject object) {
		name = (String) object.get("name");
		label = (String) object.get("label");
		projectName = (String) object.get("project_name");
		parseArray(object.get("explores"), explores, LookmlModelNavExplore.class);
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getProjectName() {
		return projectName;
	}

	public List<LookmlModelNavExplore> getExplores() {
		return explores;
	}
}
