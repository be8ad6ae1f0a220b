/*
 * Builds an in-memory graph of SAS metadata objects from an XML DOM, using
 * SASMetadata.CreateObject to get the object for each element. parse walks seven top-level element
 * kinds in a fixed order and hands each element to a type-specific parser. Parsers follow the type
 * hierarchy: each calls its parent type's parser first, so a PhysicalTable passes through
 * RelationalTable, DataTable, Classifier, PrimaryType and finally Root, and shared fields and
 * links are filled in one place. Most links are set in both directions, with the target added to
 * the linked object's back-reference list. Linked elements are either parsed in full or only
 * created and attached, depending on their type and, in some places, on whether they carry an Id
 * attribute.
 */
package MITI.bridges.sas.spk.xml;

import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.sas.spk.Common.AbstractJob;
import MITI.bridges.sas.spk.Common.AbstractTransformation;
import MITI.bridges.sas.spk.Common.Classifier;
import MITI.bridges.sas.spk.Common.ClassifierMap;
import MITI.bridges.sas.spk.Common.Column;
import MITI.bridges.sas.spk.Common.ContentLocation;
import MITI.bridges.sas.spk.Common.CustomAssociation;
import MITI.bridges.sas.spk.Common.DataTable;
import MITI.bridges.sas.spk.Common.DatabaseSchema;
import MITI.bridges.sas.spk.Common.DeployedComponent;
import MITI.bridges.sas.spk.Common.DeployedDataPackage;
import MITI.bridges.sas.spk.Common.Directory;
import MITI.bridges.sas.spk.Common.ExternalTable;
import MITI.bridges.sas.spk.Common.Feature;
import MITI.bridges.sas.spk.Common.FeatureMap;
import MITI.bridges.sas.spk.Common.Job;
import MITI.bridges.sas.spk.Common.LogicalColumn;
import MITI.bridges.sas.spk.Common.PhysicalTable;
import MITI.bridges.sas.spk.Common.PrimaryType;
import MITI.bridges.sas.spk.Common.RelationalSchema;
import MITI.bridges.sas.spk.Common.RelationalTable;
import MITI.bridges.sas.spk.Common.ResponsibleParty;
import MITI.bridges.sas.spk.Common.Root;
import MITI.bridges.sas.spk.Common.SASClientConnection;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.Common.SecondaryType;
import MITI.bridges.sas.spk.Common.SoftwareComponent;
import MITI.bridges.sas.spk.Common.Transformation;
import MITI.bridges.sas.spk.Common.TransformationStep;
import MITI.bridges.sas.spk.Common.Tree;
import MITI.bridges.sas.spk.Common.WorkTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state except the SASMetadata it is given, so every object the parsers touch comes from
 * that one instance.
 */
public class TransportMetadataXmlParser {

	/**
	 * Source of every object created for an element; it is assigned only in the constructor.
	 */
	private SASMetadata sasMetadata;

	public TransportMetadataXmlParser(SASMetadata sasMetadata) {
		this.sasMetadata = sasMetadata;
	}

	/**
	 * Visits Tree, SASLibrary, PhysicalTable, ExternalTable, Transformation, Job and ClassifierMap
	 * elements of root, in that order. Elements of other tag names under root are not handled
	 * here.
	 */
	public void parse(MIRDOMElement root) {
		// parse all Trees objects
		List<MIRDOMElement> elements = root.getElements("Tree");
		for (MIRDOMElement item : elements) {
			// The cast expects CreateObject to return a Tree for a Tree element; any other type
			// raises ClassCastException, and the same holds for each loop below.
			Tree target = (Tree)sasMetadata.CreateObject( item );
			parseTree( item, target);
		}

		// parse all SASLibrary objects
		elements = root.getElements("SASLibrary");
		for (MIRDOMElement item : elements) {
			SASLibrary target = (SASLibrary)sasMetadata.CreateObject( item );
			parseLibrary( item, target);
		}
		
		// parse all PhysicalTable objects
		elements = root.getElements("PhysicalTable");
		for (MIRDOMElement item : elements) {
			PhysicalTable target = (PhysicalTable) sasMetadata.CreateObject( item );
			parsePhysicalTable( item, target);
		}		

		// parse all ExternalTable objects
		elements = root.getElements("ExternalTable");
		for (MIRDOMElement item : elements) {
			ExternalTable target = (ExternalTable) sasMetadata.CreateObject( item );
			parseExternalTable( item, target);
		}

		// parse all Transformation objects
		elements = root.getElements("Transformation");
		for (MIRDOMElement item : elements) {
			Transformation target = (Transformation) sasMetadata.CreateObject( item );
			parseTransformation( item, target);
		}
		
		// parse all Job objects
		elements = root.getElements("Job");
		for (MIRDOMElement item : elements) {
			Job target = (Job) sasMetadata.CreateObject( item );
			parseJob( item, target);
		}		

		// parse all ClassifierMap objects
		elements = root.getElements("ClassifierMap");
		for (MIRDOMElement item : elements) {
			ClassifierMap target = (ClassifierMap) sasMetadata.CreateObject( item );
			parseClassifierMap( item, target);
		}
	}

