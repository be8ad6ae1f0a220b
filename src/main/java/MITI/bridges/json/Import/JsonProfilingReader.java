/*
 * Streams a JSON file with Jackson on its own thread and hands each scalar value to a consumer as
 * a one-entry map from its field path to its raw text. The handoff uses a SynchronousQueue, so
 * each put waits for a take. run() keeps a stack of JsonParent frames (root, object, array, field
 * name); processValue reads this stack to build paths, and closeStructure and
 * closeAttributeByValue pop it as values and containers end. Reading stops at the configured
 * number of top-level objects, at end of input, after shutdown() or on an error, and an empty map
 * is then put. A JsonMetadataLoader on a second stream supplies getFullSample().
 */
package MITI.bridges.json.Import;

import MITI.bridges.file.common.dataquality.GenericHierarchicalDataSampler;
import MITI.bridges.file.common.metadata.MetadataReader;
import MITI.bridges.json.Import.metadata.DbType.FieldType;
import MITI.messages.MIRModelBridge.BLIB;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.SynchronousQueue;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class JsonProfilingReader implements Runnable, GenericHierarchicalDataSampler {
    private final JsonFactory jsonFactory = new JsonFactory();
    private final JsonMetadataLoader sampler;
    /**
     * Number of counted top-level objects after which run() stops; zero or less means no limit,
     * and the shorter constructor sets it to 1.
     */
    private final long rootProfiledObjectsCountMax;
    /**
     * Incremented only in closeStructure: for each object closed directly under the root frame,
     * and for each container closed directly inside a top-level array.
     */
    private long rootProfiledObjectsCount=0;
    private final Stack<ArrayDataContext> arraysStack = new Stack<ArrayDataContext>();
    private final Stack<JsonParent> parentStack = new Stack<JsonParent>() ;
    private final JsonParser jp;
    /**
     * Frame of an array opened inside an array that already holds objects; while it is set,
     * objects, field names and scalars are ignored until closeArray closes that same frame.
     */
    private JsonParent skipModeInitiator = null;
    /**
     * Records go to the consumer through this queue; put blocks until the consumer takes, so
     * parsing only advances as fast as records are read.
     */
    private final SynchronousQueue<Map<String[], String>> exchanger;

    /**
     * Opens the file twice: one stream feeds the Jackson parser used by run(), the other feeds the
     * JsonMetadataLoader that produces the full sample.
     */
    public JsonProfilingReader(FileSystem fs, Path file, SynchronousQueue<Map<String[], String>> exchanger, long recordsLimit) throws Exception {
        InputStream metaStream = MetadataReader.getStream(fs, file);
        rootProfiledObjectsCountMax=1;
        jp = jsonFactory.createParser(metaStream);
        this.exchanger=exchanger;
        sampler = new JsonMetadataLoader(MetadataReader.getStream(fs, file), recordsLimit, 1);
    }

    public JsonProfilingReader(FileSystem fs, Path file, SynchronousQueue<Map<String[], String>> exchanger,  long rootProfiledObjectsCountMax, long recordsLimit) throws Exception {
        InputStream metaStream = MetadataReader.getStream(fs, file);
        this.rootProfiledObjectsCountMax = rootProfiledObjectsCountMax;
        jp = jsonFactory.createParser(metaStream);
        this.exchanger=exchanger;
        sampler = new JsonMetadataLoader(MetadataReader.getStream(fs, file), recordsLimit, 1);
    }

    /**
     * Called from another thread to stop run(): once the parser is closed, the loop in run() ends
     * after the current token. Errors from close are ignored.
     */
    public void shutdown(){
        try{
            jp.close();
        }catch (Exception e){
        }
    }

    @Override
    public void run() {
        // Bottom frame with an empty name; processValue leaves it and the frame above it out of
        // paths, and closeStructure counts objects closed right above it.
        parentStack.push(new JsonParent(""));
        JsonToken token ;
        try{
            sampler.start();
            while ((token=jp.nextToken())!=null) {
                JsonParent currentParent = parentStack.peek();
                switch (token) {
                    case START_OBJECT:
                        if(skipModeInitiator==null) {
                            evaluateObjectName(parentStack);
                            // Object frames carry no name; the field name that holds the object
                            // stays in the frame beneath.
                            parentStack.push(JsonParent.newObject());
                        }
                        break;

                    case END_OBJECT:
                        if(skipModeInitiator==null)
                            closeObject();
                        break;

                    case START_ARRAY:
                        ArrayDataContext arrayDto = new ArrayDataContext();
                        JsonParent newArrayParent = new JsonParent(arrayDto);
                        // The element type is set only when an earlier element of this array has
                        // closed. So in {"x":[{"a":1},[2]]} the inner [2] is skipped, while in
                        // {"x":[[2],{"a":1}]} both elements are profiled.
                        if(currentParent.isArray() && currentParent.getArray().getElementType() == FieldType.EMBEDDED_DOCUMENT) {
                            //starting Array of Arrays
                            skipModeInitiator = newArrayParent;

                        }
                        // Both stacks are pushed even in skip mode, so that the END_ARRAY handling
                        // below stays balanced.
                        parentStack.push(newArrayParent);
                        arraysStack.push(arrayDto);
                        break;

                    case END_ARRAY:
                        // Runs even in skip mode, since closing the array that started skip mode
                        // is what ends it.
                        closeArray();
                        break;

                    case FIELD_NAME:
                        if(skipModeInitiator==null) {
                            String name = jp.getCurrentName();
                            parentStack.push(JsonParent.newAttribute(name));
                        }
                        break;

                    case VALUE_EMBEDDED_OBJECT:
                        // Thrown as an error; the catch below logs it and the finally still sends
                        // the end marker.
                        throw new IllegalStateException();

                    case VALUE_FALSE:
                    case VALUE_TRUE:
                        processValue(skipModeInitiator, parentStack, FieldType.BOOLEAN, jp.getText());
                        break;

                    case VALUE_NULL:
                        // JSON null is sent with a null value rather than the text of the token.
                        processValue(skipModeInitiator, parentStack, FieldType.NULL, null);
                        break;

                    case VALUE_NUMBER_FLOAT:
                        processValue(skipModeInitiator, parentStack, FieldType.DOUBLE, jp.getText());
                        break;

                    case VALUE_NUMBER_INT:
                        processValue(skipModeInitiator, parentStack, FieldType.LONG, jp.getText());
                        break;

                    case VALUE_STRING:
                        processValue(skipModeInitiator, parentStack, FieldType.STRING, jp.getText());
                        break;

                }
                // Checked after every token, so reading stops right after the closing token that
                // reached the limit. With a limit of 1, only the first top-level object, or the
                // first container inside a top-level array, is profiled.
                if (rootProfiledObjectsCountMax>0 && rootProfiledObjectsCount ==rootProfiledObjectsCountMax) {
                    BLIB.DBG_DEBUG.log(String.format("Profiling objects limit is reached - processed %d objects.", rootProfiledObjectsCount));
                    break;
                }
                // Becomes true after shutdown() closes the parser from another thread.
                if(jp.isClosed()) break;
            }

        }catch (Exception e){
            // Errors are only logged at debug level; the consumer learns of the end through the
            // empty map alone.
            BLIB.DBG_DEBUG.log("JSON profiler failed: " + e.getMessage());
        }finally {
            try{
                // an empty record tells the consumer that no more records follow
                exchanger.put(Collections.emptyMap());
            }catch (InterruptedException ignored){
            }
        }
    }

    /**
     * An array that never received a typed element, such as [], is marked NULL before its frame is
     * popped. skipModeInitiator is compared by identity, since JsonParent does not override
     * equals.
     */
    private void closeArray() {
        JsonParent currentParent = parentStack.peek();
        ArrayDataContext arrayDataContext = currentParent.getArray();
        if(arrayDataContext.getElementType()==null)
            arrayDataContext.setElementType(FieldType.NULL);
        if(skipModeInitiator!=null && skipModeInitiator.equals(currentParent)) skipModeInitiator=null;
        closeStructure(parentStack);
        arraysStack.pop();
    }

    private void closeObject() {
        JsonParent currentParent = parentStack.peek();
        closeStructure(parentStack);
    }

    /**
     * Does nothing in skip mode. Otherwise the path runs from the stack bottom to the top, leaving
     * out the root frame and the top-level container: field-name frames add their name, array
     * frames add $nameless_array_item, and object frames add nothing. In {"x":[{"a":1}]} the value
     * 1 gets [x, $nameless_array_item, a]. The stack is then updated and the row handed over,
     * blocking until it is taken.
     */
    private void processValue(JsonParent skipModeInitiator, Stack<JsonParent> parentStack, FieldType valueType, String value) throws InterruptedException {
        if(skipModeInitiator==null) {
            JsonParent currentParent = parentStack.peek();
            //build the field path
            ArrayList<String> pathList = new ArrayList<>();
            int skipRoots = 2;
            JsonParent.Type parentType = JsonParent.Type.Root;
            // A Stack iterates from bottom to top, so the path reads from outermost to innermost.
            for (JsonParent parent : parentStack) {
                if(skipRoots>0){
                    skipRoots--;
                }else {
                    parentType=parent.getParentType();
                    if (parent.getName() != null) {
                        pathList.add(parent.getName());
                    } else {
                        String namelessName = "$nameless_array_item";
                        if (parent.isArray()) {
                            pathList.add(namelessName);
                        } else if (parent.isObject() && parentType == JsonParent.Type.Array) {
                            pathList.add(namelessName);
                        }
                    }
                }
            }

            closeAttributeByValue(parentStack, valueType);

            Map<String[], String> row = new HashMap<>();
            row.put(pathList.toArray(new String[pathList.size()]), value);
            exchanger.put(row);
        }
    }

    /**
     * Pops the closed container, then updates what held it. A field-name frame is popped as well,
     * because its value is complete. An array counts one more element and becomes
     * EMBEDDED_DOCUMENT if that element was an object; when the stack is just root plus that
     * array, the element also counts toward the limit. An object closed straight under the root
     * counts too.
     */
    private void closeStructure(Stack<JsonParent> parentStack) {
        JsonParent currentParent = parentStack.pop();
        JsonParent newParent = parentStack.peek();
        if(newParent.isAttribute()){
            parentStack.pop();
        }else if(newParent.isArray()){
            ArrayDataContext dataContext = newParent.getArray();
            dataContext.count();
            if(currentParent.isObject()) dataContext.setElementType(FieldType.EMBEDDED_DOCUMENT);
            if(parentStack.size()==2){
                    ++rootProfiledObjectsCount;
            }
        }
        else if(newParent.isRoot() && currentParent.isObject() ){
            ++rootProfiledObjectsCount;
        }
    }

    /**
     * Looks from the top of the stack down, passing over array and root frames, and stops at the
     * first frame that yields a non-empty name. For {"a":[{...}]} the inner object gets "a"; for
     * an object in a top-level array the result is empty.
     */
    private String evaluateObjectName(Stack<JsonParent> parentStack) {
        String name="";

        for(int i=0, size = parentStack.size(); i<size; ++i){
            JsonParent p = parentStack.get(size-i-1);
            if(p.isAttribute()){
                name = p.getName();
            }else if(p.isObject()){
                name = p.getName();
            }
            if(!name.isEmpty()) break;
        }
        return name;
    }

    /**
     * A scalar completes its field, so a field-name frame is popped. Inside an array the scalar
     * instead counts as one element and sets the element type, which stays EMBEDDED_DOCUMENT once
     * an object has been seen.
     */
    private void closeAttributeByValue(Stack<JsonParent> parentStack, FieldType valueType) {
        JsonParent parent = parentStack.peek();
        if(parent.isAttribute()){
            parentStack.pop();
        }else if(parent.isArray()){
            ArrayDataContext dataContext = parent.getArray();
            dataContext.count();
            dataContext.setElementType(valueType);
        }
    }

    /**
     * Delegates to the JsonMetadataLoader built on the second stream in the constructor.
     */
    public String getFullSample() throws Exception {
        return sampler.printJson();
    }

    /**
     * Element count and element type of one open array. EMBEDDED_DOCUMENT cannot be overwritten
     * once set, so later scalar or array elements keep skip mode available for further nested
     * arrays.
     */
    public class ArrayDataContext {
        public int elementsCount = 0;
        public FieldType type = null;
        public void setElementType(FieldType type) {
            if(this.type!=FieldType.EMBEDDED_DOCUMENT) this.type = type;
        }
        public void count(){++elementsCount;}
        public FieldType getElementType() {return type;}
    }


    /**
     * One stack frame. Root and Attribute frames keep a name in rootName, Array frames keep their
     * ArrayDataContext, and Object frames keep neither.
     */
    public static class JsonParent {
        enum Type{Root, Object, Array, Attribute};
        Type parentType;
        private ArrayDataContext array;
        private String rootName;
       public JsonParent(){
       }
        public JsonParent(String name){
            this.parentType=Type.Root;
            this.rootName=name;
        }

        static JsonParent newObject(){
            JsonParent parent =  new JsonParent();
            parent.parentType=Type.Object;
            return parent;
        }

        static JsonParent newAttribute(String name){
            JsonParent parent =  new JsonParent();
            parent.parentType=Type.Attribute;
            parent.rootName=name;
            return parent;
        }

        public JsonParent( ArrayDataContext array){
            this.array = array;
            this.parentType=Type.Array;
        }

        public JsonParent(Type parentType, JsonParent parent, String name) {
            this.parentType = parentType;
            this.rootName = name;
        }

        public String getName() {return rootName;}

        public ArrayDataContext getArray() {
            return array;
        }

        public boolean isArray() {
            return parentType == Type.Array ? true : false;
        }

        public boolean isObject() {
            return parentType == Type.Object ? true : false;
        }

        public boolean isAttribute() {
            return parentType == Type.Attribute ? true : false;
        }

        public boolean isRoot() {
            return parentType == Type.Root ? true : false;
        }

        public String getRootName() {
            return rootName;
        }

        public Type getParentType() {
            return parentType;
        }
    }

}
