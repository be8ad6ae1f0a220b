// Stand-in for the SAS metadata client's SASLibraryImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.SASLibrary;

public class SASLibraryImpl extends MdObjectImpl implements SASLibrary
{
}
