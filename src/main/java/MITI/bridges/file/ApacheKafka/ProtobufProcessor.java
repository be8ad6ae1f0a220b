/*
 * Writes Protobuf schema text to .proto files and lets an import bridge turn that text into MIR
 * model objects. processProtoSchema writes each file and records its canonical path with its
 * SchemaString in the singleton's shared map. FileSystemProtobufImportBridge.run() later looks up
 * its own configured file path in that map, so a file must be processed before it is imported.
 * run() parses the text, builds a tree of ProtoMessage nodes that follows message nesting, and
 * expands each top-level message into a ComplexField struct through mapFields. ComplexTypeParser
 * then turns each struct into MIR types, with one schema per top-level message.
 */
package MITI.bridges.file.ApacheKafka;

import MITI.MIRException;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.bridges.file.common.bridge.ModelNativeType;
import MITI.bridges.file.common.metadata.FileProcessorAbstract;
import MITI.bridges.file.common.mimb.ImportBridgeCommon;
import MITI.bridges.filesystem.DirectoryStructureBuilder;
import MITI.bridges.profiles.ProfileIds;
import MITI.ddl.util.ComplexTypeParser;
import MITI.ddl.util.ComplexTypeTraversal.ComplexField;
import MITI.ddl.util.ComplexTypeTraversal.Field;
import MITI.messages.MIRApacheKafka.MBI_KAFKA;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;

import com.squareup.wire.schema.internal.parser.FieldElement;
import com.squareup.wire.schema.internal.parser.MessageElement;
import com.squareup.wire.schema.internal.parser.ProtoFileElement;
import com.squareup.wire.schema.internal.parser.TypeElement;

import io.confluent.kafka.schemaregistry.ParsedSchema;
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaString;
import io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException;
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

public class ProtobufProcessor {
	/**
	 * Created lazily by getProcessor and shared afterwards, so schemas recorded by one caller are
	 * visible to the bridge that imports them later.
	 */
	private static ProtobufProcessor smvProtobufProcessor = null;
	
	/**
	 * Keyed by canonical path, so that run() finds the entry however the file path option was
	 * spelled; writing the same name into the same directory again replaces the earlier entry.
	 */
	private TreeMap<String, SchemaString> imvPathToSchemaString = new TreeMap<String, SchemaString>();
	
	private ProtobufProcessor() {
	}
	
	/**
	 * Every call after the first returns the same instance and its accumulated map.
	 */
	public static ProtobufProcessor getProcessor() {
		if (smvProtobufProcessor == null) {
			smvProtobufProcessor = new ProtobufProcessor();
		}
		return smvProtobufProcessor;
	}
	
	protected void processProtoSchema(SchemaString schemaString, ProtobufSchemaProvider protobufSchemaProvider, String name, File dir) throws IOException, RestClientException {
		// The name is used verbatim as the file name, e.g. name "orders" with dir /tmp/k gives
		// /tmp/k/orders.proto.
		File protoDst = new File(dir, 
				name + ".proto"); // NON-NLS
		Files.write(Paths.get(protoDst.getPath()), schemaString.getSchemaString().getBytes(Charset.forName("UTF-8")), StandardOpenOption.CREATE); // NON-NLS
		// The key is the same canonical form that run() computes from its file path option; the
		// two must match for the import to find the schema.
		imvPathToSchemaString.put(protoDst.getCanonicalPath(), schemaString);
	}

	/**
	 * An import bridge that does not parse the file it is pointed at; it fetches the schema text
	 * the processor recorded for that file path.
	 */
	protected static class FileSystemProtobufImportBridge extends ImportBridgeCommon {
		private ProtobufProcessor imvProtobufProcessor;
		/**
		 * Holds the messages currently being expanded on the mapFields recursion path;
		 * ProtoMessage does not override equals, so membership is by identity.
		 */
		private Set<ProtoMessage> imvMessagesInPath = new HashSet<ProtoMessage>();
		
		public FileSystemProtobufImportBridge(ProtobufProcessor protobufProcessor, MIRMixManager mixManager, DirectoryStructureBuilder object) {
			super();
			imvProtobufProcessor = protobufProcessor;
			// The bridge starts with fresh options, and the file path that run() reads must be set
			// on them before run is called.
			options = new ImportOptions();
		}

		@Override
		public ModelNativeType getModelNativeType() {
			return ModelNativeType.PROTOBUF;
		}

		@Override
		protected MIRDataStoreVersion getMIRDataStoreVersion() {
			return new MIRDataStoreVersion("APACHE ORC", 1, 0, 0);
		}

