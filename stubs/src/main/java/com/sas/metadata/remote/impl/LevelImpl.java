// Stand-in for the SAS metadata client's LevelImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Level;

public class LevelImpl extends MdObjectImpl implements Level
{
}
