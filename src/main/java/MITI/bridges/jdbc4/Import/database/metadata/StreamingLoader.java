package MITI.bridges.jdbc4.Import.database.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;

/**
 * A source of the objects of one catalog, read one at a time in the order the model is built
 * from them; each getNext returns null when none is left.
 */
public interface StreamingLoader {

	Schema getNextSchema() throws MIRException;

	/**
	 * Each getNext call advances its own kind of object; it does not consume the objects of any
	 * other kind.
	 */
	Classifier getNextClassifier() throws MIRException;

	Feature getNextFeature() throws MIRException;

	KeyColumn getNextCandidateKeyColumn() throws MIRException;

	/**
	 * Each call is named for one foreign key column, but the result type is Association, not
	 * KeyColumn.
	 */
	Association getNextForeignKeyColumn() throws MIRException;

	IndexMember getNextIndexMember() throws MIRException;

	Procedure getNextProcedure() throws MIRException;

	Argument getNextArgument() throws MIRException;

	SqlText getNextSqlText() throws MIRException;

	Synonym getNextSynonym() throws MIRException;

	Sequence getNextSequence() throws MIRException;
}
