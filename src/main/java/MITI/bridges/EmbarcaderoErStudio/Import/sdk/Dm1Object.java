/*
 * Base for parsed records, holding a public numeric ID and a global user ID fixed at construction.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

public abstract class Dm1Object {
    public int ID;
    private int globalUserID;

    public Dm1Object(int ID, int globalUserID) {
        this.ID = ID;
        this.globalUserID = globalUserID;
    }

    public int getGlobalUserID() {
        return globalUserID;
    }

}
