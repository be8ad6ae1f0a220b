// Stand-in for the SAS metadata client's RelationalSchemaImpl: one metadata object read from the stand-in XML file.
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.RelationalSchema;

public class RelationalSchemaImpl extends MdObjectImpl implements RelationalSchema
{
}
