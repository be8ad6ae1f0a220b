package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Tree" objects.
 */
public class Tree extends PrimaryType {
	/**
	 * Type and path default to empty strings.
	 */
	private String	TreeType = "";
	private String	Path = "";

	/**
	 * Null marks a top-level tree.
	 */
	private Tree					parentTree = null;
	/**
	 * Child lists start empty. Adding a subtree here does not set its parentTree; callers must set
	 * both.
	 */
	private List<Tree>				SubTrees = new ArrayList<Tree>();
	private List<SoftwareComponent>	SoftwareComponents = new ArrayList<SoftwareComponent>();
	private List<Root>				Members = new ArrayList<Root>();
	
	/**
	 * @return the treeType
	 */
	public String getTreeType() {
		return TreeType;
	}
	/**
	 * @param treeType the treeType to set
	 */
	public void setTreeType(String treeType) {
		TreeType = treeType;
	}
	/**
	 * @return the parentTree
	 */
	public Tree getParentTree() {
		return parentTree;
	}
	/**
	 * @param parentTree the parentTree to set
	 */
	public void setParentTree( Tree parentTree) {
		// Only this side is set; the parent's SubTrees list is not changed.
		this.parentTree = parentTree;
	}
	/**
	 * @return the subTrees
	 */
	public List<Tree> getSubTrees() {
		return SubTrees;
	}
	/**
	 * @param subTrees the subTrees to set
	 */
	public void setSubTrees( List<Tree> subTrees) {
		SubTrees = subTrees;
	}
	/**
	 * @return the softwareComponents
	 */
	public List<SoftwareComponent> getSoftwareComponents() {
		return SoftwareComponents;
	}
	/**
	 * @param softwareComponents the softwareComponents to set
	 */
	public void setSoftwareComponents( List<SoftwareComponent> softwareComponents) {
		SoftwareComponents = softwareComponents;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return Path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		Path = path;
	}
	/**
	 * @return the members
	 */
	public List<Root> getMembers() {
		return Members;
	}
	/**
	 * @param members the members to set
	 */
	public void setMembers( List<Root> members) {
		// Replaces the member list; null is stored as given.
		Members = members;
	}
}
