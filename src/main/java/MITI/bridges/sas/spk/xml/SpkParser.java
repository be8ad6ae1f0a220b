package MITI.bridges.sas.spk.xml;

import MITI.MIRException;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.file.ZipInputStream;
import MITI.util.log.MIRLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;

/**
 * Handles the parsing of a SAS package (spk). This parser is able to handle
 * nested SPK files.
 * 
 */
public class SpkParser {
    private MIRLogger logger;
    private MIRDOMElement transportMetadata;
    private MIRDOMElement connectionMetadata;
    /**
     * Maps a nested package name without ".spk" to the DOM of its last .dat entry that parsed as
     * XML.
     */
    private Map<String, MIRDOMElement> nestedSPKs = new TreeMap<String, MIRDOMElement>();

    /**
     * Constructor
     * 
     * @param logger
     */
    public SpkParser(MIRLogger logger) {
        this.logger = logger;
    }

    /**
     * Processes a package file and fills a metadata container.
     * 
     * @param packageFile
     * @param metadata
     *            SAS metadata container that receives the objects from the
     *            package.
     * @param parseNested
     *            whether nested spk files are processed
     * @throws MIRException
     */
    public void parsePackage(File packageFile, SASMetadata metadata, boolean parseNested) throws MIRException {
        // Open package
        ZipInputStream zip = null;
        try {
            // This stream is closed in the finally block on every path.
            zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(packageFile)));

            // For each file
            InputStream file = null;
            ZipEntry entry = null;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory())
                    continue;

                String fileName = entry.getName();
                BLIB.DBG_DEBUG.log(this.logger, "Processing file: " + fileName);
                // The zip stream itself is passed to the parsers as the current entry's content.
                file = zip;

                // PackageMetaData and DeployMap.xml are not used.
                if (fileName.equals("PackageMetaData")) {
                    continue;
                } else if (fileName.equals("TransportMetadata.xml")) {
                    MIRDOMElement dom = new MIRDOM(this.logger).parseStream(file);
                    // Another root tag leaves the field unchanged, so it stays null if no match is
                    // ever found.
                    if (dom.getTagName().equals("TransportXml"))
                        this.transportMetadata = dom;
                } else if (fileName.equals("DeployMap.xml")) {
                    continue;
                } else if (fileName.equals("ConnectionMapping.xml")) {
                    MIRDOMElement dom = new MIRDOM(this.logger).parseStream(file);
                    if (dom.getTagName().equals("ConnectionMapping"))
                        this.connectionMetadata = dom;
                } else if (fileName.endsWith(".spk") && parseNested) {
                    // Strips the four-character ".spk", for example "a/b.spk" becomes "a/b". When
                    // parseNested is false, .spk entries are skipped.
                    this.parseNestedPackage(fileName.substring(0, fileName.length() - 4), file);
                }
            }
        } catch (FileNotFoundException e) {
            throw new MIRException(e.getMessage(), e);
        } catch (IOException e) {
            throw new MIRException(e.getMessage(), e);
        } finally {
            if (zip != null) {
                try {
                    // Errors on close are ignored, so they cannot hide the result of the loop.
                    zip.myClose();
                } catch (IOException e) {
                }
            }
        }

        // Process connection mappings first
        ConnectionMappingXmlParser conParser = new ConnectionMappingXmlParser(metadata);
        // This runs after the zip is closed. Either DOM may still be null if its entry was absent
        // or had another root tag.
        conParser.parse(this.connectionMetadata);

        // Process the rest of the metadata
        TransportMetadataXmlParser transParser = new TransportMetadataXmlParser(metadata);
        if (this.transportMetadata != null)
            transParser.parse(this.transportMetadata);

        // Finally compute some statistics
        metadata.computeStatistics();
    }

    /**
     * Processes the nested spk files.
     * 
     * @param packageName
     *            package name without extension
     * @param packageStream
     *            stream of the nested package
     */
    private void parseNestedPackage(String packageName, InputStream packageStream) throws MIRException {
        // Read as a Zip file
        ZipInputStream zip = null;
        MIRDOMElement dom = null;
        try {
            // The wrapper reads from the outer zip stream and is not closed here. Only the outer
            // stream is closed, in parsePackage.
            zip = new ZipInputStream(packageStream);

            // For each file
            InputStream file = null;
            ZipEntry entry = null;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory())
                    continue;

                String fileName = entry.getName();
                BLIB.DBG_DEBUG.log(this.logger, "Processing file: " + fileName);
                file = zip;

                // Each .dat entry that parses replaces the earlier DOM stored for this package
                // name.
                if (fileName.endsWith(".dat")) {
                    MIRDOM xmlParser = new MIRDOM(this.logger);
                    try {
                        dom = xmlParser.parseStream(file);
                        this.nestedSPKs.put(packageName, dom);
                    } catch (MIRException mirErr) {
                        // Entries that cannot be parsed as XML are ignored
                    }
                }
            }
        } catch (IOException ioe) {
            // XML errors are handled per entry above, so only I/O failures end the nested parse.
            throw new MIRException(ioe.getMessage(), ioe);
        }
    }

    /**
     * Retrieve SAS platform version from package metadata.
     * 
     * @return SAS platform version.
     */
    public String getPlatformVersion() {
        if (this.transportMetadata != null)
            return this.transportMetadata.getAttribute("PlatformVersion");
        // Returns an empty string when no TransportXml root was found.
        return "";
    }

    /**
     * Returns the DOM representation of a nested spk stored inside another one.
     * 
     * @param packageName
     *            - nested spk name without extension
     * @return the DOM
     */
    public MIRDOMElement getNestedSPK(String packageName) {
        // Returns null for unknown names, and for every name when nested packages were not parsed.
        return this.nestedSPKs.get(packageName);
    }
}
