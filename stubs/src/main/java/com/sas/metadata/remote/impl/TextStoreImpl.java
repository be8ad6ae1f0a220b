// Stand-in for the SAS metadata client's TextStoreImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.TextStore;

public class TextStoreImpl extends MdObjectImpl implements TextStore
{
}
