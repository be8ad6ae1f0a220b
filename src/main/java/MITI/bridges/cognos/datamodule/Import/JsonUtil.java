package MITI.bridges.cognos.datamodule.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * This utility works with JSON-Simple to read JSON data.
 */
public class JsonUtil {
	/**
	 * Parse JSON data from a reader.
	 *
	 * @param reader
	 *            Reader containing Json data.
	 * @param log
	 *            The Logger.
	 * @return JSONObject representing Json data, or null if parse error occurs.
	 */
	private static JSONObject parseJson(final Reader reader, final MIRLogger log) {
		JSONObject rv = null;
		final JSONParser parser = new JSONParser();
		try {
			// A valid JSON array or scalar at top level also yields null, same as a parse error.
			final Object jsonObj = parser.parse(reader);
			if (jsonObj instanceof JSONObject) {
				rv = (JSONObject) jsonObj;
			}
		} catch (IOException | ParseException e) {
			// Parse failures are only logged at debug level; callers must handle the null result.
			BLIB.DBG_DEBUG.log(log, e, e.getMessage());
		}
		return rv;
	}

	/**
	 * Parse Json string.
	 *
	 * @param json
	 *            The string to parse.
	 * @param log
	 *            The Logger.
	 * @return JSONObject representing json data, or null if parse error occurs.
	 */
	public static JSONObject parseJson(final String json, final MIRLogger log) {
		StringReader reader = null;
		JSONObject rv = null;
		try {
			reader = new StringReader(json);
			rv = parseJson(reader, log);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return rv;
	}

	/**
	 * Parse Json data contained in an external file.
	 *
	 * @param jsonFile
	 *            File to parse.
	 * @param charset
	 *            Character set to use.
	 * @param log
	 *            The Logger.
	 * @return JSONObject representing Json data, or null if parse error occurs.
	 */
	public static JSONObject parseJson(final File jsonFile, final Charset charset,
			final MIRLogger log) {
		JSONObject rv = null;
		InputStream is = null;
		InputStreamReader isr = null;
		// A missing or zero-length file returns null without any log entry.
		if (jsonFile.exists() && jsonFile.length() > 0) {
			try {
				is = new FileInputStream(jsonFile);
				isr = new InputStreamReader(is, charset);
				rv = parseJson(isr, log);
			} catch (FileNotFoundException e) {
				BLIB.DBG_DEBUG.log(log, e, e.getMessage());
			} finally {
				// Closing the reader also closes the stream; the second close is kept so the
				// stream is released if the reader was never created.
				if (isr != null) {
					try {
						isr.close();
					} catch (IOException e) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return rv;
	}
}
