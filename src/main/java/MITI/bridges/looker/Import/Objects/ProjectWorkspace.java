/*
 * Maps one project workspace entry from a JSON object onto plain fields. parse reads the string
 * keys by direct cast and hands a nested git_branch object to parseObject to build a GitBranch,
 * and the getters and setters then give access to the result.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

public class ProjectWorkspace extends LookerBaseObject {
	private String projectId;
	private String workspaceId;
	private String gitStatus;
	private String gitHead;
	private GitBranch gitBranch;
	private String lookmlType;

	@Override
	public void parse(JSONObject object) {
		projectId = (String) object.get("project_id");
		workspaceId = (String) object.get("workspace_id");
		gitStatus = (String) object.get("git_status");
		gitHead = (String) object.get("git_head");

		// git_branch is converted only when it is a JSON object, so a missing, null or differently
		// typed value leaves gitBranch unchanged, which is null on a fresh instance.
		Object o = object.get("git_branch");
		if (o instanceof JSONObject) {
			gitBranch = parseObject((JSONObject) o, GitBranch.class);
		}

		lookmlType = (String) object.get("lookml_type");
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	public String getGitStatus() {
		return gitStatus;
	}

	public void setGitStatus(String gitStatus) {
		this.gitStatus = gitStatus;
	}

	public String getGitHead() {
		return gitHead;
	}

	public void setGitHead(String gitHead) {
		this.gitHead = gitHead;
	}

	public GitBranch getGitBranch() {
		return gitBranch;
	}

	public void setGitBranch(GitBranch gitBranch) {
		this.gitBranch = gitBranch;
	}

	public String getLookmlType() {
		return lookmlType;
	}

	public void setLookmlType(String lookmlType) {
		this.lookmlType = lookmlType;
	}
}
