// Stand-in for the SAS metadata client's TransformationImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Transformation;

public class TransformationImpl extends MdObjectImpl implements Transformation
{
}
