// Stand-in for the SAS metadata client's CubeImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Cube;

public class CubeImpl extends MdObjectImpl implements Cube
{
}
