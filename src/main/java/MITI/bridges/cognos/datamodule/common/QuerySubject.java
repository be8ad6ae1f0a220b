/*
 * Builds a query subject with its query items, filters and optional SQL query from a JSON object
 * or a DOM element. Items can sit directly under the subject or inside nested folders; parseItem
 * and parseFolder call each other, so every query item found is appended to one flat queryItems
 * list in document order. Filters likewise go to one filters list. Lookups by identifier then scan
 * these flat lists and return the first match or null.
 */
package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class QuerySubject  extends BaseObject {

	private String ref;
	private String classifier;
	private String instanceType;

	/**
	 * Flat list: the folder nesting of the source is not kept, only the items found inside it.
	 */
	private List<QueryItem> queryItems = new ArrayList<QueryItem>();

	private List<Filter> filters = new ArrayList<Filter>();

	private SqlQuery sqlQuery;

	public QuerySubject(JSONObject object) {
		super(object);

		Object t = object.get("ref");
		// In JSON the ref is an array and only its first entry is kept, so ["a","b"] gives "a"; a
		// value that is not an array leaves ref null.
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			this.ref = (String)tt.get(0);
		}
		this.classifier = (String)object.get("classifier");
		this.instanceType = (String)object.get("instanceType");

		t = object.get("sqlQuery");
		if (t instanceof JSONObject) {
			this.sqlQuery = new SqlQuery((JSONObject)t);
		}

		t = object.get("item");
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			for (Object ttt : tt) {
				if (ttt instanceof JSONObject) {
					parseItem((JSONObject)ttt);
				}
			}

		}

		t = object.get("filter");
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			for (Object ttt : tt) {
				if (ttt instanceof JSONObject) {
					parseFilter((JSONObject)ttt);
				}
			}
		}
	}

	public QuerySubject(MIRDOMElement element) {
		super(element);

		this.ref = element.getFirstElementValue("ref");
		this.classifier = element.getFirstElementValue("classifier");
		this.instanceType = element.getFirstElementValue("instanceType");

		MIRDOMElement t = element.getFirstElement("sqlQuery");
		if (t != null) {
			this.sqlQuery = new SqlQuery(t);
		}

		// The DOM form accepts query items both directly under the subject and wrapped in item
		// elements; both land in the same list, the direct ones first.
		List ll = element.getElements("queryItem");
		if (ll != null) {
			for (Object obj : ll) {
				t = (MIRDOMElement)obj;
				parseQueryItem(t);
			}
		}

		ll = element.getElements("item");
		if (ll != null) {
			for (Object obj : ll) {
				t = (MIRDOMElement)obj;
				parseItem(t);
			}
		}

		ll = element.getElements("filter");
		if (ll != null) {
			for (Object obj : ll) {
				t = (MIRDOMElement)obj;
				parseFilter(t);
			}
		}

	}

	private void parseQueryItem(MIRDOMElement element) {
		QueryItem qi = new QueryItem(element);
		this.queryItems.add(qi);
	}

	private void parseQueryItem(JSONObject object) {
		QueryItem qi = new QueryItem(object);
		this.queryItems.add(qi);
	}

	private void parseFilter(MIRDOMElement element) {
		Filter f = new Filter(element);
		this.filters.add(f);
	}

	private void parseFilter(JSONObject object) {
		Filter f = new Filter(object);
		this.filters.add(f);
	}

	/**
	 * Takes only the first queryItem, filter and folder child of an item element, and a folder
	 * recurses back through parseFolder.
	 */
	private void parseItem(MIRDOMElement element) {
		MIRDOMElement t = element.getFirstElement("queryItem");
		if (t != null) {
			parseQueryItem(t);
		}

		t = element.getFirstElement("filter");
		if (t != null) {
			parseFilter(t);
		}

		t = element.getFirstElement("folder");
		if (t != null) {
			parseFolder(t);
		}
	}

	/**
	 * Handles the queryItem and folder entries of a JSON item; entries that are not JSON objects
	 * are passed over.
	 */
	private void parseItem(JSONObject object) {
		Object t = object.get("queryItem");
		if (t instanceof JSONObject) {
			parseQueryItem((JSONObject)t);
		}

		t = object.get("folder");
		if (t instanceof JSONObject) {
			parseFolder((JSONObject)t);
		}
	}

	/**
	 * Sends each item child back to parseItem, so folders nested in folders are flattened into
	 * this subject's lists.
	 */
	private void parseFolder(MIRDOMElement element) {
		List ll = element.getElements("item");
		if (ll != null) {
			for (Object obj : ll) {
				MIRDOMElement t = (MIRDOMElement)obj;
				parseItem(t);
			}
		}
	}

	private void parseFolder(JSONObject object) {
		Object t = object.get("item");
		if (t instanceof JSONArray) {
			JSONArray tt = (JSONArray)t;

			for (Object ttt : tt) {
				if (ttt instanceof JSONObject) {
					parseItem((JSONObject)ttt);
				}
			}
		}
	}

	public String getRef() {
		return this.ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getClassifier() {
		return this.classifier;
	}

	public void setClassifier(String classifier) {
		this.classifier = classifier;
	}

	public String getInstanceType() {
		return this.instanceType;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	public List<QueryItem> getQueryItems() {
		return this.queryItems;
	}

	/**
	 * Replaces the list that parsing filled; later getQueryItem calls search the new list.
	 */
	public void setQueryItems(List<QueryItem> queryItems) {
		this.queryItems = queryItems;
	}

	/**
	 * Linear search by identifier that returns the first match, or null when no item has that
	 * identifier; with duplicate identifiers the earlier item wins.
	 */
	public QueryItem getQueryItem(String id) {

		QueryItem r = null;
		for (QueryItem qi : this.queryItems) {
			if (qi.getIdentifier().equals(id)) {
				r = qi;
				break;
			}
		}
		return r;
	}

	/**
	 * Same first-match search over the filters list, returning null when nothing matches.
	 */
	public Filter getFilter(String id) {

		Filter r = null;
		for (Filter f : this.filters) {
			if (f.getIdentifier().equals(id)) {
				r = f;
				break;
			}
		}
		return r;
	}

	public List<Filter> getFilters() {
		return this.filters;
	}

	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}

	public SqlQuery getSqlQuery() {
		return this.sqlQuery;
	}

	public void setSqlQuery(SqlQuery sqlQuery) {
		this.sqlQuery = sqlQuery;
	}
}
