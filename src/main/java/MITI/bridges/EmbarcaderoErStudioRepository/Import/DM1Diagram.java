/*
 * Holds one repository diagram: its name, the folder entry created for it in the repository tree,
 * and its downloaded local file, which stays null until setFile is called after a successful
 * download.
 */
package MITI.bridges.EmbarcaderoErStudioRepository.Import;

import MITI.sdk.MIRFolderContent;

import java.io.File;

public class DM1Diagram {
    private String name;
    private File file;
    private MIRFolderContent folderContent;

    public DM1Diagram(String name, MIRFolderContent folderContent) {
        this.name = name;
        this.folderContent = folderContent;
    }

    public String getName() {
        return name;
    }

    public MIRFolderContent getFolderContent() {
        return folderContent;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Deletes the folder entry only when asked to and only if one remains; clearing the field
     * makes a second call do nothing.
     */
    public void cleanup(boolean cleanFolderContent) {
        if (folderContent != null && cleanFolderContent) {
            folderContent.delete();
            folderContent = null;
        }
    }

}
