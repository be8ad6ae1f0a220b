/*
 * Builds an in-memory tree of the lineage directory, with a ProjectFolder for each subdirectory
 * and a ProjectItem for each graphml file. LoadStructure must run first: it records the physical
 * root that folder constructors strip from their paths, reads the disk recursively, then flattens
 * the tree by dissolving hidden folders into their parents. Hidden folders are those directly
 * under the root and those holding graphml files. Lookups keep only the newest version of each
 * item name and match relative paths built from display names, the same paths toStructureModel
 * writes as native ids.
 */
package MITI.bridges.pentaho.di;

import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Folder structure of the Pentaho lineage directory.
 * Supports flattening the folder structure and
 * providing the ability to selectively import a pipeline without importing all
 *
 */
public class PentahoFolderStructure {
	
	ProjectFolder _root;
	File _physicalRootFolder;
	boolean _forBrowse;
	
	public PentahoFolderStructure(boolean forBrowse) {
		_forBrowse = forBrowse;
	}	
	
	public class ProjectItem 
	{
		private ProjectFolder _parentFolder;
		File item;
		Long version = 0l;
		String itemName = "";
		
		public ProjectItem(File configFile, ProjectFolder parent) {
			_parentFolder = parent;
			item = configFile;
			parse();
		}
		
		private void parse()
		{
			String name = item.getName();
			// At least eight leading digits, an underscore, a name and ".graphml":
			// "12345678_orders.graphml" gives version 12345678 and itemName "orders". A name that
			// does not match keeps version 0 and an empty itemName. Only the start is anchored, so
			// text after ".graphml" still matches.
			Pattern myPattern = Pattern.compile("(\\A\\d{8,})_(.+)\\.graphml");
			Matcher myMatcher = myPattern.matcher(name);
			if (myMatcher.find())
			{
				version = Long.parseLong(myMatcher.group(1));
				itemName = myMatcher.group(2);
			}			
		}
		
		public Long getVersion()
		{
			return version;
		}

		public String getItemName()
		{
			return itemName;
		}
		
		public String getDisplayName()
		{
			// The version is read as milliseconds since the epoch; the absolute path and then the
			// file name again follow the closing parenthesis.
			Date version_date = new Date(version.longValue());
			return itemName + " (" +version_date.toString() + ")" + item.getAbsolutePath() + item.getName();
		}
		
		public ProjectFolder getFolder()
		{
			return _parentFolder;
		}
		public void setFolder(ProjectFolder parent)
		{
			_parentFolder = parent;
		}
		
		public String getName()
		{
			return item.getName();
		}
		
		public String getRelativePath()
		{
			// Uses the folder's current path, so it changes when rebuildTree moves the item up;
			// items with an empty itemName in one folder all get the same path.
			return _parentFolder.getRelativePath() + "/" + getItemName();
		}

		public File getFile() {
			return item;
		}
		
	}
	
	public class ProjectFolder {
		private ProjectFolder _parentFolder;
		private File _nativeFolder;
		String _relativeFilePath;
		private Map<String,ProjectItem> _items = new HashMap<>();
		private Set<ProjectFolder> _subFolders = new HashSet<>();
		private boolean isHidden;
		
		public ProjectFolder(ProjectFolder parent, File nativeFolder, boolean isHidden)
		{
			_parentFolder = parent;
			_nativeFolder = nativeFolder;
			// Needs _physicalRootFolder already set, which LoadStructure does before creating the
			// root.
			_relativeFilePath = nativeFolder.getPath().replace(_physicalRootFolder.getPath(), "");
			this.isHidden=isHidden;
		}
		
		public boolean isHidden() {
			return isHidden;
		}
		
		public void setHidden(boolean isHidden) {
			this.isHidden = isHidden;
		}
		
		public String getRelativePath(){
			// The root is left out: folder B inside A under the root gives "A/B", a folder
			// directly under the root gives just its name.
			String hash = _parentFolder!=null && _parentFolder != _root ? _parentFolder.getRelativePath()+"/" : "";
			return hash + getDisplayName();  
		}
		
		public String getNativeFolderName()
		{
			return _nativeFolder.getName();
		}
		
		public File getNativeFolder() { 
			return _nativeFolder; 
		}
		
		public void addItem(String itemName, ProjectItem item) {
			// Keyed by file name, so a second item with the same file name replaces the first.
			_items.put(itemName, item);
			item.setFolder(this);
		}
		
		public void addItems(Map<String, ProjectItem> items) {
			_items.putAll(items);
			for(ProjectItem item : items.values()) {
				item.setFolder(this);
			}
		}

