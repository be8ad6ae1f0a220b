/*
 * Keeps a file cache of PowerCenter repository export pieces so that later imports can reuse
 * objects that have not changed. cacheRepositoryAnswer splits an export XML into one fragment file
 * per reusable object, plus one-line header files for POWERMART, REPOSITORY and each FOLDER.
 * filterOutCachedObjects moves already cached labels out of a request. mergeCachedObjects or
 * appendCachedObjects then rebuild an export file from those fragments. Text files hold per-object
 * dependencies and earlier user filter results, which calculateMissingObjectsByUserFilterCache
 * compares with the live repository to decide what to export again. The two repository maps stay
 * empty until rememberRepositoryState fills them, and canSaveToCache, validateLabels and
 * validateCachedObjects read them.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.Informatica.PowerCenter.Import.MIRInformaticaPowerCenterImport;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Common.InfaObjectLabel;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Common.InfaObjectType;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Util.FileHelper;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRInformaticaPowerCenter.MBI_IPC;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stax.StAXSource;
import javax.xml.transform.stream.StreamResult;

/**
 * One instance wraps one MIMBCache opened on the exchange path. Every cache entry name is built by
 * the create*Id helpers, so the code that writes an entry and the code that reads it use the same
 * name.
 */
public class IncrementalCacheManager {

	/**
	 * Holds every cached file for this bridge. Each resource is looked up by id and extension and
	 * counts only once it has been marked written.
	 */
	private MIMBCache          cache;
	/**
	 * Live repository labels keyed by hashCode alone, so two labels with the same hash share one
	 * slot and the later put wins. Filled once by rememberRepositoryState.
	 */
	HashMap<Integer, InfaObjectLabel> repositoryObjects = new HashMap();
	/**
	 * The same repository labels keyed by toUnversionedString, so labels that differ only in
	 * version collapse to one entry. It serves as the current side when the cached children list
	 * is validated.
	 */
	HashMap<String, InfaObjectLabel> unversionedRepositoryObjects = new HashMap();
	/**
	 * Orders labels by toString so that each user filter file is written in the same order for the
	 * same content.
	 */
	Comparator<InfaObjectLabel> objectsComparator = Comparator.comparing(InfaObjectLabel::toString);
	
	public IncrementalCacheManager( String exchangePath ) throws MIRException {
		super();
		// Opens or creates the cache for the Informatica PowerCenter repository import bridge
		// under exchangePath.
		this.cache = new MIMBCache( MBLST.BRIDGE_SPEC_INFORMATICAPOWERCENTERREPOSITORY_IMPORT.getBridge_Id(), exchangePath, 1, 1);
	}

	/**
	 * Removes from the caller's set, in place, every label that is not checked out and already has
	 * a written fragment, and returns those labels. Checked-out labels always stay in the input so
	 * that they are exported again. An empty input returns an empty set.
	 */
	public Set<InfaObjectLabel> filterOutCachedObjects(Set<InfaObjectLabel> objects) throws MIRException {
		Set<InfaObjectLabel> cachedLabels = new HashSet();
		
		for( Iterator<InfaObjectLabel> it = objects.iterator(); it.hasNext();) {
			
			InfaObjectLabel objectLabel = it.next();
            // A checked-out object may differ from its cached copy, so it is never taken from the
            // cache even when a fragment exists.
            if( objectLabel.checkedOut ) {
                continue;
            }
			String fileId = createInfaObjectFileId(objectLabel);
			MIMBCacheResourceFile file = cache.getNativeFile(fileId, "xml");
			if( !file.isWritten()) {
				continue;
			}
			cachedLabels.add(objectLabel);
			// Removing through the iterator lets the loop shrink the caller's set without a
			// ConcurrentModificationException.
			it.remove();
			
		}
		return cachedLabels;
	}
	
	/**
	 * Writes a complete export document from cache alone, in this order: XML declaration, DOCTYPE,
	 * the cached POWERMART and REPOSITORY opening lines, one FOLDER element per folder holding its
	 * fragments, then the closing tags. A missing header file raises MIRException. The destination
	 * is closed in every outcome.
	 */
	public void mergeCachedObjects(FileHelper destinationFile, Set<InfaObjectLabel> objects) throws MIRException {
		
		try {
			
			destinationFile.openWrite();
			
			// The declared encoding is the environment charset, the same charset used to read the
			// header and fragment files below.
			String header = "<?xml version=\"1.0\" encoding=\"" + Environment.getInstance().getCharset().name() + "\"?>";
			destinationFile.writeLine(header);
			header = "<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">";
			destinationFile.writeLine(header);
			
			MIMBCacheResourceFile powermartFile = cache.getNativeFile( "powermart", "xml");
			if( !powermartFile.isWritten() ) {
				throw new MIRException("Powermart header no found");
			}
			// Each header file holds exactly one line, the opening tag written by
			// cacheRepositoryAnswer, so only the first line is read. An empty file makes get()
			// throw NoSuchElementException, which is wrapped below.
			header = Files.lines(powermartFile.getFile().toPath(), Environment.getInstance().getCharset()).findFirst().get();
			destinationFile.writeLine(header);
			MBI_IPCR.DBG_CACHE_READ.log("powermart.xml");
			
			String repositoryId = createInfaObjectRepositoryId(Environment.getInstance().getRepositoryName());
			MIMBCacheResourceFile repositoryFile = cache.getNativeFile( repositoryId, "xml");
			if( !repositoryFile.isWritten() ) {
				throw new MIRException("Repository header no found");
			}
			header = Files.lines(repositoryFile.getFile().toPath(), Environment.getInstance().getCharset()).findFirst().get();
			destinationFile.writeLine(header);
			MBI_IPCR.DBG_CACHE_READ.log(repositoryId + ".xml");
			
			// Sorting by folder, then by toString, makes each folder's objects consecutive, so
			// each folder gets one FOLDER element. For example, labels in folders B, A, B come out
			// as A, B, B: the A header and its object, then </FOLDER>, then the B header and both
			// B objects. Labels equal on both keys collapse into one entry of the TreeSet.
			Comparator<InfaObjectLabel> comparator = Comparator.comparing(InfaObjectLabel::getFolder)
															   .thenComparing(InfaObjectLabel::toString);
			TreeSet<InfaObjectLabel> tree = new TreeSet(comparator);
			tree.addAll(objects);
			
			String lastFolder = null;
			for( InfaObjectLabel objectLabel : tree ) {
				
				// A folder change closes the previous FOLDER element. Because lastFolder starts as
				// null, no closing tag is written before the first folder.
				if( !objectLabel.folder.equals(lastFolder) ) {
					
					if( lastFolder != null ) {
						destinationFile.writeLine("</FOLDER>");
					}
					String folderId = createInfaObjectFolderId(objectLabel.folder);
					MIMBCacheResourceFile folderFile = cache.getNativeFile( folderId, "xml");
					if( !folderFile.isWritten() ) {
						throw new MIRException("Folder header no found: " + objectLabel.folder);
					}
					header = Files.lines(folderFile.getFile().toPath(), Environment.getInstance().getCharset()).findFirst().get();
					destinationFile.writeLine(header);
					MBI_IPCR.DBG_CACHE_READ.log(folderId + ".xml");
				}
				
				MBI_IPCR.DBG_CACHE_READ.log(objectLabel.toLogString());
				// Passing true makes a missing fragment raise FileNotFoundException, which is an
				// IOException and becomes a MIRException below.
				FileHelper cachedFile = new FileHelper(getCachedFile(objectLabel, true));
				cachedFile.openRead();
				String line;
				while ((line = cachedFile.readLine()) != null) {
					destinationFile.writeLine(line);
				}
				cachedFile.close();
				lastFolder = objectLabel.folder;
			}
			destinationFile.writeLine("</FOLDER>");
			destinationFile.writeLine("</REPOSITORY>");
			destinationFile.writeLine("</POWERMART>");
			
		} catch (RuntimeException | IOException e) {
			// Runtime failures, such as a missing first line, and I/O failures both surface as
			// MIRException.
			throw new MIRException(e);
		}
		finally {
			destinationFile.close();
		}
	}

