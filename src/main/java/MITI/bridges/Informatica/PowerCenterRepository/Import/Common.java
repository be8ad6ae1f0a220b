package MITI.bridges.Informatica.PowerCenterRepository.Import;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The repository object kinds and the label that names one repository object (folder, type,
 * name, version and flags), as pmrep lists them and as the export XML holds them.
 */
public class Common {

	public enum InfaObjectType {
		OBJECT_TYPE_SOURCE,
		OBJECT_TYPE_TARGET,
		OBJECT_TYPE_MAPPING,
		OBJECT_TYPE_WORKFLOW,
		OBJECT_TYPE_WORKLET,
		OBJECT_TYPE_MAPPLET,
		OBJECT_TYPE_TRANSFORMATION,
		OBJECT_TYPE_SESSION,
		OBJECT_TYPE_TASK,
		OBJECT_TYPE_SESSION_CONFIG,
		OBJECT_TYPE_FOLDER,
		OBJECT_TYPE_UNKNOWN;

		/** The type of a POWERMART element name (SOURCE, TARGET, ... CONFIG); UNKNOWN for any other. */
		public static InfaObjectType safeCast(String xmlElementName) {
			// A null name becomes "" and falls to UNKNOWN. Upper-casing lets "Mapping" and
			// "MAPPING" map alike.
			switch (xmlElementName == null ? "" : xmlElementName.toUpperCase()) {
			case "SOURCE": return OBJECT_TYPE_SOURCE;
			case "TARGET": return OBJECT_TYPE_TARGET;
			case "MAPPING": return OBJECT_TYPE_MAPPING;
			case "WORKFLOW": return OBJECT_TYPE_WORKFLOW;
			case "WORKLET": return OBJECT_TYPE_WORKLET;
			case "MAPPLET": return OBJECT_TYPE_MAPPLET;
			case "TRANSFORMATION": return OBJECT_TYPE_TRANSFORMATION;
			case "SESSION": return OBJECT_TYPE_SESSION;
			case "TASK": return OBJECT_TYPE_TASK;
			// The CONFIG element is the session configuration, not a generic configuration type.
			case "CONFIG": return OBJECT_TYPE_SESSION_CONFIG;
			case "FOLDER": return OBJECT_TYPE_FOLDER;
			default: return OBJECT_TYPE_UNKNOWN;
			}
		}
	}

	/** The POWERMART elements (children of FOLDER) that are repository objects of their own. */
	public static final Set<String> reusableElements = new HashSet<String>(Arrays.asList(
			"SOURCE", "TARGET", "TRANSFORMATION", "MAPPLET", "MAPPING", "SESSION", "TASK", "WORKLET", "WORKFLOW", "CONFIG", "SHORTCUT"));

	/**
	 * One repository object. Two labels are equal when folder, type, sub type, name and version
	 * are; labels sort by their text (toString).
	 */
	public static class InfaObjectLabel implements Comparable<InfaObjectLabel> {
		public String folder;
		public String objectName;
		public String subType;
		public String version;
		public InfaObjectType objectType = InfaObjectType.OBJECT_TYPE_UNKNOWN;
		public boolean reusable;
		public boolean shortcut;
		public boolean deleted;
		public boolean checkedOut;

		public String getFolder() {
			return folder;
		}

		/** The cache file id of the object: folder, type, sub type, name and version. */
		@Override
		public String toString() {
			// Example: folder "F", mapping "m", no sub type, version "3" give "F.<type
			// name>.none.m.3".
			return toUnversionedString() + "." + version;
		}

		/** Folder, type and name: the same object whatever its version, sub type or shortcut. */
		public String toShortString() {
			return folder + "." + Util.getObjectTypeName(objectType) + "." + objectName;
		}

		public String toUnversionedString() {
			// A null sub type is written as "none", so the text always has four dot-separated
			// parts before the version.
			return folder + "." + Util.getObjectTypeName(objectType) + "." + (subType == null ? "none" : subType) + "." + objectName;
		}

		public String toLogString() {
			return String.format("%s '%s/%s' version %s%s%s", Util.getObjectTypeName(objectType), folder, objectName, version,
					shortcut ? " (shortcut)" : "", checkedOut ? " (checked out)" : "");
		}

		/** Mappings, mapplets, workflows, worklets and sessions are made of other objects. */
		public boolean canHaveChildren() {
			switch (objectType) {
			case OBJECT_TYPE_MAPPING:
			case OBJECT_TYPE_MAPPLET:
			case OBJECT_TYPE_WORKFLOW:
			case OBJECT_TYPE_WORKLET:
			case OBJECT_TYPE_SESSION:
				return true;
			default:
				return false;
			}
		}

		/** One line: the fields separated by tabs, read back by deserialize. */
		public String serialize() {
			// String.valueOf writes a null field as "null", which deserialize reads back as null.
			// A field holding the text "null" therefore also comes back null. A tab inside a field
			// changes the field count, and deserialize then rejects the line.
			return String.join("\t", String.valueOf(folder), String.valueOf(objectName), String.valueOf(subType), String.valueOf(version),
					objectType.name(), Boolean.toString(reusable), Boolean.toString(shortcut), Boolean.toString(deleted), Boolean.toString(checkedOut));
		}

		/** The label a serialize line holds; null for a line that is not one. */
		public static InfaObjectLabel deserialize(String line) {
			// The -1 limit keeps trailing empty fields, so a line whose last fields are empty
			// still counts nine parts.
			String[] parts = line == null ? new String[0] : line.split("\t", -1);
			if (parts.length != 9) {
				return null;
			}
			InfaObjectLabel label = new InfaObjectLabel();
			label.folder = "null".equals(parts[0]) ? null : parts[0];
			label.objectName = "null".equals(parts[1]) ? null : parts[1];
			label.subType = "null".equals(parts[2]) ? null : parts[2];
			label.version = "null".equals(parts[3]) ? null : parts[3];
			try {
				// valueOf needs the exact constant name. An unknown type rejects the whole line
				// rather than defaulting to UNKNOWN.
				label.objectType = InfaObjectType.valueOf(parts[4]);
			} catch (IllegalArgumentException e) {
				return null;
			}
			// parseBoolean gives true only for "true", ignoring case; any other text is false.
			label.reusable = Boolean.parseBoolean(parts[5]);
			label.shortcut = Boolean.parseBoolean(parts[6]);
			label.deleted = Boolean.parseBoolean(parts[7]);
			label.checkedOut = Boolean.parseBoolean(parts[8]);
			return label;
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof InfaObjectLabel)) {
				return false;
			}
			InfaObjectLabel o = (InfaObjectLabel) other;
			// The four flags take no part in equality. Labels differing only in reusable,
			// shortcut, deleted or checkedOut are equal and hash alike.
			return objectType == o.objectType && Objects.equals(folder, o.folder) && Objects.equals(objectName, o.objectName)
					&& Objects.equals(subType, o.subType) && Objects.equals(version, o.version);
		}

		@Override
		public int hashCode() {
			return Objects.hash(objectType, folder, objectName, subType, version);
		}

		@Override
		public int compareTo(InfaObjectLabel o) {
			// Sorting follows the dotted text, so labels group by folder first, then by type name.
			return toString().compareTo(o.toString());
		}
	}
}