	/**
	 * Base of every parser chain, reached last through the parent-type calls. It sets id, name and
	 * description, then attaches Trees, CustomAssociations and ResponsibleParties links.
	 */
	private void parseRoot(MIRDOMElement item, Root target) {
		String id = item.getAttribute( "Id" );
		// An element with no Id falls back to ObjRef, so a reference such as ObjRef="A1" with no
		// Id still gets id "A1".
		if (id.isEmpty()) {
			id = item.getAttribute( "ObjRef" );
		}
			
		String name = item.getAttribute( "Name" );
		String desc = item.getAttribute( "Desc" );
		
		target.setId( id);
		// Empty Name and Desc attributes are skipped so a value already on the object is not
		// replaced by a blank one; parseClassifierMap and parseCustomAssociation rely on an empty
		// name to decide whether to parse a WorkTable.
		if (!name.isEmpty()) target.setName( name);
		if (!desc.isEmpty()) target.setDesc( desc);

		List<MIRDOMElement> elements;

		// Trees-Members
		elements = SasXmlUtil.getNaryLink( item, "Trees");
		if (elements != null) {
			for (MIRDOMElement link : elements) {
				Tree child = (Tree) sasMetadata.CreateObject( link );
				target.getTrees().add(child);
				// This adds the target to the child's member list.
				child.getMembers().add(target);
			}
		}
		
		// CustomAssociations-OwningObject
		elements = SasXmlUtil.getNaryLink( item, "CustomAssociations");
		if (elements != null) {
			for (MIRDOMElement link : elements) {
				CustomAssociation child = (CustomAssociation) sasMetadata.CreateObject( link );
				parseCustomAssociation( link, child);
				target.getCustomAssociations().add( child);
				child.setOwningObject(target);
			}
		}
		
		// ResponsibleParties-Objects
		elements = SasXmlUtil.getNaryLink( item, "ResponsibleParties");
		if (elements != null) {
			for (MIRDOMElement link : elements) {
				ResponsibleParty child = (ResponsibleParty) sasMetadata.CreateObject( link );
				parseResponsibleParty( link, child);
				target.getResponsibleParties().add( child);
				child.getObjects().add( target);
			}
		}
	}

	/**
	 * A responsible party has no fields of its own beyond the Root fields.
	 */
	private void parseResponsibleParty(MIRDOMElement item, ResponsibleParty target) {
		parseSecondaryType( item, target);
	}

	/**
	 * PublicType is set even when the attribute is empty, before the Root fields and links.
	 */
	private void parsePrimaryType(MIRDOMElement item, PrimaryType target) {
		target.setPublicType( item.getAttribute( "PublicType" ));
		parseRoot( item, target);
	}

	/**
	 * Secondary types carry only the Root fields and links.
	 */
	private void parseSecondaryType(MIRDOMElement item, SecondaryType target) {
		parseRoot( item, (Root)target);
	}

