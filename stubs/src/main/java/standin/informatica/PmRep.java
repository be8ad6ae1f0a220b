// Stand-in for the PowerCenter repository command-line client (pmrep), which cannot be had here.
// It carries out the commands of a pmrep script ("pmrep run -f script -o output") against a folder
// of POWERMART export files, the repository: connect, listobjects, listobjectdependencies and
// objectexport, computing each answer from the files (the folders, the objects of a type, the
// objects a mapping, session or workflow uses, the export of objects with what they use). A line
// that is no command is written back as it is.
package standin.informatica;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PmRep
{
	/** The folders of the repository by name, and its name and attributes. */
	private final Map<String, Element> folders = new LinkedHashMap<>();
	private Element repository;
	private Element powermart;
	private boolean connected;
	private PrintWriter out;

	public PmRep(File repositoryDir) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		File[] files = repositoryDir.listFiles((dir, name) -> name.endsWith(".xml"));
		java.util.Arrays.sort(files);
		for (File file : files) {
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			powermart = root;
			for (Element repo : children(root, "REPOSITORY")) {
				repository = repo;
				for (Element folder : children(repo, "FOLDER"))
					folders.put(folder.getAttribute("NAME"), folder);
			}
		}
	}

	/** pmrep <repository folder> run -f script -o output */
	public static void main(String[] args) throws Exception
	{
		Map<String, String> options = options(List.of(args).subList(1, args.length));
		if (args.length < 2 || !"run".equals(args[1]) || !options.containsKey("-f")) {
			System.err.println("usage: pmrep run -f <script file> [-o <output file>]");
			System.exit(1);
		}
		PmRep pmrep = new PmRep(new File(args[0]));
		try (PrintWriter out = options.containsKey("-o") ? new PrintWriter(options.get("-o"), StandardCharsets.UTF_8) : new PrintWriter(System.out)) {
			pmrep.run(Files.readAllLines(new File(options.get("-f")).toPath(), StandardCharsets.UTF_8), out);
		}
	}

	public void run(List<String> script, PrintWriter out) throws Exception
	{
		this.out = out;
		for (String line : script) {
			List<String> words = words(line.trim());
			if (words.isEmpty())
				continue;
			Map<String, String> options = options(words);
			switch (words.get(0)) {
			case "connect": connect(options); break;
			case "listobjects": listObjects(options); break;
			case "listobjectdependencies": listDependencies(options); break;
			case "objectexport": export(options); break;
			case "exit": return;
			default: out.println(line);
			}
		}
	}

	private void connect(Map<String, String> options)
	{
		String name = options.getOrDefault("-r", "");
		connected = false;
		// No user name or password is checked here, unlike pmrep, which authenticates against the
		// repository; -X only has to name a variable holding non-empty Base64 text.
		if (!options.containsKey("-d") && !(options.containsKey("-h") && options.containsKey("-o")))
			out.println("Failed to connect to repository " + name + ": give the domain (-d) or the gateway host and port (-h, -o).");
		else if (options.containsKey("-X") && System.getenv(options.get("-X")) == null)
			out.println("Failed to connect to repository " + name + ": the password variable " + options.get("-X") + " is not set.");
		else if (options.containsKey("-X") && !PmPasswd.isEncrypted(System.getenv(options.get("-X"))))
			out.println("Failed to connect to repository " + name + ": the password variable does not hold an encrypted password.");
		else if (repository == null || !repository.getAttribute("NAME").equals(name))
			out.println("Failed to connect to repository " + name + ": no such repository.");
		else {
			connected = true;
			out.println("connect completed successfully.");
		}
	}

	/**
	 * The -t subtype option is not read here, unlike pmrep, so every object of the -o type in the
	 * folder is listed.
	 */
	private void listObjects(Map<String, String> options)
	{
		String type = options.getOrDefault("-o", "");
		Element folder = folders.get(options.getOrDefault("-f", ""));
		if (!connected || (!type.equals("folder") && folder == null)) {
			out.println("Failed to execute listobjects.");
			return;
		}
		if (type.equals("folder"))
			folders.keySet().forEach(out::println);
		else
			for (Element object : objects(folder))
				if (typeOf(object).equals(type))
					out.println(line(object, options.getOrDefault("-c", " ")));
		out.println(".listobjects completed successfully.");
	}

	private void listDependencies(Map<String, String> options) throws IOException
	{
		if (!connected) {
			out.println("Failed to execute listobjectdependencies.");
			return;
		}
		// Only "parents" selects parents. "both", which pmrep accepts, gives children alone here,
		// and the -d type filter and -u output file are not read.
		boolean children = !"parents".equals(options.get("-p"));
		Set<Element> found = new LinkedHashSet<>();
		for (Element object : read(new File(options.get("-i"))))
			found.addAll(children ? uses(object, new LinkedHashSet<>()) : usedBy(object));
		for (Element object : found)
			out.println(repository.getAttribute("NAME") + "," + ((Element) object.getParentNode()).getAttribute("NAME") + "," + line(object, ","));
		out.println("listobjectdependencies completed successfully.");
	}

	private void export(Map<String, String> options) throws Exception
	{
		if (!connected) {
			out.println("Failed to execute objectexport.");
			return;
		}
		Set<Element> export = new LinkedHashSet<>();
		// Objects come only from the -i list file here; the -n, -o and -f form that pmrep also
		// takes for a single object is not read. Everything the listed objects use is exported
		// whatever the -m, -s, -b and -r flags say.
		for (Element object : read(new File(options.get("-i"))))
			uses(object, export).add(object);
		if (export.isEmpty()) {
			out.println("Exported 0 object(s) - 0 Error(s), - 0 Warning(s)");
			out.println("Failed to execute objectexport.");
			return;
		}
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = (Element) document.appendChild(document.importNode(powermart, false));
		Element repo = (Element) root.appendChild(document.importNode(repository, false));
		for (Element folder : folders.values()) {
			Element copy = null;
			for (Element object : objects(folder))
				if (export.contains(object)) {
					if (copy == null)
						copy = (Element) repo.appendChild(document.importNode(folder, false));
					copy.appendChild(document.importNode(object, true));
				}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "powrmart.dtd");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(new File(options.get("-u"))));
		out.println("Exported " + export.size() + " object(s) - 0 Error(s), - 0 Warning(s)");
		out.println("objectexport completed successfully.");
	}

	/** The objects an object list file names ("none,folder,name,type,subtype,version[,reusable]"). */
	private List<Element> read(File list) throws IOException
	{
		List<Element> objects = new ArrayList<>();
		for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.split(",");
			Element folder = parts.length >= 6 ? folders.get(parts[1]) : null;
			Element object = null;
			if (folder != null)
				for (Element candidate : objects(folder))
					if (nameOf(candidate).equals(parts[2]) && typeOf(candidate).equals(parts[3]) && versionOf(candidate).equals(parts[5]))
						object = candidate;
			if (parts.length < 6)
				out.println("Unable to parse line " + line);
			else if (object == null)
				out.println("Warning: " + parts[3] + " " + parts[1] + "/" + parts[2] + " version " + parts[5] + " was not found.");
			else
				objects.add(object);
		}
		return objects;
	}

	/** The objects the object uses, directly or not, added to into. */
	private Set<Element> uses(Element object, Set<Element> into)
	{
		for (Element used : usesDirectly(object))
			if (into.add(used))
				uses(used, into);
		return into;
	}

	private Set<Element> usedBy(Element object)
	{
		Set<Element> parents = new LinkedHashSet<>();
		for (Element folder : folders.values())
			for (Element candidate : objects(folder))
				if (uses(candidate, new LinkedHashSet<>()).contains(object))
					parents.add(candidate);
		return parents;
	}

	private List<Element> usesDirectly(Element object)
	{
		Element folder = (Element) object.getParentNode();
		List<Element> used = new ArrayList<>();
		switch (object.getNodeName()) {
		case "MAPPING":
		case "MAPPLET":
			for (Element instance : children(object, "INSTANCE")) {
				String kind = instance.getAttribute("TRANSFORMATION_TYPE"), name = instance.getAttribute("TRANSFORMATION_NAME");
				if (kind.equals("Source Definition"))
					add(used, folder, "SOURCE", instance.getAttribute("DBDNAME") + "." + name);
				else if (kind.equals("Target Definition"))
					add(used, folder, "TARGET", name);
				else if (kind.equals("Mapplet"))
					add(used, folder, "MAPPLET", name);
				else if ("YES".equals(instance.getAttribute("REUSABLE")))
					add(used, folder, "TRANSFORMATION", name);
			}
			break;
		case "SESSION":
			add(used, folder, "MAPPING", object.getAttribute("MAPPINGNAME"));
			break;
		case "WORKFLOW":
		case "WORKLET":
			for (Element task : children(object, "TASKINSTANCE")) {
				String type = task.getAttribute("TASKTYPE"), name = task.getAttribute("TASKNAME");
				if (type.equals("Worklet"))
					add(used, folder, "WORKLET", name);
				else if (type.equals("Session") && "YES".equals(task.getAttribute("REUSABLE")))
					add(used, folder, "SESSION", name);
				else if (type.equals("Session")) {
					for (Element session : children(object, "SESSION"))
						if (session.getAttribute("NAME").equals(name))
							add(used, folder, "MAPPING", session.getAttribute("MAPPINGNAME"));
				} else if ("YES".equals(task.getAttribute("REUSABLE")))
					add(used, folder, "TASK", name);
			}
			break;
		default:
		}
		return used;
	}

	private void add(List<Element> used, Element folder, String element, String name)
	{
		for (Element object : objects(folder))
			if (object.getNodeName().equals(element) && nameOf(object).equals(name))
				used.add(object);
	}

	/** The repository objects of a folder (its elements), in file order. */
	private static List<Element> objects(Element folder)
	{
		List<Element> objects = new ArrayList<>();
		for (Node node = folder.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				objects.add((Element) node);
		return objects;
	}

	/** The name pmrep gives an object: a source's is DBDNAME.NAME. */
	private static String nameOf(Element object)
	{
		return object.getNodeName().equals("SOURCE") ? object.getAttribute("DBDNAME") + "." + object.getAttribute("NAME") : object.getAttribute("NAME");
	}

	private static final Map<String, String> TYPES = new HashMap<>(Map.of("SOURCE", "source", "TARGET", "target", "MAPPING", "mapping",
			"MAPPLET", "mapplet", "WORKFLOW", "workflow", "WORKLET", "worklet", "SESSION", "session", "TASK", "task", "TRANSFORMATION", "transformation",
			"CONFIG", "sessionconfig"));

	private static String typeOf(Element object)
	{
		return TYPES.getOrDefault(object.getNodeName(), object.getNodeName().toLowerCase());
	}

	private static String versionOf(Element object)
	{
		String version = object.getAttribute("VERSIONNUMBER");
		return version.isEmpty() ? "1" : version;
	}

	/** An object as listobjects shows it: type (a transformation's or task's kind), reusable flag, name, version. */
	private static String line(Element object, String separator)
	{
		String type = typeOf(object);
		boolean kind = type.equals("transformation") || type.equals("task");
		String word = kind ? object.getAttribute("TYPE").toLowerCase().replace(' ', '_') : type;
		String reusable = kind || type.equals("session") ? "reusable" + separator : "";
		return word + separator + reusable + nameOf(object) + separator + versionOf(object);
	}

	private static List<Element> children(Element parent, String tag)
	{
		List<Element> list = new ArrayList<>();
		for (Element e : objects(parent))
			if (e.getNodeName().equals(tag))
				list.add(e);
		return list;
	}

	/** The words of a command line; "..." and '...' keep spaces and lose their quotes. */
	static List<String> words(String line)
	{
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		char quote = 0;
		for (char c : line.toCharArray()) {
			if (quote != 0 && c == quote)
				quote = 0;
			else if (quote == 0 && (c == '"' || c == '\''))
				quote = c;
			else if (quote == 0 && Character.isWhitespace(c)) {
				if (word != null)
					words.add(word.toString());
				word = null;
				continue;
			} else {
				if (word == null)
					word = new StringBuilder();
				word.append(c);
				continue;
			}
			if (word == null)
				word = new StringBuilder();
		}
		if (word != null)
			words.add(word.toString());
		return words;
	}

	/** "-x value" pairs of a command; a flag without a value maps to "". */
	static Map<String, String> options(List<String> words)
	{
		Map<String, String> options = new HashMap<>();
		for (int i = 1; i < words.size(); i++)
			if (words.get(i).startsWith("-") && words.get(i).length() == 2)
				options.put(words.get(i), i + 1 < words.size() && !(words.get(i + 1).startsWith("-") && words.get(i + 1).length() == 2) ? words.get(++i) : "");
		return options;
	}
}
