/*
 * Models a dashboard read from a JSON object, adding to the shared dashboard fields its slug, its
 * elements, layouts and filters, audit ids and timestamps. parse lets the base class read first,
 * then fills the three lists and the scalar fields. getSourceModels walks the base, every element
 * and every filter into one ordered set without duplicates.
 */
package MITI.bridges.looker.Import.Objects;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;

public class Dashboard extends DashboardBase
{
    private String slug;
    /**
     * The three lists are created at declaration so parse can pass them to parseArray as targets;
     * the setters swap in other lists, which a later parse would then use.
     */
    private List<DashboardElement> dashboardElements = new ArrayList<DashboardElement>();
    private List<DashboardLayout> dashboardLayouts = new ArrayList<DashboardLayout>();
    private List<DashboardFilter> dashboardFilters = new ArrayList<DashboardFilter>();
    private String lastUpdaterId;
    private String deleterId;
    private Boolean deleted;
    private String createdAt;
    private String updatedAt;
    private String deletedAt;

    @Override
    public void parse(JSONObject jo)
    {
        // Runs first so the base class reads its own keys from the same object before the
        // dashboard-specific ones.
        super.parse(jo);
        this.slug = (String) jo.get("slug");
        parseArray(jo.get("dashboard_elements"), this.dashboardElements, DashboardElement.class);
        parseArray(jo.get("dashboard_layouts"), this.dashboardLayouts, DashboardLayout.class);
        parseArray(jo.get("dashboard_filters"), this.dashboardFilters, DashboardFilter.class);

        this.lastUpdaterId = parseId(jo, "last_updater_id");
        this.deleterId = parseId(jo, "deleter_id");

        this.deleted = (Boolean) jo.get("deleted");
        // Timestamps are kept as the raw strings from the JSON, with no date parsing.
        this.createdAt = (String) jo.get("created_at");
        this.updatedAt = (String) jo.get("updated_at");
        this.deletedAt = (String) jo.get("deleted_at");
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public List<DashboardElement> getDashboardElements() {
        return dashboardElements;
    }

    public void setDashboardElements(List<DashboardElement> dashboardElements) {
        this.dashboardElements = dashboardElements;
    }

    public List<DashboardFilter> getDashboardFilters() {
        return dashboardFilters;
    }

    public void setDashboardFilters(List<DashboardFilter> dashboardFilters) {
        this.dashboardFilters = dashboardFilters;
    }

    public String getLastUpdaterId() {
        return lastUpdaterId;
    }

    public void setLastUpdaterId(String lastUpdaterId) {
        this.lastUpdaterId = lastUpdaterId;
    }

    public String getDeleterId() {
        return deleterId;
    }

    public void setDeleterId(String deleterId) {
        this.deleterId = deleterId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public List<DashboardLayout> getDashboardLayouts() {
        return dashboardLayouts;
    }

    public void setDashboardLayouts(List<DashboardLayout> dashboardLayouts) {
        this.dashboardLayouts = dashboardLayouts;
    }

    public Set<String> getSourceModels()
    {
        // LinkedHashSet keeps first-insertion order and drops repeats: if the base adds "sales",
        // one element adds "sales" and "ops", and one filter adds "hr", the result is sales, ops,
        // hr.
        Set<String> sourceModels = new LinkedHashSet<>();

        super.getSourceModels(sourceModels);

        // Elements go before filters, so a model first reached through an element keeps its
        // element position even if a filter also names it.
        for (DashboardElement de : this.dashboardElements)
            de.getSourceModels(sourceModels);

        for (DashboardFilter df : this.dashboardFilters)
            df.getSourceModels(sourceModels);

        return sourceModels;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt)
    {
        this.updatedAt = updatedAt;
    }
}