	/**
	 * PartnerName is read first and set after the Root fields. Associated objects are linked both
	 * ways, with the association added to each object's referenced-object list.
	 */
	private void parseCustomAssociation(MIRDOMElement item, CustomAssociation target) {
		String partnerName = item.getAttribute( "PartnerName" );

		parseSecondaryType( item, target);
		
		target.setPartnerName(partnerName);
		
		List<MIRDOMElement> elements;

		// AssociatedObjects-ReferencedObjects
		elements = SasXmlUtil.getNaryLink( item, "AssociatedObjects");
		if (elements != null) {
			for (MIRDOMElement link : elements) {
				// Only elements with an Id are parsed, and only when they are a TransformationStep
				// or an unnamed WorkTable; any other type is just linked. A null result fails both
				// instanceof tests and is dropped at the null check below.
				Root oopsObject = sasMetadata.CreateObject( link );
				// only full objects (with an Id) are parsed, references are just linked
				if (!link.getAttribute( "Id" ).isEmpty()) {
					if (oopsObject instanceof TransformationStep) {
						parseTransformationStep( link, (TransformationStep)oopsObject);
					}
					else if ((oopsObject instanceof WorkTable) && oopsObject.getName().isEmpty()) {
						parseWorkTable( link, (WorkTable)oopsObject);
					}
				}				
				
				if (oopsObject != null) {
					target.getAssociatedObjects().add( oopsObject);
					oopsObject.getReferencedObjects().add( target);
				}
			}
		}
	}

	/**
	 * TreeType is read before the PrimaryType fields and set after them.
	 */
	private void parseTree(MIRDOMElement item, Tree target) {
		String treeType = item.getAttribute( "TreeType" );
		parsePrimaryType(item, target);
		target.setTreeType( treeType);
		
		Tree parentTree;
		MIRDOMElement link;

		// ParentTree-Subtrees
		link = SasXmlUtil.getUnaryLink( item, "ParentTree");
		if (link != null) {
			parentTree = (Tree) sasMetadata.CreateObject( link );
			if (parentTree != null) {
				parentTree.getSubTrees().add( target);
				target.setParentTree( parentTree);
			}
		}
		
		List<MIRDOMElement> elements;
		SoftwareComponent component;
		
		// SoftwareComponent-SoftwareTrees
		elements = SasXmlUtil.getNaryLink( item, "SoftwareComponents");
		if (elements != null) {
			for (MIRDOMElement lnk : elements) {
				component = (SoftwareComponent) sasMetadata.CreateObject( lnk );
				if (component != null) {
					target.getSoftwareComponents().add(component);
					component.getSoftwareTrees().add( target);
				}
			}
		}
	}

    /**
     * A content location has no fields of its own; it is handled as a deployed data package.
     */
    private void parseContentLocation(MIRDOMElement item,ContentLocation target) {
    	parseDeployedDataPackage(item,target);
    }

    /**
     * IsRelative becomes true only for "1". The directory name and role are set after the
     * inherited fields and links.
     */
    private Directory parseDirectory(MIRDOMElement item, Directory target)  {
          String directoryName = item.getAttribute("DirectoryName");
          String directoryRole = item.getAttribute("DirectoryRole");
          String isRelative = item.getAttribute("IsRelative");
          
          parseContentLocation(item,target);
          target.setDirectoryName(directoryName);
          target.setDirectoryRole(directoryRole);
          target.setRelative(parseBoolean(isRelative));
          return target;
    }

