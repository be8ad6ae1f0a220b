/*
 * Holds the API version metadata read from a JSON object: a release version string, the current
 * version element, and a list of supported version elements, all filled by parse.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Meta-data on API versioning.
 */
public class ApiVersion extends LookerBaseObject
{
    private String lookerReleaseVersion;
    private ApiVersionElement currentApiVersion;
    /**
     * Created at declaration so parse can hand parseArray a ready target list;
     * setSupportedApiVersion replaces it, and a later parse then works on the replacement.
     */
    private List<ApiVersionElement> supportedApiVersion = new ArrayList<ApiVersionElement>();

    @Override
    public void parse(JSONObject jo)
    {
        // An absent key gives null from get, so the string stays null; a non-string value would
        // throw ClassCastException.
        this.lookerReleaseVersion = (String) jo.get("looker_release_version");
        this.currentApiVersion = parseObject(jo.get("current_version"), ApiVersionElement.class);
        parseArray(jo.get("supported_versions"), this.supportedApiVersion, ApiVersionElement.class);
    }

    public String getLookerReleaseVersion() {
        return lookerReleaseVersion;
    }

    public void setLookerReleaseVersion(String lookerReleaseVersion) {
        this.lookerReleaseVersion = lookerReleaseVersion;
    }

    public ApiVersionElement getCurrentApiVersion() {
        return currentApiVersion;
    }

    public void setCurrentApiVersion(ApiVersionElement currentApiVersion) {
        this.currentApiVersion = currentApiVersion;
    }

    public List<ApiVersionElement> getSupportedApiVersion() {
        return supportedApiVersion;
    }

    public void setSupportedApiVersion(List<ApiVersionElement> supportedApiVersion) {
        this.supportedApiVersion = supportedApiVersion;
    }

}
