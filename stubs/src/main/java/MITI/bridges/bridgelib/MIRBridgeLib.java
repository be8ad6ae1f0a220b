// Stand-in for the host's bridge library: lineage map helpers (classifier and feature maps with
// their sources), file connection namespaces, model clean-up, names, and file, download and XML
// utilities.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.util.log.MIRLogger;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MIRBridgeLib
{
	/** The unbounded cardinality ("*") of a multiplicity. */
	public static final int CARD_N = -1;

	/** The name of the file connection made for paths that name no server and no default connection. */
	public static final String DEFAULT_FILE_CONNECTION = "File System";

	/** The store type of file system connections. */
	public static final byte FILE_STORE_TYPE = 2;

	// -------------------------------------------------------------------------------------------
	// Lineage maps
	// -------------------------------------------------------------------------------------------

	/**
	 * The classifier map whose destination is the classifier (or join); with create, a new one
	 * when there is none, owned by the classifier's transformation (for transformation data sets)
	 * or by the classifier itself.
	 */
	public static MIRClassifierMap getDestinationOfClassifierMap(MIRClassifier classifier, boolean create)
	{
		if (classifier == null)
			return null;
		MIRClassifierMap map = classifier.getDestinationOfClassifierMap();
		if (map != null || !create)
			return map;
		map = new MIRClassifierMap();
		map.setName(classifier.getName());
		map.addDestinationClassifier(classifier);
		if (classifier.getParent() instanceof MIRTransformation)
			((MIRTransformation) classifier.getParent()).addClassifierMap(map);
		else
			classifier.addClassifierMap(map);
		return map;
	}

	/**
	 * The feature map whose destination is the feature; with create, a new one when there is
	 * none, in the classifier map of the feature's classifier (or join), made when needed.
	 */
	public static MIRFeatureMap getDestinationOfFeatureMap(MIRFeature feature, boolean create)
	{
		if (feature == null)
			return null;
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		if (map != null || !create)
			return map;
		map = new MIRFeatureMap();
		map.setName(feature.getName());
		map.addDestinationFeature(feature);
		MIRObject owner = feature.getParent();
		if (owner instanceof MIRClassifier) {
			MIRClassifierMap classifierMap = getDestinationOfClassifierMap((MIRClassifier) owner, true);
			if (classifierMap != null)
				classifierMap.addFeatureMap(map);
		}
		return map;
	}

	/** Adds a source feature to the map, and its classifier to the sources of the map's classifier map. */
	public static void addSourceFeature(MIRFeatureMap map, MIRFeature source)
	{
		if (map == null || source == null)
			return;
		if (!map.getSourceFeatures().contains(source))
			map.addSourceFeature(source);
		MIRClassifierMap classifierMap = map.getClassifierMap();
		MIRObject owner = source.getParent();
		if (classifierMap != null && owner instanceof MIRClassifier && owner != classifierMap.getDestinationClassifier())
			addSourceClassifier(classifierMap, (MIRClassifier) owner);
	}

	/** Adds a feature that controls the map's result (a condition's or a lookup's input) without being copied. */
	public static void addControlFeature(MIRFeatureMap map, MIRFeature control)
	{
		if (map != null && control != null && !map.getControlFeatures().contains(control))
			map.addControlFeature(control);
	}

	public static void addSourceClassifier(MIRClassifierMap map, MIRClassifier source)
	{
		if (map != null && source != null && !map.containsSourceClassifier(source))
			map.addSourceClassifier(source);
	}

	/** The feature of the classifier at the position. */
	public static MIRFeature getFeatureByPosition(MIRClassifier classifier, short position)
	{
		if (classifier != null)
			for (MIRFeature f : classifier.getFeatures())
				if (f.getPosition() == position)
					return f;
		return null;
	}

	public static MIRJoinRole getLeftJoinRole(MIRJoin join) { return getJoinRole(join, true); }

	public static MIRJoinRole getRightJoinRole(MIRJoin join) { return getJoinRole(join, false); }

	private static MIRJoinRole getJoinRole(MIRJoin join, boolean left)
	{
		for (MIRJoinRole role : join.getJoinRoles())
			if (Boolean.TRUE.equals(role.getProperties().get("Left")) == left)
				return role;
		return null;
	}

	/** The presentation element of the diagram that presents the model object, or null. */
	public static MIRPresentationElement getPresentationElement(MIRModelObject element, MIRClassDiagram diagram)
	{
		for (MIRObject pe : links(diagram, "PresentationElement"))
			if (pe instanceof MIRPresentationElement && links(pe, "SubjectModelObject").contains(element))
				return (MIRPresentationElement) pe;
		return null;
	}

	// -------------------------------------------------------------------------------------------
	// Names
	// -------------------------------------------------------------------------------------------

	/** The physical name of the object, or its name when it has none. */
	public static String getPhysicalName(MIRObject object)
	{
		if (object == null)
			return "";
		Object physical = object.getProperties().get("PhysicalName");
		return physical == null || physical.toString().isEmpty() ? object.getName() : physical.toString();
	}

	/** The operation's name with the types of its parameters, e.g. "GET_ORDERS(INTEGER,DATE)". */
	public static String getOperationUniqueName(MIROperation operation)
	{
		MIRObject o = operation;
		if (!(o instanceof MIRClassifier))
			return o.getName();
		List<String> types = new ArrayList<>();
		for (MIRFeature f : ((MIRClassifier) o).getFeatureByPosition())
			types.add(f.getType() == null ? "" : f.getType().getName());
		return o.getName() + "(" + String.join(",", types) + ")";
	}

	/** A UML multiplicity: "1", "0..1", "0..*", "1..*", "*" (CARD_N is unbounded). */
	public static String buildMultiplicity(int min, int max)
	{
		String upper = max == CARD_N ? "*" : String.valueOf(max);
		if (min == CARD_N)
			return max == CARD_N ? "*" : "0.." + upper;
		return min == max ? upper : min + ".." + upper;
	}

	/** The name without its enclosing quotes ("x", 'x', `x`, [x]); doubled quotes inside become single. */
	public static String removeQuotes(String name)
	{
		if (name == null)
			return null;
		String s = name.trim();
		if (s.length() >= 2) {
			char first = s.charAt(0), last = s.charAt(s.length() - 1);
			if ((first == '"' || first == '\'' || first == '`') && last == first)
				return s.substring(1, s.length() - 1).replace("" + first + first, "" + first);
			if (first == '[' && last == ']')
				return s.substring(1, s.length() - 1).replace("]]", "]");
		}
		return s;
	}

	/** Splits "NAME(length[,scale])" into its name, length and scale (the parts present). */
	public static String[] parseDataType(String dataType)
	{
		MIRDataTypeLib.MIRParsedType parsed = MIRDataTypeLib.MIRParsedType.parseSqlType(dataType);
		List<String> parts = new ArrayList<>();
		parts.add(parsed.getTypeName());
		if (!parsed.getLength().isEmpty())
			parts.add(parsed.getLength());
		if (!parsed.getScale().isEmpty())
			parts.add(parsed.getScale());
		return parts.toArray(new String[0]);
	}

	// -------------------------------------------------------------------------------------------
	// File connections
	// -------------------------------------------------------------------------------------------

	public static class FileConnectionOptions
	{
		private String defaultConnectionName = "";

		public void setDefaultConnectionName(String name) { defaultConnectionName = name == null ? "" : name; }

		public String getDefaultConnectionName() { return defaultConnectionName; }
	}

	private static final Pattern URL_PATH = Pattern.compile("([A-Za-z][A-Za-z0-9+.-]*)://([^/\\\\]*)(.*)");

	/**
	 * The connection name of a file path: "scheme://authority" for a URL ("s3://bucket/d/f.csv"
	 * gives "s3://bucket", protocol "s3", location "/d/f.csv"); for a local path, the options'
	 * default connection name (empty when none), with the whole path as location.
	 */
	public static String getFileConnectionName(String path, StringBuilder protocol, StringBuilder location, FileConnectionOptions options)
	{
		String p = path == null ? "" : path.trim();
		protocol.setLength(0);
		location.setLength(0);
		Matcher m = URL_PATH.matcher(p);
		if (m.matches() && !m.group(2).isEmpty()) {
			protocol.append(m.group(1));
			location.append(m.group(3));
			return m.group(1) + "://" + m.group(2);
		}
		if (m.matches()) {
			protocol.append(m.group(1));
			p = m.group(3);
		}
		location.append(p);
		return options == null ? "" : options.getDefaultConnectionName();
	}

	public static MIRConnectionNamespace getConnectionNamespace(MIRObject modelOrConnection, String path, StringBuilder fileName)
	{
		return getConnectionNamespace(modelOrConnection, path, new FileConnectionOptions(), fileName);
	}

	/**
	 * The namespace of a file's directory in its file connection, both made when missing: the
	 * connection is the given one, or the model's connection named by getFileConnectionName
	 * (DEFAULT_FILE_CONNECTION when that is empty); the namespace is named by the directory path
	 * ("/" for none). fileName receives the file's name (the last part of the path).
	 */
	public static MIRConnectionNamespace getConnectionNamespace(MIRObject modelOrConnection, String path, FileConnectionOptions options,
			StringBuilder fileName)
	{
		StringBuilder protocol = new StringBuilder(), location = new StringBuilder();
		String connectionName = getFileConnectionName(path, protocol, location, options);
		if (connectionName.isEmpty())
			connectionName = DEFAULT_FILE_CONNECTION;

		MIRStoreConnection connection;
		if (modelOrConnection instanceof MIRModel) {
			MIRModel model = (MIRModel) modelOrConnection;
			connection = model.getStoreConnection(connectionName);
			if (connection == null) {
				connection = new MIRStoreConnection();
				connection.setName(connectionName);
				connection.setStoreType(FILE_STORE_TYPE);
				if (protocol.length() > 0)
					connection.setConnection(connectionName);
				model.addStoreConnection(connection);
			}
		}
		else
			connection = (MIRStoreConnection) modelOrConnection;

		String loc = location.toString().replace('\\', '/');
		int slash = loc.lastIndexOf('/');
		String directory = slash <= 0 ? "/" : loc.substring(0, slash);
		if (fileName != null) {
			fileName.setLength(0);
			fileName.append(loc.substring(slash + 1));
		}
		MIRConnectionNamespace namespace = connection.getConnectionNamespace(directory);
		if (namespace == null) {
			namespace = new MIRConnectionNamespace();
			namespace.setName(directory);
			connection.addConnectionNamespace(namespace);
		}
		return namespace;
	}

	/** The store connection that holds a connection namespace or package. */
	public static MIRStoreConnection getStoreConnection(MIRObject namespace)
	{
		if (namespace instanceof MIRConnectionNamespace && ((MIRConnectionNamespace) namespace).getStoreConnection() != null)
			return ((MIRConnectionNamespace) namespace).getStoreConnection();
		for (MIRObject o = namespace; o != null; o = o.getParent())
			if (o instanceof MIRStoreConnection && !(o instanceof MIRModel))
				return (MIRStoreConnection) o;
		return null;
	}

	// -------------------------------------------------------------------------------------------
	// Model clean-up
	// -------------------------------------------------------------------------------------------

	/** Deletes the model's data packages (at any depth) that hold nothing. */
	public static void deleteEmptyDataPackages(MIRStoreModel model)
	{
		deleteEmpty(model, o -> o instanceof MIRDataPackage, false);
	}

	/** Deletes the model's design packages (at any depth) that hold and import nothing. */
	public static void deleteEmptyDesignPackages(MIRStoreModel model)
	{
		deleteEmpty(model, o -> o instanceof MIRDesignPackage, false);
	}

	/** Deletes the folders of the directory structure (not its root) that hold and reference nothing. */
	public static void stripUnusedFolders(MIRDirectoryStructureModel directoryStructure)
	{
		deleteEmpty(directoryStructure, o -> o instanceof MIRFolder, true);
	}

	/** Post-order: deletes each matching object (never the root) left with no owned objects and no references out. */
	private static void deleteEmpty(MIRObject root, Predicate<MIRObject> kind, boolean deleteRoot)
	{
		for (MIRObject child : root.getOwnedObjects())
			deleteEmpty(child, kind, true);
		if (deleteRoot && kind.test(root) && root.getOwnedObjects().isEmpty() && links(root, "ImportedNamespaceElement").isEmpty()
				&& links(root, "ReferencedFolderContent").isEmpty())
			root.delete();
	}

	public static void setModelModificationTime(MIRStoreModel model, File[] files)
	{
		long last = 0;
		for (File f : files)
			if (f != null)
				last = Math.max(last, f.lastModified());
		if (last > 0)
			model.setModificationTime(new MIRDate(last));
	}

	// -------------------------------------------------------------------------------------------
	// Files
	// -------------------------------------------------------------------------------------------

	/** A new empty file in the temporary directory. */
	public static File makeTempFile(String prefix, String suffix) { return makeTempFile(null, prefix, suffix); }

	/** A new empty file in the directory (the temporary directory when null). */
	public static File makeTempFile(File directory, String prefix, String suffix)
	{
		try {
			if (directory != null)
				directory.mkdirs();
			return File.createTempFile(safeName(prefix, 3), suffix, directory);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new empty directory in the temporary directory, its name starting with name. */
	public static File makeTempDir(String name)
	{
		try {
			return Files.createTempDirectory(safeName(name, 1) + "_").toFile();
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String safeName(String name, int minLength)
	{
		String s = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
		while (s.length() < minLength)
			s += "_";
		return s;
	}

	public static boolean copyFile(File from, File to)
	{
		try {
			if (to.getParentFile() != null)
				to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e) {
			BLIB.DBG_ERROR_COPYING_FILE.log(e, from, to);
			return false;
		}
	}

	/** The file's last modification time (milliseconds since the epoch), as text. */
	public static String getLastModificationTime(File file) { return file == null ? "0" : Long.toString(file.lastModified()); }

	/**
	 * Whether the file's text starts with header, ignoring case, a byte order mark, white space, an
	 * XML declaration and comments; "html" also matches "<html" and "<!DOCTYPE html".
	 */
	public static boolean checkFileHeader(File file, String header)
	{
		if (file == null || !file.isFile())
			return false;
		char[] buffer = new char[8192];
		int n;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			n = in.read(buffer);
		}
		catch (IOException | RuntimeException e) {
			return false;
		}
		if (n <= 0)
			return false;
		String head = new String(buffer, 0, n).replace("\uFEFF", "").trim();
		head = head.replaceAll("^(?s)(<\\?xml.*?\\?>\\s*|<!--.*?-->\\s*)*", "").toLowerCase();
		String h = header.toLowerCase();
		return head.startsWith(h) || head.startsWith("<" + h) || head.startsWith("<!doctype " + h);
	}

	/** Writes the XML text to the file, in the encoding its declaration names (UTF-8 by default). */
	public static void writeXmlFile(String xml, File file) throws IOException
	{
		Charset charset = StandardCharsets.UTF_8;
		Matcher m = Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([^\"']+)[\"']").matcher(xml);
		if (m.find() && Charset.isSupported(m.group(1)))
			charset = Charset.forName(m.group(1));
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (BufferedWriter out = Files.newBufferedWriter(file.toPath(), charset)) {
			out.write(xml);
		}
	}

	/** Parses XML text (no external entities or DTDs); null, after logging, when it is not well formed. */
	public static Document parseXmlString(String xml, MIRLogger logger)
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e) {
			BLIB.ERR_OPERATION_FAILED.log(logger, e, e.getMessage());
			return null;
		}
	}

	/**
	 * Copies the file line by line without the characters XML 1.0 does not allow (and character
	 * references to them), calling onChange with each changed line before and after.
	 */
	public static void removeInvalidXmlChars(File from, File to, Charset charset, BiConsumer<String, String> onChange) throws MIRException
	{
		Pattern badReference = Pattern.compile("&#(?:x0*[0-8bBcCeEfF]|x0*1[0-9a-fA-F]|0*(?:[0-8]|1[124-9]|2[0-9]|3[01]));");
		try (BufferedReader in = Files.newBufferedReader(from.toPath(), charset);
				BufferedWriter out = Files.newBufferedWriter(to.toPath(), charset)) {
			String line;
			while ((line = in.readLine()) != null) {
				StringBuilder clean = new StringBuilder(line.length());
				line.codePoints().filter(MIRBridgeLib::isXmlChar).forEach(clean::appendCodePoint);
				String changed = badReference.matcher(clean).replaceAll("");
				if (!changed.equals(line) && onChange != null)
					onChange.accept(line, changed);
				out.write(changed);
				out.newLine();
			}
		} catch (IOException e) {
			throw new MIRException(e);
		}
	}

	private static boolean isXmlChar(int c)
	{
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
	}

	// -------------------------------------------------------------------------------------------
	// Downloads
	// -------------------------------------------------------------------------------------------

	public static boolean downloadWebPageToFile(URL url, File file, String userAgent, MIRLogger logger)
	{
		return downloadWebPageToFile(url, file, userAgent, null, logger);
	}

	/**
	 * Downloads the URL into the file (following redirects), with the user agent when not empty
	 * and through the proxy when one (a java.net.Proxy) is given; false, after logging, on failure.
	 */
	public static boolean downloadWebPageToFile(URL url, File file, String userAgent, Object proxy, MIRLogger logger)
	{
		try {
			URLConnection connection = proxy instanceof Proxy ? url.openConnection((Proxy) proxy) : url.openConnection();
			if (userAgent != null && !userAgent.isEmpty())
				connection.setRequestProperty("User-Agent", userAgent);
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(300000);
			if (connection instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) connection;
				http.setInstanceFollowRedirects(true);
				if (http.getResponseCode() >= 400)
					throw new IOException("HTTP " + http.getResponseCode() + " " + http.getResponseMessage());
			}
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		}
		catch (IOException | RuntimeException e) {
			BLIB.DBG_ERROR_DOWNLOADING_FROM_URL.log(logger, e, url, e.getMessage());
			return false;
		}
	}

	// -------------------------------------------------------------------------------------------
	// Glob patterns
	// -------------------------------------------------------------------------------------------

	/** Matches names against a comma separated list of patterns with '?' and '*' wildcards; an empty list matches every name. */
	public static class GlobMatcher
	{
		private final List<Pattern> patterns = new ArrayList<>();

		public GlobMatcher(String globs)
		{
			if (globs != null)
				for (String glob : globs.split(","))
					if (!glob.trim().isEmpty())
						patterns.add(Pattern.compile(toRegex(glob.trim())));
		}

		private static String toRegex(String glob)
		{
			StringBuilder re = new StringBuilder();
			for (char c : glob.toCharArray())
				re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
			return re.toString();
		}

		public boolean match(String name)
		{
			if (patterns.isEmpty())
				return true;
			for (Pattern p : patterns)
				if (name != null && p.matcher(name).matches())
					return true;
			return false;
		}
	}

	// -------------------------------------------------------------------------------------------

	/** The objects linked to o under role (an empty list when none). */
	static List<MIRObject> links(MIRObject o, String role)
	{
		List<MIRObject> list = o == null ? null : o.getLinkMap().get(role);
		return list == null ? Collections.emptyList() : list;
	}
}
