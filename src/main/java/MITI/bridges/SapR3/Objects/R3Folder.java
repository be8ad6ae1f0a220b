/*
 * A model folder that stores the selection flag required by IR3Container.
 */
package MITI.bridges.SapR3.Objects;

import MITI.sdk.MIRFolder;

public class R3Folder extends MIRFolder implements IR3Container {
	private boolean _selected;
	
	@Override
	public boolean getIsSelected() {
		return _selected;
	}

	@Override
	public void setIsSelected(boolean value) {
		_selected = value;
	}
	
}
