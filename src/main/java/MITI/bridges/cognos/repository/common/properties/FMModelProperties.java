/*
 * Gathers, from a Framework Manager model, the dynamic sources and virtual cube sources declared
 * on its design packages, the names of its OLAP schemas and its relational connections. All of
 * this is collected once, from the constructor, after the superclass has recorded the namespace
 * reference. Optional sets and lists stay null until their first entry is added, so callers must
 * check for null or use the has methods. Virtual cube sources are cached in virtualCubeSources,
 * and getVirtualCubeSources fills that cache from virtualCubeMetadata when it is empty.
 */
package MITI.bridges.cognos.repository.common.properties;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.util.ObjectCollector;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FMModelProperties extends ModelProperties
{
   // List of FM dynamic sources
   List<Reference> dynamicSources = null;

   // List of dimensionally modelled object names
   Set<String> olapSchemas = null;
   MIRDOMElement virtualCubeMetadata = null;
   List<String> virtualCubeSources = null;


   public FMModelProperties(MIRStoreModel model,
                            Reference namespaceReference, MIRLogger logger)
   {
      super(model, namespaceReference);

      // This runs after super(), so the inherited relational connection list already exists when
      // addRelationalConnection appends to it.
      setFmProperties(model, logger);
   }


   /**
    * Collects the dynamic sources and virtual cube metadata of the design packages,
    * the OLAP schemas and the relational connections of the model.
    */
   private void setFmProperties(MIRStoreModel model, MIRLogger logger)
   {
      // collect the design packages
      Set objects = new ObjectCollector(new short[]{9}).collect(model);

      for (Object object : objects)
      {
         // The cast assumes that the collector returns only design packages.
         MIRDesignPackage dp = (MIRDesignPackage)object;

         MIRPropertyValue dynamicSource = dp.getPropertyValue("dynamicSource");

         // Packages without a dynamicSource property are skipped, and XML that yields no reference
         // adds nothing.
         if (dynamicSource != null)
         {
            Reference reference = DynamicSourceInfo.getDynamicSourceReference(dynamicSource.getValue());

            if (reference != null)
               addDynamicSource(reference);
         }

         MIRPropertyValue rolapSource = dp.getPropertyValue("ROLAPSource");

         if (rolapSource != null)
         {
            String rolapSourceXml = rolapSource.getValue();

            // An empty ROLAPSource value is ignored, so it does not reset metadata taken from
            // earlier packages.
            if (!rolapSourceXml.isEmpty())
            {
               try
               {
                  MIRDOM dom = new MIRDOM(logger);

                  // Each successful parse replaces the metadata, so afterwards it holds the last
                  // parsed package's document.
                  virtualCubeMetadata = dom.parseString(rolapSourceXml);

                  // The cache is rebuilt from this package's metadata, then the sources of the
                  // earlier packages are kept in front of it.
                  List<String> previousSources = virtualCubeSources;
                  // For example, if package A lists sources a1 and a2 and package B lists b1, the
                  // list is rebuilt as b1 after B and then becomes a1, a2, b1.
                  virtualCubeSources = null;
                  getVirtualCubeSources();
                  if (previousSources != null)
                     virtualCubeSources.addAll(0, previousSources);
               }
               catch (MIRException e)
               {
                  // A parse failure is logged as a warning; the metadata and sources from earlier
                  // packages are kept, and the loop continues.
                  MBI_COGNR.WRN_ERROR_PARSING_VIRTUAL_CUBE_METADATA.log(logger, e, new Object[] {e.getMessage()});
               }
            }
         }
      }

      objects.clear();

      Iterator<MIRDataPackage> datapackageIter = model.getDataPackageIterator();

      while (datapackageIter.hasNext())
      {
         MIRDataPackage datapackage = datapackageIter.next();

         // Only data packages that are OLAP schemas are recorded, by physical name.
         if (datapackage instanceof MIROlapSchema)
            addOlapSchema(MIRBridgeLib.getPhysicalName(datapackage));
      }

      Iterator<MIRStoreConnection> storeIter = model.getStoreConnectionIterator();

      while (storeIter.hasNext())
      {
         MIRStoreConnection connection = storeIter.next();

         // Only store type 0 connections become relational references; other store types are
         // ignored here.
         if (connection.getStoreType() == 0)
            addRelationalConnection(connection);
      }
   }


   // Virtual cube sources are parsed from the ROLAPSource property of the design packages.
   public List<String> getVirtualCubeSources()
   {
      // Null means that no package supplied ROLAPSource metadata that parsed.
      if (virtualCubeMetadata == null)
         return null;

      // The list is built only while the cache is empty; later calls return the same list object.
      if (virtualCubeSources == null)
      {
         virtualCubeSources = new ArrayList<String>();

         // The walk goes from olap:mdSchema to olap:virtualCubes, skipping schemas without it,
         // then to each olap:virtualCube and its olap:sourceCubeRef entries, in document order.
         int mDSchemaCount = virtualCubeMetadata.getElementCount("olap:mdSchema");

         for (int m=0; m<mDSchemaCount; m++)
         {
            MIRDOMElement mdSchema = virtualCubeMetadata.getElement("olap:mdSchema", m);
            MIRDOMElement virtualCubes = mdSchema.getFirstElement("olap:virtualCubes");

            if (virtualCubes == null)
               continue;

            int cubeCount = virtualCubes.getElementCount("olap:virtualCube");

            for (int c=0; c<cubeCount; c++)
            {
               MIRDOMElement cube = virtualCubes.getElement("olap:virtualCube", c);

               int sourceCount = cube.getElementCount("olap:sourceCubeRef");

               for (int s=0; s<sourceCount; s++)
               {
                  MIRDOMElement sourceRef = cube.getElement("olap:sourceCubeRef", s);

                  String sourcePackage = sourceRef.getAttribute("path");
                  // Backslash-escaped quotes are unescaped, so a path of a\"b becomes a"b.
                  sourcePackage = sourcePackage.replace("\\\"", "\"");

                  virtualCubeSources.add(sourcePackage);
               }
            }
         }
      }

      return virtualCubeSources;
   }


   /**
    * The set is created on first use; the call returns false when the name is already present.
    */
   private boolean addOlapSchema(String olapSchemaName)
   {
      if (olapSchemas == null)
         olapSchemas = new HashSet<String>();

      return olapSchemas.add(olapSchemaName);
   }


   public boolean hasOlapSchema(String olapSchemaName)
   {
      if (olapSchemas == null)
         return false;

      return olapSchemas.contains(olapSchemaName);
   }


   boolean hasOlapSchemas()
   {
      return (olapSchemas != null && !olapSchemas.isEmpty());
   }


   private void addDynamicSource(Reference dynamicSource)
   {
      // Null references are ignored, and the list is created only when the first source arrives.
      if (dynamicSource == null)
         return;

      if (dynamicSources == null)
         dynamicSources = new ArrayList<Reference>();

      dynamicSources.add(dynamicSource);
   }


   public boolean hasDynamicSources()
   {
      return (dynamicSources != null && !dynamicSources.isEmpty());
   }


   /**
    * Returns the first source, in the order added, whose data source name equals the argument, or
    * null when there are no sources, the argument is null, or nothing matches.
    */
   public Reference getDynamicSource(String dataSourceName)
   {
      if (dynamicSources == null || dataSourceName == null)
         return null;

      for (Reference dependency : dynamicSources)
      {
         if (dataSourceName.equals(dependency.getDataSourceName()))
            return dependency;
      }

      return null;
   }


   /**
    * Returns null rather than an empty list when no dynamic source was found.
    */
   public List<Reference> getDynamicSources()
   {
      return dynamicSources;
   }

}