		public void setItems(Map<String,ProjectItem> items) {
			_items = items;
			for(ProjectItem item : items.values()) {
				item.setFolder(this);
			}
		}
		public void AddSubfolder(ProjectFolder newFolder) {
			_subFolders.add(newFolder);
			newFolder.setParentFolder(this);
		}
		
		public ProjectFolder getSubfolder(String folderName) {
			for(ProjectFolder pf : _subFolders) {
				if (pf.getDisplayName().equals(folderName)) {
					return pf;
				}
			}
			
			return null;
		}
		
		public Set<ProjectFolder> getSubfolders() {
			return _subFolders;
		}
		public void removeSubfolder(ProjectFolder f) {
			_subFolders.remove(f);
			f.setParentFolder(null);
		}
		
		public Map<String, ProjectItem> getFolderItems() {
			return _items;
		}

		public String getDisplayName() {
			return _nativeFolder.getName();
		}
		
		
		public ProjectFolder getParentFolder() {
			return _parentFolder;
		}
		
		public void setParentFolder(ProjectFolder p) {
			_parentFolder = p;
		}
	}
	
	public ProjectItem getProjectItem(String path) {

		// Matches paths such as "A/B/orders"; only the newest version of each name can be found.
		for(ProjectItem i : getAllFolderItems(_root).values()) {
			if (i.getRelativePath().equals(path)) {
				return i;
			}
		}
		return null;
	}
	
	public ProjectFolder getProjectFolder(String path) {
		return getProjectFolder(path, _root);
	}
	
	public Map<String,ProjectItem> getAllFolderItems() {
		return getAllFolderItems(_root);
	}

	/**
	 * Keyed by relative path, so items with the same name in different folders are all kept.
	 */
	public Map<String,ProjectItem> getAllFolderItems(ProjectFolder folder) {
		// Older versions are dropped per folder before merging; a child entry with an equal path
		// replaces an earlier one.
		Map<String,ProjectItem> retval = new HashMap<String,ProjectItem>();
		
		for(ProjectItem i : collectLatestVersions(folder._items).values()) {
			retval.put(i.getRelativePath(), i);
		}
		
		for(ProjectFolder childFolder : folder.getSubfolders()) {
			retval.putAll(getAllFolderItems(childFolder));
		}
		
		return retval;
	}
		
	private ProjectFolder getProjectFolder(String path, ProjectFolder topFolder)
	{
		// Depth-first; the path needs a trailing slash, e.g. "A/B/", and the first match wins.
		if (encodeFolderId(topFolder).equals(path)) {
			return topFolder;
		}
		else {
			ProjectFolder retval = null;
			for(ProjectFolder childFolder : topFolder.getSubfolders()) {
				retval = getProjectFolder(path, childFolder);
				if (retval != null) {
					break;
				}
			}
			return retval;
		}
	}	
	
	public void LoadStructure( File rootFolder )
	{
		_physicalRootFolder = rootFolder;
		_root = new ProjectFolder(null, rootFolder, false);
		loadFolderStructure(rootFolder, _root);
		rebuildTree(_root);
	}
	
	/**
	 * Each hidden subfolder is removed, its subfolders move up into this folder (merged by name
	 * with an existing one) and its items are added here; non-hidden subfolders are rebuilt and
	 * cut to newest versions. Example: root/X/Sub/orders.graphml leaves Sub directly under root
	 * and X gone.
	 */
	private void rebuildTree(ProjectFolder rootFolder) {
		Set<ProjectFolder> parkedSubfolders = new HashSet<ProjectFolder>();
		for(ProjectFolder subFolder : rootFolder.getSubfolders()) {
			if (subFolder.isHidden()) {
				parkedSubfolders.add(subFolder);
			}
			else {
				rebuildTree(subFolder);
				subFolder.setItems(collectLatestVersions(subFolder.getFolderItems()));
			}
		}
		
		// Removal waits until after the loop, since changing the set while iterating it would
		// throw ConcurrentModificationException.
		if (parkedSubfolders.size() > 0) {
			for(ProjectFolder pf : parkedSubfolders) {
				rootFolder.getSubfolders().remove(pf);
				pf.setParentFolder(null);
				for(ProjectFolder pf2 : pf.getSubfolders()) {
					ProjectFolder target = rootFolder.getSubfolder(pf2.getDisplayName());
					if (target == null) {
						rootFolder.AddSubfolder(pf2);
						rebuildTree(pf2);
					}
					else {
						mergeProjectFolders(target, pf2);
						rebuildTree(target);
					}
				}
				
				// Items are re-parented here, so their relative paths now start from this folder.
				rootFolder.addItems(pf.getFolderItems());
			}
		}
	}
	
