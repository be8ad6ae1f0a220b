/*
 * Static helpers that build MIR model objects for the GraphQL bridge: derived types looked up or
 * created in a store model, class types, and design packages, classes and attributes with design
 * level 0, plus optional user-defined property values. The create methods return new objects
 * without attaching them to any model.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

public class Util {

    /**
     * Returns the existing type named typeName only if it passes the isInstanceOf check. Otherwise
     * it creates a derived type with that name, adds it to the store model and attaches it under
     * the undefined base type from MIRTypeLib.
     */
    public static MIRDerivedType getDerivedType(MIRStoreModel storeModel, String typeName) {
        MIRType mirType = storeModel.getType(typeName);

        // create a derived type of the undefined base type when none exists under this name
        if (mirType == null || !mirType.isInstanceOf((short) 5)) {
            MIRBaseType baseType = MIRTypeLib.getUndefinedBaseType(storeModel);
            mirType = new MIRDerivedType();
            mirType.setName(typeName);
            storeModel.addType(mirType);
            baseType.addDerivedType((MIRDerivedType) mirType);
        }

        return (MIRDerivedType) mirType;
    }

    public static MIRClassType getClassType(MIRStoreModel storeModel, MIRClass mirC, String ctTypeName) {
        // Returns null, without creating anything, when either the model or the class is missing.
        if (storeModel == null || mirC == null) return null;

        MIRClassType mirCT = MIRTypeLib.createClassType(mirC, storeModel);
        // A null or empty name leaves whatever name createClassType assigned.
        if (ctTypeName != null && !ctTypeName.isEmpty()) {
            mirCT.setName(ctTypeName);
        }
        return mirCT;
    }

    public static MIRDesignPackage createDesignPackage(String name, String nativeType, String description) {
        MIRDesignPackage dPack = new MIRDesignPackage();
        dPack.setName(name);
        dPack.setNativeType(nativeType);
        dPack.setDescription(description);
        dPack.setDesignLevel((byte) 0);
        return dPack;
    }

    public static MIRClass createClass(String name, String nativeType, String stereotype, String description) {
        MIRClass dClass = new MIRClass();
        dClass.setName(name);
        dClass.setNativeType(nativeType);
        dClass.setStereotype(stereotype);
        dClass.setDescription(description);
        dClass.setDesignLevel((byte) 0);
        return dClass;
    }

    public static MIRAttribute createAttribute(String name, String nativeType, String stereotype, String description) {
        MIRAttribute attribute = new MIRAttribute();
        attribute.setName(name);
        attribute.setNativeType(nativeType);
        attribute.setStereotype(stereotype);
        attribute.setDescription(description);
        attribute.setDesignLevel((byte) 0);
        // New attributes start as required; callers change this if needed.
        attribute.setOptional(false);
        return attribute;
    }

    /**
     * Does nothing for a null or empty value. Otherwise it asks MIRUdpLib for a property type
     * keyed by the element type, udpName and stereotype + ".OPTIONAL" (for stereotype "Field" this
     * is "Field.OPTIONAL", SQL_VARCHAR), then sets uValue on the element.
     */
    public static void addOptionalUdp(MIRModel model, MIRElement element, String udpName, String uValue, String stereotype) {
        if (uValue != null && uValue.length() > 0) {
            MIRUdpLib.setPropertyValue(
                    MIRUdpLib.fetchPropertyType(model, element.getElementType(), udpName, (byte) 0, stereotype + ".OPTIONAL", "", "SQL_VARCHAR", true),
                    uValue,
                    element);
        }
    }

}
