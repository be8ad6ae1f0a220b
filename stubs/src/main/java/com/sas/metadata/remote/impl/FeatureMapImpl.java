// Stand-in for the SAS metadata client's FeatureMapImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.FeatureMap;

public class FeatureMapImpl extends MdObjectImpl implements FeatureMap
{
}
