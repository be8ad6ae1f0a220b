package MITI.bridges.json.Import.dataquality;

import MITI.bridges.json.Import.JsonProfilingReader;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.messages.MIRModelBridge.BLIB;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Stack;

public class JsonDataSamplesGeneratorNew
{

   /**
    * A nested array contributes at most three elements to a sample; everything after that is
    * skipped until the array closes.
    */
   private final int arrayElementsCntLimit = 3;
   /**
    * String values longer than 36 characters are cut to 36 and marked with " ..." in the sample.
    */
   private final int textValuesLengthLimit = 36;

   // define a JsonFactory
   private JsonFactory jsonFactory = new JsonFactory(); 
   private JsonGenerator generator = null; 
   private Writer writer = null;
   private long samplesCnt = 0;
   private long samplesCntMax = 100;

   public JsonDataSamplesGeneratorNew()
   {
      initSamplesGenerator();
   }

   /* debug purposes */
   private void processException(IOException e)
   {
      // Index 1 of the stack trace is the method that called this one, and its name is used as the
      // log label.
      String errorLabel = new Throwable().fillInStackTrace().getStackTrace()[1].getMethodName();
      BLIB.DBG_DEBUG.log(errorLabel+e.getMessage());
   }

   public String getJsonText()
   {
      try
      {
         // The generator is closed before reading, so buffered output reaches the writer.
         generator.close();
      }
      catch (IOException e)
      {
         processException(e);
      }
      String str = writer.toString();
      // The returned text is cut to 10240 characters, which can leave the JSON unbalanced.
      final int n = 10240;
      if (str.length() > n) {
        // Truncate the string to the first n characters
        return str.substring(0, n);
      }
      else
      {
        // The string is already shorter than n characters
        // Return the original string
        return str;
      }
   }

   private void initSamplesGenerator()
   {
      try
      {
         // create a writer
         // string writer is used here
         writer = new StringWriter(); 
         // create a JsonGenerator
         generator = jsonFactory.createGenerator(writer);
      }
      catch (IOException e)
      {
         BLIB.DBG_DEBUG.log(e,e.getMessage());
      }
   }
   
   private boolean isFinished()
   {
      // A maximum of zero or less means no limit; otherwise sampling stops once exactly that many
      // top-level objects have been written.
      if (this.samplesCntMax > 0 && this.samplesCnt==this.samplesCntMax) return true;
      return false;
   }
   
   //----------- limit arrays to three elements ----------------------
 
   private JsonProfilingReader.JsonParent elementsLimitExceededArray = null;

   /**
    * While a limited array is set, every write call returns early until closeArray clears it.
    */
   boolean isElementsLimitExceededArrayNotFinished()
   {
      return this.elementsLimitExceededArray!=null;
   }
   
   public void startObject(Stack<JsonProfilingReader.JsonParent> stack)
   {
      // testing if writer ended its work already and not nested in arrays with more than 3 elements
      if (this.isElementsLimitExceededArrayNotFinished()) return;  

      // The stack holds the current element on top, so the entry below it is the parent; at least
      // two entries are required.
      JsonProfilingReader.JsonParent parent = stack.get(stack.size()-2);
      if (parent.isArray())
      {
         JsonProfilingReader.ArrayDataContext arrayDataContext = parent.getArray();
         // Reaching the limit marks this array, so this element and its siblings are left out of
         // the sample.
         if ( !isRootArray(arrayDataContext) && arrayDataContext.elementsCount == this.arrayElementsCntLimit)
         {
            // start limit for nested array elements count exceeded.
            this.elementsLimitExceededArray = parent;
            return;
         }
      }
      try
      {
         this.generator.writeStartObject();
      }
      catch (IOException e)
      {
         processException(e);
      }
   }
   
   public boolean endObject(Stack<JsonProfilingReader.JsonParent> stack)
   {
      // ending current array for elements limit
      if (this.isElementsLimitExceededArrayNotFinished()) return true; 

      try
      {
         this.generator.writeEndObject();
      }
      catch (IOException e)
      {
         processException(e);
      }
      return testEndSample(stack);
   }

