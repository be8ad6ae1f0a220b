/*
 * Holds the business data model name and a lookup that reuses a store model's base type by name or
 * creates and adds one.
 */
package MITI.bridges.ThoughtSpot.common;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

public class Util
{
  public static final String BUSINESS_DATA_MODEL_NAME = "Business Data Model";

  public static MIRBaseType getBaseType(String name, MIRStoreModel storeModel)
  {
    MIRType baseType = MIRTypeLib.getType(storeModel, name, (short)4);
    if (baseType == null)
    {
      baseType = MIRTypeLib.createBaseType(name);
      storeModel.addType(baseType);
    }
    return (MIRBaseType)baseType;
  }
}// Util
