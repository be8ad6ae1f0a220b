/*
 * Builds an in-memory model of a GraphQL schema either from SDL read out of a file (parseSDL,
 * using graphql-java's SchemaParser) or from an introspection JSON string (parseJSON, using
 * json-simple). It exposes types, fields, arguments, enum values and directives through inner
 * classes. Both paths fill the shared types map, then move the root operation types out of it and
 * drop the introspection system types, so getTypes returns only the remaining types. The inner
 * classes are non-static so that SDL-built SubTypes can register themselves in this schema's
 * undefinedKinds list, and parseSDL fills in their kinds only after every definition has been
 * read.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.MIRException;

import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.DescribedNode;
import graphql.language.Description;
import graphql.language.DirectivesContainer;
import graphql.language.EnumTypeDefinition;
import graphql.language.EnumValueDefinition;
import graphql.language.FieldDefinition;
import graphql.language.FloatValue;
import graphql.language.ImplementingTypeDefinition;
import graphql.language.InputObjectTypeDefinition;
import graphql.language.InputValueDefinition;
import graphql.language.IntValue;
import graphql.language.InterfaceTypeDefinition;
import graphql.language.ListType;
import graphql.language.NamedNode;
import graphql.language.NonNullType;
import graphql.language.ObjectField;
import graphql.language.ObjectTypeDefinition;
import graphql.language.ObjectValue;
import graphql.language.ScalarTypeDefinition;
import graphql.language.StringValue;
import graphql.language.TypeDefinition;
import graphql.language.TypeName;
import graphql.language.UnionTypeDefinition;
import graphql.language.Value;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Schema {
	/**
	 * Introspection type names that removeSystemTypes deletes from types at the end of either
	 * parse.
	 */
	public static final String[] SYSTEM_TYPES = new String[] { "__Schema", "__Type", "__TypeKind", "__Field", "__InputValue", "__EnumValue", "__Directive", "__DirectiveLocation" };

	/**
	 * Orders types by kind string first and then by how many interfaces they implement. For
	 * example, an INTERFACE sorts before an OBJECT because "INTERFACE" < "OBJECT", and an OBJECT
	 * with no interfaces sorts before one with two.
	 */
	public static final Comparator<Type> INTERFACE_OBJECT_COMPARATOR = new Comparator<Type>() {

		@Override
		public int compare(Type o1, Type o2) {
			int res = o1.kind.compareTo(o2.kind);
			if (res != 0) {
				return res;
			} else {
				// Both sizes are non-negative ints, so their difference always fits in an int.
				return o1.interfaces.size() - o2.interfaces.size();
			}
		}
	};

	private String name;
	/**
	 * Set by the factory that built the schema.
	 */
	private String format; // "Sdl" : "Json"

	/**
	 * The root types are held apart from types and stay null when the schema has no such
	 * operation.
	 */
	private Type queryType;
	private Type mutationType;
	private Type subscriptionType;

	/**
	 * Keyed by type name, so a later definition with the same name replaces an earlier one.
	 */
	private HashMap<String, Type> types		 = new HashMap<>();
	private HashMap<String, Directive> directives = new HashMap<>();

	/**
	 * Used on the SDL path only. Every SubType built from a named type adds itself here with no
	 * kind, and parseSDL later copies the kind from the matching entry in types.
	 */
	private List<SubType> undefinedKinds = new ArrayList<>();

	private Schema() {
	}

	public static Schema parseSDL(File schemaFile, String schemName) {
		Schema schema = new Schema();
		schema.name = schemName;
		schema.format = "Sdl";

		// Nothing here catches exceptions, so any failure from parsing propagates to the caller.
		TypeDefinitionRegistry definitionRegistry = new SchemaParser().parse(schemaFile);

		// The registry keeps scalars apart from other type definitions; both loops store into the
		// same types map.
		for (TypeDefinition scalar : definitionRegistry.scalars().values()) {
			schema.processType(scalar.getName(), scalar);
		}

		for (TypeDefinition type : definitionRegistry.types().values()) {
			schema.processType(type.getName(), type);
		}

		// This has to run after both loops, because a field may refer to a type that is defined
		// later in the file. A name with no entry in types gets "object".
		for (SubType st : schema.undefinedKinds) {
			Type type = schema.types.get(st.name);
			if (type == null)
				st.kind = "object";
			else
				st.kind = type.kind;
		}
		// Builds the reverse link: each type that implements an interface is added to that
		// interface's possibleTypes, matching the shape of introspection JSON. For example, `type
		// Dog implements Animal` puts Dog (OBJECT) into Animal.possibleTypes. Interfaces not
		// defined in the schema are skipped.
		for (Type type : schema.types.values()) {
			if (type.interfaces.isEmpty())
				continue;
			for (SubType interfaceType : type.interfaces.values()) {
				Type it = schema.types.get(interfaceType.getName());
				if (it == null)
					continue;

				SubType possibleType = schema.new SubType();
				possibleType.name = type.name;
				possibleType.kind = type.kind;
				it.possibleTypes.put(possibleType.name, possibleType);
			}
		}

		// Roots are looked up only by the names Query, Mutation and Subscription. Because this
		// runs after the linking above, a root that implements an interface still appears in that
		// interface's possibleTypes.
		schema.queryType = schema.types.remove("Query");
		schema.mutationType = schema.types.remove("Mutation");
		schema.subscriptionType = schema.types.remove("Subscription");

		schema.removeSystemTypes();

		return schema;
	}

	/**
	 * A missing description becomes "", whereas the JSON constructors keep null.
	 */
	private String getDescription(Description description) {
		return (description == null) ? "" : description.getContent();
	}

	/**
	 * Builds one Type from an SDL definition and stores it under name. Object and interface
	 * definitions get fields and interfaces, enums get their values, and unions get their member
	 * types as possibleTypes.
	 */
	private void processType(String name, TypeDefinition<?> type) {
		Type newType = new Type();
		newType.name		= name;
		newType.kind		= getObjectKind(type);
		if (type instanceof DescribedNode)
			newType.description = getDescription(((DescribedNode<?>) type).getDescription());
		newType.directives	= getListDirectives(type);

		if (type instanceof ImplementingTypeDefinition) {
			processTypeFields((ImplementingTypeDefinition<?>) type, newType);

			// Each SubType created here registers itself in undefinedKinds, so its kind is set
			// later by parseSDL.
			List<SubType> interfaceTypes = ((ImplementingTypeDefinition<?>) type).getImplements().stream().map(interfaceType -> new SubType(interfaceType)).collect(Collectors.toList());
			for (SubType interfaceType : interfaceTypes) {
				newType.interfaces.put(interfaceType.getName(), interfaceType);
			}
		}
		if (type instanceof EnumTypeDefinition) {
			processEnumValues((EnumTypeDefinition) type, newType);
		}
		if (type instanceof UnionTypeDefinition) {
			List<SubType> possibleTypes = ((UnionTypeDefinition) type).getMemberTypes().stream().map(possibleType -> new SubType(possibleType)).collect(Collectors.toList());
			for (SubType possibleType : possibleTypes) {
				newType.possibleTypes.put(possibleType.getName(), possibleType);
			}
		}
		types.put(name, newType);
	}

	/**
	 * Maps the definition class to the kind strings used by introspection JSON; any other class
	 * yields "UNDEFINED".
	 */
	private String getObjectKind(Object type) {
		String result = "UNDEFINED";
		if (type instanceof ObjectTypeDefinition) {
			result = "OBJECT";
		} else if (type instanceof InterfaceTypeDefinition) {
			result = "INTERFACE";
		} else if (type instanceof EnumTypeDefinition) {
			result = "ENUM";
		} else if (type instanceof ScalarTypeDefinition) {
			result = "SCALAR";
		} else if (type instanceof UnionTypeDefinition) {
			result = "UNION";
		} else if (type instanceof InputObjectTypeDefinition) {
			result = "INPUT_OBJECT";
		}
		return result;
	}

	private void processEnumValues(EnumTypeDefinition type, Type newType) {
		for (EnumValueDefinition valueDefinition : type.getEnumValueDefinitions()) {
			EnumValue ev = new EnumValue();
			ev.name			= valueDefinition.getName();
			ev.description	= getDescription(valueDefinition.getDescription());
			ev.directives	= getListDirectives(valueDefinition);
			newType.enumValues.add(ev);
		}
	}

	/**
	 * Fields are keyed by name, so a duplicate field name keeps the last definition.
	 */
	private void processTypeFields(ImplementingTypeDefinition<?> type, Type newType) {
		for (FieldDefinition fieldDefinition : type.getFieldDefinitions()) {
			Field field = new Field();
			field.name			= fieldDefinition.getName();
			field.description	= getDescription(fieldDefinition.getDescription());
			field.type		    = new SubType(fieldDefinition.getType());
			field.directives	= getListDirectives(fieldDefinition);

			newType.fields.put(field.name, field);

			// On the SDL path argument defaults are left null, and only the JSON path fills
			// defaultValue.
			for (InputValueDefinition inputValue : fieldDefinition.getInputValueDefinitions()) {
				Argument argument = new Argument();
				argument.name		  = inputValue.getName();
				argument.description  = getDescription(inputValue.getDescription());
				argument.defaultValue = null;
				argument.type		  = new SubType(inputValue.getType());

				undefinedKinds.add(field.type.getDepthType());
				field.args.add(argument);
			}
		}
	}

	/**
	 * Each directive name gets an "@" prefix, and argument values are turned into text by
	 * defineValue. Description and locations are not set on these directives.
	 */
	private List<Directive> getListDirectives(DirectivesContainer<?> directivesContainer) {
		List<Directive> directives = new ArrayList<>();
		List<graphql.language.Directive> ds = directivesContainer.getDirectives();
		for (graphql.language.Directive directive : ds) {
			Directive d = new Directive();
			d.name = "@" + directive.getName();
			directives.add(d);

			List<graphql.language.Argument> arguments = directive.getArguments();
			for (graphql.language.Argument a : arguments) {
				Argument da = new Argument();
				da.name		= a.getName();
				da.value	= defineValue(a.getValue());

				d.args.add(da);
			}
		}
		return directives;
	}

	/**
	 * Renders a literal as text: strings are quoted, booleans and numbers use their toString, and
	 * lists and objects are rendered recursively inside brackets. Any other value yields "".
	 */
	private String defineValue(Value<?> value) {
		String res = "";
		if (value instanceof StringValue) {
			String val = ((StringValue) value).getValue();
			res = String.format("\"%s\"", val);

		} else if (value instanceof BooleanValue) {
			boolean val = ((BooleanValue) value).isValue();
			res = Boolean.toString(val);

		} else if (value instanceof FloatValue) {
			BigDecimal val = ((FloatValue) value).getValue();
			res = val.toString();

		} else if (value instanceof IntValue) {
			BigInteger val = ((IntValue) value).getValue();
			res = val.toString();

		} else if (value instanceof ObjectValue) {
			List<ObjectField> fields = ((ObjectValue) value).getObjectFields();
			// Object keys are dropped and only the values are kept, so {a: 1, b: "x"} becomes [1,
			// "x"].
			res = fields.stream().map(o -> defineValue(o.getValue())).collect(Collectors.joining(", ", "[", "]"));

		} else if (value instanceof ArrayValue) {
			List<Value> values = ((ArrayValue) value).getValues();
			res = values.stream().map(v -> defineValue(v)).collect(Collectors.joining(", ", "[", "]"));

		} else if (value instanceof NamedNode) {
			res = ((NamedNode<?>) value).getName();
		}

		return res;
	}

	/**
	 * schemaFile holds JSON text, not a path, because JSONParser.parse(String) parses its
	 * argument. The introspection result is accepted either wrapped as {"data":{"__schema":…}} or
	 * bare as {"__schema":…}. A ParseException is wrapped in MIRException.
	 */
	public static Schema parseJSON(String schemaFile, String schemaName) throws MIRException {
		Schema schema = new Schema();
		schema.name = schemaName;
		schema.format = "Json";

		JSONParser parser = new JSONParser();
		try {
			JSONObject object = (JSONObject) parser.parse(schemaFile);
			
			JSONObject jsonObject = (JSONObject) object.get("data");
			JSONObject schemaObject = (jsonObject == null) ? (JSONObject) object.get("__schema") : (JSONObject) jsonObject.get("__schema");

			if (schemaObject == null) 
				throw new MIRException("Undefined introspection schema format.");

			// Both the types and directives arrays must be present, since the loops iterate them
			// directly. Each element is built by the JSON constructors of Type and Directive.
			JSONArray typesArray = (JSONArray) schemaObject.get("types");
			for (Object o : typesArray) {
				Type t = schema.new Type((JSONObject) o);
				schema.types.put(t.getName(), t);
			}

			JSONArray directivesArray = (JSONArray) schemaObject.get("directives");
			for (Object o : directivesArray) {
				Directive dir = schema.new Directive((JSONObject) o);
				schema.directives.put(dir.getName(), dir);
			}

			// Root names come from the introspection data. For example,
			// {"queryType":{"name":"RootQuery"}} removes RootQuery from types. If no type has that
			// name, the root stays null.
			if (schemaObject.get("queryType") != null) {
				String typeName = (String) ((JSONObject) schemaObject.get("queryType")).get("name");
				schema.queryType = schema.types.remove(typeName);
			}
			
			if (schemaObject.get("mutationType") != null) {
				String typeName = (String) ((JSONObject) schemaObject.get("mutationType")).get("name");
				schema.mutationType = schema.types.remove(typeName);
			}

			if (schemaObject.get("subscriptionType") != null) {
				String typeName = (String) ((JSONObject) schemaObject.get("subscriptionType")).get("name");
				schema.subscriptionType = schema.types.remove(typeName);
			}

			schema.removeSystemTypes();
			
			return schema;

		} catch (ParseException e) {
			throw new MIRException(e);
		}
	}

	private void removeSystemTypes() {
		for (String s : SYSTEM_TYPES) {
			types.remove(s);
		}
	}

	public Collection<Type> getTypes() {
		return types.values();
	}

	public Type getType(String typeName) {
		return types.get(typeName);
	}

	public Type getMutationType() {
		return mutationType;
	}

	public Type getSubscriptionType() {
		return subscriptionType;
	}

	public Type getQueryType() {
		return queryType;
	}

	public String getName() {
		return name;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * One named type. The JSON path fills it from its introspection entry and the SDL path fills
	 * it in processType; directives are filled only on the SDL path.
	 */
	public class Type implements DirectiveContainer {
		private String kind; // OBJECT, INTERFACE, SCALAR, ENUM, UNION, INPUT_OBJECT
		private String name;
		private String description;

		private HashMap<String, Field> fields			= new HashMap<>();
		/**
		 * Filled only by the JSON constructor.
		 */
		private Collection<Argument> inputFields	 	= new ArrayList<>();
		private Collection<EnumValue> enumValues		= new ArrayList<>();
		private HashMap<String, SubType> interfaces		= new HashMap<>();
		private HashMap<String, SubType> possibleTypes	= new HashMap<>();
		private List<Directive> directives = new ArrayList<>();

		private Type() {
		}

		/**
		 * An array that is absent or null (introspection gives null for arrays that don't apply to
		 * a kind) leaves the matching collection empty.
		 */
		private Type(JSONObject type) {
			kind		= (String) type.get("kind");
			name		= (String) type.get("name");
			description = (String) type.get("description");

			if (type.get("fields") != null) {
				for (Object f : (JSONArray) type.get("fields")) {
					Field field = new Field((JSONObject) f);
					fields.put(field.getName(), field);
				}
			}
			if (type.get("inputFields") != null) {
				for (Object f : (JSONArray) type.get("inputFields")) {
					inputFields.add(new Argument((JSONObject) f));
				}
			}
			if (type.get("enumValues") != null) {
				for (Object v : (JSONArray) type.get("enumValues")) {
					enumValues.add(new EnumValue((JSONObject) v));
				}
			}
			if (type.get("interfaces") != null) {
				for (Object t : (JSONArray) type.get("interfaces")) {
					SubType iType = new SubType((JSONObject) t);
					interfaces.put(iType.getName(), iType);
				}
			}
			if (type.get("possibleTypes") != null) {
				for (Object t : (JSONArray) type.get("possibleTypes")) {
					SubType pType = new SubType((JSONObject) t);
					possibleTypes.put(pType.getName(), pType);
				}
			}
		}

		public String getKind() {
			return kind;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Returns the live map, so changes made by callers alter this Type.
		 */
		public HashMap<String, Field> getFields() {
			return fields;
		}

		public Field getField(String fieldName) {
			return fields.get(fieldName);
		}

		public Collection<Argument> getInputFields() {
			return inputFields;
		}

		public Collection<SubType> getInterfaces() {
			return interfaces.values();
		}

		public SubType getInterface(String interfaceName) {
			return interfaces.get(interfaceName);
		}

		public Collection<EnumValue> getEnumValues() {
			return enumValues;
		}

		public Collection<SubType> getPossibleTypes() {
			return possibleTypes.values();
		}

		public SubType getPossibleType(String typeName) {
			return possibleTypes.get(typeName);
		}

		@Override
		public List<Directive> getDirectives() {
			return directives;
		}

		@Override
		public String toString() {
			return this.name + " (" + kind + ")";
		}
	}

	/**
	 * One output field, with its arguments and a type reference that may be wrapped in lists and
	 * non-null markers.
	 */
	public class Field implements DirectiveContainer {
		private String name;
		private String description;
		private Collection<Argument> args = new ArrayList<>();
		private SubType type;
		private boolean isDeprecated;
		private String deprecationReason;
		private List<Directive> directives = new ArrayList<>();

		private Field() {
		}

		private Field(JSONObject field) {
			name				= (String) field.get("name");
			description		    = (String) field.get("description");
			type				= new SubType((JSONObject) field.get("type"));
			// A missing isDeprecated fails when the Boolean is unboxed, and the args array below
			// must also be present.
			isDeprecated		= (Boolean) field.get("isDeprecated");
			deprecationReason   = (String) field.get("deprecationReason");

			for (Object a : (JSONArray) field.get("args")) {
				args.add(new Argument((JSONObject) a));
			}
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public Collection<Argument> getArgs() {
			return args;
		}

		public SubType getType() {
			return type;
		}

		public boolean isDeprecated() {
			return isDeprecated;
		}

		public String getDeprecationReason() {
			return deprecationReason;
		}

		@Override
		public List<Directive> getDirectives() {
			return directives;
		}
	}

	/**
	 * Shared by field arguments, input fields and directive arguments. value is set only for SDL
	 * directive arguments, and defaultValue is set only from JSON, as raw text.
	 */
	public class Argument implements DirectiveContainer {
		private String name;
		private String value;
		private String description;
		private SubType type;
		private String defaultValue;
		private List<Directive> directives = new ArrayList<>();

		private Argument() {
		}

		private Argument(JSONObject argument) {
			name		 = (String) argument.get("name");
			description  = (String) argument.get("description");
			defaultValue = (String) argument.get("defaultValue");

			type = new SubType((JSONObject) argument.get("type"));
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public SubType getType() {
			return type;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public String getValue() {
			return value;
		}

		@Override
		public List<Directive> getDirectives() {
			return directives;
		}
	}

	/**
	 * One level of a type reference, with NonNull wrappers folded into isNonNull. For example,
	 * [String!]! becomes a non-null LIST whose ofType is a non-null named String.
	 */
	public class SubType {
		private String kind; // LIST, or the kind of the named type
		private boolean isNonNull;
		private String name;
		private SubType ofType;

		private SubType(graphql.language.Type<?> type) {
			isNonNull = false;
			// Nested NonNull wrappers collapse into the single isNonNull flag.
			while (type instanceof NonNullType) {
				NonNullType t = (NonNullType) type;
				isNonNull = true;
				type = t.getType();
			}

			if (type instanceof ListType) {
				ListType listType = (ListType) type;
				kind = "LIST";
				ofType = new SubType(listType.getType());
			} else {
				// Anything that is neither NonNull nor List is cast to TypeName.
				TypeName typeName = (TypeName) type;
				name = typeName.getName();
				// kind is resolved once all types are known
				undefinedKinds.add(this);
			}
		}

		private SubType() {
			isNonNull = false;
		}

		/**
		 * On the JSON path, kind is read directly from the data, so no later resolution is needed.
		 */
		private SubType(JSONObject subType) {
			isNonNull = false;
			// String.valueOf turns a missing kind into "null", so the comparison does not throw.
			while ("NON_NULL".equals(String.valueOf(subType.get("kind"))))
			{
				isNonNull = true;
				subType = (JSONObject) subType.get("ofType");
			}

			kind = (String) subType.get("kind");
			name = (String) subType.get("name");

			// Named types have a null ofType in introspection, which ends the recursion.
			if (subType.get("ofType") != null) {
				this.ofType = new SubType((JSONObject) subType.get("ofType"));
			}
		}

		public String getKind() {
			return kind;
		}

		public boolean isNonNull() {
			return isNonNull;
		}

		public String getName() {
			return name;
		}

		public SubType getOfType() {
			return ofType;
		}

		/**
		 * Follows ofType down to the innermost kind; for example, [Int] (LIST → SCALAR) gives
		 * SCALAR.
		 */
		public String getDeepKind() {
			return (ofType == null) ? kind : ofType.getDeepKind();
		}

		/**
		 * Returns the innermost named SubType, or this one itself when there is no ofType.
		 */
		public SubType getDepthType() {
			return (ofType == null) ? this : ofType.getDepthType();
		}

		/**
		 * Compares name, kind and the nested ofType chain recursively; isNonNull is not part of
		 * the comparison.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;

			boolean nameEquals = (name != null) ? name.equals(((SubType) obj).name) : (name == ((SubType) obj).name);
			boolean kindEquals = (kind != null) ? kind.equals(((SubType) obj).kind) : (kind == ((SubType) obj).kind);
			boolean ofTypeEquals = (ofType != null) ? ofType.equals(((SubType) obj).ofType) : (ofType == ((SubType) obj).ofType);

			return nameEquals && kindEquals && ofTypeEquals;
		}

		@Override
		public int hashCode() {
			return 0;
		}
	}

	public class EnumValue implements DirectiveContainer {
		private String name;
		private String description;
		private boolean isDeprecated;
		private String deprecationReason;
		private List<Directive> directives = new ArrayList<>();

		private EnumValue() {}

		private EnumValue(JSONObject value) {
			name				= (String) value.get("name");
			description		    = (String) value.get("description");
			isDeprecated		= (Boolean) value.get("isDeprecated");
			deprecationReason   = (String) value.get("deprecationReason");
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public boolean isDeprecated() {
			return isDeprecated;
		}

		public String getDeprecationReason() {
			return deprecationReason;
		}

		@Override
		public List<Directive> getDirectives() {
			return directives;
		}
	}

	private interface DirectiveContainer {
		public List<Directive> getDirectives();

		public default String getDirectivesString() {
			return (getDirectives() != null) ? getDirectives().stream().map(d -> d.toString()).collect(Collectors.joining(", ")) : null;
		}
	}

	public class Directive {
		private String name;
		private String description;
		/**
		 * The TreeSet keeps locations sorted and without duplicates.
		 */
		private Collection<String> locations = new TreeSet<>();
		private Collection<Argument> args = new ArrayList<>();

		private Directive() {
		}

		/**
		 * On the JSON path the name is kept as given, with no "@". The locations and args arrays
		 * must both be present.
		 */
		private Directive(JSONObject jsonDir) {
			name		= (String) jsonDir.get("name");
			description = (String) jsonDir.get("description");

			for (Object l : (JSONArray) jsonDir.get("locations")) {
				locations.add((String) l);
			}
			for (Object a : (JSONArray) jsonDir.get("args")) {
				args.add(new Argument((JSONObject) a));
			}
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public Collection<String> getLocations() {
			return locations;
		}

		public Collection<Argument> getArgs() {
			return args;
		}

		@Override
		public String toString() {
			// Renders as name(arg : value, …), e.g. `@deprecated(reason : "old")`. Arguments whose
			// value was never set print as null.
			return this.name + "(" + args.stream().map(a -> a.getName() + " : " + a.getValue()).collect(Collectors.joining(", ")) + ")";
		}
	}

}
