// Stand-in for the SAS metadata client's PromptImpl: a prompt read from the stand-in XML file
// (PromptInfo as an attribute or as its text).
package com.sas.metadata.remote.impl;

public class PromptImpl extends MdObjectImpl
{
}
