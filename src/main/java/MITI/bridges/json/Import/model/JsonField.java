/*
 * Base of the model tree nodes: a name, an insertion-ordered set of distinct sample values, and a
 * numeric id.
 */
package MITI.bridges.json.Import.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class JsonField {
	/**
	 * One static counter serves all fields, unsynchronized, so ids rise in creation order across
	 * the whole process.
	 */
	private static int _id=0;
	protected String name="";
	private int id;
	protected LinkedHashSet<String> values=new LinkedHashSet<>();
	
	public JsonField(String name) {
		this.id=++this._id;
		this.name=name;
	}
	public Set<String> getValues(){
		return Collections.unmodifiableSet(values);
	}
	/**
	 * The first values are taken in insertion order, but Collectors.toSet returns an unordered
	 * set, so that order is not kept.
	 */
	public Set<String> getValues(long limits){
		return Collections.unmodifiableSet(values
				.stream()
				.limit(limits) 			
				.collect(Collectors.toSet()));
	}
	public void addValue(String value) {
		values.add(value);
	}
	public String getName() {
		return name;
	}
	public int getId() {
		return id;
	}
}
