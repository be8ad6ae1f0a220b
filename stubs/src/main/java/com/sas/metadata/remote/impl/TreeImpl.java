// Stand-in for the SAS metadata client's TreeImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.Tree;

public class TreeImpl extends MdObjectImpl implements Tree
{
}