	/**
	 * Adds cached fragments to an export already written by the server in destinationFile and
	 * returns how many fragments were inserted. When nothing was exported, it builds the whole
	 * file with mergeCachedObjects instead and returns the size of objects. On this path objects
	 * is replaced by the deduplicated cached labels that were actually used.
	 */
	public int appendCachedObjects(FileHelper destinationFile, Set<InfaObjectLabel> exportedObjects, Set<InfaObjectLabel> objects) throws MIRException {
		
		// An AtomicInteger serves as a mutable counter that the forEach lambda below can update.
		AtomicInteger update_count = new AtomicInteger();
		
		if (exportedObjects.isEmpty()) {
			
			mergeCachedObjects(destinationFile, objects);
			return objects.size();
		}
		else {
			
			// Keys cached labels by unversioned id, so that one cached version per object remains,
			// in key order. On a clash the higher numeric version wins: "3" against "5" keeps the
			// "5" label. If either version is not an integer, the first label is kept.
			Map<String, InfaObjectLabel> tmpCachedObjects = objects.stream().collect(
						Collectors.toMap(InfaObjectLabel::toUnversionedString, 
						Function.identity(), 

						(objectLabel1, objectLabel2) -> {
					
							MBI_IPCR.CACHE_RESULTS.log(String.format("found duplicate in cache: %n%s%n and%n%s", 
								  	objectLabel1.toLogString(), 
								  	objectLabel2.toLogString()));
							try {
								if( Integer.parseInt(objectLabel1.version) > Integer.parseInt(objectLabel2.version) ) {
									return objectLabel1;
								}
							} catch( NumberFormatException e) {
								return objectLabel1;
							}
							return objectLabel2;
						}, 
						TreeMap::new));
					Map<String, InfaObjectLabel> cachedObjects = tmpCachedObjects;
					
					// An object the server exported is dropped from the cached set whatever its
					// version, so the server copy alone appears in the result.
					for( InfaObjectLabel exportedObject : exportedObjects ) {
						String unversionedId =  exportedObject.toUnversionedString();
						InfaObjectLabel cachedObject = cachedObjects.get(unversionedId);
						if( cachedObject != null ) {
							cachedObjects.remove(unversionedId);
							MBI_IPCR.CACHE_RESULTS.log(String.format("removed duplicate from cache %s, because existing version is %s",cachedObject.toLogString(), exportedObject.version));
						}
					}
					// An empty objects set leaves the map empty, so there is nothing to insert and
					// the destination file is left untouched.
					if( objects.isEmpty() ) {
						return 0;
					}

					// Hands the deduplicated labels back to the caller through the same set.
					objects.clear();
					objects.addAll(cachedObjects.values());
					
					// The merged output goes to a temporary file first, so that the destination is
					// replaced only after the read has completed.
					FileHelper sourceFile = new FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", ".xml"));
					boolean readFailed = false;
			
					try {
						
						Stream<String> lines = Files.lines(destinationFile.toPath(), Environment.getInstance().getCharset());
						
						try {	
							
							sourceFile.openWrite();
							
							// Streams the server file line by line. After each "<FOLDER" line,
							// that folder's cached objects are written inside the existing
							// element. Objects whose folder never appeared are written, with their
							// own FOLDER wrapper, just before "</REPOSITORY". Once the map is
							// empty, lines are copied unchanged. Both tests need the tag at the
							// start of the line.
							lines.forEach((String line) -> {
								try {
									if( cachedObjects.isEmpty() ) {
										sourceFile.writeLine(line);
									}
									else {
										if( line.startsWith("</REPOSITORY") ) {
											// Each writeFolder call removes every label of one
											// folder from the map's values view, so each pass
											// drains one folder and the loop ends when none
											// remain.
											while(!cachedObjects.isEmpty()) {
												InfaObjectLabel objectLabel = cachedObjects.values().iterator().next();
												update_count.addAndGet(writeFolder(sourceFile, objectLabel.folder, cachedObjects.values(), true));
											}
										}
										sourceFile.writeLine(line);
										
										if( line.startsWith("<FOLDER")) {
											// Extracts the folder name. For `<FOLDER NAME="F1"
											// ...>`, ofs1 is 7 and the name starts at ofs1+7 = 14.
											// The closing quote is searched from index 15 and
											// found at 16, so substring(14,16) gives "F1".
											int ofs1 = line.indexOf(" NAME=\"");
											if( ofs1 > 0 ) {
												int ofs2 = line.indexOf("\"", ofs1 + 8);
												if( ofs2 > 0 ) {
													update_count.addAndGet(writeFolder(sourceFile, line.substring(ofs1 + 7, ofs2), cachedObjects.values(), false));
												}
											}
										}
									}
								} catch (IOException | MIRException e) {
									// forEach cannot throw checked exceptions, so they are
									// tunnelled in a RuntimeException and turned back into
									// MIRException by the catch below.
									throw new RuntimeException(e);
								}
							});
						} finally {
							if( lines != null ) {
								lines.close();
							}
						}
						
					} catch (IOException e) {
						// A failure to open the server file is only logged, and readFailed stops
						// the destination from being overwritten. Errors raised while reading or
						// inside the lambda arrive as RuntimeException and abort with MIRException
						// instead.
						MBI_IPCR.MSG_LOG_LINE.log(MIRLogger.getLogger(), e.getMessage());
						readFailed = true;
					} catch(RuntimeException e) {
						throw new MIRException(e);
					}
					finally {
						sourceFile.close();
						
						// backupFile is called on the destination in every outcome, before it may
						// be overwritten.
						Environment.getInstance().backupFile(destinationFile, "_server.xml");
						
						if( !readFailed ) {
							// The temp file replaces the destination only when reading succeeded,
							// and the temp file is deleted either way.
							Util.fileCopy(sourceFile, destinationFile);
						}
						sourceFile.delete();
					}
					return update_count.get();
		}
	}
	
