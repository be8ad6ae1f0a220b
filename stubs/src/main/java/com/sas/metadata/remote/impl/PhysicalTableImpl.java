// Stand-in for the SAS metadata client's PhysicalTableImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.PhysicalTable;

public class PhysicalTableImpl extends MdObjectImpl implements PhysicalTable
{
}
