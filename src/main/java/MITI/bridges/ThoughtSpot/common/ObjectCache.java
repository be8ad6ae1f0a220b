/*
 * Keeps ThoughtSpot objects by id in a sorted map, so one pass can register them and a later pass
 * can look them up. Registering a second object with an equal id replaces the first, and an
 * unknown id yields null.
 */
package MITI.bridges.ThoughtSpot.common;

import MITI.bridges.ThoughtSpot.common.Objects.BaseObject;

import java.util.Map;
import java.util.TreeMap;

public class ObjectCache {
    
  /* Temporary map for objects by ID */
  private                 Map<String, BaseObject>                      map                   = new TreeMap<String, BaseObject>();

  /**
   * Main constructor
   */
  public                                                               ObjectCache           ( )  
     {
     }
  
  public                 BaseObject                                    getObject             ( String id) {
     return map.get(id);
  }

  public                 void                                          registerObject        (final BaseObject object) {
     map.put(object.getId(), object);
  }
}
