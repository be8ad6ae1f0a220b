/*
 * A design package that also carries a selection flag, defaulting to false.
 */
package MITI.bridges.SapR3.Objects;

import MITI.sdk.MIRDesignPackage;

public class R3DesignPackage extends MIRDesignPackage implements IR3Container
{
	private boolean _selected;
	
	@Override
	public boolean getIsSelected()
	{
		return _selected;
	}

	@Override
	public void setIsSelected(boolean value)
	{
		_selected = value;
	}
}
