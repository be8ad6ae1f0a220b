// Stand-in for the host's model file writer. The model file is plain XML: one Object element per
// model object (its MITI.sdk class, id, properties and links by role and id), nested under the
// object that owns it. Objects of another model (such as the model a directory structure's content
// points to) are left out. Level of detail 0 (low), or removing the textual information, leaves out
// descriptions and comments.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MIRMIXExport
{
	static final String FILE = "MIRModelFile", OBJECT = "Object", PROPERTY = "Property", LINK = "Link";

	private final byte levelOfDetail;

	private final boolean removeText;

	/** Writes every detail. */
	public MIRMIXExport() { this((byte) 1); }

	public MIRMIXExport(byte levelOfDetail) { this(levelOfDetail, false); }

	public MIRMIXExport(byte levelOfDetail, boolean removeText)
	{
		this.levelOfDetail = levelOfDetail;
		this.removeText = removeText;
	}

	public void run(File file, MIRObject model) throws MIRException
	{
		Set<MIRObject> objects = collect(model);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
			MIRXmlStreamWriter xml = new MIRXmlStreamWriter(out, false, "  ");
			xml.writeStartDocument();
			xml.writeStartElement(FILE);
			xml.writeAttribute("version", "1");
			xml.writeAttribute("root", String.valueOf(model.getId()));
			for (MIRObject o : objects)
				if (o.getParent() == null || !objects.contains(o.getParent()))
					write(xml, o, objects);
			xml.writeEndElement();
			out.write('\n');
			xml.flush();
		} catch (IOException e) {
			throw new MIRException("Cannot write the model file " + file + ": " + e.getMessage(), e);
		}
	}

	/** The objects reachable from the model through links, but not those of another model. */
	static Set<MIRObject> collect(MIRObject model)
	{
		Set<MIRObject> objects = new LinkedHashSet<>();
		Deque<MIRObject> todo = new ArrayDeque<>();
		todo.add(model);
		while (!todo.isEmpty()) {
			MIRObject o = todo.poll();
			if (!objects.add(o))
				continue;
			for (List<MIRObject> list : o.getLinkMap().values())
				for (MIRObject target : list)
					if (belongs(target, model) && !objects.contains(target))
						todo.add(target);
		}
		return objects;
	}

	private static boolean belongs(MIRObject o, MIRObject model)
	{
		if (o == model)
			return true;
		if (o instanceof MIRModel)
			return false;
		MIRModel root = o.getRootModel();
		return root == null || root == model;
	}

	/** The MITI.sdk class an object is written as: its own, or the nearest MITI.sdk superclass. */
	static String className(MIRObject o)
	{
		Class<?> c = o.getClass();
		while (!c.getPackageName().equals("MITI.sdk"))
			c = c.getSuperclass();
		return c.getSimpleName();
	}

	private void write(MIRXmlStreamWriter xml, MIRObject o, Set<MIRObject> objects) throws IOException
	{
		xml.writeStartElement(OBJECT);
		xml.writeAttribute("class", className(o));
		xml.writeAttribute("id", String.valueOf(o.getId()));
		for (Map.Entry<String, Object> p : o.getProperties().entrySet()) {
			if ((levelOfDetail == 0 || removeText) && (p.getKey().equals("Description") || p.getKey().equals("Comment")))
				continue;
			Object value = p.getValue();
			xml.writeStartElement(PROPERTY);
			xml.writeAttribute("name", p.getKey());
			if (!(value instanceof String))
				xml.writeAttribute("type", value.getClass().getName());
			xml.writeAttribute("value", value.toString());
			xml.writeEndElement();
		}
		List<MIRObject> children = new ArrayList<>();
		for (Map.Entry<String, List<MIRObject>> l : o.getLinkMap().entrySet())
			for (MIRObject target : l.getValue()) {
				if (!objects.contains(target))
					continue;
				xml.writeStartElement(LINK);
				xml.writeAttribute("role", l.getKey());
				xml.writeAttribute("ref", String.valueOf(target.getId()));
				xml.writeEndElement();
				if (target.getParent() == o && !children.contains(target))
					children.add(target);
			}
		for (MIRObject child : children)
			write(xml, child, objects);
		xml.writeEndElement();
	}
}