    /**
     * Sets the PrimaryType fields, then links the using packages and deployed components both
     * ways.
     */
    private void parseDeployedDataPackage(MIRDOMElement item, DeployedDataPackage target) {
      List<MIRDOMElement> links = null;
          parsePrimaryType(item,  (PrimaryType)target);

        // Using UsingPackages Left -> this
        // UsedByPackages Right
        links = SasXmlUtil.getNaryLink(item,  "UsingPackages");
        if (links != null) {
          for (int i=0,len=links.size(); i<len; ++i) {
            MIRDOMElement xmlLink = links.get(i);
            DeployedDataPackage usingPackage = (DeployedDataPackage)sasMetadata.CreateObject( xmlLink ) ;
            
			if (!xmlLink.getAttribute( "Id" ).isEmpty()) { //don't replicate reference nodes
				// Only DatabaseSchema and Directory using packages are parsed in full; other
				// package types are linked without parsing.
				if (usingPackage instanceof DatabaseSchema) {
					parseDatabaseSchema( xmlLink, (DatabaseSchema)usingPackage);
				} else if (usingPackage instanceof Directory) {
					parseDirectory( xmlLink, (Directory)usingPackage);
				}
			}            

            if (usingPackage!=null) {
              target.getUsingPackages().add(usingPackage);
              usingPackage.getUsedByPackages().add(target);
            }
          }
        }

        // DeployedComponents Left -> this
        // DataPackages Right
        links = SasXmlUtil.getNaryLink(item,  "DeployedComponents");
        if (links != null) {
          for (int i=0,len=links.size(); i<len; ++i) {
            MIRDOMElement xmlLink = links.get(i);
            DeployedComponent deployedComponent = (DeployedComponent)sasMetadata.CreateObject( xmlLink) ;
            if (deployedComponent!=null) {
              target.getDeployedComponents().add(deployedComponent);
              deployedComponent.getDataPackages().add(target);
            }
          }
        }
    }

    /**
     * A relational schema adds nothing to a deployed data package.
     */
    private void parseRelationalSchema(MIRDOMElement item, RelationalSchema target) {
    	parseDeployedDataPackage(item, target);
    }

    /**
     * SchemaName is set after the relational schema fields.
     */
    private DatabaseSchema parseDatabaseSchema(MIRDOMElement item, DatabaseSchema target)  {
        String schemaName = item.getAttribute("SchemaName");
        parseRelationalSchema(item,  target);
        target.setSchemaName(schemaName);
        return target;
    }

    /**
     * Engine and Libref are set after the schema fields. The library connection, when present and
     * created, is linked both ways.
     */
    private void parseLibrary(MIRDOMElement item, SASLibrary target)  {
        String engine = item.getAttribute("Engine");
        String libref = item.getAttribute("Libref");
        
        parseRelationalSchema(item,target);
        
        target.setEngine(engine);
        target.setLibRef(libref);

        MIRDOMElement link;

        // LibraryConnection Links -> this
        // Libraries Link
        link = SasXmlUtil.getUnaryLink( item, "LibraryConnection");
        if (link != null) {
			SASClientConnection libraryConnection = (SASClientConnection)sasMetadata.CreateObject( link );
			if (libraryConnection != null) {
				target.setLibraryConnection(libraryConnection);
				libraryConnection.getLibraries().add(target);
			}
        }
    }

    /**
     * A classifier has only the PrimaryType fields.
     */
    private void parseClassifier(MIRDOMElement item, Classifier target)  {
        parsePrimaryType(item, target);
    }

    /**
     * Sets TableName after the Classifier fields, links the table package both ways, then parses
     * each Columns element in full and makes the table its owner.
     */
    private void parseDataTable(MIRDOMElement item, DataTable target) {
		String tableName = item.getAttribute("TableName");

        parseClassifier(item, target);
        
        target.setTableName( tableName );
				List<MIRDOMElement> links = null;

				// TablePackage Left -> this
				// Tables Right
				MIRDOMElement xmlLink = SasXmlUtil.getUnaryLink(item, "TablePackage");
				if (xmlLink != null) {
					RelationalSchema tablePackage = (RelationalSchema) sasMetadata.CreateObject(xmlLink);
					if (tablePackage != null) {
						target.setTablePackage( tablePackage);
						tablePackage.getTables().add( target);
					}
				}

				links = SasXmlUtil.getNaryLink(item, "Columns");
				if (links != null) {
					for (MIRDOMElement lnk1 : links) {
						Column column = (Column) sasMetadata.CreateObject(lnk1);
						parseColumn(lnk1, column);
						target.getColumns().add(column);
						column.setTable(target);
					}
				}
    }

	/**
	 * A feature has only the PrimaryType fields.
	 */
	private void parseFeature(MIRDOMElement item, Feature target) {
		parsePrimaryType(item, target);
	}

