package MITI.bridges.cognos.datamodule.common;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Object representation for Cognos Data Module
 *
 * This represents the highest level object in a Cognos Data Module definition file.
 */
public class DataModule extends BaseObject {
	private String version = null;
	private String screentip = null;
	private String container = null;
	/**
	 * All useSpec entries in source order; importSpecs holds the subset derived from them on
	 * demand.
	 */
	private List<SourceSpec> sourceSpecs = new ArrayList<>();
	private List<SourceSpec> importSpecs = new ArrayList<>();
	private List<QuerySubject> querySubjects = new ArrayList<>();
	private List<Calculation> calculations = new ArrayList<>();
	private List<Relationship> relationships = new ArrayList<>();

	/**
	 * Constructor used if json-simple library is used to parse source file contents.
	 *
	 * @param jsonObject
	 *            JSON data tree for data module.
	 */
	public DataModule(final JSONObject jsonObject) {
		super(jsonObject);
		screentip = (String) jsonObject.get("screenTip");
		version = (String) jsonObject.get("version");
		container = (String) jsonObject.get("container");

		// Process useSpec elements.
		final Object useSpecList = jsonObject.get("useSpec");
		if (useSpecList instanceof JSONArray) {
			for (final Object currObj : (JSONArray) useSpecList) {
				if (currObj instanceof JSONObject) {
					final SourceSpec currSpec = new SourceSpec((JSONObject) currObj);
					sourceSpecs.add(currSpec);
				}
			}
		}

		// Process querySubject elements.
		final Object querySubjectList = jsonObject.get("querySubject");
		if (querySubjectList instanceof JSONArray) {
			for (final Object currObj : (JSONArray) querySubjectList) {
				if (currObj instanceof JSONObject) {
					final QuerySubject currSubject = new QuerySubject((JSONObject) currObj);
					querySubjects.add(currSubject);
				}
			}
		}

		// Process calculation elements.
		final Object calcList = jsonObject.get("calculation");
		if (calcList instanceof JSONArray) {
			for (final Object currObj : (JSONArray) calcList) {
				if (currObj instanceof JSONObject) {
					final Calculation currCalc = new Calculation((JSONObject) currObj);
					calculations.add(currCalc);
				}
			}
		}

		// Process relationship elements.
		final Object relationshipList = jsonObject.get("relationship");
		if (relationshipList instanceof JSONArray) {
			for (final Object currObj : (JSONArray) relationshipList) {
				if (currObj instanceof JSONObject) {
					final Relationship currRelationship = new Relationship((JSONObject) currObj);
					relationships.add(currRelationship);
				}
			}
		}
	}