		@Override
		protected FileProcessorAbstract getFileProcessor() throws MIRException {
			return new KafkaImportBridge.FileProcessorProtobuf();
		}

		/** 
		Utillity class for retrieve message of PB object
		*/
		static class ProtoMessage {
			/** 
			Name of type of message
			*/
			public String imvName;
			/**
			Owner of message. Need for relative type calculations
			*/
			public ProtoMessage imvOwner;
			/**
			List of child messages
			*/
			public TreeMap<String, ProtoMessage> imvChild = new TreeMap<String, ProtoMessage>();
			/**
			Originaal message
			*/
			public MessageElement imvMessageElement; 
			
			/**
			Constructor of message
			*/
			public ProtoMessage(String name, ProtoMessage owner, MessageElement messageElement) {
				imvName = name;
				imvOwner = owner;
				imvMessageElement = messageElement;
			}
			
			/**
			Resolve name for filed. Need for calculate relative types
			*/
			public ProtoMessage resolveName(String typeName) {
				// Resolves the first dotted segment outward through enclosing messages and any
				// later segments inward through children, e.g. from inside A, "B.C" finds B among
				// A's children and then C among B's. A scalar such as "string" matches nothing and
				// yields null. ".A.B" splits into "", "A", "B"; the empty segment climbs to the
				// root, whose name is "", and resolution then continues downward from there.
				ProtoMessage retval = null;				
				String[] splitNames = typeName.split("\\.");
				retval = resolveUp(splitNames);
				if ((retval != null) && (splitNames.length > 1)) {
					retval = retval.resolveDown(splitNames, 1);
				}
				return retval;
			}
			
			/**
			Resolve child messages
			*/
			private ProtoMessage resolveDown(String[] names, int index) {
				ProtoMessage retval = null;
				// Returns null as soon as any segment has no matching child, so a partially
				// matching path never resolves to an intermediate message.
				if ((names != null) && (names.length > 0) && (index < names.length)) {
					retval = imvChild.get(names[index]);
					if ((retval != null) && ((index + 1) < names.length)) {
						retval = retval.resolveDown(names, index + 1);
					}
				}
				return retval;
			}
			
			/**
			Resolve name up
			*/
			private ProtoMessage resolveUp(String[] names) {
				ProtoMessage retval = null;
				if ((names != null) && (names.length > 0)) {
					// Looks in this node's children first, then at this node's own name, then
					// repeats the search in the owner; the root has a null owner, which ends the
					// climb with null.
					retval = imvChild.get(names[0]);
					if (retval == null) {
						retval = imvName.equals(names[0]) ? this : null;
						if (retval == null) {
							retval = imvOwner != null ? imvOwner.resolveUp(names) : null;
						}
					}
				}
				return retval;

			}

		}		
		
		private void retrieveMessage(ProtoMessage parent, MessageElement messageElement) {
			// Children are keyed by simple name, so a later sibling with the same name replaces an
			// earlier one; nested enums and other non-message types are skipped.
			ProtoMessage protoMessage = new ProtoMessage(messageElement.getName(), parent, messageElement);
			parent.imvChild.put(protoMessage.imvName, protoMessage);
			List<TypeElement> nestedTypes = messageElement.getNestedTypes();
			if (nestedTypes != null) {
				for (TypeElement typeElement : nestedTypes) {
					if (typeElement instanceof MessageElement) {
						retrieveMessage(protoMessage, (MessageElement)typeElement);
					}
				}
			}
		}

