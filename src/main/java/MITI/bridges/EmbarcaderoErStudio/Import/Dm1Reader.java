/*
 * Reads a .dm1 diagram file as CSV text and splits it into named tables, then hands the collected
 * tables to each SDK type's static parseTable in a fixed order. A line with one field names a new
 * table. The first line with several fields after it becomes that table's header, and each later
 * line becomes a data row. In creation mode only the Version and Diagram tables are kept and
 * parsed, and parsing stops after those two. getVersion and getDiagram read the static collections
 * that those parse steps fill, and each requires exactly one object.
 */
package MITI.bridges.EmbarcaderoErStudio.Import;

import MITI.MIRException;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Attachment;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1AttachmentType;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Attribute;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1BoundDictionaryObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1CheckConstraint;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ColorDefault;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DataDictionary;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DatabaseRole;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DatabaseUser;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DbTrigger;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DbView;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Default;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Diagram;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DiagramDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1DictionaryObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Domain;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Entity;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1EntityDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1FieldColumn;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1FontDefault;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ForeignKey;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ForeignKeyColumn;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1GraphicObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Index;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1IndexColumn;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1LargeString;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1LineageComponent;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1LineageStream;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1LineageStreamMember;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1MetaClassMember;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1MetaTable;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Model;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ObjectColorOverride;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ObjectFontOverride;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1PathNode;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1PrimaryKey;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Proc;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1PropertyUsage;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1PropertyValueUsage;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ReferenceValue;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ReferencedObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1RelationshipDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Rule;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Shape;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ShapeDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ShapeEdge;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ShapeEdgeDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1SmallString;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1StorageObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Submodel;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1SubmodelLink;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1SubmodelSchemaObjLink;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Subtype;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Supertype;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1SupertypeDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1TableStorage;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1TemplatedProc;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1TransformMember;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Transformation;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UniqueObject;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UserComment;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UserDatatype;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1UserObjectMatch;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ValidAttachmentType;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ValidProperty;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Version;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewColumn;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewComponent;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewField;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewRelationshipDisplay;
import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1ViewTable;
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.csv.SimpleCsvOptions;
import MITI.util.csv.SimpleCsvReader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * <p>Reads a Diagram file (*.dm1).</p>
 */
public class Dm1Reader {

///////////////////////////////////////////////////////////////////////////////////////
//
//  Properties
//
///////////////////////////////////////////////////////////////////////////////////////

