// Stand-in for the host's presentation element (MIRPresentationElement): a shape on a diagram.
package MITI.sdk;

public class MIRPresentationElement extends MIRElement
{
	public boolean setAutoSize(boolean value) { return set("AutoSize", value); }

	public boolean setBackgroundColor(int value) { return set("BackgroundColor", value); }

	public boolean setDisplayOptions(int value) { return set("DisplayOptions", value); }

	public boolean setFontColor(int value) { return set("FontColor", value); }

	public boolean setFontName(String value) { return set("FontName", value); }

	public boolean setFontSize(byte value) { return set("FontSize", value); }

	public boolean setShapeType(byte value) { return set("ShapeType", value); }

	public boolean setX(int value) { return set("X", value); }

	public boolean setY(int value) { return set("Y", value); }

	public boolean setDisplayOption(int option) { return set("DisplayOptions", getInt("DisplayOptions") | option); }

	public boolean addDiagram(MIRDiagram value) { MIRObject o = getLink("Diagram"); if (o != null) o.removeLink("PresentationElement", this, "Diagram"); return value != null && value.addLink("PresentationElement", this, "Diagram", true); }

	public boolean addSubjectModelObject(MIRModelObject value) { return setLink("SubjectModelObject", value, "PresentationElement", false); }
}