		private void mapFields(ProtoMessage protoMessage, ComplexField mirField) {
			// A null message adds no fields. Removing the message again at the end lets it be
			// expanded on other branches, so two fields of the same message type in one parent
			// both receive full field lists.
			if ((protoMessage != null) && imvMessagesInPath.add(protoMessage)) {
				for (FieldElement tmField : protoMessage.imvMessageElement.getFields()) {
					// The type string is kept as written in the .proto, including relative or
					// dotted forms, and is stored as the ComplexField type.
					String type = tmField.getType();
					Field toAdd = null;
					ProtoMessage typeMIMB = protoMessage.resolveName(type);
					if (typeMIMB != null) {
						// proto3 fields without a label have a null label
						if (tmField.getLabel() != null && tmField.getLabel().toString().toUpperCase().contains("REPEATED")) {
							// Only message-typed fields reach this check. A repeated scalar
							// therefore becomes a plain Field and not an array.
							toAdd = ComplexField.createArray(tmField.getName(), type);
						}
						else {
							toAdd = ComplexField.createStruct(tmField.getName(), type);
						}
						// A message already being mapped on the current path is added without
						// its fields, so self-referencing messages do not recurse without end.
						mapFields(typeMIMB, (ComplexField)toAdd);
					}
					else {
						// Scalars and any type name that resolveName cannot find in the message
						// tree end up here as simple named fields.
						toAdd = new Field(tmField.getName(), type);
					}
					mirField.add(toAdd);
				}
				imvMessagesInPath.remove(protoMessage);
			}
		}
		@Override
		public MIRStoreModel run() throws MIRException {
			MIRStoreModel retval = null;
			try {
				// The path is canonicalized in the same way as the keys stored by
				// processProtoSchema.
				String filePath = new File(getOptions().getFilePath()).getCanonicalPath();
				MBI_KAFKA.MSG_DBG.log("Custom import of protobuf model by key: '" + filePath + "'");
				SchemaString schemaString = imvProtobufProcessor.imvPathToSchemaString.get(filePath);
				// When there is no recorded entry, the method logs the miss and returns null
				// instead of a model.
				if (schemaString == null) {
					MBI_KAFKA.MSG_DBG.log("Can't find SchemaString by key: '" + filePath + "'");
				}
				if (schemaString != null) {
					// Model
					retval = new MIRStoreModel();
					retval.setSystemType("PROTOBUF"); //$NON-NLS-1$
					retval.setSystemMajorVersion(3);
					retval.setSystemMinorVersion(0);
					retval.setSystemReleaseVersion(0);
					retval.setName("model");
					// Metadata origin
					MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
					metadataOrigin.setProfileId(ProfileIds.GOOGLE_PROTOCOL_BUFFERS__MESSAGE);
					retval.addMetadataOrigin(metadataOrigin);
					
			        ProtobufSchemaProvider protobufSchemaProvider = new ProtobufSchemaProvider();					
					// The schema's references are passed along, so that imported definitions they
					// supply are available to the parser.
					Optional<ParsedSchema> parsedSchema = protobufSchemaProvider.parseSchema(schemaString.getSchemaString(), schemaString.getReferences());
			        if (parsedSchema != null) {
			        	ParsedSchema parsedSchemaVal = parsedSchema.get();
			        	if (parsedSchemaVal != null) {
			        		Object schemaObj = parsedSchemaVal.rawSchema();
			        		if ((schemaObj != null) && (schemaObj instanceof ProtoFileElement)) {
								ProtoFileElement rootElement = (ProtoFileElement) schemaObj;
			                    // This synthetic root, with an empty name and no owner, anchors
			                    // the tree: top-level messages become its children and the upward
			                    // search stops at it.
			                    ProtoMessage rootMIMB = new ProtoMessage("", null, null);
			                    for (TypeElement messageElement : rootElement.getTypes()) {
			                        if (messageElement instanceof MessageElement) {
			                        	retrieveMessage(rootMIMB, (MessageElement) messageElement);
			                        }
			                    }
			                    
			                    // TreeMap iteration adds the schemas in name order of the
			                    // top-level messages.
			                    for (ProtoMessage protoMessage : rootMIMB.imvChild.values()) {
									MIRDatabaseSchema mirDatabaseSchema = new MIRDatabaseSchema();
									mirDatabaseSchema.setName(protoMessage.imvName);	
		    						// One schema per top-level message
		    						retval.addDataPackage(mirDatabaseSchema); 
		    						// The struct starts with an empty type and is filled with the
		    						// message's fields by mapFields.
		    						ComplexField toConv = ComplexField.createStruct(protoMessage.imvName, ""); // NON-NLS
		    						mapFields(protoMessage, toConv);
		    						MIRType mirType = ComplexTypeParser.parse(toConv, retval, protoMessage.imvName, protoMessage.imvName, protoMessage.imvName);
		    						// Class type: move its class into the message schema
		        					if ((mirType != null) && mirType.isInstanceOf((short) 66)) {
		        						// The cast relies on the isInstanceOf check above; the
		        						// class leaves its current namespace before joining the
		        						// message's schema.
		        						MIRClass mirClass = ((MIRClassType)mirType).getAssociatedClass();
		        						if (mirClass != null) {
		        							mirClass.removeNamespace();
		        							mirClass.addNamespace(mirDatabaseSchema);
		        						}
		        					}
			                    }			                    
			        		}
			        	}
			        }
				}
			} catch (IOException e) {
				// I/O failures, such as those from resolving the canonical path, are wrapped in
				// MIRException.
				throw new MIRException(e);
			}
			return retval;
		}
		
	}	
}
