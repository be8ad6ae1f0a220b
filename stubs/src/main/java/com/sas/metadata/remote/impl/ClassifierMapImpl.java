// Stand-in for the SAS metadata client's ClassifierMapImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.ClassifierMap;

public class ClassifierMapImpl extends MdObjectImpl implements ClassifierMap
{
}
