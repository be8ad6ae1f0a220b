// Stand-in for the host's complex-type tree: fields and struct/array/map fields, built by hand or
// parsed from Hive-style type strings such as "struct<a:int,b:array<struct<c:string>>>".
package MITI.ddl.util;

import java.util.ArrayList;
import java.util.List;

public class ComplexTypeTraversal
{
	public static class Field
	{
		private final String name;
		private final String type;

		public Field(String name, String type)
		{
			this.name = name == null ? "" : name;
			this.type = type == null ? "" : type;
		}

		public String getName() { return name; }

		/** The type as written: a scalar type name, or the referenced type name of a complex field. */
		public String getType() { return type; }

		public boolean isComplex() { return false; }

		@Override
		public String toString() { return name + ":" + type; }
	}

	public static class ComplexField extends Field
	{
		public enum Kind { STRUCT, ARRAY, MAP }

		private final Kind kind;
		private final List<Field> fields = new ArrayList<>();

		public ComplexField(String name, String type, Kind kind)
		{
			super(name, type);
			this.kind = kind;
		}

		public static ComplexField createStruct(String name, String type) { return new ComplexField(name, type, Kind.STRUCT); }

		/** An array field; its element is a struct made of the fields added to it, or the one element field added. */
		public static ComplexField createArray(String name, String type) { return new ComplexField(name, type, Kind.ARRAY); }

		public static ComplexField createMap(String name, String type) { return new ComplexField(name, type, Kind.MAP); }

		public Kind getKind() { return kind; }

		public boolean isArray() { return kind == Kind.ARRAY; }

		@Override
		public boolean isComplex() { return true; }

		public void add(Field field) { fields.add(field); }

		public List<Field> getFields() { return fields; }

		public boolean isEmpty() { return fields.isEmpty(); }
	}

	/**
	 * Parses a type string into a field named name: "struct<a:int,...>" gives a struct field,
	 * "array<t>" an array whose element field is named "element", "map<k,v>" a map with "key" and
	 * "value" fields; anything else a scalar field of that type. Names and keywords keep their case.
	 */
	public static Field parse(String name, String type)
	{
		return new TypeReader(type == null ? "" : type).read(name);
	}

	/** Whether a type string is a struct, array or map type. */
	public static boolean isComplexType(String type) { return parse("", type).isComplex(); }

	private static class TypeReader
	{
		private final String s;
		private int pos;

		TypeReader(String s) { this.s = s; }

		Field read(String name)
		{
			skipBlanks();
			int start = pos;
			while (pos < s.length() && "<>,:".indexOf(s.charAt(pos)) < 0)
				pos++;
			String head = s.substring(start, pos).trim();
			skipBlanks();
			if (pos >= s.length() || s.charAt(pos) != '<')
				return new Field(name, head);
			pos++;
			String keyword = head.toLowerCase();
			ComplexField field;
			if (keyword.equals("struct")) {
				field = ComplexField.createStruct(name, head);
				while (!closing()) {
					skipBlanks();
					int ns = pos;
					while (pos < s.length() && s.charAt(pos) != ':' && s.charAt(pos) != '>')
						pos++;
					String fieldName = s.substring(ns, pos).trim().replace("`", "");
					if (pos < s.length() && s.charAt(pos) == ':')
						pos++;
					field.add(read(fieldName));
				}
			}
			else if (keyword.equals("map")) {
				field = ComplexField.createMap(name, head);
				field.add(read("key"));
				closing();
				field.add(read("value"));
				while (!closing())
					read("");
			}
			else {
				field = keyword.equals("array") ? ComplexField.createArray(name, head) : ComplexField.createStruct(name, head);
				int n = 0;
				while (!closing())
					field.add(read(keyword.equals("array") ? "element" : "field" + n++));
			}
			return field;
		}

		/** True at the closing '>' (consumed) or the end; consumes a separating ',' or stray ':'. */
		private boolean closing()
		{
			skipBlanks();
			if (pos >= s.length())
				return true;
			char c = s.charAt(pos);
			if (c == '>' || c == ',' || c == ':')
				pos++;
			return c == '>';
		}

		private void skipBlanks()
		{
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
				pos++;
		}
	}
}
