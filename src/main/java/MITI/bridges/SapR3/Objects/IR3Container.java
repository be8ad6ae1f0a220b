/*
 * Lets an importable container object expose a read/write selection flag.
 */
package MITI.bridges.SapR3.Objects;

public interface IR3Container {
	public boolean getIsSelected();
	public void setIsSelected(boolean value);	
}
