/*
 * Models one dashboard tile read from a JSON object: ids linking it to its dashboard, look, query
 * and result maker, its type and text fields, and up to three nested objects. parse builds each
 * nested look, query or result maker only when its key holds a JSON object. getSourceModels adds
 * into a caller-supplied set from the query and result maker, letting Dashboard gather models
 * across all its elements.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.Set;

import org.json.simple.JSONObject;

/**
 * A dashboard element.
 *
 */
public class DashboardElement extends LookerBaseObject
{
    private String id;
    private String dashboardId;
    private String lookId;
    private String queryId;
    private String type;
    private String noteText;
    private String noteDisplay;
    private String title;
    private String titleText;
    private String subtitle;
    private String body;
    private LookWithQuery look;
    private Query query;
    private String resultMakerId;
    private ResultMakerWithIdVisConfigAndDynamicFields resultMaker;

    @Override
    public void parse(JSONObject jo)
    {
        this.id = parseId(jo, "id");
        this.dashboardId = parseId(jo, "dashboard_id");
        this.lookId = parseId(jo, "look_id");
        this.queryId = parseId(jo, "query_id");
        this.type = (String) jo.get("type");
        this.noteText = (String) jo.get("note_text");
        this.noteDisplay = (String) jo.get("note_display");
        this.title = (String) jo.get("title");
        this.titleText = (String) jo.get("title_text");
        // Key names differ from the fields here: "subtitle_text" feeds subtitle and "body_text"
        // feeds body, while "title" and "title_text" fill two separate fields.
        this.subtitle = (String) jo.get("subtitle_text");
        this.body = (String) jo.get("body_text");

        Object oj = jo.get("look");

        // The instanceof test covers a missing key, JSON null and a value of another type such as
        // a string, leaving look null in each case instead of failing a cast.
        if (oj instanceof JSONObject)
        {
            this.look = new LookWithQuery();
            this.look.parse((JSONObject)oj);
        }

        // oj is reused for each nested key; each value is read afresh before its test, so an
        // earlier value never carries into the next check.
        oj = jo.get("query");

        if (oj instanceof JSONObject)
        {
            this.query = new Query();
            this.query.parse((JSONObject)oj);
        }

        // The result maker id is kept alongside the nested result maker; the two are read
        // independently, so either can be set without the other.
        this.resultMakerId = parseId(jo, "result_maker_id");

        oj = jo.get("result_maker");

        if (oj instanceof JSONObject)
        {
            this.resultMaker = new ResultMakerWithIdVisConfigAndDynamicFields();
            this.resultMaker.parse((JSONObject)oj);
        }
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDashboardId() {
        return dashboardId;
    }

    public void setDashboardId(String dashboardId) {
        this.dashboardId = dashboardId;
    }

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getNoteDisplay() {
        return noteDisplay;
    }

    public void setNoteDisplay(String noteDisplay) {
        this.noteDisplay = noteDisplay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public LookWithQuery getLook() {
        return look;
    }

    public void setLook(LookWithQuery look) {
        this.look = look;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getResultMakerId() {
        return resultMakerId;
    }

    public void setResultMakerId(String resultMakerId) {
        this.resultMakerId = resultMakerId;
    }

    public ResultMakerWithIdVisConfigAndDynamicFields getResultMaker() {
        return resultMaker;
    }

    public void setResultMaker(ResultMakerWithIdVisConfigAndDynamicFields resultMaker) {
        this.resultMaker = resultMaker;
    }

    /**
     * Adds into the given set rather than returning a new one, so callers can accumulate across
     * many elements; the look is not consulted, and an element with neither query nor result maker
     * adds nothing.
     */
    public void getSourceModels(Set<String> sourceModels)
    {
        if (query != null)
            query.getSourceModels(sourceModels);

        if (resultMaker != null)
            resultMaker.getSourceModels(sourceModels);
    }
}
