/*
 * Fetches a GraphQL server's schema by POSTing an introspection query and returning the raw JSON
 * response text. getIntrospectionSchema creates a temporary working directory held in a field, and
 * sendRequest writes its response and error files there, so sendRequest only works during that
 * call. The full introspection query is tried first, with any failure treated as a soft miss, then
 * a reduced query whose failure is fatal. Afterwards the working directory is copied to the
 * optional backup path from Environment and then deleted, whether or not a request succeeded.
 */
package MITI.bridges.GraphqlApi.Server.Import;

import MITI.MIRException;
import MITI.bridges.GraphqlApi.Common.Environment;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.util.file.FileUtil;

import graphql.introspection.IntrospectionQuery;
import graphql.introspection.IntrospectionQueryBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GraphqlApiManager {
    /**
     * Set on each call to getIntrospectionSchema and shared with sendRequest; it is null before
     * the first call.
     */
    private File workingDirectory = null;

    public String getIntrospectionSchema(String endpointUrl) throws MIRException {
        MBC_GRAPHQL.MSG_FETCHING_SCHEMA.log();
        workingDirectory = MIRBridgeLib.makeTempDir("graphql-schemas");
        String backupPath = Environment.getInstance().getBackupPath();

        String schemaResponse = null;
        try {
            // First: Send the INTROSPECTION_QUERY (version and format used by the graphql-java library).
            schemaResponse = sendRequest(IntrospectionQuery.INTROSPECTION_QUERY, endpointUrl, backupPath, true);

            // Second: If the first query not successful apply a modified version of INTROSPECTION_QUERY.
            if (schemaResponse == null) {
                // The fallback drops repeatable directives, input value deprecation and
                // descriptions, then flattens the query onto one line with single spaces, so it
                // asks less of a server that rejected the first query.
                String modifiedQuery = IntrospectionQueryBuilder.build(
                                IntrospectionQueryBuilder.Options.defaultOptions()
                                        .directiveIsRepeatable(false)
                                        .inputValueDeprecation(false)
                                        .descriptions(false))
                        .replaceAll("(\n|\r)", "").replaceAll("\\s+", " ");

                schemaResponse = sendRequest(modifiedQuery, endpointUrl, backupPath, false);
            }
        } finally {
            // Runs even when the fallback throws, so the backup copy keeps any errorResponse.json
            // files before the temporary directory is deleted.
            if (workingDirectory != null) {
                if (backupPath != null) {
                    FileUtil.copy(workingDirectory, new File(backupPath));
                }
                FileUtil.delete(workingDirectory);
            }
        }

        return schemaResponse;
    }

    private String sendRequest(String query, String endpointUrl, String backupPath, boolean firstRequest) throws MIRException {
        HttpURLConnection con = null;
        String schemaResponse = null;
        try {
            con = createConnection(endpointUrl, query);

            int responseCode = con.getResponseCode();
            // A status of 200, 201, 202 or 204 counts as success; any other code goes to the else
            // branch and fails.
            if (responseCode == HttpURLConnection.HTTP_OK ||
                    responseCode == HttpURLConnection.HTTP_CREATED ||
                    responseCode == HttpURLConnection.HTTP_ACCEPTED ||
                    responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                // The body is saved under a fixed file name, which a later request overwrites,
                // then read back as UTF-8 text.
                File responseFile = Paths.get(workingDirectory.toString(), "graphql-schema.json").toFile();
                Files.copy(con.getInputStream(), responseFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

                schemaResponse = FileUtil.readContent(responseFile, Charset.forName("UTF-8"));

                Object responseJson = new JSONParser().parse(schemaResponse);
                // A JSON object with a non-empty 'errors' array is a failure even on a 2xx status:
                // a body like {"errors":[...]} is kept as an error file and raised as a
                // MIRException.
                if (responseJson != null && responseJson instanceof JSONObject) {
                    Object errors = ((JSONObject) responseJson).get("errors");
                    if (errors != null && errors instanceof JSONArray) {
                        if (!((JSONArray) errors).isEmpty()) {
                            Files.copy(responseFile.toPath(),
                                    Paths.get(workingDirectory.toString(),
                                            (firstRequest ? "skipped-" : "") + "errorResponse.json"), StandardCopyOption.REPLACE_EXISTING);
                            throw new MIRException(errors.toString());
                        }
                    }
                }
            } else {
                InputStream errorStream = con.getErrorStream();
                if (errorStream != null) {
                    // The first attempt's error file gets the 'skipped-' prefix, so the fallback's
                    // own errorResponse.json does not replace it.
                    Files.copy(errorStream, Paths.get(workingDirectory.toString(), (firstRequest ? "skipped-" : "") + "errorResponse.json"), StandardCopyOption.REPLACE_EXISTING);
                }
                throw new MIRException("Message: " + con.getResponseMessage() + " Code: " + responseCode);
            }

        } catch (Exception e) {
            // Every failure of the first attempt, including the MIRExceptions thrown above and
            // JSON parse errors, becomes null, which triggers the fallback; on the fallback the
            // failure is wrapped and thrown.
            if (firstRequest) {
                MBC_GRAPHQL.DEBUG_MSG.log("Request causes exception: " + e.toString());
                return null;
            } else {
                throw new MIRException(e);
            }
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return schemaResponse;
    }

    private HttpURLConnection createConnection(String endpointUrl, String query) throws IOException {
        final HttpURLConnection con = (HttpURLConnection) new URL(endpointUrl).openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);
        // The query is escaped as a JSON string (quotes, backslashes, line breaks, tabs).
        String body = "{\"query\":\"" + query.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\"}";

        // The body is written and the stream closed before returning; getResponseCode in
        // sendRequest then reads the server's reply.
        OutputStream os = con.getOutputStream();
        os.write(body.getBytes("UTF-8"));
        os.close();
        return con;
    }
}
