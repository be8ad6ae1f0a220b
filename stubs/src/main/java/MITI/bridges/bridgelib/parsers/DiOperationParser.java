// Stand-in for the host's parser of a stored procedure's body (the operation of a classifier map,
// e.g. "CREATE PROCEDURE name (args) BEGIN sql; sql END;"), which the host turns into lineage
// between the procedure and the tables it reads and writes. The statements between BEGIN and END
// (else after AS, else the whole text) go to DiParser, which reads each with JSqlParser. The
// tables they name are classifiers of the given connection package (or, when qualified, of the
// schema package they name), their columns its features, both reused by name and made when
// missing; a :name value reads the operation's parameter of that name. Each INSERT ... SELECT,
// CREATE TABLE ... AS and MERGE gets a classifier map with a feature map per target column.
package MITI.bridges.bridgelib.parsers;

import MITI.expression.analyzer.LookupOptions;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiOperationParser extends DiParser
{
	private static final Pattern BEGIN_END = Pattern.compile("(?is)\\bBEGIN\\b(.*)\\bEND\\b\\s*;?\\s*$");
	private static final Pattern AFTER_AS = Pattern.compile("(?is)^\\s*CREATE\\b.*?\\bAS\\b(.*)$");

	private final MIRClassifier operation;

	public DiOperationParser(MIRDiModel model, MIRConnectionPackage connectionPackage, int parserType, int databaseType, MIRClassifier operation,
			Object options)
	{
		super(null, options, null, parserType, databaseType);
		this.operation = operation;
		init(model, connectionPackage);
	}

	/** Parses the statements of the map's operation, a procedure's body. True when there was a body to read. */
	@Override
	public boolean parse(MIRClassifierMap map)
	{
		String text = map == null ? null : map.getOperation();
		if (text == null || text.trim().isEmpty())
			return false;
		Matcher body = BEGIN_END.matcher(text), as = AFTER_AS.matcher(text);
		MIRClassifierMap statements = new MIRClassifierMap();
		statements.setOperation(body.find() ? body.group(1) : as.matches() ? as.group(1) : text);
		return super.parse(statements);
	}

	@Override
	public void getSrcElements(LookupOptions options, Collection<MIRClassifier> contextClassifiers, Collection<MIRElement> srcElements)
	{
		MIRElementNode node = options.getNode();
		if (node.getDestinationElementType() == 75) {
			MIRClassifier table = getDstClassifier(node);
			if (table != null)
				srcElements.add(table);
		}
		else if (options.getName().startsWith(":")) {
			MIRFeature parameter = operation == null ? null : getItem(options.getName().substring(1), options.isQuoted(), operation.getFeatures());
			if (parameter != null)
				srcElements.add(parameter);
		}
		else {
			// the column of the tables read; made in the table only when one table is read
			List<MIRFeature> found = getFeatures(options.getName(), options.isQuoted(), List.copyOf(contextClassifiers));
			if (!found.isEmpty())
				srcElements.add(found.get(0));
			else if (contextClassifiers.size() == 1)
				srcElements.add(column(contextClassifiers.iterator().next(), options.getName(), options.isQuoted()));
		}
	}

	/** The table the node names, made in its package when missing. */
	@Override
	protected MIRClassifier getDstClassifier(MIRElementNode node)
	{
		MIRConnectionPackage pkg = getConnectionPackage(node, true);
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		if (pkg == null || parts.isEmpty())
			return null;
		MIRElementNamePart name = parts.get(parts.size() - 1);
		MIRClassifier table = (MIRClassifier) getClassifier(name.getName(), name.getQuoted(), pkg);
		if (table == null) {
			table = new MIRQueryTable();
			table.setName(name.getName());
			pkg.addClassifier(table);
		}
		return table;
	}

	/** The target's column at the position (INSERT without columns into a known table), else of the name. */
	@Override
	public MIRFeature getDstFeature(MIRClassifier cls, LookupOptions options)
	{
		List<MIRFeature> byPosition = cls.getFeatureByPosition();
		if (options.isPositionBased() && options.getPosition() > 0 && options.getPosition() <= byPosition.size())
			return byPosition.get(options.getPosition() - 1);
		return column(cls, options.getName(), options.isQuoted());
	}

	private MIRFeature column(MIRClassifier table, String name, boolean quoted)
	{
		MIRFeature column = getItem(name, quoted, table.getFeatures());
		if (column == null) {
			column = new MIRQueryColumn();
			column.setName(name);
			column.setPosition((short) (table.getFeatureCount() + 1));
			table.addFeatureUniqueName(column);
		}
		return column;
	}
}