   private boolean testEndSample( Stack<JsonProfilingReader.JsonParent> stack)
   {
      if ( isParentRoot( stack ) )
      {
         // Each top-level value that finishes counts as one sample; the same generator writes the
         // next one after it, so getJsonText returns the text of every sample.
         ++this.samplesCnt;
         if (this.isFinished())
         {
            BLIB.DBG_DEBUG.log(String.format("Profiling has been completed for %d objects.", this.samplesCnt));
            // Returning false tells the caller that enough samples have been collected.
            return false;
         }
      }
      return true;
   }
   
   public void addField(String fieldName)
   {
      // testing if we are still in the situation of exceeding of the limit of array elements
      if (isElementsLimitExceededArrayNotFinished()) return;

      try
      {
         this.generator.writeFieldName(fieldName);
      }
      catch (IOException e)
      {
         processException(e);
      }
   }

   public boolean addValue(Stack<JsonProfilingReader.JsonParent> stack, JsonProfilingReader.JsonParent parent,
                           DbType.FieldType fieldType, String fieldValue)
   {
      // testing if we are still in the situation of exceeding of the limit of array elements
      if (isElementsLimitExceededArrayNotFinished()) return true;

      if (parent.isArray())
      {
         JsonProfilingReader.ArrayDataContext arrayDataContext = parent.getArray();
         if (  !isRootArray(arrayDataContext) && arrayDataContext.elementsCount  == this.arrayElementsCntLimit)
         {
            // start limit for nested array elements count exceeded.
            this.elementsLimitExceededArray = parent;
            return true;
         }
      }
      try
      {
         switch (fieldType)
         {
            case LONG:
            case DOUBLE:
            case BOOLEAN: 
               {
                  // Numbers and booleans are written raw because the value text is already valid
                  // JSON for these types.
                  this.generator.writeRawValue(fieldValue); // no need to test for null.
                  break;
               }
            case NULL:
               {
                  this.generator.writeNull();
                  break;
               }
            case STRING:
               {
                  if (fieldValue.length() > textValuesLengthLimit)
                  {
                     fieldValue = fieldValue.substring(0, textValuesLengthLimit) + " ...";
                  }
                  this.generator.writeString(fieldValue); // no need to test for null.
                  break;
               }
            case REFERENCED_DOCUMENT:
            case OBJECT_ID:
            case EMBEDDED_DOCUMENT:
            case SYMBOL:
            case TIMESTAMP:
            case DATE:
               {
                  this.generator.writeString(fieldValue); // no need to test for null.
                  break;
               }
            default:
               {
                  BLIB.DBG_DEBUG.log("Undefined filed type "+fieldType);
                  break;
               }
         }
      }
      catch (IOException e)
      {
         processException(e);
      }
      return this.testEndSample(stack);
   }
   

   public void openArray(JsonProfilingReader.ArrayDataContext currentArray)
   {
      // testing if we still in the situation of exceeding of the limit of array elements
      if (isElementsLimitExceededArrayNotFinished()) return;
   
      if (isRootArray(currentArray)) return; // skip root array
   
      try
      {
         this.generator.writeStartArray();
      }
      catch (IOException e)
      {
         processException(e);
      }
   }

   private boolean isRootArray(JsonProfilingReader.ArrayDataContext arrayDataContext)
   {
      return false;
   }

   public long getProcessedSamplesCount()
   {
      return this.samplesCnt;
   }

   boolean isParentRoot( Stack<JsonProfilingReader.JsonParent> stack)
   {
      // A value belongs to the top level when the stack has two entries, or three when the second
      // entry is an array.
      return stack.size()==2 || ( stack.get(1).isArray() && stack.size()==3) ;
   }

   public void closeArray(Stack<JsonProfilingReader.JsonParent> stack, JsonProfilingReader.JsonParent parent, JsonProfilingReader.ArrayDataContext currentArray)
   {
      // The limit is cleared only when the array that triggered it closes, so inner arrays closing
      // inside it keep skipping.
      if (parent.equals(this.elementsLimitExceededArray)) this.elementsLimitExceededArray = null;

      if (this.isElementsLimitExceededArrayNotFinished()) return; // ending current array for elements limit
   
      if (isRootArray(currentArray)) return;
   
      try
      {
         this.generator.writeEndArray();
      }
      catch (IOException e)
      {
         processException(e);
      }
   }

   public void close() throws IOException
   {
      this.generator.close();
   }



}
