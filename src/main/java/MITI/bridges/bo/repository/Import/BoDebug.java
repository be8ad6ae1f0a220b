/*
 * Writes a diagnostic listing of repository objects to the shared PrintStream `out`. dump runs two
 * queries through the inherited safeQuery and passes each result to dumpObject. dumpObject prints
 * a summary line and also logs it, then adds detail by kind: a Universe gets its full property
 * tree and the ids of its linked Webi documents, and a Webi gets the ids of its linked universes.
 * Property bags are walked recursively, and nested names are printed with a dotted prefix. `out`
 * starts as System.out, and dump sets it back to System.out when it finishes.
 */
package MITI.bridges.bo.repository.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import com.businessobjects.sdk.plugin.desktop.universe.IUniverse;
import com.businessobjects.sdk.plugin.desktop.webi.IWebi;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Set;

public class BoDebug extends BoUtil {

    /**
     * Kept here as well as passed to super, because dumpObject logs each summary line through it.
     */
    private MIRLogger logger;
    
    public BoDebug(IInfoStore iStore, MIRLogger logger) {
        super(iStore, logger);
        this.logger = logger;
    }
    
	/**
	 * Dumps both tables in order, each sorted by SI_KIND ascending; any Throwable goes to
	 * System.err, and `out` is reset afterwards whether or not a failure occurred.
	 */
	private void dump() {
		try {
			out.println("CI_INFOOBJECTS");
			dumpObjects("SI_ID, SI_NAME, SI_KIND, SI_CUID, SI_UNIVERSE", 
					"CI_INFOOBJECTS", "", "SI_KIND ASC");
			// Flushes the first table's lines before the second query runs, so they are already
			// written if that query fails.
			out.flush();
			out.println("CI_APPOBJECTS");
			dumpObjects("SI_ID, SI_KIND, SI_CUID , SI_WEBI, SI_DOCUMENTS, SI_UPDATE_TS", "CI_APPOBJECTS", "", "SI_KIND ASC");
			// This closes out only when it is not System.out, and the dump ends by resetting
			// out to System.out.
			if (out != System.out)
				out.close();
		} catch (Throwable t) {
			// Closes a non-standard stream but swallows errors from close, so the original
			// throwable is still printed.
			if (out != null && out != System.out)
				try {out.close();} catch (Throwable t3) {};
			t.printStackTrace(System.err);
		}
		out = System.out;
	}
	
	/**
	 * Passes the four query parts unchanged to safeQuery and dumps each returned object in the
	 * set's iteration order.
	 */
	private void dumpObjects(String columns, String table, String where, String order) 
	{
		Set<IInfoObject> infoObjs = safeQuery(columns, table, where, order);
		for (IInfoObject infoObj : infoObjs) {
			dumpObject(infoObj);
		}
	}
	
	/**
	 * Target stream shared by every dump method; only dump assigns it, and then only to
	 * System.out.
	 */
	private PrintStream out = System.out;
	
	private void dumpObject(IInfoObject infoObj) 
	{
		int errorCount = 0;
		try {
			String uid = "<null>";
			// If the CUID lookup fails, uid stays "<null>" so the summary line is still printed.
			try { uid = infoObj.getCUID(); } catch (SDKException e) {};
			String message = "Obj: " + infoObj.getKind() + " ID=" + infoObj.getID()
					+ " '" + infoObj.getTitle() + "' parentID=" + infoObj.getParentID()
					+ " UID=" + uid;
			out.println(message);
			BLIB.DBG_DEBUG.log(logger, message);
			// The kind string selects the cast: "Universe" objects are treated as IUniverse and
			// "Webi" objects as IWebi, and for any other kind only the summary line is printed.
			if (infoObj.getKind().equals("Universe")) {
				IUniverse universe = (IUniverse)infoObj;
				dumpObjectProperties(infoObj);
				Set<Integer> ids = universe.getWebis();
				for (Integer id : ids) {
					out.println(id);
				}
			} else if (infoObj.getKind().equals("Webi")) {
				IWebi webi = (IWebi)infoObj;
				Set<Integer> ids = webi.getUniverses();
				for (Integer id : ids) {
					out.println(id);
				}
			}  else if (infoObj.getKind().equals("CrystalReport")) {
				
			}
			
		} catch (SDKException e) {
			errorCount++;
			if (errorCount > 3) {
				out.println(e.toString());
			} else {
				e.printStackTrace(out);
			}
			// The exception is also passed to the inherited debugExc after it has been written to
			// out.
			debugExc(e);
		}

	}
	
	@SuppressWarnings("unused")
	private void dumpDocumentCategories(IInfoObject infoObj, String kind) {
		
		ICategoryContent categoryContent = null;
		
		if (kind.equals("CrystalReport")) {
			IReport report = (IReport)infoObj;
			categoryContent = (ICategoryContent)report;
		} else if (kind.equals("Webi")) {
			IWebi webi = (IWebi)infoObj;
			categoryContent = (ICategoryContent)webi;
		}
		
		if (categoryContent == null)
			return;
		
		Set categories = null;
		try {
			// A failed lookup is ignored, and this set's category class names are then not
			// printed.
			categories = categoryContent.getCorporateCategories();
		} catch (SDKException e) {
		}
		
		if (categories != null) {
			Iterator categoriesIT = categories.iterator();
			while (categoriesIT.hasNext ()) 
			{
				Object category = categoriesIT.next ();
				String catClass = category.getClass().getName();
				out.println(catClass);
			}
		}
		
		
		try {
			categories = categoryContent.getPersonalCategories();
		} catch (SDKException e) {
		}
		
		if (categories != null) {
			Iterator categoriesIT = categories.iterator();
			while (categoriesIT.hasNext ()) 
			{
				Object category = categoriesIT.next ();
				String catClass = category.getClass().getName();
				out.println(catClass);
			}
		}


	}
	
	/**
	 * Prints the title, then the object's own property bag, then the processing-info bag if there
	 * is one; the empty indent makes top-level names print bare.
	 */
	public void dumpObjectProperties(IInfoObject infoObj) {
		out.println (infoObj.getTitle ());
		dumpProperties(infoObj.properties (), "");
		IProcessingInfo processingInfo = infoObj.getProcessingInfo();
		if (processingInfo != null) {
			dumpProperties(processingInfo.properties(), "");
		}
	}
	
	private void dumpProperties(IProperties properties, String indent) 
	{
		@SuppressWarnings("rawtypes")
		Iterator names = properties.keySet().iterator();
		while (names.hasNext()) {
			Object pname = names.next();
			IProperty property = properties.getProperty(pname);
			dumpProperty(property, indent);
		}
	}
	

	/**
	 * Nested bags recurse with fullName as the new indent: for a bag A containing B, which
	 * contains leaf C, it prints "A=(IProperties)", then "  A.B=(IProperties)", then "
	 * A.B.C=(Type)value".
	 */
	private void dumpProperty(IProperty property, String indent) {
		Object pvalue = property.getValue();
		String name = PropertyIDs.idToName(property.getID());
		String fullName = "";
		if (indent.length() == 0) {
			fullName = name;
		} else {
			fullName = "  " + indent + "." + name;
		}
		if (pvalue instanceof IProperties) {
			out.println(fullName + "=(IProperties)");
			dumpProperties((IProperties) pvalue, fullName);
		} else {
			String ptype = pvalue.getClass().getSimpleName();
			out.println(fullName + "=(" + ptype + ")" + pvalue.toString());

		}
	}
}
