// Stand-in for the SAS metadata client's HierarchyImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Hierarchy;

public class HierarchyImpl extends MdObjectImpl implements Hierarchy
{
}