    /**
     * Converts an attribute to int with 0 as the fallback: "42" gives 42, while "", "4.2", "abc"
     * or "3000000000" (out of int range) all give 0 because the NumberFormatException is caught.
     */
    private static int parseInt(String value) {
        int tmpInt = 0;
        try {
        	if (!value.isEmpty())
        		tmpInt = Integer.valueOf(value);
        } catch (NumberFormatException nfe) {
        }
        return tmpInt;
      }

      /**
       * Converts an attribute to double with 0 as the fallback: "1e3" gives 1000.0, while "" or
       * "abc" give 0.0.
       */
      private static double parseDouble(String value) {
        double tmpDouble = 0;
        try {
        	if (!value.isEmpty())
        		tmpDouble = Double.valueOf(value);
        } catch (NumberFormatException nfe) {
        }
        return tmpDouble;
      }

      /**
       * Only the exact string "1" is true; "true", "0" and "" are all false.
       */
      private static boolean parseBoolean(String value) {
          if (value.equals("1"))
        	  return true;
          return false;
      }

	/**
	 * ColumnLength and ColumnType become ints, so a ColumnType of "abc" is stored as 0. The format
	 * strings are stored as read.
	 */
	private void parseLogicalColumn(MIRDOMElement item, LogicalColumn target) {
		String columnLength = item.getAttribute("ColumnLength");
		String columnName = item.getAttribute("ColumnName");
		String columnType = item.getAttribute("ColumnType");
		String SASFormat = item.getAttribute("SASFormat");
		String SASInformat = item.getAttribute("SASInformat");

		parseFeature(item, target);

		target.setColumnLength(parseInt(columnLength));
		target.setColumnName(columnName);
		target.setColumnType(parseInt(columnType));
		target.setSASFormat(SASFormat);
		target.setSASInformat(SASInformat);
	}

	/**
	 * Reads every attribute up front and applies them after the LogicalColumn fields. Positions
	 * and SASColumnLength become ints; extended length, precision and scale become doubles;
	 * IsDiscrete and IsNullable are true only for "1". Returns the same target.
	 */
	private Column parseColumn(MIRDOMElement item, Column target) {
		String beginPosition = item.getAttribute("BeginPosition");
		String endPosition	=	item.getAttribute("EndPosition");
		String isDiscrete	=	item.getAttribute("IsDiscrete");
		String isNullable	=	item.getAttribute("IsNullable");
		String SASAttribute	=	item.getAttribute("SASAttribute");
		String SASColumnLength	=	item.getAttribute("SASColumnLength");
		String SASColumnName	=	item.getAttribute("SASColumnName");
		String SASColumnType	=	item.getAttribute("SASColumnType");
		String SASExtendedColumnType	=	item.getAttribute("SASExtendedColumnType");
		String SASExtendedLength	=	item.getAttribute("SASExtendedLength");
		String SASPrecision	=	item.getAttribute("SASPrecision");
		String SASScale	=	item.getAttribute("SASScale");

		parseLogicalColumn(item, target);

		target.setBeginPosition(parseInt(beginPosition));
		target.setEndPosition(parseInt(endPosition));
		target.setIsDiscrete(	parseBoolean(isDiscrete));
		target.setIsNullable(parseBoolean(isNullable));
		target.setSASAttribute(SASAttribute);
		target.setSASColumnLength(parseInt(SASColumnLength));
		target.setSASColumnName(SASColumnName);
		target.setSASColumnType(SASColumnType);
		target.setSASExtendedColumnType(SASExtendedColumnType);
		target.setSASExtendedLength(parseDouble(SASExtendedLength));
		target.setSASPrecision(parseDouble(SASPrecision));
		target.setSASScale(parseDouble(SASScale));
		return target;
	}

    /**
     * MemberType is set after the DataTable fields, table package and columns.
     */
    private void parseRelationalTable(MIRDOMElement item, RelationalTable target)  {
        String memberType = item.getAttribute("MemberType");
        
        parseDataTable( item, target);
        
        target.setMemberType(memberType);
      }

