/*
 * Builds stored-procedure entities for table functions from row streams that arrive grouped by
 * function name. initTableFunction starts each function as the current item and clears the source
 * buffer. initTableViewPackage attaches the function to a selected package and registers it, or
 * resets it. initTFFields adds result columns, initTFInputParam adds input parameters, and
 * initTFDDLs appends source chunks. processDDL then decodes the collected Base64 text as UTF-8
 * into the function's semantics. Each row handler compares the row key with the current item and
 * only applies rows that match it, so all rows for a function must follow its header row, and
 * processDDL must follow its source rows.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Import.Subsetter;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRType;

import java.nio.charset.Charset;
import java.util.Base64;

public class R3TableFunctions  extends R3OrderedObjectContainer<R3TableFunctions.R3TableFunctionEntity>{

	/**
	 * hasPackage lets initTableViewPackage tell, once its package rows run out, whether any
	 * selected package claimed this function.
	 */
	public static class R3TableFunctionEntity extends MIRStoredProcedure {	    
	    // set once the function has been assigned to a selected package
	    public boolean hasPackage;
	}
	
	public R3TableFunctions() {
		super(R3ObjectManager.R3ObjectType.TableFunction);
	}

	public MIRStoredProcedure initTableFunction(String[] fields) throws MIRException
	{
		// The buffer is cleared before the aggregate-type check, so even a skipped header row
		// discards the previous function's source.
		this._currentViewSource = "";
		
		String name = this.tryGetValue(fields, 0);
		String description = this.tryGetValue(fields, 1);
		
		String aggregatetyp = this.tryGetValue(fields, 2);
		
		// only entries without an aggregate type are imported
		if(aggregatetyp.isEmpty() == false) {
			return null;
		}


		R3TableFunctionEntity rt = new R3TableFunctionEntity();

		rt.setNativeType("TableFunction");
		rt.setName(name);
		rt.setPhysicalName(name);
		rt.setNativeId(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.TableFunction, name).toString());
		rt.setDescription(description);

		this.setCurrentItem(rt, name);
		return rt;
	}
	
	public boolean initTableViewPackage(String[] fields, MIRStoreModel dsmodel) throws MIRException
	{
		if(fields == null) {
			return true;
		}
		
		String packageName = this.tryGetValue(fields, 0);
		String name = this.tryGetValue(fields, 1);
		
		// A negative comparison ends this function's package rows; a function never attached to a
		// selected package is reset here.
		if (this.compareWithCurrentItem(name) < 0) {
			
			// the package rows for the current function are exhausted
			if(this.getCurrentItem().item.hasPackage == false) {
				// this function does not have package
				this.resetCurrentItem();
			}
			return false;
		}
		
		if (this.compareWithCurrentItem(name) > 0 ) {
			return true;
		}
		
		// The function is attached only to a package that is registered and selected by the
		// Subsetter; otherwise the current item is reset.
		Object result = R3ObjectManager.getInstance().getObject( new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, packageName));
		
		if(result != null && Subsetter.isSelected((R3DesignPackage)result)) {
					
			R3TableFunctionEntity rte = this.getCurrentItem().item;
			
			((R3DesignPackage)result).addNamespaceElementUniqueName(rte);
			// The function is owned by its package, imported into the store model's data package,
			// and only then registered, so unregistered functions never enter the container.
			dsmodel.getDataPackage("").addImportedNamespaceElementUniqueName(rte);
			
			this.addObject(rte.getNativeId(),rte);
			// mark this function hasPackage equal to true
			rte.hasPackage = true;
		}
		else {
			this.resetCurrentItem();	
		}
		
		return false;
	}
	
	public boolean initTFFields(String[] fields, MIRStoreModel dsmodel, DatatypeMapper tableDatatypeMapper)
	{
		if(fields == null) {
			return true;
		}
		
		String tabname = this.tryGetValue(fields, 0);
		String fieldname = this.tryGetValue(fields, 1);
		String position = this.tryGetValue(fields, 2);
		String rollname = this.tryGetValue(fields, 3);
		String key = this.tryGetValue(fields, 4);
		String datatype = this.tryGetValue(fields, 5);
		String leng = this.tryGetValue(fields, 6);
		String decimals = this.tryGetValue(fields, 7);
		String idtype = this.tryGetValue(fields, 8);
		String dataElDescription = this.tryGetValue(fields, 9);
		
		if (this.compareWithCurrentItem(tabname) < 0) {
			return false;
		}
		
		if (this.compareWithCurrentItem(tabname) > 0 ) {
			return true;
		}

		R3TableFunctionEntity rt = this.getCurrentItem().item;
		
		// The result data set is created on the first field row and named after that row's
		// tabname.
		if(rt.getResultDataSet() == null)
		{
			MIRDataSet out = new MIRDataSet();  			
			out.setName(tabname);
			out.setNativeType("ResultDataSet");
			rt.addResultDataSet(out);
		}
		
		// A field name already in the result set is ignored, so repeated rows add no duplicates.
		MIRDataAttribute attr = rt.getResultDataSet().getFeature(fieldname);
		if(attr != null)
		{
			return true;
		}
		
		
		attr = new MIRDataAttribute();
		attr.setName(fieldname);
	    attr.setPhysicalName(fieldname);
		
		if(position.length() > 0) {
			// Position must be a short integer; an empty value keeps the default, and non-numeric
			// text throws NumberFormatException.
			attr.setPosition(Short.valueOf(position));
		}
		
		// Only key "X" makes the column mandatory; any other value, including empty, leaves it
		// optional.
		if(key.equals("X"))
		{
			attr.setOptional(false);
		}
		else
		{
			attr.setOptional(true);
		}
		
		// An empty length or decimals counts as 0, e.g. leng "10" and decimals "" give 10 and 0.
		int pleng = (leng!= null && leng.length() > 0) ? Integer.valueOf(leng) : 0;
		int pdecimals = (decimals != null && decimals.length() >0) ? Integer.valueOf(decimals) : 0;
		
		MIRType type = null;
		// With idtype "E" the column takes the registered data element's type; when no data
		// element is found, the datatype mapper supplies the type instead.
		if(idtype.equals("E")) {
			Object obj = R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.DataElement, rollname));
			if (obj != null && dataElDescription.length() == 0) {
				MIRType rdec = (MIRType)obj;
				dataElDescription = rdec.getDescription();
			}
			type = (MIRType)obj;
		}
		
		if(type == null) {
			type = tableDatatypeMapper.importDatatype(dsmodel, datatype, pleng, pdecimals, null);
		}
		
		rt.getResultDataSet().addFeatureUniqueName(attr);
		
		String tableId = this.getCurrentItem().item.getNativeId();
		// The column id is the function id plus "." plus the field name, e.g. a function id
		// followed by ".AMOUNT".
		attr.setNativeId(tableId + "." + fieldname);
		
		if(type == null) {
			type = tableDatatypeMapper.importDatatype(dsmodel, datatype, pleng, pdecimals, null);
		}
		
		if(type != null) {
			attr.addType(type);
		}
		
		return true;
	}
	
	public boolean initTFInputParam(String[] fields, MIRStoreModel dsmodel, DatatypeMapper tableDatatypeMapper)
	{
		if(fields == null) {
			return true;
		}
		
		String functionId = this.tryGetValue(fields, 0);
		String parameterName = this.tryGetValue(fields, 1);
		String pos = this.tryGetValue(fields, 2);
		String rollname = this.tryGetValue(fields, 3);
		String datatype = this.tryGetValue(fields, 4);
		String leng = this.tryGetValue(fields, 5);
		String decimals = this.tryGetValue(fields, 6);
		String idtype = this.tryGetValue(fields, 7);
		String dataElDescription = this.tryGetValue(fields, 8);
		
		if (this.compareWithCurrentItem(functionId) < 0) {
			return false;
		}
		
		if (this.compareWithCurrentItem(functionId) > 0 ) {
			return true;
		}

		R3TableFunctionEntity rt = this.getCurrentItem().item;
		
		if(rt.getParametersDataSet() == null)
		{
			MIRDataSet out = new MIRDataSet();  			
			// Parameters sit in their own data set, e.g. function "ZTF" gets "ZTF_parameter".
			out.setName(functionId + "_parameter");
			out.setNativeType("ParameterDataSet");
			rt.addParametersDataSet(out);
		}
		
		// A repeated parameter name is skipped and the row still counts as consumed.
		MIRDataAttribute attr = rt.getParametersDataSet().getFeature(parameterName);
		if(attr != null)
		{
			return true;
		}
		
		
		attr = new MIRDataAttribute();
		attr.setName(parameterName);
	    attr.setPhysicalName(parameterName);
		
		if(pos.length() > 0) {
			attr.setPosition(Short.valueOf(pos));
		}
		
		int pleng = (leng!= null && leng.length() > 0) ? Integer.valueOf(leng) : 0;
		int pdecimals = (decimals != null && decimals.length() >0) ? Integer.valueOf(decimals) : 0;
		
		MIRType type = null;
		if(idtype.equals("E")) {
			Object obj = R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.DataElement, rollname));
			if (obj != null && dataElDescription.length() == 0) {
				MIRType rdec = (MIRType)obj;
				dataElDescription = rdec.getDescription();
			}
			type = (MIRType)obj;
		}
		
		if(type == null) {
			type = tableDatatypeMapper.importDatatype(dsmodel, datatype, pleng, pdecimals, null);
		}
		
		rt.getParametersDataSet().addFeatureUniqueName(attr);
		
		String tableId = this.getCurrentItem().item.getNativeId();
		// The parameter id is the function id plus "." plus the parameter name.
		attr.setNativeId(tableId + "." + parameterName);
		
		if(type == null) {
			type = tableDatatypeMapper.importDatatype(dsmodel, datatype, pleng, pdecimals, null);
		}
		
		if(type != null) {
			attr.addType(type);
		}
		
		return true;
	}

	public boolean initTFDDLs(String[] fields)
	{
		if(fields == null) {
			return true;
		}
		
		String nameOfView = this.tryGetValue(fields, 0);
		String source = this.tryGetValue(fields, 1);
		
		if(this.compareWithCurrentItem(nameOfView) < 0 )
		{
			return false;
		}
		
		if(this.compareWithCurrentItem(nameOfView) > 0 ) {
			return true;
		}
		
		// Chunks are joined in arrival order and decoded only once in processDDL, because a single
		// Base64 string may be split across several rows.
		_currentViewSource += source;
		
		return true;
	}
	
	@Override
	protected String getItemId(String[] fields) {
		return this.tryGetValue(fields, 0);
	}
	
	@Override
	protected R3RepositoryStructure getRootTable() {
		return R3RepositoryStructure.TableFunctions;
	}
	
	private String _currentViewSource;

	@Override
	public void finish()
	{
		super.finish();
	}

	public void processDDL() {
    	OrderedItem item = this.getCurrentItem();

    	// Nothing happens when there is no current item, for example after a reset.
    	if(item == null || item.item == null) {
    		return;
    	}
    	
    	String tableSource = "";
    	// An empty buffer sets empty semantics; the basic Base64 decoder throws
    	// IllegalArgumentException on characters outside its alphabet, including line breaks.
    	if(!_currentViewSource.isEmpty()) {
	    	Charset cs = Charset.forName("UTF-8");
	    	byte[] decode = Base64.getDecoder().decode(_currentViewSource);
	    	tableSource = new String(decode, cs);
    	}
		
    	item.item.setSemantics(tableSource);
    }

}
