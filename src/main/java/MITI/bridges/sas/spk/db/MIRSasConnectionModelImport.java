package MITI.bridges.sas.spk.db;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.sas.spk.Common.Column;
import MITI.bridges.sas.spk.Common.DataTable;
import MITI.bridges.sas.spk.Common.DatabaseSchema;
import MITI.bridges.sas.spk.Common.DeployedDataPackage;
import MITI.bridges.sas.spk.Common.Directory;
import MITI.bridges.sas.spk.Common.Root;
import MITI.bridges.sas.spk.Common.SASClientConnection;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.Common.ServerContext;
import MITI.bridges.sas.spk.util.SASUtil;
import MITI.messages.MIRSas.MBI_SASPK;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.List;
import java.util.SortedSet;

/**
 * Builds a store model from one SAS client connection or server context: one schema per library,
 * one class or flat file per table, one attribute per column. Model state is replaced by each
 * importModel call, so one instance serves one import at a time.
 */
public class MIRSasConnectionModelImport
{

   private MIRStoreModel model;
   private MIRBaseType unknownBaseType;
   private MIRDataTypeConverter datatypeConverter;

   /**
    * The logger argument is not kept; warnings go through the message catalog instead.
    */
   public MIRSasConnectionModelImport(MIRLogger logger, MIRDataTypeConverter datatypeConverter)
   {
      this.datatypeConverter = datatypeConverter;
   }

   /**
    * Root is the common parent of both entry points, so the model takes its name from whichever
    * connection or context is imported.
    */
   private void initModel(Root root)
   {
      model = new MIRStoreModel();
      model.setName(root.getName());
      MIRDataTypeLib.setDataStore(model, datatypeConverter.getTargetDataStore());
      // Cached so every column without a recognised SAS type shares this one undefined base type.
      unknownBaseType = MIRTypeLib.getUndefinedBaseType(model);
   }

   /**
    * Imports every library of the client connection, then prunes empty packages and merges
    * duplicate types.
    */
   public MIRStoreModel importModel(SASClientConnection connection)
   {
      // Get the model to be the result of this import.
      initModel(connection);

      // Set the model store type.
      model.setStoreType((byte) 0);

      // Import model contents, traversing the hierarchy from the bottom.

      // Libraries in client connection.
      for (SASLibrary library : connection.getLibraries())
      {
         importLibrary(library);
      }

      // Delete empty data packages.
      MIRBridgeLib.deleteEmptyDataPackages(model);
      // Pruning runs after all libraries are imported, so a schema shared by several libraries is
      // kept if any of them filled it.
      MIRBridgeLib.deleteEmptyDesignPackages(model);

      // Factorize types.
      MIRTypeLib.factorizeTypes(model);

      // Return the result model.
      return model;
   }

   /**
    * Imports only the server context's libraries that have no library connection; libraries that
    * have one are reached through their client connection instead.
    */
   public MIRStoreModel importModel(ServerContext context)
   {
      // Get the model to be the result of this import.
      initModel(context);

      // Set the model store type and system case.
      model.setStoreType((byte) 0);
      // System case differs from the client connection path, which leaves it at its default.
      model.setSystemCase((byte) 1);

      // Import model contents, traversing the hierarchy from the bottom.

      // Libraries in service definition.
      for (DeployedDataPackage ddp : context.getDataPackages())
      {
         if (ddp instanceof SASLibrary)
         {
            SASLibrary library = (SASLibrary) ddp;

            // Libraries with a library connection are skipped here to avoid importing them twice.
            if (library.getLibraryConnection() == null) // No library connection.
            {
               importLibrary(library);
            }
         }
      }

      // Delete empty data packages.
      MIRBridgeLib.deleteEmptyDataPackages(model);
      MIRBridgeLib.deleteEmptyDesignPackages(model);

      // Factorize types.
      MIRTypeLib.factorizeTypes(model);

      // Return the result model.
      return model;
   }

   /**
    * Resolves the library's schema and imports its tables into it. The using package is taken only
    * when there is exactly one; otherwise the schema is named after the library reference.
    */
   private void importLibrary(SASLibrary library)
   {
      // Get the data package that corresponds to this library.
      List using = library.getUsingPackages();

      DeployedDataPackage ddp = null;

      if (using.size() == 1)
      {
         ddp = (DeployedDataPackage) using.get(0);
      }

      MIRDatabaseSchema schema = null;
      List tables = null;

      if (ddp != null)
      {
         if (ddp instanceof DatabaseSchema)
         {
            DatabaseSchema databaseSchema = (DatabaseSchema) ddp;

            // SASIOLA libraries are named after their libref even when a database schema exists.
            if (library.getEngine().equals("SASIOLA"))
            {
               schema = importDatabaseSchema(library);
            }
            else
            {
               schema = importDatabaseSchema(databaseSchema);
            }

            // Tables come from the database schema first and fall back to the library's own tables
            // when that list is null or empty.
            tables = databaseSchema.getTables();
         }
         else
            if (ddp instanceof Directory)
            {
               // A directory package gives a schema but no tables, so the library's tables are
               // used.
               schema = importDatabaseSchema(library);
            }
      }

      if (tables == null || tables.isEmpty())
      {
         tables = library.getTables();
      }

      if (schema == null)
      {
         schema = importDatabaseSchema(library);
      }

      // Import database table.
      for (DataTable table : (List<DataTable>) tables)
      {
         // schema falls back to the library reference when no single usable package was found.
         importTable(table, schema);
      }
   }