    /**
     * The three flags are true only for "1". The DBMS type and SAS table name are stored as read.
     */
    private void parsePhysicalTable(MIRDOMElement item, PhysicalTable target)  {
        String DBMSType = item.getAttribute("DBMSType");
        String isCompressed = item.getAttribute("IsCompressed");
        String isDBMSView = item.getAttribute("IsDBMSView");
        String isEncrypted = item.getAttribute("IsEncrypted");
        String SASTableName = item.getAttribute("SASTableName");
        
        parseRelationalTable(item,target);
        
        target.setDBMSType(DBMSType);
        target.setCompressed(parseBoolean(isCompressed));
        target.setDBMSView(parseBoolean(isDBMSView));
        target.setEncrypted(parseBoolean(isEncrypted));
        target.setSASTableName(SASTableName);
    }

    /**
     * Goes straight to the Classifier fields and skips parseDataTable, so no TableName or
     * TablePackage is set. Columns are handled the same way as in parseDataTable.
     */
    private void parseExternalTable(MIRDOMElement item, ExternalTable target)  {
    	parseClassifier(item, target);

        MIRDOMElement link;

// OwningFile Links -> this
// ExternalTables Link
        link = SasXmlUtil.getUnaryLink(item, "OwningFile");
        if (link != null) {
            String fileName = link.getAttribute("FileName");
            if (fileName.length()==0)
                fileName = link.getAttribute("Name");
            target.setFileName(fileName);
        }
        // Columns Links -> this
        // Table Links

        List<MIRDOMElement> links = null;
        links = SasXmlUtil.getNaryLink(item, "Columns");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; i++) {
                MIRDOMElement xmlLink = links.get(i);
                Column column = (Column)sasMetadata.CreateObject( xmlLink );
                
				parseColumn(xmlLink, column);

				target.getColumns().add(column);
				column.setTable(target);
            }
        }
    }

	/**
	 * TransformRole is set after the PrimaryType fields and is stored as read, even when empty.
	 */
	private void parseAbstractTransformation(MIRDOMElement item, AbstractTransformation target)  {
        String transformRole = item.getAttribute("TransformRole");
        parsePrimaryType(item, target);
        target.setTransformRole(transformRole);
      }

    /**
     * A transformation has only the AbstractTransformation fields.
     */
    private void parseTransformation(MIRDOMElement item, Transformation target)  {
    	parseAbstractTransformation(item, target);
	  }

    /**
     * Jobs read no attributes beyond those of a transformation.
     */
    private void parseAbstractJob(MIRDOMElement item, AbstractJob target)  {
        parseTransformation(item, target);
      }

    private void parseJob(MIRDOMElement item, Job target)  {
    	
    	parseAbstractJob(item, target);
  	}

    /**
     * Attaches the custom associations found inside each PropertySets element directly to the
     * step, without creating the property sets themselves. It then sets the step's own fields and
     * finally collects its nested transformations.
     */
    private void parseTransformationStep(MIRDOMElement item, TransformationStep target) {
    	
    	// TransformationsLink
        List<MIRDOMElement> TransformationsLinks = SasXmlUtil.getNaryLink(item, "Transformations");
        List<MIRDOMElement> PropertySetsLinks = SasXmlUtil.getNaryLink(item, "PropertySets");
    	
        List<MIRDOMElement> links = null;
        MIRDOMElement link = null;
        
        MIRDOMElement tmpLink;
        
        // custom associations held by the property sets
        if (PropertySetsLinks != null) {
            for (int j = 0, lena = PropertySetsLinks.size(); j < lena; ++j) {
                MIRDOMElement xmlLink = PropertySetsLinks.get(j);
                links = SasXmlUtil.getNaryLink(xmlLink, "CustomAssociations");
                if (links != null) {
                    for (int i = 0, len = links.size(); i < len; i++) {
                        tmpLink = links.get(i);
                          CustomAssociation tmp = (CustomAssociation)sasMetadata.CreateObject( tmpLink) ;
                          
                          parseCustomAssociation(tmpLink, tmp);
                          target.getCustomAssociations().add(tmp);
                          tmp.setOwningObject(target);
                    }
                }
            }
        }

    	// This call must come before the nested loop, so the step's role is already set when it is
    	// copied to children with an empty role.
    	parseAbstractTransformation( item,  (AbstractTransformation)target);
        
        // nested transformations inherit the step's role when they have none
        if (TransformationsLinks != null) {
          for (int i=0, length=TransformationsLinks.size(); i<length; ++i) {
        	  link = TransformationsLinks.get(i);
        	Transformation tmp = (Transformation)sasMetadata.CreateObject( link );

    		target.getTransformations().add(tmp);
              // Only nested ClassifierMaps are parsed in full; other nested transformations are
              // only created.
              if (tmp instanceof ClassifierMap) {
            	  parseClassifierMap(link,(ClassifierMap)tmp);
              }
            // For example, with the step's role "EXTRACT", a nested transformation whose role is
            // empty also gets "EXTRACT", while one with its own role keeps it.
            if (tmp.getTransformRole().isEmpty()) {
                    tmp.setTransformRole(target.getTransformRole());
            }
          }
        }
    }

    /**
     * Collects sources and targets (one way only, with no back links), source specifications
     * (created only) and feature maps (parsed in full). It then gathers feature maps from the
     * transformation sources and sets the map's own Transformation fields last.
     */
    private void parseClassifierMap(MIRDOMElement item, ClassifierMap target)  {

        // ClassifierSources Left -> ClassifierSourceMaps
        // ClassifierTargets Right -> ClassifierTargetMaps
        MIRDOMElement link;
        List<MIRDOMElement> links = SasXmlUtil.getNaryLink(item, "ClassifierSources");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);
                Classifier classifierlinkedObject = (Classifier) sasMetadata.CreateObject( link );                
                
				if (classifierlinkedObject != null) {
					target.getClassifierSources().add(classifierlinkedObject);

					// This is an exact class test, unlike the instanceof test in
					// parseCustomAssociation, so subclasses of WorkTable are never parsed here; an
					// unnamed WorkTable is parsed as a physical table.
					if (classifierlinkedObject.getClass() == WorkTable.class){
						if (classifierlinkedObject.getName().isEmpty())
							parseWorkTable(link, (WorkTable)classifierlinkedObject);
					}
				} // end of if ! null
            }
        }

        links = SasXmlUtil.getNaryLink(item, "ClassifierTargets");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);

				 Classifier classifierlinkedObject = (Classifier)  sasMetadata.CreateObject( link); 
                      
				if (classifierlinkedObject != null) {
					target.getClassifierTargets().add(classifierlinkedObject);

					if (classifierlinkedObject.getClass() == WorkTable.class){
						if (classifierlinkedObject.getName().isEmpty())
							parseWorkTable(link, (WorkTable)classifierlinkedObject);
					}						
				} // end of if ! null

              } // end of for loop
            }

        // SourceSpecifications Left -> this
        // TargetSpecifications Right
        links = SasXmlUtil.getNaryLink(item, "SourceSpecifications");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);

				 Transformation sL = (Transformation) sasMetadata.CreateObject( link ); 

				target.getSourceSpecifications().add( sL);
            }
        }

        // FeatureMaps Links
        // OwningMapping Link -> this.OwningMapping

        links = SasXmlUtil.getNaryLink(item, "FeatureMaps");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);

         		FeatureMap fM = (FeatureMap) sasMetadata.CreateObject( link ); 

         		target.getFeatureMaps().add(fM);
        		parseFeatureMap(link,fM);
            }
        }

        // Walks the nested TransformationSources, which can add more feature maps or record
        // subquery sources on the target.
        parseTransformationSources(item, target);
        
    	parseTransformation(item, target);
    }
    
    /**
     * Recurses through TransformationSources. A source tagged Select with role SUBQUERY records
     * its single-target feature maps in getSubquerySourceMap and does not add them to the target's
     * feature maps. Any other non-Select source adds all of its feature maps to the target.
     */
    private void parseTransformationSources(MIRDOMElement item, ClassifierMap target) {
        List<MIRDOMElement> links = SasXmlUtil.getNaryLink(item, "TransformationSources");  
        
    	if (links!=null) { 
    		for (MIRDOMElement link2 : links) { 
    			// Select sources are searched recursively below for deeper sources, whatever their
    			// role; other tags are not descended into.
    			if(link2.getTagName().equals("Select")) {
    				if (link2.getAttribute("TransformRole").equals("SUBQUERY")) { 
    					List<MIRDOMElement> links2 = SasXmlUtil.getNaryLink(link2, "FeatureMaps"); 
    					if (links2 != null && links2.size() > 0) { 
    						for (MIRDOMElement link3 : links2) {
    							FeatureMap fM = (FeatureMap) sasMetadata.CreateObject( link3 ); 

    							parseFeatureMap(link3, fM);
    	
    							// Example: a subquery map with sources colA and colB and one
    							// target T stores T's Id mapped to [colA, colB]. Non-Column
    							// sources are left out, and maps with zero or several targets are
    							// not recorded.
    							if (fM.getFeatureTargets().size() == 1 ) {
    								List<Column> list = new ArrayList<Column>();
    								target.getSubquerySourceMap().put(fM.getFeatureTargets().get(0).getId(),list);	
    								
    								for (Feature fL : fM.getFeatureSources()) {
    									if (fL instanceof Column) 
        									list.add((Column)fL);
    								}
    							} else if (fM.getFeatureTargets().size() > 1 ) {
    								// maps with several targets are not recorded
    							}
    						}
    					}
    				}	
    				
    				// Recursion depth follows the nesting of Select elements.
    				parseTransformationSources(link2, target);
    		    	
    			} else {
    				// Feature maps from a non-Select source are parsed and added to the target's
    				// own feature maps.
    				List<MIRDOMElement> links2 = SasXmlUtil.getNaryLink(link2, "FeatureMaps"); 
    				if (links2 != null && links2.size()>0) {
    					for (MIRDOMElement link3 : links2) { 
    						FeatureMap fM = (FeatureMap) sasMetadata.CreateObject( link3 ); 

    						target.getFeatureMaps().add(fM);
    						parseFeatureMap(link3, fM);
    					}  
    				} 
    			}  
    		}   
    	}        	
    }

    /**
     * A work table is parsed exactly as a physical table.
     */
    private void parseWorkTable(MIRDOMElement item, WorkTable target) {
        parsePhysicalTable(item, target);
    }

    /**
     * Feature sources and targets are only created and added, with no back links. Each
     * substitution variable is handled by importVariable.
     */
    private void parseFeatureMap(MIRDOMElement item, FeatureMap target)  {

        MIRDOMElement link;

        // FeatureSources Left -> this
        // Mappings Right -> FeatureSource Left -> FeatureMaps
        List<MIRDOMElement> links = SasXmlUtil.getNaryLink(item, "FeatureSources");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);

        		Feature sL = (Feature) sasMetadata.CreateObject( link ); 

        		target.getFeatureSources().add(sL);
            }
        }

        // FeatureTargets Right -> this
        // RightMappings Left -> FeatureTarget Right
        links = SasXmlUtil.getNaryLink(item, "FeatureTargets");
        if (links != null) {
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);

        		Feature lM = (Feature) sasMetadata.CreateObject( link ); 
        		target.getFeatureTargets().add(lM);
            }
        }

        // SubstitutionVariables
        links = SasXmlUtil.getNaryLink(item, "SubstitutionVariables");
        if (links != null) {	
            for (int i = 0, len = links.size(); i < len; ++i) {
                link = links.get(i);
                // importVariable can call parseFeatureMap again with the same target, so the two
                // methods recurse into each other.
                importVariable(link, target);
            }
        }
    }

	/**
	 * Follows a variable's AssociatedObject link. A FeatureMap element has its sources, targets
	 * and variables merged into this same target rather than into a new map; a Column becomes a
	 * control feature; any other tag is ignored.
	 */
	private void importVariable(MIRDOMElement item, FeatureMap target) {
        MIRDOMElement link;
        link = SasXmlUtil.getUnaryLink(item , "AssociatedObject");
        if (link != null) {
          if (link.getTagName().equals("FeatureMap")) {
        	  parseFeatureMap(link, target);
          } else if (link.getTagName().equals("Column")) {
              Feature feature = (Feature) sasMetadata.CreateObject(link);
              if (feature!=null) {
					target.getControlFeatures().add(feature);
              }
          }
        }
	}
}
