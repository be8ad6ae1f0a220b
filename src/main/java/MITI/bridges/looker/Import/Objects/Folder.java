package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * A folder as the single-folder endpoint returns it; it holds the base folder properties.
 */
public class Folder extends FolderBase
{
    @Override
    public void parse(JSONObject jo)
    {
        // Parsing is exactly that of FolderBase; nothing further is read.
        super.parse(jo);
    }
}