	/**
	 * Appends all labels of one folder from the collection and removes them from it, returning how
	 * many were written. With addFolderMarks, the first label also writes the folder header and
	 * the last writes </FOLDER>. For three labels, ii 0 adds the header and ii 2 adds the footer.
	 * A single label gets both.
	 */
	private int writeFolder(FileHelper sourceFile, String folderName, Collection<InfaObjectLabel> objects, boolean addFolderMarks) throws IOException, MIRException {
		int ii = 0;
		// The matching labels are copied into a separate set first, so removing them from the
		// collection below does not disturb this loop. The order within the folder is that of a
		// HashSet.
		Set<InfaObjectLabel> labels = objects.stream().filter(objectLabel -> {
							return objectLabel.folder.equals(folderName);
				}).collect(Collectors.toSet());

		for( InfaObjectLabel objectLabel : labels) {
			appendCachedFile(sourceFile, objectLabel, addFolderMarks && ii==0, addFolderMarks && ii == labels.size() - 1);
			// objects is a view of the map's values, so this removal also deletes the map entry
			// that appendCachedObjects tests for emptiness.
			objects.remove(objectLabel);
			ii++;
		}
		return ii;
	}
	
	/**
	 * Copies one fragment into the output, optionally preceded by its folder's cached opening line
	 * and followed by </FOLDER>. A missing header or fragment raises an exception.
	 */
	private void appendCachedFile(FileHelper sourceFile, InfaObjectLabel objectLabel, boolean addHeader, boolean addFooter) throws MIRException, IOException {
		String fileId;
		MIMBCacheResourceFile file;
		if( addHeader ) {
			fileId = createInfaObjectFolderId(objectLabel.folder);
			file = cache.getNativeFile(fileId, "xml");
			if( !file.isWritten() ) {
				throw new MIRException("Folder header no found: " + objectLabel.folder);
			}
			// fileId is reused here to hold the header line text.
			fileId = Files.lines(file.getFile().toPath(), Environment.getInstance().getCharset()).findFirst().get();
			sourceFile.writeLine(fileId);
		}
		
		MBI_IPCR.DBG_CACHE_READ.log(objectLabel.toLogString());
		
		for( String line : Files.readAllLines(getCachedFile(objectLabel, true).toPath(), Environment.getInstance().getCharset() ) ) {
			sourceFile.writeLine(line);
		}

		if( addFooter ) {
			sourceFile.writeLine("</FOLDER>");
		}
	}
	
	/**
	 * Cache ids: "repository_" plus the repository name, "folder_" plus the folder name, and the
	 * label's toString for object fragments. The same helpers are used when writing and when
	 * reading.
	 */
	private String createInfaObjectRepositoryId( String repName ) {
		return "repository_" + repName;
	}
	
	private String createInfaObjectFolderId( String folderName ) {
		return "folder_" + folderName;
	}
	
	private String createInfaObjectFileId( InfaObjectLabel objectLabel ) {
		return objectLabel.toString();
	}
	