	private void mergeProjectFolders(ProjectFolder destination, ProjectFolder source) {
		for(ProjectFolder pf2 : source.getSubfolders()) {
			ProjectFolder target = destination.getSubfolder(pf2.getDisplayName());
			if (target == null) {
				destination.AddSubfolder(pf2);
			}
			else {
				mergeProjectFolders(target, pf2);
			}
		}
		destination.addItems(source.getFolderItems());
	}
	
	private void loadFolderStructure(File diskFolder, ProjectFolder parent) {
		// listFiles returns null when diskFolder is not a readable directory, and the loop then
		// throws NullPointerException.
		for(File fsItem : diskFolder.listFiles())
		{
			String name = fsItem.getName();
			if (fsItem.isDirectory())
			{
				ProjectFolder f = parent.getSubfolder(name);
				if (f == null) {
					f = new ProjectFolder(parent, fsItem, parent==_root);
					parent.AddSubfolder( f );
				}
				
				loadFolderStructure(fsItem, f);
			}
			// Only the ending is checked, so a file such as "xgraphml" is taken too, with version
			// 0 and an empty itemName.
			if (fsItem.isFile() && name.endsWith("graphml"))
			{
				parent.addItem( name, new ProjectItem(fsItem, parent));
				parent.setHidden(true);
			}
		}
	}
	
	public ProjectFolder getRootFolder()
	{
		return _root;
	}
	
	
	public MIRDirectoryStructureModel toStructureModel( MIRDirectoryStructureModel structureModel ) 
	{

		// Contents are built under a temporary folder and then moved to the model's top level, so
		// no "root" folder appears in the model.
		MIRFolder dummy = new MIRFolder();
		dummy.setName("root");
		addProjectFolderContent(_root,dummy);
		for ( MIRFolderContent child : (SortedSet<MIRFolderContent>) (SortedSet) dummy.getFolderContents() ) {
			structureModel.addFolderContent(child);
		}
		dummy.removeFolderContents();
		return structureModel;
	}
	
	/**
	 * Keeps the highest version per itemName: "12345678_a" and "12345679_a" leave the second. On
	 * equal versions the first met stays, which depends on HashMap order.
	 */
	private Map<String,ProjectItem> collectLatestVersions(Map<String,ProjectItem> items) {
		Map<String,ProjectItem> itemMap = new HashMap<>();
		
		for(ProjectItem pi : items.values()) {
			String itemName = pi.getItemName();
			
			ProjectItem previousPi = itemMap.get(itemName);
			if (previousPi == null) {
				itemMap.put(itemName, pi);
			}
			else {
				if (previousPi.getVersion() < pi.getVersion()) {
					itemMap.remove(itemName);
					itemMap.put(itemName, pi);
				}
			}
		}
		
		return itemMap;
	}
	
	/**
	 * Returns true when this folder or a descendant has an item; subfolders are added only then,
	 * so empty branches are skipped.
	 */
	private boolean addProjectFolderContent(ProjectFolder parentFolder, MIRFolder mirFolder)
	{
		boolean hasItems = (parentFolder.getFolderItems().size() > 0);

		Map<String,ProjectItem> items = collectLatestVersions(parentFolder.getFolderItems());
		
		for(ProjectItem item : items.values())
		{
			String name = item.getDisplayName();
			MIRFolderContent folderContent = new MIRDiDesignContent();
			folderContent.setName(name);
			folderContent.setNativeType("Job");
			folderContent.setNativeId(encodeItemId(item));
			mirFolder.addFolderContentUniqueName(folderContent);
		}
		
		for(ProjectFolder childFolder : parentFolder.getSubfolders())
		{
			MIRFolder mirChildFolder = new MIRFolder();
			mirChildFolder.setName(childFolder.getDisplayName());
			mirChildFolder.setNativeId(encodeFolderId(childFolder));
			if (addProjectFolderContent(childFolder, mirChildFolder)) {
				mirFolder.addFolderContentUniqueName( mirChildFolder );
				hasItems = true;
			}
		}
		
		return hasItems;
	}

	
	/**
	 * Produces the form getProjectFolder matches: backslashes become slashes and a trailing slash
	 * is added, so "A/B" gives "A/B/".
	 */
	private String encodeFolderId(ProjectFolder folder) {
		String path = folder.getRelativePath().replace("\\", "/");
        if(!path.endsWith("/"))
            path += "/";
        return path;	
	}
	
	private String encodeItemId(ProjectItem item) {
		return item.getRelativePath().replace("\\", "/");
	}
	
}
