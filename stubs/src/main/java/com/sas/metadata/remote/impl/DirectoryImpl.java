// Stand-in for the SAS metadata client's DirectoryImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Directory;

public class DirectoryImpl extends MdObjectImpl implements Directory
{
}