	/**
	 * Parses a repository export with StAX and caches it in pieces. It fixes the encoding, caches
	 * the POWERMART, REPOSITORY and FOLDER opening lines once, and writes one fragment per
	 * reusable object not yet cached. Every recognised label is added to cachedObjectLabels,
	 * whether or not its fragment was written. Returns the number of fragments newly written.
	 */
	public int cacheRepositoryAnswer( File nativeFile, Set<InfaObjectLabel> exportedObjectLabels, Set<InfaObjectLabel> cachedObjectLabels  ) throws MIRException  {
		
		int created_count = 0;
		
		XMLInputFactory xif = XMLInputFactory.newInstance();
		// DTD support is turned off so the parser does not process the DOCTYPE that names
		// powrmart.dtd, which mergeCachedObjects writes.
		xif.setProperty("javax.xml.stream.supportDTD",false);
		xif.setXMLResolver(( publicID, systemID, baseURI,  namespace) -> { return null; } );
		
		XMLStreamReader xmlStreamReader = null;
		MIMBCacheResourceFile cacheFile;
		InputStream stream = null;
		String line;

		try {
			stream = new FileInputStream( nativeFile );
			xmlStreamReader = xif.createXMLStreamReader( new InputStreamReader( stream, Environment.getInstance().getCharset()));
			
			// Returns the encoding declared in the XML declaration, or null when the file declares
			// none.
			String fileEncoding = xmlStreamReader.getCharacterEncodingScheme();
			
			BLIB.DBG_DEBUG.log(String.format("Runtime encoding is '%s', repository encoding is '%s'", Environment.getInstance().getCharset(), fileEncoding));
			
			// When the file declares another encoding, for example windows-1252 while the runtime
			// uses UTF-8, the file is reopened with the declared encoding and the environment
			// charset is switched to it. All later header and fragment reads and writes then use
			// that charset.
			if( fileEncoding != null && !fileEncoding.isEmpty() && !fileEncoding.equalsIgnoreCase( Environment.getInstance().getCharset().name() ) ) {
				stream.close();
				stream = new FileInputStream( nativeFile );
				xmlStreamReader = xif.createXMLStreamReader( new InputStreamReader( stream, fileEncoding));
				
				Charset charset = Charset.forName( fileEncoding );
				MBI_IPCR.ERR_REPOSITORY_ENCODING_MISMATCH.log(charset, Environment.getInstance().getCharset());
				Environment.getInstance().setCharset( charset );
				
			} else {
				// With no differing declaration, the runtime charset name is what gets recorded in
				// encoding.txt.
				fileEncoding = Environment.getInstance().getCharset().name();
			}

			// encoding.txt is always read and written as UTF-8, whatever charset the fragments
			// use.
			cacheFile = cache.getNativeFile( "encoding", "txt");
			if( cacheFile.isWritten() ) {
				
				line = Files.lines( cacheFile.getFile().toPath(), StandardCharsets.UTF_8).findFirst().get();
				// A cache built under one encoding must not be mixed with another: once
				// encoding.txt exists, a different encoding (ignoring case) aborts the import.
				if( !line.equalsIgnoreCase(fileEncoding)) {
					throw new MIRException( MBI_IPCR.EX_REPOSITORY_ENCODING_CHANGED.getMessage(line, fileEncoding));
				}
			} else {
				Files.write( cacheFile.getFile().toPath(), Collections.singleton( fileEncoding ), StandardCharsets.UTF_8);
				cacheFile.setWritten();
				MBI_IPCR.DBG_CACHE_WRITE.log("encoding.txt");
			}
			
			// Search the first meaningful element and check it
			while( xmlStreamReader.hasNext() ) {
				if(  xmlStreamReader.next() == XMLStreamConstants.START_ELEMENT ) {
					break;
				}
			}
			
			// Rejects the file if it holds no start element or its root is not POWERMART.
			if( !xmlStreamReader.hasNext() || !xmlStreamReader.getLocalName().equals("POWERMART")) {
				throw new MIRException( MBI_IPC.ERR_NOT_POWERCENTER_FILE.getMessage(nativeFile.getPath()) );
			}
			
			if(xmlStreamReader.isStartElement()) {				
				cacheFile = cache.getNativeFile( "powermart", "xml");
				if( !cacheFile.isWritten() ) {
					// Only the opening tag with its attributes is stored. Children become separate
					// fragments, and the closing tags are written by the merge methods.
					line = "<POWERMART" + 									// POWERMART
							MIRInformaticaPowerCenterImport.readAttributes( xmlStreamReader ) +   	// attributes
							">";
					Files.write( cacheFile.getFile().toPath(), Collections.singleton( line ), Environment.getInstance().getCharset());
					cacheFile.setWritten();
					MBI_IPCR.DBG_CACHE_WRITE.log("powermart.xml");
				}
			}
			
			// One identity transformer is reused to copy each object's subtree into its fragment
			// file.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Objects met before any FOLDER element get an empty folder name.
			String curFolder = "";
			
			String elementName;
			String temp;

			while ( xmlStreamReader.hasNext()) {

				// Only start elements are examined. A transformed element is read to its end, so
				// its children are not visited here. When no fragment is written, the loop walks
				// into the element's children, and nested elements are examined in turn.
				if( xmlStreamReader.next() != XMLStreamConstants.START_ELEMENT ) {
					continue;
				}
				
				elementName = xmlStreamReader.getLocalName();
				
				if( elementName.equalsIgnoreCase("REPOSITORY") && xmlStreamReader.isStartElement() ) {
					
					// The file id comes from the environment's repository name, not from the
					// element's NAME attribute.
					String repositoryId = createInfaObjectRepositoryId( Environment.getInstance().getRepositoryName());
					cacheFile = cache.getNativeFile( repositoryId, "xml");
					if( cacheFile.isWritten() ) {
						continue;
					}
					
					line = "<REPOSITORY" + 						    // REPOSITORY NAME="TEST_REPOSITORY" ...
							MIRInformaticaPowerCenterImport.readAttributes( xmlStreamReader ) +   	// attributes
							">";
					Files.write( cacheFile.getFile().toPath(), Collections.singleton( line ), Environment.getInstance().getCharset());
					cacheFile.setWritten();
					MBI_IPCR.DBG_CACHE_WRITE.log(repositoryId + ".xml");
					continue;
				} 
				else 
				if( elementName.equals("FOLDER") && xmlStreamReader.isStartElement() ) {
					
					// The current folder is updated before the cached check, so later objects get
					// the right folder even when this header is already cached.
					curFolder = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "NAME");
					String folderId = createInfaObjectFolderId(curFolder);
					cacheFile = cache.getNativeFile( folderId, "xml");
					if( cacheFile.isWritten() ) {
						continue;
					}
					line = "<FOLDER" +						     // FOLDER NAME="Folder_1" ...
							MIRInformaticaPowerCenterImport.readAttributes( xmlStreamReader ) +   	// attributes
							">";
					Files.write( cacheFile.getFile().toPath(), Collections.singleton( line ), Environment.getInstance().getCharset());
					cacheFile.setWritten();
					MBI_IPCR.DBG_CACHE_WRITE.log(folderId + ".xml");
					continue;
				} 
				else 
				if( Common.reusableElements.contains(elementName)) {
					
					InfaObjectLabel objectLabel = new InfaObjectLabel();
					// DBDNAME is read for every element but used only to qualify source names.
					String dbd_name = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "DBDNAME");
					objectLabel.objectName              = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "NAME");
					objectLabel.version					= MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "VERSIONNUMBER");
					
