// Stand-in for the SAS metadata client's AggregationImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Aggregation;

public class AggregationImpl extends MdObjectImpl implements Aggregation
{
}
