// Stand-in for the SAS metadata client's CalculatedMeasureImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.CalculatedMeasure;

public class CalculatedMeasureImpl extends MdObjectImpl implements CalculatedMeasure
{
}
