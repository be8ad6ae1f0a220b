/*
 * Loads SAS folder trees from a metadata repository and writes them out as MIR folders, all
 * through one shared instance. readData asks the repository for Tree objects whose public type is
 * Folder. It converts each one with convert into a SasTree that keeps its parent tree ids, then
 * adds it to the container. printMirFolder turns a stored tree into a MIRFolder, creating the
 * parent folders first and caching every folder by id in _printHistory; clear empties that cache
 * along with the container.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasTree;
import MITI.sdk.MIRFolder;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.Tree;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SasTrees extends SasContainerBase<SasTree> implements SasTypeConverter<SasTree>, SasDataReader<SasTree>, MirContainerWriter<SasTree>
{
    private static SasTrees _instance = new SasTrees();

    private SasTrees() {}

    public static SasTrees getInstance()
    {
        return _instance;
    }

    @Override
    public SasTree convert(Object nativeObject) throws RemoteException, MdException
    {
        // Each parent tree is read through the Root type and only its id is kept; the parent
        // objects themselves are looked up by id later, when folders are printed.
        Tree folder = (Tree) nativeObject;
        SasTree result = new SasTree(folder.getId(),folder.getName(),folder.getDesc(),folder.getMetadataCreated(),folder.getMetadataUpdated(),folder.getRepositoryID());
        for(Iterator iter = folder.getParentTrees().iterator();iter.hasNext();)
        {
            Root parent = (Root)iter.next();
            result.addTree(parent.getId());
        }
        return result;
    }

    @Override
    public void readData(String repositoryId, MdFactoryImpl factory) throws RemoteException, MdException
    {
        // A null or empty repository id loads nothing and leaves the container unchanged.
        if (repositoryId == null || repositoryId.length()==0) return;
        MdObjectStore objStorage = factory.createObjectStore();
        //we do not want to get all Tree types, only folders (Templates)
        String templates=
        "<XMLSELECT Search=\"*[@PublicType='Folder']\"/>"+
        "<Templates>"+
            "<Tree Id='' Name='' Desc='' MetadataCreated='' MetadataUpdated=''><ParentTree/></Tree>" +
        "</Templates>";
        // 388: metadata subset search flags
        Collection folders = factory.getOMIUtil().getMetadataObjectsSubset(objStorage, repositoryId, "Tree",388, templates);
        for(Iterator iter = folders.iterator();iter.hasNext();)
        {
            SasTree folder = convert(iter.next());
            // The repository id is set from the argument, replacing the value convert copied from
            // the native object.
            folder.setRepositoryId(repositoryId);
            addItem(folder);
        }
        objStorage.dispose();
    }

    /**
     * Folders already written, keyed by tree id, so a tree reached from several child trees is
     * created only once.
     */
    Map<String, MIRFolder> _printHistory = new HashMap<String, MIRFolder>();

    @Override
    public void clear()
    {
        super.clear();
        _printHistory.clear();
    }

    @Override
    public MIRFolder printMirFolder(SasTree item, MIRFolder parent, MirUtil mirUtil)
    {
        MIRFolder result = _printHistory.get(item.getId());
        if(result==null)
        {
            result = new MIRFolder();
            // The folder is cached before its parents are handled, so a repeat visit of this id
            // during the recursion returns this folder instead of building another.
            _printHistory.put(item.getId(), result);
            mirUtil.setCommon(result, item);
            Iterator parentIter= item.getTrees();
            boolean isRoot = true;
            while (parentIter.hasNext())
            {
                isRoot = false;
                MIRFolder parentFolder = printMirFolder(getItem((String)parentIter.next()),parent, mirUtil);
                parentFolder.addFolderContent(result);
            }
            // A tree with no parent trees goes under the caller's parent folder; a tree with
            // parents is added to each parent's folder instead.
            if (isRoot) parent.addFolderContent(result);
        }
        return  result;
    }
}
