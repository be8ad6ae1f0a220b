// Stand-in for the SAS metadata client's FileImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.File;

public class FileImpl extends MdObjectImpl implements File
{
}
