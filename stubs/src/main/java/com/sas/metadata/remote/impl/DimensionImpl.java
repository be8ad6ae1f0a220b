// Stand-in for the SAS metadata client's DimensionImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Dimension;

public class DimensionImpl extends MdObjectImpl implements Dimension
{
}
