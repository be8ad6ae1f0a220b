package MITI.bridges.cognos.repository.common;

import MITI.MIRException;
import MITI.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A class that enables the parsing of the data source configuration transformer file.
 */
class TransformerImportConfiguration {

    /**
     * Mappings of:
     * Key: name of the data source to report model path reference.
     * Value: a File object representing the report model path reference.
     */

    private Map<String, File> transformerModelMap = null;
    private String configFilePath;

    /**
     * Set the unique mapping of transformed report models and their translated data sources.
     *
     * @param dataSourceName the data source name
     * @param file           the report model file
     * @throws MIRException if the data source is already mapped
     */
    private void setTransformerModelFile(String dataSourceName, File file) throws MIRException {

        // Created lazily, so the map stays null until a data source is mapped; the getters treat
        // null as empty.
        if (transformerModelMap == null) {
            transformerModelMap = new HashMap<>();
        }

        // A data source name must map to one model across all Model elements; a repeat aborts
        // parsing. Entries added before the repeat remain in the map.
        if (transformerModelMap.containsKey(dataSourceName)) {
            String errmsg = String.format("Duplicated data source: '%s'", dataSourceName);
            throw new MIRException(errmsg);
        }

        transformerModelMap.put(dataSourceName, file);
    }

    /**
     * Returns the File handle of the report model mapped to the given Cognos data source.
     *
     * @param dataSourceName the cognos data source
     * @return File handle if available, otherwise null
     */
    public File getTransformerModelFile(String dataSourceName) {
        return (transformerModelMap == null) ? null : transformerModelMap.get(dataSourceName);
    }

    /**
     * Parse the Model node.  For each Model node, parse through each underlying cmDataSource to get the
     * data source name and add it to the transformer import mapping.
     *
     * @param rootElement the Model element to parse.
     * @throws MIRException
     */
    private void parseModel(Element rootElement) throws MIRException {

        // getElementsByTagName never returns null, so this check never fires; an empty list maps
        // nothing. It also matches nested descendants, not only direct children.
        NodeList dataSourceNodeList = rootElement.getElementsByTagName("cmDataSource");

        if (dataSourceNodeList == null) {
            throw new InvalidTransformerConfigException(configFilePath, "Model/cmDataSource");
        }

        // getAttribute returns an empty string for an absent attribute, so the length check is
        // what rejects a missing path.
        String modelPath = rootElement.getAttribute("path");

        if (modelPath == null || modelPath.length() == 0) {
            throw new InvalidTransformerConfigException(configFilePath, "Model path");
        }

        File reportModelFile = new File(modelPath);

        int dataSourceNodeListLength = dataSourceNodeList.getLength();
        for (int i = 0; i < dataSourceNodeListLength; i++) {
            Element dataSourceElement = (Element) dataSourceNodeList.item(i);

            String dataSourceName = dataSourceElement.getAttribute("name");

            // A missing name gives an empty string, not null, so it is stored under the empty key.
            if (dataSourceName == null) {
                throw new InvalidTransformerConfigException(configFilePath, "Model/cmDataSource name");
            }

            setTransformerModelFile(dataSourceName, reportModelFile);
        }
    }

    /**
     * Parse the data source configuration transformer file for the data source to report model mapping.
     *
     * @param file the cognos data source transformer file.
     * @throws MIRException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public void parseConfiguration(File file) throws MIRException, ParserConfigurationException, SAXException, IOException {

        // Recorded before parsing so that later exceptions can name the file.
        configFilePath = file.getAbsolutePath();

        DocumentBuilder documentBuilder = XmlUtil.getDocumentBuilder();

        Document document = documentBuilder.parse(file);

        // This null check never fires, so a file with no ImportConfiguration element is accepted.
        if (document.getElementsByTagName("ImportConfiguration") == null) {
            throw new InvalidTransformerConfigException(configFilePath, "ImportConfiguration");
        }

        NodeList modelList = document.getElementsByTagName("Model");

        if (modelList == null) {
            throw new InvalidTransformerConfigException(configFilePath, "Model");
        }

        int length = modelList.getLength();
        for (int i = 0; i < length; i++)
            parseModel((Element) modelList.item(i));

    }

    /**
     * Return a Collection of transformer model files.
     *
     * @return a Collection of transformer model files, empty if none were configured.
     */
    public Collection<File> getTransformerModels() {
        // The result is a live view of the map's values, not a copy.
        return (transformerModelMap == null) ? Collections.<File>emptyList() : transformerModelMap.values();
    }
}
