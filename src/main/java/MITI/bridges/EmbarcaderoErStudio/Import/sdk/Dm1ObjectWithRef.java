/*
 * Extends a parsed record with two links to MIR model objects, ref and lref, which are written and
 * read through a byte selector.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.sdk.MIRModelObject;

public abstract class Dm1ObjectWithRef extends Dm1Object {

    private MIRModelObject ref;
    private MIRModelObject lref;

    public Dm1ObjectWithRef(int ID, int globalUserID) {
        super(ID, globalUserID);
    }

    // refType 0 sets both references, 1 only lref, 2 only ref
    public void setMIRElement( MIRModelObject mirElem, byte refType ) {
        switch ( refType ) {
            case 0:
                this.ref = mirElem;
                this.lref = mirElem;
                break;

            case 1:
                this.lref = mirElem;
                break;

            case 2:
                this.ref = mirElem;
                break;
        }
    }

    /**
     * Selector 0 returns ref and falls back to lref when ref is null; any selector other than 0, 1
     * or 2 returns null here and is ignored by setMIRElement.
     */
    public MIRModelObject getMIRElement( byte refType ) {
        switch ( refType ) {
            case 0: return ref == null ? lref : ref;
            case 1: return lref;
            case 2: return ref;
        }
        return null;
    }
}