	/**
	 * Constructor used if MIRDOMElement interface is used to parse XML source file contents.
	 *
	 * @param element
	 *            Element tree for data module.
	 */
	public DataModule(final MIRDOMElement element) {
		super(element);

		screentip = element.getFirstElementValue("screenTip");

		version = element.getFirstElementValue("version");
		container = element.getFirstElementValue("container");

		// Process useSpec elements.
		for (final MIRDOMElement useSpecElement : (List<MIRDOMElement>) (List) element.getElements("useSpec")) {
			final SourceSpec currSpec = new SourceSpec(useSpecElement);
			sourceSpecs.add(currSpec);
		}

		// Process querySubject elements.
		final List<MIRDOMElement> querySubjectElements = element.getElements("querySubject");
		if (querySubjectElements != null) {
			for (final MIRDOMElement querySubjectElement : querySubjectElements) {
				final QuerySubject currSubject = new QuerySubject(querySubjectElement);
				querySubjects.add(currSubject);
			}
		}

		// Process calculation elements.
		final List<MIRDOMElement> calcElements = element.getElements("calculation");
		if (calcElements != null) {
			for (final MIRDOMElement calcElement : calcElements) {
				final Calculation currCalc = new Calculation(calcElement);
				calculations.add(currCalc);
			}
		}

		// Process relationship elements.
		final List<MIRDOMElement> relationshipElements = element.getElements("relationship");
		if (relationshipElements != null) {
			for (final MIRDOMElement relationshipElement : relationshipElements) {
				final Relationship currRelationship = new Relationship(relationshipElement);
				relationships.add(currRelationship);
			}
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(final String container) {
		this.container = container;
	}

	public String getScreentip() {
		return screentip;
	}

	public void setScreentip(final String screentip) {
		this.screentip = screentip;
	}

	public List<SourceSpec> getSourceSpecs() {
		return sourceSpecs;
	}

	/**
	 * Returns the source specs whose imports value is "*". A non-empty result is cached.
	 */
	public List<SourceSpec> getSourceSpecsMarkedAsImport() {
		// An empty result is recomputed on every call, and later changes through setSourceSpecs do
		// not reset a cached non-empty list.
		if (importSpecs.isEmpty()) {
			for (final SourceSpec sourceSpec : sourceSpecs) {
				final String imports = sourceSpec.getImports();
				if ((imports != null) && imports.equals("*")) {
					importSpecs.add(sourceSpec);
				}
			}
		}
		return importSpecs;
	}

	public void setSourceSpecs(final List<SourceSpec> sourceSpecs) {
		this.sourceSpecs = sourceSpecs;
	}

	public List<QuerySubject> getQuerySubjects() {
		return querySubjects;
	}

	/**
	 * Gets a query subject object based on its identifier.
	 *
	 * @param identifier
	 *            The identifier of the query subject to obtain.
	 * @return The object, if it is found. null is returned if no object matches.
	 */
	public QuerySubject getQuerySubject(final String identifier) {
		for (final QuerySubject currSubj : querySubjects) {
			// First match wins; a query subject with a null identifier throws here.
			if (currSubj.getIdentifier().equals(identifier)) {
				return currSubj;
			}
		}
		return null;
	}

	/**
	 * Gets a calculation object based on its identifier.
	 *
	 * @param identifier
	 *            The identifier of the calculation to obtain.
	 * @return The object, if it is found. null is returned if no object matches.
	 */
	public Calculation getCalculation(final String identifier) {
		for (final Calculation currCalc : calculations) {
			if (currCalc.getIdentifier().equals(identifier)) {
				return currCalc;
			}
		}
		return null;
	}

	/**
	 * Obtain a data item
	 *
	 * @param identifier
	 *            Data item to return
	 * @return Data item found, or null if not found
	 */
	public BaseObject getDataItem(final String identifier) {
		BaseObject rv = null;

		// Splits only at the first dot, so "A.B.C" looks up subject "A" and item "B.C".
		final int dotPos = identifier.indexOf('.');
		if (dotPos != -1) {
			// See if we match query item
			final String query_subject_id = identifier.substring(0, dotPos);
			final String query_item_id = identifier.substring(dotPos + 1);
			final QuerySubject qsObject = getQuerySubject(query_subject_id);
			if (qsObject != null) {
				// If the subject exists but the item does not, null is returned with no
				// calculation or filter fallback.
				rv = qsObject.getQueryItem(query_item_id);
			}
		} else {
			// Just try query subject. If failure, then a calculation or a filter
			rv = getQuerySubject(identifier);
			if (rv == null) {
				rv = getCalculation(identifier);
				if (rv == null) {
					// scan query subjects for filter
					for (final QuerySubject qSub : querySubjects) {
						final Filter filter = qSub.getFilter(identifier);
						if (filter != null) {
							rv = filter;
							break;
						}
					}
				}
			}
		}
		return rv;
	}

	public void setQuerySubjects(final List<QuerySubject> querySubjects) {
		this.querySubjects = querySubjects;
	}

	public List<Calculation> getCalculations() {
		return calculations;
	}

	public void setCalculations(final List<Calculation> calculations) {
		this.calculations = calculations;
	}

	public List<Relationship> getRelationships() {
		return relationships;
	}

	public void setRelationships(final List<Relationship> relationships) {
		this.relationships = relationships;
	}
}
