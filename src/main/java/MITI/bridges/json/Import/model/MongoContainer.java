/*
 * A JSON container that also keeps a comma-separated list of other collections its documents refer
 * to. Names are appended once each, and addDatabaseReference can later qualify the latest entry
 * with a database name.
 */
package MITI.bridges.json.Import.model;

public class MongoContainer extends JsonContainer {
	private String referencedCollections = "";
	public MongoContainer(String name, boolean array) {
		super(name, array, MongoContainer.class.getName(), JsonProperty.class.getName());
	}

	// additional reference to Documents in other Collections  
	public void addReferencedCollection(String reference) {
		// The duplicate test is a substring check, so "orders" is not added when "orders_archive"
		// is already listed.
		if (this.referencedCollections.isEmpty()) {
			this.referencedCollections = this.referencedCollections.concat(reference);
		} else if (this.referencedCollections.contains(reference)==false) {
			this.referencedCollections = this.referencedCollections.concat(", " + reference);
		}
	}

	public String getReferencedCollections() {
		return this.referencedCollections;
	}

	/**
	 * Only the last entry gets the prefix: "a, b" with "db" becomes "a, db.b". On an empty list
	 * the result is "db.".
	 */
	public void addDatabaseReference(String dbName) {
		String[] referedCollections = this.referencedCollections.split(", ");
		referedCollections[referedCollections.length - 1] = dbName + "." + referedCollections[referedCollections.length - 1];
		String allReferedCollections = "";
		for(String refColl : referedCollections) {
			if (allReferedCollections.isEmpty()) {
				allReferedCollections = allReferedCollections + refColl;
			} else {
				allReferedCollections =  allReferedCollections + ", " + refColl;
			}
		}
		this.referencedCollections = allReferedCollections;
	}

}
