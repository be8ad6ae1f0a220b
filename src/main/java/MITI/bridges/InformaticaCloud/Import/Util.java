/*
 * Helpers for the import that classify store native types and find or create folders and store
 * contents beneath a MIRFolder or MIRDirectoryStructureModel parent. Path walking splits a path on
 * "/" and calls getDirectoryFolder once per segment. Typed paths take the form
 * "project/folder/type/name", where "*" marks a wildcard segment; they are built, compared and
 * shortened here. ISO UTC date strings are also parsed into MIRDate.
 */
package MITI.bridges.InformaticaCloud.Import;

import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRStoreContent;
import MITI.util.DateUtil;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.regex.Pattern;

public class Util {
	static boolean isFileStore(String nativeType) {

		// Normalizing runs before upper-casing, so the prefix is stripped only when it is already
		// upper case.
		nativeType = normilizeSystemType(nativeType);
		nativeType = nativeType.toUpperCase();
		// An empty type counts as a file store.
		if (!nativeType.isEmpty()
				&& !nativeType.equals("FILE")
				&& !nativeType.equals("FLAT FILE")
				&& !nativeType.equals("VSAM")
				&& !nativeType.equals("XML")
				&& !nativeType.equals("IMS")
				&& !nativeType.equals("SIEBEL")
				&& !nativeType.equals("MQSERIES"))
			return false;

		return true;
	}

	static String normilizeSystemType( String sourceSystemType ) {
		// The prefix is 23 characters, and substring(24) also drops the following separator, so
		// "INFORMATICA POWERCENTER FLAT FILE" becomes "FLAT FILE".
		if (sourceSystemType.startsWith("INFORMATICA POWERCENTER") && sourceSystemType.length() > 25) {
			sourceSystemType = sourceSystemType.substring(24);
		}
		return sourceSystemType;
	}

	public static MIRStoreContent getStoreContent(MIRElement parentFolder, String name, String nativeType){
		return getStoreContent(parentFolder, name, nativeType, true);
	}

	// Element type codes: 157 = folder, 286 = directory structure model, 295 = store content
	private static MIRStoreContent getStoreContent(MIRElement parentFolder, String name, String nativeType, boolean create){
		MIRFolderContent content = null;

		// A parent that is neither a folder nor a directory structure model throws
		// InvalidParameterException.
		if (parentFolder.isInstanceOf((short) 157))
			content = ((MIRFolder) parentFolder).getFolderContent(name);
		else if (parentFolder.isInstanceOf((short) 286))
			content = ((MIRDirectoryStructureModel) parentFolder).getFolderContent(name);
		else
			throw new InvalidParameterException();

		// Only an existing entry of the store content kind is reused; an entry with the same name
		// but another kind does not stop a new one from being created and added.
		if (content != null && content.isInstanceOf((short) 295))
			return (MIRStoreContent) content;

		MIRStoreContent storeContent = null;
		if (create) {
			storeContent = new MIRStoreContent();
			storeContent.setName(name);
			storeContent.setNativeType(nativeType);

			if (parentFolder.isInstanceOf((short) 157))
				((MIRFolder) parentFolder).addFolderContent(storeContent);
			if (parentFolder.isInstanceOf((short) 286))
				((MIRDirectoryStructureModel) parentFolder).addFolderContent(storeContent);
		}
		return storeContent;
	}

	public static MIRElement findFolderByPath( MIRElement parent, String path) {
		return getFolderByPath(parent, path, false);
	}

	public static MIRElement getFolderByPath( MIRElement parent, String path) {
		return getFolderByPath(parent, path, true);
	}

	public static String trimSeparators(String value) {
		while (value.startsWith("/") || value.startsWith("\\"))
			value = value.substring(1);

		while (value.endsWith("/") || value.endsWith("\\"))
			value = value.substring(0, value.length() - 1);

		return value;
	}

