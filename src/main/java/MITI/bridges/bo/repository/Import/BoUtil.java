package MITI.bridges.bo.repository.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Queries the CMS InfoStore of a BusinessObjects repository.
 */
public class BoUtil {
	protected IInfoStore iStore;
	protected MIRLogger logger;

	public BoUtil(IInfoStore iStore, MIRLogger logger) {
		this.iStore = iStore;
		this.logger = logger;
	}

	/**
	 * Runs SELECT columns FROM table [WHERE where] [ORDER BY order].
	 *
	 * @return the objects found, in the order of the result set; none when the query fails (the
	 *         failure is logged)
	 */
	protected Set<IInfoObject> safeQuery(String columns, String table, String where, String order) {
		// The parts are joined verbatim with no escaping, so callers must pass valid InfoStore
		// query syntax.
		String query = "SELECT " + columns + " FROM " + table;
		if (where != null && !where.isEmpty()) {
			query += " WHERE " + where;
		}
		if (order != null && !order.isEmpty()) {
			query += " ORDER BY " + order;
		}
		// Keeps the result order and drops duplicates by the objects' equality.
		Set<IInfoObject> result = new LinkedHashSet<IInfoObject>();
		try {
			IInfoObjects objects = iStore.query(query);
			// A null result gives an empty set, as does a failure.
			if (objects != null) {
				for (IInfoObject object : objects) {
					result.add(object);
				}
			}
		} catch (SDKException e) {
			// The caller cannot tell a failed query from one with no match.
			BLIB.DBG_DEBUG.log(logger, e, "The InfoStore query failed: '" + query + "'");
		}
		return result;
	}

	/** Logs the exception as a debug message. */
	protected void debugExc(Exception e) {
		// The toString text includes the exception class.
		BLIB.DBG_DEBUG.log(logger, e, e.toString());
	}
}
