/*
 * Builds the whole export as a DOM document and serializes it once, at the end of run. The model
 * becomes a project element and a canonical data model element side by side under the root, and
 * the project points at the data model through an idref. Every class found in the nested design
 * packages becomes a data object with its attributes, candidate keys and foreign keys. Each
 * element gets its id from the ids map through id, so one MIR object always gets the same id and
 * references can point at elements written elsewhere. document and typeConverter are set by run,
 * and the helpers rely on them.
 */
package MITI.bridges.Informatica.Developer.Export;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRInformaticaDesigner.MBE_IDES;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.XmlUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a model as an Informatica Developer object export file: one project holding one logical
 * data object model (its classes with their attributes, keys and references), in the form the
 * Informatica Developer import reads, so the file can be loaded with File > Import.
 */
public class MIRInformaticaDeveloperExport extends JavaBridge implements ModelExport, ModelTest {

    /**
     * Joined with the lower-cased converted store type: a converted type VARCHAR is written as
     * TYPE_PREFIX followed by varchar.
     */
    private static final String TYPE_PREFIX = "com.informatica.metadata.seed.typesystem/";

    private Document document;
    private MIRDataTypeConverter typeConverter;
    /**
     * Ids by MIR object, handed out as U1, U2 and so on in order of first request; the map is
     * never cleared.
     */
    private final Map<MIRObject, String> ids = new HashMap<MIRObject, String>();

    /**
     * No option is checked; the export is always allowed to start.
     */
    public boolean test(BridgeOptions options) throws MIRException {
        return true;
    }