	private File     theFile;
	/**
	 * Built anew by each parseFile call and shared by every parseTable call that follows; it stays
	 * null until parseFile has run.
	 */
	private Dm1Tables tables;
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  Public Methods
	//
	///////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * <p>Creates a reader for the given .dm1 file.</p>
	 */
	public Dm1Reader(File theFile) {
		this.theFile = theFile;
	}
	
	
	/**
	 * <p>Parses the imported file and executes the SDK tables.</p>
	 * 
	 * @param  creationMode indicates which Dm1 tables are imported.
	 * @param charSetName charset of the Dm1 file
	 * @throws MIRException unrecoverable errors
	 */
	public void parseFile(boolean creationMode, String charSetName) throws MIRException {
		
		// The charset name is resolved before the file is opened, so an unknown or unsupported
		// name fails at once with an unchecked exception from Charset.forName, not a MIRException.
		SimpleCsvOptions csvOptions = SimpleCsvOptions.EXCEL_US;
		Charset charset = Charset.forName(charSetName);
		
		// Kept null until the reader is created, so the finally block closes it only if the
		// constructor succeeded.
		SimpleCsvReader csvFile = null;
		try {
			
			csvFile = new SimpleCsvReader(this.theFile, csvOptions, charset);
			// A fresh container means tables from an earlier parseFile call on this reader are not
			// mixed into this one.
			tables = new Dm1Tables();
			parseTableDefinitions(csvFile, creationMode);
		} catch (IOException ioe) {
			// Only I/O failures are wrapped here, with the file path and the cause's message. A
			// MIRException from checkTableName passes straight through after the reader is closed.
			String msg = BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(new Object[] { theFile.getPath(), ioe.getMessage()});
			throw new MIRException(msg, ioe);
		} finally {
			if (csvFile != null) {
				// A failure while closing is swallowed so it cannot replace the exception already
				// in flight or fail a read that succeeded.
				try {
					csvFile.close();
				} catch (IOException ignored) {
				}
			}
		}
		
		// Version and Diagram are parsed in both modes; these are the only tables kept by the
		// reading loop in creation mode.
		Dm1Version.parseTable(tables);
		Dm1Diagram.parseTable(tables);
				
		// In creation mode all other tables were dropped while reading, so the remaining parse
		// steps are skipped.
		if (creationMode) {
			return;
		}
		
		// Throws an invalid-format MIRException unless the Version table produced exactly one
		// object. Its ID is then passed to the Attribute, Domain and UserDatatype parse steps.
		Dm1Version version = getVersion();
		
		// Each remaining SDK type reads its own table from the shared tables, one after another in
		// the order listed.
		Dm1DictionaryObject.parseTable(tables);
		Dm1Entity.parseTable(tables);
		Dm1Attribute.parseTable(tables, version.ID);		
		Dm1Attachment.parseTable(tables);				
		Dm1AttachmentType.parseTable(tables);			
		Dm1BoundDictionaryObject.parseTable(tables);	
		Dm1CheckConstraint.parseTable(tables);			
		Dm1DatabaseRole.parseTable(tables);				
		Dm1DatabaseUser.parseTable(tables);				
		Dm1DbTrigger.parseTable(tables);
		Dm1DbView.parseTable(tables);
		Dm1Default.parseTable(tables);
		Dm1Domain.parseTable(tables, version.ID);					
		Dm1EntityDisplay.parseTable(tables);			
		Dm1FieldColumn.parseTable(tables);				
		Dm1ForeignKey.parseTable(tables);
		Dm1ForeignKeyColumn.parseTable(tables);
		Dm1IndexColumn.parseTable(tables);
		Dm1Index.parseTable(tables);						
		Dm1LargeString.parseTable(tables);				
		Dm1MetaClassMember.parseTable(tables);
		Dm1MetaTable.parseTable(tables);
		Dm1Model.parseTable(tables);
		Dm1PrimaryKey.parseTable(tables);
		Dm1PropertyUsage.parseTable(tables);
		Dm1PropertyValueUsage.parseTable(tables);		
		Dm1ReferenceValue.parseTable(tables);
		Dm1RelationshipDisplay.parseTable(tables);
		Dm1Rule.parseTable(tables);
		Dm1SmallString.parseTable(tables);
		Dm1Submodel.parseTable(tables);
		Dm1Subtype.parseTable(tables);
		Dm1Supertype.parseTable(tables);
		Dm1SupertypeDisplay.parseTable(tables);
		Dm1TemplatedProc.parseTable(tables);
		Dm1Proc.parseTable(tables);
		Dm1UserDatatype.parseTable(tables, version.ID);
		Dm1UniqueObject.parseTable(tables);	
		Dm1ValidAttachmentType.parseTable(tables);
		Dm1ValidProperty.parseTable(tables);
		Dm1ViewColumn.parseTable(tables);
		Dm1ViewComponent.parseTable(tables);
		Dm1ViewDisplay.parseTable(tables);		
		Dm1ViewField.parseTable(tables);
		Dm1ViewRelationshipDisplay.parseTable(tables);	
		Dm1ViewTable.parseTable(tables);
		Dm1SubmodelLink.parseTable(tables);
		Dm1ColorDefault.parseTable(tables);
		Dm1FontDefault.parseTable(tables);
		Dm1Shape.parseTable(tables);
		Dm1ShapeDisplay.parseTable(tables);
		Dm1GraphicObject.parseTable(tables);
		Dm1ShapeEdge.parseTable(tables);
		Dm1ShapeEdgeDisplay.parseTable(tables);
		Dm1PathNode.parseTable(tables);
		Dm1DataDictionary.parseTable(tables);
		Dm1DiagramDisplay.parseTable(tables);
		Dm1ReferencedObject.parseTable(tables);
		Dm1StorageObject.parseTable(tables);
		Dm1TableStorage.parseTable(tables);
		Dm1TransformMember.parseTable(tables);
		Dm1UserObjectMatch.parseTable(tables);
		Dm1ObjectColorOverride.parseTable(tables);
		Dm1ObjectFontOverride.parseTable(tables);		
		Dm1LineageComponent.parseTable(tables);
		Dm1LineageStream.parseTable(tables);
		Dm1Transformation.parseTable(tables);
		Dm1LineageStreamMember.parseTable(tables);
		Dm1UserComment.parseTable(tables);
		Dm1SubmodelSchemaObjLink.parseTable(tables);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//
	//  Private Methods
	//
	///////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * <p>Parses the Dm1Tables of the imported file and store them in memory.</p>
	 * 
	 * @param  csvFile file reader on the .dm1 file
	 * @param creationMode indicates whether all the dm1 tables are parsed or just Version and Diagram
	 * @throws IOException If an errors is raised reading the .dm1 file
	 * @throws MIRException if a table name contains invalid characters
	 */
	private void parseTableDefinitions(SimpleCsvReader csvFile, boolean creationMode) throws IOException, MIRException {
		// While this is null, data lines are discarded: before the first table name, and for every
		// table skipped in creation mode.
		Dm1Table currentTable = null;
		List<String> line;
		
		// getNextLine returns null at the end of input, which ends the loop.
		while (null != (line = csvFile.getNextLine())) {
			// A line with exactly one field is always treated as a table marker, so a data row
			// with a single column would be read as a new table name. An empty marker, such as a
			// blank line, is skipped and leaves currentTable unchanged, so the rows after it keep
			// going to the same table.
			if (line.size() == 1) { // new table or first line is empty
				String tableName = line.get(0);
				if ((tableName != null) && (!tableName.isEmpty())) {
					// An invalid name aborts the whole read before the table is registered.
					checkTableName(tableName);
					
					boolean addTable = true;
					if (creationMode) {
						// An exact, case-sensitive match, so "version" would be dropped.
						addTable = tableName.equals("Version") || tableName.equals("Diagram");
					}
					
					if (addTable) {
						currentTable = new Dm1Table(tableName);
						// Tables are keyed by name, so a name seen twice replaces the first table,
						// and that table's rows are lost.
						tables.add(currentTable);
					} else {
						// Clearing the current table stops a skipped table's rows from being
						// appended to the table read before it.
						currentTable = null;
					}
				}
				
				continue;
			}
			
			if (currentTable != null) {
				
				// The header is the first multi-field line after the table name. Every later
				// multi-field line is a data row, until the next table marker.
				if (currentTable.getHeader() == null) {
					currentTable.setHeader(line);
				} else {
					currentTable.addRow(line);
				}
			}
		}
	}

	/**
	 * Accepts only ASCII letters, digits and underscore. For example, "Entity_2" passes, while
	 * "Entity-2" fails at the '-' with an invalid-format MIRException. Empty names never reach
	 * this check.
	 */
	private void checkTableName(String tableName) throws MIRException {
		for (int i = 0; i < tableName.length(); i++) {
			char c = tableName.charAt(i);
			if (( 'a' <= c && c <= 'z' ) ||
				( 'A' <= c && c <= 'Z' ) ||
				( '0' <= c && c <= '9' ) ||
				c == '_') {
				continue;
			}
			throw new MIRException(MBI_EERS.ERS_I_INVALID_FILE_FORMAT.getMessage(new Object[0]));
		}
	}

	/**
	 * Reads the static collection filled by Dm1Version.parseTable, not this reader's own state.
	 * Zero or several versions both count as an invalid file format.
	 */
	public Dm1Version getVersion() throws MIRException {
		if (Dm1Version.collection.size() == 1) {
			return Dm1Version.collection.first();
		} else {
			throw new MIRException(MBI_EERS.ERS_I_INVALID_FILE_FORMAT.getMessage(new Object[0]));
		}
	}
	
	/**
	 * Same rule as getVersion, applied to the static Diagram collection: exactly one diagram, or
	 * an invalid-format MIRException.
	 */
	public Dm1Diagram getDiagram() throws MIRException {
		if (Dm1Diagram.collection.size() == 1) {
			return Dm1Diagram.collection.first();
		} else {
			throw new MIRException(MBI_EERS.ERS_I_INVALID_FILE_FORMAT.getMessage(new Object[0]));
		}
	}
}