	private static MIRElement getFolderByPath( MIRElement parent, String path, boolean create) {

		// Turns the platform separator into "/", and trimming then drops leading and trailing
		// slashes and backslashes; an empty result returns the parent unchanged.
		String path1 = path.replaceAll(Pattern.quote(File.separator), "/");
		path1 = trimSeparators(path1);
		MIRElement result = parent;

		if (!path1.isEmpty()) {
			String[] nodes = path1.split("/");
			for (String node : nodes) {
				// Each created segment gets the native type "Folder"; in find mode the first
				// missing segment makes the whole result null.
				result = getDirectoryFolder(result, node, "Folder", create);
				if (result == null) {
					break;
				}
			}


		}
		return result;
	}


	public static MIRFolder getDirectoryFolder(MIRElement parentFolder, String name, String nativeType){
		return getDirectoryFolder(parentFolder, name, nativeType, true);
	}

	public static MIRFolder findDirectoryFolder(MIRElement parentFolder, String name){
		return getDirectoryFolder(parentFolder, name, "", false);
	}

	private static MIRFolder getDirectoryFolder(MIRElement parentFolder, String name, String nativeType, boolean create){
		MIRFolderContent content = null;

		if (parentFolder.isInstanceOf((short) 157))
			content = ((MIRFolder) parentFolder).getFolderContent(name);
		else if (parentFolder.isInstanceOf((short) 286))
			content = ((MIRDirectoryStructureModel) parentFolder).getFolderContent(name);
		else
			throw new InvalidParameterException();
		
		// Matching goes by name and folder kind only, so a folder with the same name is returned
		// whatever its native type.
		if (content != null && content.isInstanceOf((short) 157))
			return (MIRFolder) content;

		MIRFolder folder = null;
		if (create) {
			folder = new MIRFolder();
			folder.setName(name);
			folder.setNativeType(nativeType);

			if (parentFolder.isInstanceOf((short) 157))
				((MIRFolder) parentFolder).addFolderContent(folder);
			if (parentFolder.isInstanceOf((short) 286))
				((MIRDirectoryStructureModel) parentFolder).addFolderContent(folder);
		}
		return folder;
	}


	public static int comparePaths(String p1, String p2){
		p1 = p1.replaceAll(Pattern.quote(File.separator), "/");
		p2 = p2.replaceAll(Pattern.quote(File.separator), "/");
		String[] p1Nodes = p1.split("/");
		String[] p2Nodes = p2.split("/");
		// Paths with fewer segments sort first ("a" comes before "a/b"), and only paths of equal
		// depth are compared as plain strings.
		if (p1Nodes.length - p2Nodes.length != 0)
			return p1Nodes.length - p2Nodes.length;

		return p1.compareTo(p2);
	}

    public static int compareTypedPaths(String p1, String p2){
        String[] p1Nodes = p1.split("/");
        String[] p2Nodes = p2.split("/");

        for (int i = 0; i < p1Nodes.length; i++) {
            if (p1Nodes[i].equals("*") && !p2Nodes[i].equals("*"))
                return -1;
            else if (!p1Nodes[i].equals("*") && p2Nodes[i].equals("*"))
                return 1;
        }

        return p1.compareTo(p2);
    }

    public static String getTypedPath(String[] typedPathNodes){
        // Needs at least four elements; only the first four are used.
        return getTypedPath(typedPathNodes[0], typedPathNodes[1], typedPathNodes[2], typedPathNodes[3]);
    }

    public static String getTypedPath(String project, String folder, String type, String name){
        // A null argument appears as the text "null".
        return String.format("%s/%s/%s/%s", project, folder, type, name);
    }

    public static String getShortFormOfTypedPath(String project, String folder, String type, String name){
        String path = getTypedPath(project, folder, type, name);
        while (path.endsWith("*/*"))
            path = path.substring(0, path.lastIndexOf("/"));
        return path;
    }

	public static MIRDate convertDate(String dateStr){
		// Reads the string as ISO format in UTC; MIMBCacheIC uses this for last updated times.
		Date lastUpdatedTime = DateUtil.parseDate(dateStr, DateUtil.getIsoUtcFormat());
		return new MIRDate(lastUpdatedTime);
	}
}