					String objectTypeName = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "OBJECTTYPE");
					objectLabel.reusable    = "yes".equalsIgnoreCase(MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "REUSABLE"));
					
					// A shortcut takes its real type from OBJECTTYPE and is marked as a shortcut.
					if( "SHORTCUT".equals(elementName) ) {
						elementName 		= objectTypeName;
						objectLabel.shortcut     = true;	    
					}
					
					objectLabel.objectType = InfaObjectType.safeCast(elementName);
					
					// shortcut transformations, sources, targets, mapplets and worklets
					// are always treated as reusable
					
					if( objectLabel.shortcut && objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TRANSFORMATION
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_SOURCE 
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TARGET 
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_MAPPLET
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_WORKLET ) {
						// Because && binds tighter than ||, the shortcut flag matters only for
						// transformations. Every source, target, mapplet and worklet is marked
						// reusable whether or not it is a shortcut.
						objectLabel.reusable = true;
					}

					if( objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TRANSFORMATION 
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_SESSION
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TASK ) {
						 
						// Non-reusable transformations, sessions and tasks get no label and no
						// fragment of their own; they stay inside their parent element.
						if( !objectLabel.reusable) {
							continue;
						}
					}

					if(objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TRANSFORMATION
					 ||objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TASK ) {
						// TYPE/OBJECTSUBTYPE is normalized to lower case with underscores
						// so that values differing only by case map to the same object
						temp = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, objectLabel.shortcut ? "OBJECTSUBTYPE" : "TYPE");
						// Shortcuts take the subtype from OBJECTSUBTYPE, other elements from TYPE.
						// For example, "Source Qualifier" becomes "source_qualifier".
						objectLabel.subType = temp.toLowerCase().replaceAll(" ", "_");
					}
					
					if( objectLabel.objectType == InfaObjectType.OBJECT_TYPE_SOURCE ) {
						if( !dbd_name.isEmpty() ) {
							// Qualifies source names with their database name: DBDNAME "DB1" and
							// NAME "CUSTOMERS" give "DB1.CUSTOMERS".
							objectLabel.objectName = dbd_name + "." + objectLabel.objectName;
						}
					}
					
					objectLabel.folder = curFolder;
					// Added before the cache check, so the caller learns of every object in the
					// answer, including those whose fragments already existed.
					cachedObjectLabels.add( objectLabel );
					
					String fileId = createInfaObjectFileId( objectLabel );
					cacheFile = cache.getNativeFile( fileId, "xml");
					
					// An existing fragment is never overwritten, and nothing is saved when
					// canSaveToCache reports the object as checked out.
					if( !cacheFile.isWritten() && canSaveToCache(objectLabel) ) {
						
						// write node to file
						BufferedWriter bufferedWriter = Util.createFileWriter( cacheFile.getFile() );
						StreamResult streamResult = new StreamResult( bufferedWriter );
						// The four-space indent goes before the element's first line, because the
						// fragment is pasted under a FOLDER line.
						streamResult.getWriter().append("    ");
						transformer.setOutputProperty(OutputKeys.ENCODING, Environment.getInstance().getCharset().name());
						// No XML declaration is written, so fragments can be concatenated into one
						// document.
						transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
						// Copies the element and its whole subtree, leaving the reader after the
						// element's end.
						transformer.transform(new StAXSource(xmlStreamReader), streamResult);
						
						// closing writer
						bufferedWriter.close();
						// Marked written only after the transform succeeded and the writer was
						// closed. An exception before this leaves the file unmarked, so the filter
						// and merge methods ignore it.
						cacheFile.setWritten();
						MBI_IPCR.DBG_CACHE_WRITE.log(objectLabel.toLogString());
						
						created_count++;
					}
				}
			}
		} catch( XMLStreamException | TransformerException e  ) {
			// A TransformerException usually wraps the parser's exception, so the cause is used
			// for its message.
			Throwable cause = e;
			if( TransformerException.class.isAssignableFrom(e.getClass()) && e.getCause() != null ) {
				cause = e.getCause();
			}
			// Both branches throw. When neither the "-i" nor the
			// "-pc.xml.ignore.illegalcharacters" option is set, a parser message starting
			// "ParseError at [row,col]" is reported with the invalid XML character message;
			// otherwise the raw message is used.
			boolean allowIllegalXmlCharacters = Environment.getInstance().getMiscellaneousBoolean("-i", false ) 
					                         || Environment.getInstance().getMiscellaneousBoolean("-pc.xml.ignore.illegalcharacters", false );
			if( !allowIllegalXmlCharacters && cause.getMessage().startsWith("ParseError at [row,col]") ) {
				throw new MIRException( MBI_IPC.ERROR_INVALID_XML_CHAR.getMessage( cause.getMessage()), cause);
			} else {
				throw new MIRException( cause.getMessage(), cause);
			}
		} catch( Exception e ) {
			// Any other failure, including the MIRExceptions raised above, is wrapped again with
			// its own message.
			throw new MIRException( e.getMessage(), e);
		} finally {
			// Errors while closing are ignored so that they cannot hide the original exception.
			if( stream != null ) {
				
				try {
					stream.close();
				} catch (IOException e) {}
			}
			if( xmlStreamReader != null ) {
				try {
					xmlStreamReader.close();
				} catch( XMLStreamException e ) {}
			}
		}
		return created_count;
	}
	
	/**
	 * Decides whether a fragment may be written. A label found by hash in repositoryObjects may be
	 * cached only if that repository entry is not checked out. Otherwise, and also when
	 * rememberRepositoryState has not run, caching is refused only if
	 * PmRepXmlExport.repositoryObjects holds an equal label that is checked out.
	 */
	private boolean canSaveToCache( InfaObjectLabel objectLabel ) {
		
		InfaObjectLabel repoLabel = repositoryObjects.get(objectLabel.hashCode());
		if( repoLabel != null ) {
			return !repoLabel.checkedOut;
		} 
		
		return PmRepXmlExport.repositoryObjects.stream().noneMatch(repoObject -> {
			return  repoObject.equals(objectLabel) && repoObject.checkedOut;
		});		
	}

	/**
	 * Returns the fragment file if it has been written. Otherwise it throws FileNotFoundException
	 * naming the expected path when exception_if_not_exists is true, or returns null.
	 */
	public File getCachedFile(InfaObjectLabel objectLabel, boolean exception_if_not_exists ) throws MIRException, FileNotFoundException {
		String fileId = createInfaObjectFileId(objectLabel);
		MIMBCacheResourceFile cacheFile = cache.getNativeFile( fileId, "xml");
		if( cacheFile.isWritten() ) {
			return cacheFile.getFile();
		}
		if( exception_if_not_exists ) {
			throw new FileNotFoundException( cacheFile.getFile().getPath());
		}
		return null;
	}
	
	/**
	 * Loads the live repository object list into both maps on the first call. Later calls return
	 * at once while the maps hold entries. If the repository listed nothing, the maps stay empty
	 * and the next call asks the repository again.
	 */
	public void rememberRepositoryState() throws MIRException {
		
		if( !repositoryObjects.isEmpty() ) {
			return;
		}
		
		Set<InfaObjectLabel> repositoryObjectList = new HashSet();
		
		PmRepImport.getRepositoryObjectList(Environment.getInstance(), repositoryObjectList, true);
		
		for( InfaObjectLabel objectLabel : repositoryObjectList ) {
			repositoryObjects.put( Integer.valueOf(objectLabel.hashCode()), objectLabel);
			unversionedRepositoryObjects.put( objectLabel.toUnversionedString(), objectLabel );
		}
	}
	
	/**
	 * Only logs: it warns for each label whose hash is absent from repositoryObjects and shows the
	 * closest repository match. When the maps are empty, every label warns.
	 */
	public void validateLabels( Collection<InfaObjectLabel> objects, String source ) {
		
		for( InfaObjectLabel objectLabel : objects ) {
			if( !repositoryObjects.containsKey(objectLabel.hashCode()) ) {

				String value = findRepositoryClosestMatch(objectLabel);
				
				MBI_IPCR.WRN_CACHE_BROKEN.log(String.format("%s object hash doesn't match repository.%nRepository: %s%n%s: %s", 
						source, value, source, objectLabel.toLogString()));
			}
		}
	}

	/**
	 * Ranks repository labels that share folder and name (ignoring case) by how many further
	 * fields match, in this order: type, subtype, version, reusable, shortcut. The first candidate
	 * to reach each level becomes best. A full match stops the search. Example: A matches type and
	 * subtype but not version, B matches through version. A holds level 2 and B takes level 3.
	 * Returns the string "null" when no candidate shares folder and name.
	 */
	private String findRepositoryClosestMatch( InfaObjectLabel objectLabel ) {

		InfaObjectLabel best = null;
		int depth = 0;
		
		for( InfaObjectLabel queueObject : repositoryObjects.values() ) {
			
			if( !queueObject.folder.equalsIgnoreCase(objectLabel.folder) || !queueObject.objectName.equalsIgnoreCase(objectLabel.objectName)) {
				continue;
			}
			if( best == null )	{
				best = queueObject;
			}
			if( queueObject.objectType != objectLabel.objectType ) { 
				continue;
			}

			if (depth == 0) {
				best = queueObject;
				depth = 1;
			}
			
			// Two null subtypes count as a match. A null subtype against a non-null one does not.
			if( queueObject.subType == null ? objectLabel.subType != null : !queueObject.subType.equalsIgnoreCase(objectLabel.subType) ) {
				continue;
			}
			
			if (depth == 1) {
				best = queueObject;
				depth = 2;
			}
			
			if( !queueObject.version.equalsIgnoreCase(objectLabel.version) ) {
				continue;
			}

			if( depth == 2 ) {
				best = queueObject;
				depth = 3;
			}
			
			if( queueObject.reusable != objectLabel.reusable ) {
				continue;
			}
			
			if( depth == 3 ) {
				best = queueObject;
				depth = 4;
			}
			
			if( queueObject.shortcut == objectLabel.shortcut ) {
				best = queueObject;
				break;
			}
		}
		return best == null ? "null" : best.toLogString();
	}

	/**
	 * Debug dump of an export file. With "logasis" the raw lines go to the log. Otherwise labels
	 * are built as in cacheRepositoryAnswer, without subtypes and without skipping non-reusable
	 * objects, sorted by toString. With "log" they go to the log; any other value is a file path
	 * that receives them.
	 */
	public static void dumpXmlFileMetadata( File file, String targetFileName ) throws MIRException {
		
		if( "logasis".equalsIgnoreCase(targetFileName) ) {
			MBI_IPCR.CACHE_RESULTS.log("Dumping xml file:");
			// The stream is closed by try-with-resources. A read failure is only logged at debug
			// level, and the method returns normally.
			try (Stream<String> lines = Files.lines(file.toPath(), Environment.getInstance().getCharset())) {
				lines.forEach(MBI_IPCR.CACHE_RESULTS::log);
			} catch (IOException e) {
				BLIB.DBG_DEBUG.log("XML dump to 'logasis' failed: " + e.getMessage());
			}
			return;
		}

		// Labels with the same toString collapse to one entry of this set.
		Set<InfaObjectLabel> repositoryObjectList = new TreeSet( Comparator.comparing(InfaObjectLabel::toString));
		
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty("javax.xml.stream.supportDTD",false);
		xif.setXMLResolver(( publicID, systemID, baseURI,  namespace) -> { return null; } );
		
		XMLStreamReader xmlStreamReader = null;
		InputStream stream = null;

		try {
			stream = new FileInputStream( file );
			xmlStreamReader = xif.createXMLStreamReader( new InputStreamReader( stream, Environment.getInstance().getCharset()));
			
			String fileEncoding = xmlStreamReader.getCharacterEncodingScheme();
			// The declared encoding must equal the environment charset, ignoring case. A file with
			// no encoding declaration yields null and is rejected too.
			if( !Environment.getInstance().getCharset().name().equalsIgnoreCase(fileEncoding) ) {
				throw new MIRException(String.format("Expected encoding '%s' doesn't match file's '%s'", Environment.getInstance().getCharset().name(), fileEncoding));
			}
			
			// Search the first meaningful element and check it
			while( xmlStreamReader.hasNext() ) {
				if(  xmlStreamReader.next() == XMLStreamConstants.START_ELEMENT ) {
					break;
				}
			}
			
			if( !xmlStreamReader.hasNext() || !xmlStreamReader.getLocalName().equals("POWERMART")) {
				throw new MIRException( MBI_IPC.ERR_NOT_POWERCENTER_FILE.getMessage(file.getPath()) );
			}
			
			String curFolder = "";
			
			String elementName;            

			while ( xmlStreamReader.hasNext()) {

				if( xmlStreamReader.next() != XMLStreamConstants.START_ELEMENT ) {
					continue;
				}
				
				elementName = xmlStreamReader.getLocalName();
				
				if( elementName.equals("FOLDER") && xmlStreamReader.isStartElement() ) {
					
					curFolder = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "NAME");
					continue;
				} 
				else 
				if( Common.reusableElements.contains(elementName)) {
					
					InfaObjectLabel objectLabel = new InfaObjectLabel();
					String dbd_name = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "DBDNAME");
					objectLabel.objectName              = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "NAME");
					objectLabel.version					= MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "VERSIONNUMBER");
					
					String objectTypeName = MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "OBJECTTYPE");
					objectLabel.reusable    = "yes".equalsIgnoreCase(MITI.bridges.Informatica.PowerCenter.Import.Util.getXMLStreamReaderAttribute( xmlStreamReader, "REUSABLE"));
					
					if( "SHORTCUT".equals(elementName) ) {
						elementName 		= objectTypeName;
						objectLabel.shortcut     = true;	    
					}
					
					objectLabel.objectType = InfaObjectType.safeCast(elementName);
					
					// shortcut transformations, sources, targets, mapplets and worklets
					// are always treated as reusable
					
					if( objectLabel.shortcut && objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TRANSFORMATION
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_SOURCE 
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_TARGET 
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_MAPPLET
					 || objectLabel.objectType == InfaObjectType.OBJECT_TYPE_WORKLET ) {
						objectLabel.reusable = true;
					}
					
					if( objectLabel.objectType == InfaObjectType.OBJECT_TYPE_SOURCE) {
						if( !dbd_name.isEmpty() ) {
							objectLabel.objectName = dbd_name + "." + objectLabel.objectName;
						}
					}
					
					objectLabel.folder = curFolder;
					repositoryObjectList.add( objectLabel );
				}
			}
			if( "log".equalsIgnoreCase(targetFileName) ) {
				MBI_IPCR.CACHE_RESULTS.log("Dumping xml file metadata:");
				for( InfaObjectLabel objectLabel : repositoryObjectList ) {
					MBI_IPCR.CACHE_RESULTS.log(objectLabel.toLogString());
				}
			} else {
				FileHelper fileHelper = new FileHelper(targetFileName);
				if( !fileHelper.openWrite() ) {
					// openWrite returns false when the target cannot be opened, which aborts the
					// dump.
					throw new MIRException("Usable to write file");
				}
				for( InfaObjectLabel objectLabel : repositoryObjectList) {
					fileHelper.writeLine(objectLabel.toLogString());
				}
				fileHelper.close();
			}
		} catch( XMLStreamException  e ) {
			
			boolean allowIllegalXmlCharacters = Environment.getInstance().getMiscellaneousBoolean("-i", false ) 
	                								 || Environment.getInstance().getMiscellaneousBoolean("-pc.xml.ignore.illegalcharacters", false );
			// Same invalid-character reporting as in cacheRepositoryAnswer, but the stream
			// exception is used directly with no cause unwrapping.
			if( !allowIllegalXmlCharacters && e.getMessage().startsWith("ParseError at [row,col]") ) {
				throw new MIRException( MBI_IPC.ERROR_INVALID_XML_CHAR.getMessage( e.getMessage()), e);
			}
			throw new MIRException( e.getMessage(), e);
		} catch( Exception e ) {
			throw new MIRException( e.getMessage(), e);
		} finally {
			if( stream != null ) {
				
				try {
					stream.close();
				} catch (IOException e) {}
			}
			if( xmlStreamReader != null ) {
				try {
					xmlStreamReader.close();
				} catch( XMLStreamException e ) {}
			}
		}
	}

	/**
	 * Uses the cached results of an earlier run with the same user filter to rewrite objects into
	 * the set that must be exported again, moving those with fragments into cachedObjects. Returns
	 * false, with objects unchanged, when fast caching is off or either user filter file is
	 * missing.
	 */
	public boolean calculateMissingObjectsByUserFilterCache( String userFilterId, Set<InfaObjectLabel> objects, Set<InfaObjectLabel> cachedObjects ) throws MIRException {
		if( !Environment.getInstance().getCacheFast() ) {
			return false;
		}
		
		Map<String, InfaObjectLabel> cachedObjectsByUserFilter;
		Map<String, InfaObjectLabel> cachedObjectsByUserFilterChildren;
		// Current filter result keyed by unversioned id; on duplicates the first label is kept.
		Map<String, InfaObjectLabel> userFilterObjects = objects.stream().collect(
									Collectors.toMap(InfaObjectLabel::toUnversionedString, 
												     Function.identity(), 
												     (objectLabel1, objectLabel2) -> objectLabel1, 
												     TreeMap::new));
		
		MIMBCacheResourceFile cacheFile = cache.getNativeFile( "user_filter_" + userFilterId, "txt");
		MIMBCacheResourceFile cacheFileChildren = cache.getNativeFile( "user_filter_children_" + userFilterId, "txt");
		
		if( !cacheFile.isWritten() || !cacheFileChildren.isWritten() ) {
			return false;
		}

		// The repository maps must be loaded before the validation below reads them.
		rememberRepositoryState();
		
		List<String> labelsToRead;
		List<String> labelsToReadChildren;
		
		try {
			labelsToRead = Files.readAllLines( cacheFile.getFile().toPath(), StandardCharsets.UTF_8 );
			labelsToReadChildren = Files.readAllLines( cacheFileChildren.getFile().toPath(), StandardCharsets.UTF_8 );
		} catch (IOException e) {
			throw new MIRException(e);
		}
			
		// Labels that fail to deserialize come back as null and are dropped; duplicate unversioned
		// ids keep the first label.
		cachedObjectsByUserFilter = 
				labelsToRead.stream()
				  .map(InfaObjectLabel::deserialize)
				  .filter(objectLabel -> objectLabel != null)
				  .collect(Collectors.toMap(InfaObjectLabel::toUnversionedString, 
						  					Function.identity(), 
						  					(objectLabel1, objectLabel2) -> objectLabel1, 
						  					TreeMap::new));
		
		cachedObjectsByUserFilterChildren = 
				labelsToReadChildren.stream()
				  .map(InfaObjectLabel::deserialize)
				  .filter(objectLabel -> objectLabel != null)
				  .collect(Collectors.toMap(InfaObjectLabel::toUnversionedString, 
						  					Function.identity(), 
						  					(objectLabel1, objectLabel2) -> objectLabel1, 
						  					TreeMap::new));
		
		// objects is cleared and then rebuilt from the validation results below.
		objects.clear();
		// Shared by both validation passes so that each current label is handled once, even when
		// it appears among both top-level results and children.
		Set<InfaObjectLabel> anticipatedObjects = new HashSet();
		Set<InfaObjectLabel> missingObjects = new TreeSet();
		
		// Fills objects with the previous top-level labels still present and collects absent or
		// deleted ones in missingObjects. Passing true lets a changed object's direct dependencies
		// be compared as well.
		validateCachedObjects( cachedObjectsByUserFilter, userFilterObjects, objects, true, anticipatedObjects, missingObjects);
		
		missingObjects.removeAll(objects);
		
		// Current labels missing from the previous result are new to this filter and must be
		// exported.
		Map<String, InfaObjectLabel> indirectObjects = new TreeMap<>(userFilterObjects);
		indirectObjects.keySet().removeAll(cachedObjectsByUserFilter.keySet());
		objects.addAll(indirectObjects.values());
		
		for( InfaObjectLabel missingLabel : indirectObjects.values() ) {
			MBI_IPCR.CACHE_RESULTS.log("Harvesting: object added " + missingLabel.toLogString());
		}
		
		Set<InfaObjectLabel> rollbackCandidates = new HashSet(); 
		// Previous children are checked against the whole repository rather than the filter
		// result. Survivors become rollback candidates, and labels already handled in the first
		// pass are skipped.
		validateCachedObjects( cachedObjectsByUserFilterChildren, unversionedRepositoryObjects, rollbackCandidates, true, anticipatedObjects, missingObjects );
		
		missingObjects.removeAll(objects);
		rollbackCandidates.addAll(missingObjects);
		
		// Iterate through the missing objects and look for references
		// from existing or rollback objects. If referenced then roll back,
		// otherwise remove the deleted object from the answer

		for(InfaObjectLabel missingObject : missingObjects) {
			// Rollback candidates still referenced are added to objects; the rest are dropped from
			// the candidates.
			deleteObjectFromResult( missingObject, objects, rollbackCandidates);
		}
		
		objects.addAll(rollbackCandidates);

		// Anything whose fragment exists and is not checked out is served from cache instead of
		// being exported.
		cachedObjects.addAll(filterOutCachedObjects(objects));
		
		return true;
	}

	/**
	 * For each label with a cached dependencies file, adds the deserialized dependencies to the
	 * result and removes the label from the caller's set. Labels without such a file stay in the
	 * input.
	 */
	public Set<InfaObjectLabel> getCachedDependenciesForNotChangedObjects(Set<InfaObjectLabel> objects) throws MIRException {
		Set<InfaObjectLabel> dependenciesOfNotChangedObjects = new HashSet();
		
		for( Iterator<InfaObjectLabel> it = objects.iterator(); it.hasNext();) {
			String fileId = createInfaObjectFileId(it.next());
			MIMBCacheResourceFile cacheFile = cache.getNativeFile( "dependencies_" + fileId, "txt");
			if( !cacheFile.isWritten() ) {
				continue;
			}
			
			List<String> dependencies;
			
			try {
				dependencies = Files.readAllLines( cacheFile.getFile().toPath(), StandardCharsets.UTF_8 );
			} catch (IOException e) {
				throw new MIRException(e);
			}
			dependencies.stream()
				        .map(InfaObjectLabel::deserialize)
				        .filter(objectLabel -> objectLabel != null)
				        .forEach( dependenciesOfNotChangedObjects::add);
			
			it.remove();
		}
		return dependenciesOfNotChangedObjects;
	}
	
	/**
	 * Overwrites the object's dependencies file with one serialized label per line in UTF-8,
	 * dropping labels that serialize to null. An empty set still writes an empty file and marks it
	 * written.
	 */
	public void cacheObjectDependencies( InfaObjectLabel objectLabel, Set<InfaObjectLabel> dependencies) throws MIRException {

		String fileId = createInfaObjectFileId( objectLabel );
		MIMBCacheResourceFile cacheFile = cache.getNativeFile( "dependencies_" + fileId, "txt");
		
		// write node to file
		try {
			List<String> labels = dependencies.stream()
						     		   .map(InfaObjectLabel::serialize)
			     		   			   .filter(label -> label != null)
			                           .collect(Collectors.toList());
			
			Files.write( cacheFile.getFile().toPath(), labels, StandardCharsets.UTF_8);
			cacheFile.setWritten();
		} catch (IOException e) {
			throw new MIRException( e.getMessage(), e );
		}
	}
	
	/**
	 * Compares each cached label with the current label under the same unversioned key. An absent
	 * or deleted label goes to missingObjects, the cached label standing in when none is current.
	 * Every other label is added to objects, with a log entry when its checked-out state or
	 * version changed. For a changed object that can have children, one level of dependencies is
	 * compared with checkChanges false, so the recursion stops there.
	 */
	private void validateCachedObjects( 
			Map<String, InfaObjectLabel> cachedObjects, 
			Map<String, InfaObjectLabel> userFilterObjects, 
			Set<InfaObjectLabel> objects, 
			boolean checkChanges,
            Set<InfaObjectLabel> anticipatedObjects,
			Set<InfaObjectLabel> missingObjects ) throws MIRException {
		
		for( Map.Entry<String, InfaObjectLabel> cachedObject : cachedObjects.entrySet() ) {
			InfaObjectLabel userFilterObject = userFilterObjects.get(cachedObject.getKey());
			
			// A label already handled earlier, in this pass or an outer one, is skipped. A null
			// lookup is never added, so it never matches here.
			if( anticipatedObjects.contains(userFilterObject) ) {
				continue;
			}
            if( userFilterObject != null ) {
                anticipatedObjects.add(userFilterObject);
            }
            if( userFilterObject == null || userFilterObject.deleted ) {
				missingObjects.add(userFilterObject == null ? cachedObject.getValue() : userFilterObject);
				continue;
			}
			
			InfaObjectLabel repositoryObject = repositoryObjects.get(userFilterObject.hashCode());
			// A checked-out state that differs from the repository marks the object as changed
			// without comparing versions.
			if( repositoryObject != null && userFilterObject.checkedOut != repositoryObject.checkedOut ) {
		        MBI_IPCR.CACHE_RESULTS.log("Harvesting: object checkedout " + cachedObject.getValue().toLogString() );
		        objects.add(userFilterObject);
		        continue;
			}
            // Versions are compared as strings: cached "4" against current "4" is unchanged, while
            // "4" against "5" is logged as a version change.
            if ( userFilterObject.version.equals(cachedObject.getValue().version)) {
                objects.add(userFilterObject);
                continue;
			}
			MBI_IPCR.CACHE_RESULTS.log(String.format("Harvesting: version changed(%s->%s) %s", cachedObject.getValue().version, userFilterObject.version, cachedObject.getValue().toLogString()) );
			objects.add(userFilterObject);
			if(checkChanges && userFilterObject.canHaveChildren() ) {
				// go one level deeper into dependencies
				Set<InfaObjectLabel> cachedChildren = PmRepXmlExport.importDependencies(Collections.singleton(cachedObject.getValue()), true);
				Set<InfaObjectLabel> userFilterChildren = PmRepXmlExport.importDependencies(Collections.singleton(userFilterObject), true);
				validateCachedObjects( 
						cachedChildren.stream().collect(Collectors.toMap(InfaObjectLabel::toUnversionedString, 
						        										 Function.identity(), 
						        										 (objectLabel1, objectLabel2) -> objectLabel1, 
						        										 TreeMap::new)), 
						userFilterChildren.stream().collect(Collectors.toMap(InfaObjectLabel::toUnversionedString, 
						        										 	 Function.identity(), 
						        										 	 (objectLabel1, objectLabel2) -> objectLabel1, 
						        										 	 TreeMap::new)), 
						objects, false, anticipatedObjects, missingObjects );
			}
		}
	}

	/**
	 * Each label whose check runs to the end either joins objects or is removed from
	 * rollBackObjects. The early returns therefore stop a label from being expanded twice, and the
	 * recursion ends.
	 */
	private void deleteObjectFromResult(   InfaObjectLabel objectLabel
                                         , Collection<InfaObjectLabel> objects
                                         , Set<InfaObjectLabel> rollBackObjects ) throws MIRException { 

	    if( objects.contains(objectLabel) ) {
            return;
        }
        if( !rollBackObjects.contains(objectLabel) ) {
            return;
        }
        // Labels returned by importDependencies with false are kept only if already in objects. If
        // any remain, this label is still referenced and is rolled back into objects.
        Set<InfaObjectLabel> parents = PmRepXmlExport.importDependencies(Collections.singleton(objectLabel), false);
        parents.retainAll(objects);
        if( parents.isEmpty() ) {
            rollBackObjects.remove(objectLabel);
            MBI_IPCR.CACHE_RESULTS.log(MIRLogger.getLogger(), "Harvesting: object was deleted: " + objectLabel.toLogString());
            // No kept reference remains: the label is reported as deleted, and each label returned
            // by importDependencies with true is checked the same way.
            parents = PmRepXmlExport.importDependencies(Collections.singleton(objectLabel), true);
            for( InfaObjectLabel parentObject : parents ) {
                deleteObjectFromResult( parentObject
                                      , objects
                                      , rollBackObjects);
            }
        } else {
            objects.add(objectLabel);
        }
    }
	
	/**
	 * Saves the current filter result and its dependencies under the id of the current user
	 * filter. Labels are sorted by toString, and labels that serialize to null are dropped. A null
	 * collection leaves its file as it was.
	 */
	public void cacheUserFilterResults(Collection<InfaObjectLabel> objects, Collection<InfaObjectLabel> objectsDependencies) throws MIRException {
		
		String userFilterId = Environment.getInstance().calculateUserFilterId();
		
		MIMBCacheResourceFile cacheFile = cache.getNativeFile( "user_filter_" + userFilterId, "txt");
		MIMBCacheResourceFile cacheFileChildren = cache.getNativeFile( "user_filter_children_" + userFilterId, "txt");
		
		try {
			if( objects != null ) {
				List<String> userFilterObjects = objects.stream().sorted(objectsComparator)
														 .map(InfaObjectLabel::serialize)
														 .filter(objectLabel -> objectLabel != null)
														 .collect( Collectors.toList());
				Files.write( cacheFile.getFile().toPath(), userFilterObjects, StandardCharsets.UTF_8);
				cacheFile.setWritten();
			}
			
			if( objectsDependencies != null ) {
				List<String> childObjects = objectsDependencies.stream().sorted(objectsComparator)
																		.map(InfaObjectLabel::serialize)
																		.filter(objectLabel -> objectLabel != null)
																		.collect( Collectors.toList());

				Files.write( cacheFileChildren.getFile().toPath(), childObjects, StandardCharsets.UTF_8);
				cacheFileChildren.setWritten();
			}
		} catch (IOException e) {
			throw new MIRException( e.getMessage(), e );
		}
	}
}
