// Stand-in for the SAS metadata client's ColumnImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Column;

public class ColumnImpl extends MdObjectImpl implements Column
{
}
