// Stand-in for the SAS metadata client's OLAPSchemaImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.OLAPSchema;

public class OLAPSchemaImpl extends MdObjectImpl implements OLAPSchema
{
}
