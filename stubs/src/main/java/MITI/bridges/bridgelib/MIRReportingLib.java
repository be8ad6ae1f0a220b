// Stand-in for the host's reporting library: builds a report's item tree (the report owns every
// item; child links give the layout) and drops the page structure from report models.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRReportPageBody;
import MITI.sdk.MIRReportPageHeader;

import java.util.ArrayList;
import java.util.List;

public class MIRReportingLib
{
	/** Adds a top item (e.g. a page) to the report, positioned after the others. */
	public static void addReportItem(MIRReport report, MIRReportItem item)
	{
		item.setPosition((short) report.getReportItemCount());
		report.addReportItem(item);
	}

	/** Adds an item under another item of a report, positioned after its siblings; the report owns it. */
	public static void addChildReportItem(MIRReportItem parent, MIRReportItem child)
	{
		child.setPosition((short) MIRBridgeLib.links(parent, "ChildReportItem").size());
		parent.addChildReportItem(child);
		MIRReport report = getReport(parent);
		if (report != null) {
			report.addReportItem(child);
			child.setParent(report);
		}
	}

	/** Makes an item refer to another one (e.g. a pinboard sheet to the answer it shows). */
	public static void addReferencedReportItem(MIRReportItem item, MIRReportItem referenced) { item.addReferencedReportItem(referenced); }

	/** The report an item belongs to. */
	static MIRReport getReport(MIRObject item)
	{
		for (MIRObject o = item; o != null; o = o.getParent())
			if (o instanceof MIRReport)
				return (MIRReport) o;
		for (MIRObject o : MIRBridgeLib.links(item, "Report"))
			if (o instanceof MIRReport)
				return (MIRReport) o;
		return null;
	}

	/** Deletes the model's report pages, page headers and page bodies; their child items stay in their report. */
	public static void deleteReportPageStructure(MIRModel model)
	{
		List<MIRObject> structure = new ArrayList<>();
		collect(model, structure);
		for (MIRObject item : structure) {
			MIRReport report = getReport(item);
			for (MIRObject child : new ArrayList<>(MIRBridgeLib.links(item, "ChildReportItem")))
				if (report != null && !structure.contains(child)) {
					report.addReportItem((MIRReportItem) child);
					child.setParent(report);
				}
		}
		for (MIRObject item : structure)
			item.delete();
	}

	private static void collect(MIRObject o, List<MIRObject> structure)
	{
		if (o instanceof MIRReportPage || o instanceof MIRReportPageHeader || o instanceof MIRReportPageBody)
			structure.add(o);
		for (MIRObject child : o.getOwnedObjects())
			collect(child, structure);
	}
}
