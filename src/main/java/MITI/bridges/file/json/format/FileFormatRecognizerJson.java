package MITI.bridges.file.json.format;

import MITI.bridges.file.common.format.FileFormatRecognizer;
import MITI.bridges.file.common.metadata.MetadataReader;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Recognizes JSON by pulling tokens with a streaming parser instead of reading the whole stream,
 * so large inputs are checked cheaply.
 */
public class FileFormatRecognizerJson extends FileFormatRecognizer {

    @Override
    public boolean validateFormat(MetadataReader reader) {
        boolean isJson = false;
        JsonFactory f = new JsonFactory();
        try (InputStream is = reader.getStream()) {
            JsonParser parser = f.createParser(is);
            int c = 0;
            // Reads at most 1001 tokens, stopping early when the parser closes at end of input; an
            // IOException on malformed input skips straight to returning false.
            do {
                parser.nextToken();
                c ++;
            } while (c <= 1000 && !parser.isClosed());
            // A single token is not accepted, so an empty stream fails the check and content must
            // yield at least two tokens.
            if (c > 1) {
                isJson = true;
            }
        } catch (IOException e) {
            // In the case of exception we just return false
        }
        return isJson;
    }


    /**
     * Asserts if the extension belongs to the set of
     * extensions supported by this format.
     * @param extension String with the file extension
     * @return True if the extension is supported, otherwise false
     */
    public static boolean isSupportedExtension(String extension) {
        return SupportedExtensions.JSON.isExtensionOf(extension);
    }

}
