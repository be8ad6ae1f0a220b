/*
 * Base for every parsed MOF element: it stores the xmi:id and builds the ownedComment children
 * through MOFFactory. Tags are not read from the element; they start empty and are attached later
 * through addTag.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

public abstract class MOFElement {
	private String id;
	private List<MOFComment> ownedComments;
	private List<MOFTag> tags;
	
	public MOFElement(MIRDOMElement element) {
		ownedComments = new ArrayList<>();
		tags = new ArrayList<>();
		id = element.getAttribute("xmi:id");
		for (MIRDOMElement ownedCommentElement : (List<MIRDOMElement>)(List)element.getElements("ownedComment")) {
			MOFComment ownedComment = (MOFComment)MOFFactory.create(ownedCommentElement);
			// Each comment is built and registered in the factory before this element's own
			// constructor finishes.
			ownedComments.add(ownedComment);
		}
	}
	
	public String getId() {
		return id;
	}
	
	public List<MOFComment> getOwnedComments() {
		return ownedComments;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Without an id this returns an empty string; with id "X" it returns "id='X'".
		if (id != null && !id.isEmpty())
			sb.append("id='").append(id).append("'");
		
		return sb.toString();
	}
	
	public List<MOFTag> getTags() {
		return tags;
	}
	
	public void addTag(MOFTag tag) {
		tags.add(tag);
	}
}