    public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mixManager) throws MIRException {
        File file = new File(options.getValue(MBE_IDES.BP_FILE, true));
        MBE_IDES.STS_EXPORTING.log();
        // Maps MIR types to the target's types for writeAttribute; a new converter is made on each
        // run.
        typeConverter = new MIRDataTypeConverter(new MIRDataStoreVersion("INFORMATICA DEVELOPER", 1, 0, 0), "INFORMATICA DEVELOPER");
        try {
            document = XmlUtil.getDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new MIRException(e);
        }
        Element root = document.createElement("imx:IMX");
        root.setAttribute("xmlns:imx", "http://com.informatica.imx");
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:project", "http://com.informatica.metadata.common.project/2");
        root.setAttribute("xmlns:cdm", "http://com.informatica.metadata.common.cdm/2");
        document.appendChild(root);

        Element project = named(root, "project:Project", model);
        // The project and the data model are both named after the model, so id(model) gives both
        // the same id, say U1. Prefixing P turns the project's into PU1, which keeps the two ids
        // distinct.
        project.setAttribute("imx:id", "P" + project.getAttribute("imx:id"));
        // The project's contents hold one IObject that refers by idref to the data model element
        // created just below.
        Element reference = child(child(project, "contents"), "IObject");
        reference.setAttribute("xsi:type", "cdm:CanonicalDataModel");
        Element dataModel = named(root, "cdm:CanonicalDataModel", model);
        reference.setAttribute("imx:idref", dataModel.getAttribute("imx:id"));

        List<MIRClass> classes = new ArrayList<MIRClass>();
        // Classes are gathered first, so the id pass and the writing pass below walk them in the
        // same order.
        for (MIRDesignPackage pkg : model.getDesignPackages()) {
            collectClasses(pkg, classes);
        }
        Element entities = child(dataModel, "entities");
        // every key has its id before any reference names it
        for (MIRClass mirClass : classes) {
            // Example: for one class with two attributes and one key, the model is U1, the
            // attributes U2 and U3 and the key U4. The class itself gets U5 only when writeClass
            // names it.
            for (MIRFeature feature : mirClass.getFeatureByPosition()) {
                id(feature);
            }
            for (MIRKey key : mirClass.getKeys()) {
                id(key);
            }
        }
        for (MIRClass mirClass : classes) {
            // Each class gets its own CanonicalDataObject wrapper under entities, with a
            // dataObject element inside it.
            writeClass(child(child(entities, "CanonicalDataObject"), "dataObject"), mirClass);
        }

        MBE_IDES.STS_WRITING_EXPORT_FILE.log();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The output is indented and declared UTF-8, the same charset encode uses.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (TransformerException e) {
            throw new MIRException(MBE_IDES.ERROR_WRITING_EXPORT_FILE.getMessage(e.getMessage()), e);
        }
    }

    /**
     * Depth-first: a nested package's classes are added at the point where the package appears
     * among its parent's elements.
     */
    private static void collectClasses(MIRDesignPackage pkg, List<MIRClass> classes) {
        for (MIRNamespaceElement element : pkg.getNamespaceElements()) {
            if (element instanceof MIRClass) {
                classes.add((MIRClass) element);
            }
            else if (element instanceof MIRDesignPackage) {
                collectClasses((MIRDesignPackage) element, classes);
            }
        }
    }

    private void writeClass(Element dataObject, MIRClass mirClass) throws MIRException {
        // The class's id, name and description go on dataObjectType. Keys and references go on the
        // dataObject element itself.
        Element type = named(dataObject, "dataObjectType", mirClass);
        Element features = child(type, "features");
        for (MIRFeature feature : mirClass.getFeatureByPosition()) {
            if (feature instanceof MIRAttribute) {
                writeAttribute(named(features, "StructuralFeature", feature), (MIRAttribute) feature);
            }
        }
        // These elements are created only at the first candidate key or usable foreign key, so a
        // class without any gets no empty keys or references element.
        Element keys = null;
        Element references = null;
        for (MIRKey key : mirClass.getKeys()) {
            if (key instanceof MIRCandidateKey) {
                if (keys == null) {
                    keys = child(dataObject, "keys");
                }
                // A key's attributes are written in the key's own order, each as a FeaturePath
                // holding the attribute's id.
                featurePath(named(keys, "DataObjectKey", key), new ArrayList<MIRAttribute>(key.getAttributes()));
            }
            else if (key instanceof MIRForeignKey && ((MIRForeignKey) key).getCandidateKey() != null) {
                if (references == null) {
                    references = child(dataObject, "references");
                }
                MIRForeignKey foreignKey = (MIRForeignKey) key;
                // The reference takes its name and description from the association when the key's
                // role has one; otherwise it takes them from the foreign key.
                MIRElement named = foreignKey.getAssociationRole() != null && foreignKey.getAssociationRole().getAssociation() != null
                        ? foreignKey.getAssociationRole().getAssociation() : foreignKey;
                Element reference = named(references, "DataObjectReference", named);
                // named set the id of the association; it is replaced by the foreign key's id from
                // the first pass, so the reference is identified by the key even when it is named
                // after the association.
                reference.setAttribute("imx:id", id(foreignKey));
                // This may be the id of a candidate key that is written under another class.
                reference.setAttribute("referencedKey", id(foreignKey.getCandidateKey()));
                featurePath(reference, pairedAttributes(foreignKey));
            }
        }
    }

    /**
     * The foreign key's attributes in the order of the key it refers to: each key attribute pairs
     * with the attribute its name map names, or else with the one of the same name.
     */
    private static List<MIRAttribute> pairedAttributes(MIRForeignKey foreignKey) {
        List<MIRAttribute> paired = new ArrayList<MIRAttribute>();
        // Example: a key (A, B), a name map from B to Y and foreign key attributes A and Y give
        // the pairing A, Y. A key attribute that matches nothing is dropped, so the path can be
        // shorter than the key.
        for (MIRAttribute keyAttribute : foreignKey.getCandidateKey().getAttributes()) {
            MIRAttribute match = null;
            for (MIRAssociationRoleNameMap map : foreignKey.getAssociationRoleNameMaps()) {
                // The loop doesn't stop at a match, so when several maps share one source
                // attribute the last of them wins.
                if (map.getSourceAttribute() == keyAttribute) {
                    match = map.getDestinationAttribute();
                }
            }
            for (MIRAttribute attribute : foreignKey.getAttributes()) {
                // The name match is only a fallback: it is not used once a map has matched, and it
                // takes the first attribute with the same name.
                if (match == null && attribute.getName().equals(keyAttribute.getName())) {
                    match = attribute;
                }
            }
            if (match != null) {
                paired.add(match);
            }
        }
        return paired;
    }

    private void writeAttribute(Element element, MIRAttribute attribute) throws MIRException {
        MIRType type = attribute.getType();
        // An attribute with no type gets only the nullable attribute.
        if (type != null) {
            element.setAttribute("type", TYPE_PREFIX + typeConverter.getExportType(type).getStoreDatatype().toLowerCase());
            // A zero length or scale is left out, so precision is written only for sized types.
            if (type.getLength() > 0) {
                element.setAttribute("precision", Integer.toString(type.getLength()));
            }
            if (type.getScale() > 0) {
                element.setAttribute("scale", Integer.toString(type.getScale()));
            }
        }
        // Written as true or false from the attribute's optional flag.
        element.setAttribute("nullable", Boolean.toString(attribute.getOptional()));
    }

    private void featurePath(Element owner, List<MIRAttribute> attributes) {
        Element path = child(owner, "featurePath");
        for (MIRAttribute attribute : attributes) {
            // Each attribute is referred to by its id; attributes numbered in the first pass keep
            // that number.
            child(path, "FeaturePath").setAttribute("features", id(attribute));
        }
    }

    /** A new child element with the object's id, encoded name and description. */
    private Element named(Element parent, String tag, MIRElement object) {
        Element element = child(parent, tag);
        element.setAttribute("imx:id", id(object));
        element.setAttribute("name", encode(object.getName()));
        // An empty description writes no annotations element at all.
        if (!object.getDescription().isEmpty()) {
            child(child(element, "annotations"), "Annotation").setAttribute("body", encode(object.getDescription()));
        }
        return element;
    }

    private Element child(Element parent, String tag) {
        // appendChild returns the node it was given, so the cast yields the new element.
        return (Element) parent.appendChild(document.createElement(tag));
    }

    private String id(MIRObject object) {
        // The lambda runs before the entry is added, so the size it reads is the number of earlier
        // ids: the first object gets U1 and the fifth gets U5.
        return ids.computeIfAbsent(object, o -> "U" + (ids.size() + 1));
    }

    /** Names and descriptions are URL-encoded in the file, as the Developer tool writes them. */
    private static String encode(String text) {
        // With URL encoding a space becomes + and each non-ASCII character becomes its UTF-8 bytes
        // in percent escapes.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