   /**
    * Names the schema after the library reference, so libraries with the same libref share one
    * schema.
    */
   private MIRDatabaseSchema importDatabaseSchema(SASLibrary library)
   {
      // Find or create the data package using the library reference as the name.
      MIRDatabaseSchema schema = importDatabaseSchema(library.getLibRef());

      // Import schema attributes.
      schema.setDescription(library.getDesc());
      schema.setNativeId(library.getId());
      schema.setNativeType(library.getPublicType());

      // Return the schema.
      return schema;
   }

   private MIRDatabaseSchema importDatabaseSchema(DatabaseSchema schema)
   {
      // Find or create the data package using the schema name as the name.
      MIRDatabaseSchema result = importDatabaseSchema(schema.getSchemaName());

      // Import schema attributes.
      result.setDescription(schema.getDesc());
      result.setNativeId(schema.getId());
      result.setNativeType(schema.getPublicType());

      // Return the schema.
      return result;
   }

   /**
    * Returns the existing schema whose physical name equals name, or creates one, so repeated
    * calls never duplicate a schema.
    */
   private MIRDatabaseSchema importDatabaseSchema(String name)
   {
      // Try to find a schema with the given name.
      MIRDatabaseSchema schema = null;

      for (MIRDataPackage mirdp : (SortedSet<MIRDataPackage>) (SortedSet) model.getDataPackages())
      {
         // The physical name is compared, not the display name, and only schemas match; another
         // package type with that name is passed over.
         if (MIRBridgeLib.getPhysicalName(mirdp).equals(name) && mirdp instanceof MIRDatabaseSchema)
         {
            schema = (MIRDatabaseSchema) mirdp;
            break;
         }
      }

      // If not found, create a schema with the given name.
      if (schema == null)
      {
         schema = new MIRDatabaseSchema();
         schema.setName(name);
         // addDataPackageUniqueName may rename the package if another package type already holds
         // the name.
         model.addDataPackageUniqueName(schema);
      }

      // Return the schema.
      return schema;
   }

   /**
    * A file-directory package receives a delimited flat text file; any other package receives a
    * class.
    */
   private void importTable(DataTable table, MIRDataPackage mirdp)
   {
      MIRFlatTextFile flatTextFile = null;
      MIRClass mirClass = null;
      MIRClassifier mirClassifier = null;

      if (mirdp instanceof MIRFileDirectory)
      {
         flatTextFile = new MIRFlatTextFile();
         flatTextFile.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
         mirClassifier = flatTextFile;
      }
      else
      {
         mirClass = new MIRClass();
         mirClassifier = mirClass;
      }

      mirClassifier.setName(table.getName());
      mirClassifier.setDescription(table.getDesc());
      SASUtil.setTableName(model, mirClassifier, table.getTableName());
      mirClassifier.setNativeId(table.getId());
      mirClassifier.setNativeType(table.getPublicType());

      // The classifier joins the package before its columns are read, so getDataPackage works in
      // the duplicate-column warning.
      mirdp.addNamespaceElementUniqueName(mirClassifier);

      // Import columns.
      for (Column column : table.getColumns())
      {
         importColumn(column, mirClassifier);
      }
   }

   /**
    * Returns null when a column with the same physical name already exists on the classifier; the
    * first one wins and a warning is logged.
    */
   private MIRFeature importColumn(Column column, MIRClassifier mirClassifier)
   {
      String name = column.getName();
      String columnName = column.getColumnName();
      int columnLength = column.getColumnLength();
      int columnType = column.getColumnType();
      String publicType = column.getPublicType();
      int sasColumnLength = column.getSASColumnLength();
      int columnScale = (int) column.getSASScale();
      String columnName2 = column.getSASColumnName();
      String columnType2 = column.getSASColumnType();

      MIRAttribute mirAttribute = new MIRAttribute();

      mirAttribute.setName(name);
      mirAttribute.setDescription(column.getDesc());
      mirAttribute.setPhysicalName(columnName);
      mirAttribute.setNativeId(column.getId());
      mirAttribute.setNativeType(publicType);

      MIRFeature mirFeature = mirClassifier.getFeature(columnName);

      if (mirFeature == null)
      {
         mirClassifier.addFeature(mirAttribute);
         // The position is 1-based: the count read right after adding, so the first column gets 1.
         mirAttribute.setPosition((short) mirClassifier.getFeatureCount());
      }
      else
      {
         MIRDataPackage mirdp = mirClassifier.getDataPackage();
         String fqn = MIRBridgeLib.getPhysicalName(mirdp) + "."
            + MIRBridgeLib.getPhysicalName(mirClassifier);

         MBI_SASPK.WRN_SKIP_DUPLICATE_COLUMN.log(new Object[]
         { fqn, columnName });

         // Dispose of this orphan.
         mirAttribute.delete();

         return null;
      }

      MIRType mirType = unknownBaseType;

      // Only columnType 0 is mapped, from SAS type C or N; all other cases keep the undefined base
      // type.
      if (columnType == 0)
      {
         if (columnType2.equals("C"))
         {
            // Length and scale come from the SAS-specific fields, not the generic column length.
            MIRDerivedType derivedType = datatypeConverter.getImportType("Character", sasColumnLength,
               columnScale, "");
            derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, "char"));
            mirType = derivedType;
         }
         else
            if (columnType2.equals("N"))
            {
               MIRDerivedType derivedType = datatypeConverter.getImportType("Numeric", sasColumnLength,
                  columnScale, "");
               derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, "number"));
               mirType = derivedType;
            }

         // The converter may return a type not yet in the model; only those are added, so shared
         // types are not added twice.
         if (mirType != null && mirType.getModel() == null)
         {
            model.addType(mirType);
         }
      }

      mirAttribute.addType(mirType);

      return mirAttribute;
   }
}
