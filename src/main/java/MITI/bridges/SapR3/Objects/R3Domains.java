/*
 * Builds model domain types from SAP domain rows, then attaches range bounds or enumerated values
 * to them from domain value rows. initDomains handles a domain only when its package is known and
 * selected. It creates a derived type and registers it in four places: the model, a "Domains"
 * group under the package, its base type and this container's index. It then makes that type the
 * current item. initDomainValues must receive value rows in the same order as the order index,
 * because compareWithCurrentItem decides whether each row belongs to the current domain.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTypeValue;

import java.util.HashMap;
import java.util.Map;

public class R3Domains extends R3OrderedObjectContainer<MIRDerivedType> {
	Map<String, MIRDerivedType> nativeTypes = null;
	
	public R3Domains() {
		super(R3ObjectType.Domain);
		
		nativeTypes = new HashMap<String, MIRDerivedType>();
	}
	
	public void initDomains(String[] values, MIRStoreModel model, DatatypeMapper datatypeMapper) {
		
		// fields: DOMNAME, DATATYPE, LENG, DECIMALS, LOWERCASE, DEVCLASS, DDTEXT
		
		String domname = tryGetValue(values, 0);
		String datatype = tryGetValue(values, 1);
		String leng = tryGetValue(values, 2);
		String decimals = tryGetValue(values, 3);
		String devclass = tryGetValue(values, 5);
		String ddtext = tryGetValue(values, 6);
		
		// Package the domain belongs to.
		if ((devclass != null) && !devclass.isEmpty()) {
			R3DesignPackage rootPackage = (R3DesignPackage)R3ObjectManager.getInstance().getObject(
					new R3ObjectId(R3ObjectType.Package, devclass));
			
			// Object belongs to selected package.
			if ((rootPackage != null) && Subsetter.isSelected(rootPackage)) {
				
				// An empty LENG or DECIMALS gives 0, and a non-numeric value makes Integer.valueOf
				// throw NumberFormatException.
				int iLeng = 0;
				if (leng.length() > 0) {
					iLeng = Integer.valueOf(leng);
				}
				int iDecimals = 0;
				if (decimals.length() > 0) {
					iDecimals = Integer.valueOf(decimals);
				}

				// The base type is resolved from DATATYPE alone with zero length and scale. The
				// domain's own length and scale are set on the derived type, which copies only the
				// base's native and data types.
				MIRDerivedType baseType = datatypeMapper.importDatatype(model, datatype, 0, 0, null);
				
				MIRDerivedType modelComp = new MIRDerivedType();
				modelComp.setNativeType("Domain");
				modelComp.setName(domname);
				modelComp.setDescription(ddtext);
				modelComp.setLength(iLeng);
				modelComp.setScale(iDecimals);
				modelComp.setUserDefined(true);
				
				modelComp.setNativeDataType(baseType.getNativeDataType());
				modelComp.setDataType(baseType.getDataType());
				
				// The id string has the form DOMA_<domname>, e.g. DOMA_ABC, and is also the index
				// key, so R3ObjectManager lookups with a Domain id find this type.
				R3ObjectId id = new R3ObjectId(R3ObjectType.Domain, domname);
				modelComp.setNativeId(id.toString());
				model.addType(modelComp);
				
				// assign to the "Domains" group package
				MIRNamespaceElement fg = rootPackage.getNamespaceElement("Domains");
				// The group is created the first time a domain lands in this package and is reused
				// for later domains.
				if (fg == null) {
					fg = new MIRDesignPackage();
					fg.setName("Domains");
					fg.setNativeType("Domains");
					// No natural id for group.
					rootPackage.addNamespaceElement(fg);
				}
				MIRDesignPackage fp = (MIRDesignPackage)fg;
				fp.addImportedNamespaceElementUniqueName(modelComp);

				baseType.addDerivedType(modelComp);

				addObject(id.toString(), modelComp);
				
				setCurrentItem(modelComp, domname);
			}
		}
	}

	/**
	 * A null row returns true without changing anything. Otherwise the method returns false only
	 * when the row's domain comes before the current one.
	 */
	public boolean initDomainValues(String[] values, MIRStoreModel model) {
        
		// fields: DOMNAME, DOMVALUE_L, DOMVALUE_H, VALPOS, DDTEXT
		if (values == null) {
			return true;
		}

		DomainValue item = new DomainValue();

		item.domname = tryGetValue(values, 0);
		// The low and high values are read untrimmed, so blanks inside value text are kept.
		item.domvalue_l = tryGetValueNoTrim(values, 1);
		item.domvalue_h = tryGetValueNoTrim(values, 2);
		item.valpos = tryGetValue(values, 3);
		item.ddtext = tryGetValue(values, 4);

		// Domains have desired ordering by domain name.
		// values may not have domain, just value entries.
        int cmp = compareWithCurrentItem(item.domname);
        if (cmp < 0) {
			return false;
		}

		if (cmp > 0) {
			return true;
		}

		// Both bounds non-empty means a range, and a later range row for the same domain
		// overwrites the bounds.
		if ((item.domvalue_l != null) && (item.domvalue_l.length() > 0)
				&& (item.domvalue_h != null) && (item.domvalue_h.length() > 0)) {
			// Range, not enumeration, values
			getCurrentItem().item.setUpperBound(item.domvalue_h);
			getCurrentItem().item.setLowerBound(item.domvalue_l);
		} else {
			// Enumeration values
			MIRTypeValue modelComp = new MIRTypeValue();
			modelComp.setName(item.ddtext);
			modelComp.setDescription(item.ddtext);
			// VALPOS must be empty or a number within short range, or Short.valueOf throws
			// NumberFormatException.
			if (item.valpos.length() > 0) {
				Short position = Short.valueOf(item.valpos);
				modelComp.setPosition(position);
			}
			// An empty low value becomes a single blank so the value and the id suffix are not
			// empty, e.g. "DOMA_ABC. ".
			if ((item.domvalue_l == null) || (item.domvalue_l.length() == 0)) {
				item.domvalue_l = " ";
			}
			modelComp.setValue(item.domvalue_l);

			String mainDomainKey = getCurrentItem().item.getNativeId();
			// Example: domain id DOMA_ABC with value 01 gives the native id DOMA_ABC.01.
			String nativeId = mainDomainKey + "." + item.domvalue_l;
			modelComp.setNativeId(nativeId);
			getCurrentItem().item.addTypeValueUniqueName(modelComp);
		}
        
		return true;
	}
	
	@Override
	protected String getItemId(String[] values) {
		// The DOMNAME column is the order key, the same key initDomains passes to setCurrentItem.
		return tryGetValue(values, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable() {
		return R3RepositoryStructure.Domain;
	}
	
	private class DomainValue {
		public String domname;
		public String domvalue_l;
		public String domvalue_h;
		public String valpos;
		public String ddtext;
	}

	@Override
	public void finish() {
		// The map is set to null, so finish can run only once.
		nativeTypes.clear();
		nativeTypes = null;
	}
}
