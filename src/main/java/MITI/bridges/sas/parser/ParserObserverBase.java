/*
 * Defines the callbacks a parser uses to report statements, structured element messages and
 * errors, plus the vocabulary those reports carry. The ElementType constants build a shared
 * containment graph: each constant registers itself in a static map and adds itself to the
 * allowed-child set of every type it lists. Message.addReference consults that graph to attach
 * each incoming message to the nearest message up its chain whose type accepts it, which turns a
 * flat stream of messages into a tree.
 */
package MITI.bridges.sas.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ParserObserverBase {
    void notify(StatementType type, String tokenName, String tokenImage);
    void notify(Message message);
    void reportError(ParserError error);

    /**
     * Each constant carries its keyword text for toString; UNKNOWN prints as an empty string.
     */
    public static enum StatementType {
        UNKNOWN(""),
        DATA("DATA"),
        SET("SET"),
        RUN("RUN"),
        EXECUTE("EXECUTE"),
        PROC("PROC"),
        CONNECT("CONNECT"),
        MERGE("MERGE"),
        KEEP("KEEP"),
        ASSIGN("ASSIGN"),
        MEND("MEND"),
        MACRO("MACRO"),
        MACRO_CALL("MACRO_CALL"),
        LET("LET"),
        INCLUDE("INCLUDE");

        final String name;

        private StatementType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Plain string constants rather than an enum, so values compare as strings.
     */
    public static class ArgumentKind {
        public final static String IN = "IN";
        public final static String OUT = "OUT";
        public final static String INOUT = "INOUT";
    }

    /**
     * Equality is object identity, since equals and hashCode are not overridden, so each constant
     * is its own key in the containment map even where two constants share a printed name.
     */
    public static class ElementType {
        public final static ElementType VAR_NAME = new ElementType("VAR_NAME");
        public final static ElementType NAME_PART = new ElementType("NAME_PART", VAR_NAME);
        public final static ElementType DATAFILE_NAME = new ElementType("DATAFILE_NAME", NAME_PART);
        public final static ElementType DATASET_NAME = new ElementType("DS_NAME", NAME_PART);
        public final static ElementType SRC_DATASET_NAME = new ElementType("SRC_DATASET_NAME", DATASET_NAME);
        public final static ElementType DST_DATASET_NAME = new ElementType("DST_DATASET_NAME", DATASET_NAME);
        public final static ElementType COLUMN_NAME = new ElementType("COLUMN_NAME", NAME_PART);
        public final static ElementType ELEMENT_NAME = new ElementType("ELEMENT_NAME", NAME_PART);
        public final static ElementType EXP_ELEMENT_NAME = new ElementType("EXP_ELEMENT_NAME", NAME_PART);
        public final static ElementType ELEMENT = new ElementType("ELEMENT", NAME_PART);
        public final static ElementType PARAMETER_NAME = new ElementType("ELEMENT", NAME_PART);
        public final static ElementType ARGUMENT = new ElementType("ARGUMENT", EXP_ELEMENT_NAME);
        public final static ElementType PARAMETER_DEF_VAL = new ElementType("PARAMETER_DEF_VAL", EXP_ELEMENT_NAME);
        public final static ElementType PARAMETER = new ElementType("PARAMETER", PARAMETER_NAME, PARAMETER_DEF_VAL);
        public final static ElementType SQL = new ElementType("SQL");
        public final static ElementType KV = new ElementType("KV");
        public final static ElementType CONNECT_OPTIONS = new ElementType("CONNECTION_OPTIONS", KV);
        public final static ElementType ALIAS = new ElementType("ALIAS");
        public final static ElementType KEEP = new ElementType("KEEP", COLUMN_NAME);
        public final static ElementType RENAME_ITEM = new ElementType("RENAME_ITEM", COLUMN_NAME);
        public final static ElementType RENAME = new ElementType("RENAME", RENAME_ITEM);
        public final static ElementType EXP = new ElementType("EXP", EXP_ELEMENT_NAME);

        // filled lazily by the constructor; no initializer so the constants above are not wiped out
        private static Map<ElementType, Set<ElementType>> context;
        private String name;

        public String toString() {
            return name;
        }

        /**
         * A constant listed as a parent must already be constructed, otherwise context.get(parent)
         * returns null and the add throws NullPointerException, so new constants must be declared
         * below every type they list. The set belongs to the listed type: PARAMETER lists
         * PARAMETER_NAME and PARAMETER_DEF_VAL, so a Message keyed by either of those accepts a
         * PARAMETER message.
         */
        private ElementType(String name, ElementType... parents) {
            if (ElementType.context == null) {
                ElementType.context = new HashMap<>();
            }
            this.name = name;
            ElementType.context.put(this, new HashSet<>());
            for (ElementType parent : parents) {
                ElementType.context.get(parent).add(this);
            }
        }
    }

    public static class Message {
        private final ElementType key;
        private final String[] value;
        /**
         * Messages accepted by addReference, in arrival order; getReferences returns this live
         * list.
         */
        private List<Message> references = new ArrayList<>();
        /**
         * The message that accepted this one, or null for a message no other has taken in.
         */
        private Message context;

        public Message(ElementType key, String[] value) {
            this.key = key;
            this.value = value;
        }

        public List<Message> getReferences() {
            return references;
        }

        /**
         * If this message's type has the incoming type in its allowed-child set, the child is
         * appended and linked back. Otherwise the call climbs the context chain and returns null
         * when no ancestor accepts. For example, a RENAME_ITEM message accepts a RENAME message
         * directly, while a KV message handed to it goes up to its enclosing message.
         */
        Message addReference(Message message) {
            if (ElementType.context.get(this.getKey()).contains(message.getKey())) {
                references.add(message);
                message.context = this;
                return message;
            }
            if (this.context != null) {
                return this.context.addReference(message);
            }
            return null;
        }

        public ElementType getKey() {
            return key;
        }

        /**
         * Returns the first value only, or "" when the array is null or empty.
         */
        public String getValue() {
            if (this.value != null && this.value.length > 0) {
                return this.value[0];
            } else {
                return "";
            }
        }

        public String[] getValues() {
            return this.value;
        }
    }
}
