/*
 * Loads SAS report definitions from a metadata session into a shared singleton container and
 * writes each one out as MIR content and a store model. readData runs an XMLSELECT query for
 * report transformations. convert joins each report's note texts into one XML definition, and
 * ConnectionStringReader uses SAX to pull out the text of its "k" element. The part of that text
 * before the first "+" becomes the repository type and the part after the last ";id=" becomes the
 * source object id. printMirContent files the content and stitches it to the source's content, and
 * printMirModel builds an OLAP schema with one dimension whose features are copied from the
 * stitched source model's dimensions.
 */
package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.MIRException;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.sas.bi.Import.MirUtil;
import MITI.bridges.sas.bi.Import.SasObjects.SasObjectId;
import MITI.bridges.sas.bi.Import.SasObjects.SasReport;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import com.sas.metadata.remote.MdException;
import com.sas.metadata.remote.MdFactoryImpl;
import com.sas.metadata.remote.MdObjectStore;
import com.sas.metadata.remote.Root;
import com.sas.metadata.remote.TextStore;
import com.sas.metadata.remote.Transformation;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;


/**
 * SAS Reports class to hold and process meta data
 */
public class SasReports extends SasContainerBase<SasReport>
implements SasTypeConverter<SasReport>, SasDataReader<SasReport>, MirWriter<SasReport> {
    /**
     * Report connection string parser
     */
    public static class ConnectionStringReader {

        /**
         * Default Handler for SAX2 events
         */
        public static class MySaxHandler extends DefaultHandler {

            //values
            private String _tempVal;
            /**
             * Holds the text of the most recently closed "k" element, so a later one overwrites an
             * earlier one; it stays null when the XML has no such element.
             */
            private String _connectionString;
            
            /**
             * {@inheritDoc}
             */
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException
            {
                // Every opening tag clears the buffer, so at a closing tag it holds only the text
                // seen since the last element opened. For a "k" with child elements that is just
                // the text after its last child started.
                _tempVal = "";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void characters(char[] ch, int start, int length) throws SAXException
            {
                // Text chunks seen since the last element opened are joined, so text split
                // across several characters() calls is kept whole.
                _tempVal = (_tempVal == null ? "" : _tempVal) + new String(ch, start, length);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void endElement(String uri, String localName, String qName)
                    throws SAXException
            {
                // The match is on the qualified name, so a prefixed tag such as "p:k" does not
                // count.
                if (qName.equals("k"))
                {
                    _connectionString = _tempVal;
                }
            }

            /**
             * @return the text of the last "k" element, or null
             */
            public String getConnectionString()
            {
                return _connectionString;
            }
        }

        /**
         * Function takes XML string connection string and returns it
         * @param stringXml XML String from Report
         * @return connection string
         * @throws MIRException
         */
        public static String getConnectionString(String stringXml)
                throws MIRException
        {
            // A null or empty definition returns null without building a parser, which convert
            // treats the same as a report with no connection.
            String result = null;
            if ((stringXml == null) || (stringXml.length() == 0))
                return result;

            InputSource in = new InputSource(new StringReader(stringXml));
            try
            {
                // Failures while applying these parser settings surface as
                // ParserConfigurationException or SAXException and are wrapped below like any
                // parse failure.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // no external entities or DTDs from the report text
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser parser;

                parser = factory.newSAXParser();
                SAXErrorHandler handler = new SAXErrorHandler(
                        MIRLogger.getLogger());
                parser.getXMLReader().setErrorHandler(handler);
                // A fresh handler per call keeps each parse independent of earlier ones; the
                // result is whatever the last "k" element held, or null.
                MySaxHandler saxhandler = new MySaxHandler();
                parser.parse(in, saxhandler);

                return saxhandler.getConnectionString();
            }
            catch (IOException e1)
            {
                throw new MIRException(e1);
            }
            catch (ParserConfigurationException e2)
            {
                throw new MIRException(e2);
            }
            catch (SAXException e3)
            {
                // A MIRException carried inside the SAXException is rethrown as is rather than
                // wrapped a second time; any other SAX failure is wrapped.
                if (e3.getException() instanceof MIRException)
                    throw (MIRException) e3.getException();
                throw new MIRException(e3);
            }
        }
    }

    //singleton instance
    private static SasReports _instance = new SasReports();           

    /**
     * private constructor
     */
    private SasReports()
    {
    }

    /**
     * Get SasReports singleton instance
     * @return SasReports instance
     */
    public static SasReports getInstance()
    {
        // The single instance is built when the class loads, so every caller shares the same
        // container.
        return _instance;
    }

    /**
     * Converts the remote report object to a SasReport.
     * @param source is the Transformation reference for the report
     * @return returns a SasReport object
     */
    @Override
    public SasReport convert(Object source)
            throws RemoteException, MdException, MIRException
    {
        Transformation objSasReport = (Transformation) source;
        StringBuilder sbStoredText = new StringBuilder();
        // Note texts are appended in iteration order with no separator, and null notes are
        // skipped, so a definition split across several notes is rejoined into one XML string.
        for (Iterator<?> iter = objSasReport.getNotes().iterator(); iter.hasNext();)
        {
            TextStore note = (TextStore) iter.next();
            if (note != null)
            {
                sbStoredText.append(note.getStoredText());
            }
        }
        SasObjectId sourceObjectId = null;
        String xmlDefinition = sbStoredText.toString();
        String connectionString = ConnectionStringReader.getConnectionString(xmlDefinition);
        if (connectionString != null)
        {
            // For a connection string "abc+x;id=Q1", iPos1 is 3 and iPos2 is 5, which gives
            // repository type "abc" and id "Q1".
            int iPos1 = connectionString.indexOf("+");
            int iPos2 = connectionString.lastIndexOf(";id=");
            // Both markers must be found past index 0. Otherwise, or when there is no connection
            // string at all, sourceObjectId stays null and the report is stored without a source.
            if ((iPos1 > 0) && (iPos2 > 0))
            {
                String repoType = connectionString.substring(0, iPos1);
                String srcId = connectionString.substring(iPos2 + 4);
                sourceObjectId = new SasObjectId(srcId, repoType);
            }
        }
        // The full joined XML is kept on the report alongside the parsed source id.
        SasReport report = new SasReport(objSasReport.getId(),
                objSasReport.getName(), objSasReport.getDesc(),
                objSasReport.getMetadataCreated(),
                objSasReport.getMetadataUpdated(), sourceObjectId, xmlDefinition);

        // Only the ids of the report's trees are recorded.
        for (Iterator<?> iter = objSasReport.getTrees().iterator(); iter.hasNext();)
        {
            Root root = (Root) iter.next();
            report.addTree(root.getId());
        }
        return report;
    }
    /**
     * Get all SasReports from the current connected object store
     * @param omiSession is the data source connection
     * @param factory is the factory
     */
    @Override
    public void readData(String omiSession, MdFactoryImpl factory) 
            throws RemoteException, MdException, MIRException 
    {
        // A null or empty session returns before any object store is created, leaving the
        // container unchanged.
        if ((omiSession == null) || (omiSession.length() == 0)) return;
        MdObjectStore store = factory.createObjectStore();
        // The template requests each Transformation's notes and trees, plus the TextStore and Tree
        // attributes that convert reads.
        String xmlSearch = new StringBuilder().append("<XMLSELECT Search=\"*[@PublicType='Report']\"/>").
          append("<Templates><Transformation Id='' Name='' Desc='' MemberType='' MetadataCreated='' MetadataUpdated=''><Notes/><Trees/></Transformation><TextStore Id='' StoredText=''/><Tree Id=''/></Templates>").toString();
        // 388: search flags for an XMLSELECT query with templates
        for (Object node: factory.getOMIUtil().getMetadataObjectsSubset(store, omiSession, "Transformation", 388, xmlSearch)) 
        {
            SasReport report = convert(node); 
            // Each report is tagged with the session it came from before it is added to the shared
            // container.
            report.setRepositoryId(omiSession);
            addItem(report); 
        }
        // The store is disposed only after every returned node has been converted and added.
        store.dispose();
    }
    
    /**
     * Creates the report's content and files it in the given folder, then stitches the content
     * object of the report's source to it, with the source as the first argument.
     */
    @Override
    public MIRStoreContent printMirContent(SasReport report, MIRFolder folder, MirUtil util) {
        // create content
        MIRStoreContent content = new MIRStoreContent();
        util.setCommon(content, report);
        folder.addFolderContent(content);
        
        // add stitching
        final MIRStoreContent sourceContent = (MIRStoreContent) util.getMirContentObject(report.getSourceObject());
        util.createStitching(sourceContent, content);
        
        return content;
    }
    /**
     * Builds the report's store model: an OLAP schema with one dimension carrying the report's
     * common attributes, whose classifier map takes the report notes as its operation, plus
     * features copied from the source model reached through stitching.
     */
    @Override
    public MIRModel printMirModel(SasReport report, MIRStoreContent content, MirUtil util) throws MIRException {
        MIRStoreModel model = util.initModel(new MIRStoreModel());
        util.setCommon(model, report);
        model.setSystemType(util.getTypeName(report));
        model.setStoreType((byte) 1);
                
        MIROlapSchema olapSchema = util.getOlapSchema(model);
        olapSchema.setNativeType(util.getTypeName(report));
        
        MIRDimension dim = new MIRDimension();
        olapSchema.addNamespaceElement(dim);
        util.setCommon(dim, report);
        util.getClassifierMap(dim).setOperation(report.getNotes());
        
        //add source features
        final MIRConnectionPackage sourceModel = util.loadStitching(
                model, content, (MIRStoreContent) util.getMirContentObject(report.getSourceObject()), null);
        // Without a stitched source model the dimension gets no features. Otherwise each feature
        // of each dimension in that package is copied into this report's dimension and recorded as
        // its source feature.
        if (sourceModel != null){
           for (final Iterator<?> iter = sourceModel.getNamespaceElementIterator(); iter.hasNext();) {
                final MIRClassifier element = (MIRClassifier) iter.next();
                if (element instanceof MIRDimension){       
                    for (final Iterator<?> it = element.getFeatureIterator(); it.hasNext();) {
                        final MIRFeature feature = (MIRFeature) it.next();                        
                        util.addSourceFeature(util.getFeatureMap(util.copyFeatureInModel(dim, feature, model)),
                                feature);
                    }
                }
           }
        } 

        // The native id is the SAS metadata id of the report transformation.
        model.setNativeId(report.getId());

        return model;
    }

}
