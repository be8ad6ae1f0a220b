package MITI.bridges.qliksense.Import.CloudClient;

import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.CloudDocument;
import MITI.bridges.qliksense.Import.QlikSenseObject.Cloud.Space;

import java.util.List;
import java.util.Map;

/**
 * Reads a Qlik Sense Cloud tenant's REST API: paths are relative to the tenant URL (e.g.
 * "api/v1/items"). A failed request throws an unchecked exception.
 */
public interface ICloudClient
{
    /** All the items of the path (every page), filtered by the parameters. */
    List<CloudDocument> getItems(String path, Map<String, String> params);

    /** All the items of the path (every page), filtered by a query string starting with '?'. */
    List<CloudDocument> getItems(String path, String query);

    /** All the spaces of the path (every page). */
    List<Space> getSpaces(String path, Map<String, String> params);

    /** The object the path answers, read as the type. */
    <T> T doGetData(String path, Class<T> type, Map<String, String> params);
}
