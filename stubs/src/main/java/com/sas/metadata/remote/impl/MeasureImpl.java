// Stand-in for the SAS metadata client's MeasureImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Measure;

public class MeasureImpl extends MdObjectImpl implements Measure
{
}
