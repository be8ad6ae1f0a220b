// Stand-in for the SAS metadata client's repository object: a <Repository> of the stand-in XML file.
package com.sas.metadata.remote.impl;

public class RepositoryImpl extends MdObjectImpl
{
}
