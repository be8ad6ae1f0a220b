/*
 * Wraps the text of a dependency graph, read from the "graph_text" key by parse and exposed
 * through a getter and setter.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

public class DependencyGraph extends LookerBaseObject
{
    private String graphText;

    @Override
    public void parse(JSONObject jo)
    {
        this.graphText = (String)jo.get("graph_text");
    }

    public String getGraphText() {
        return graphText;
    }

    public void setGraphText(String graphText) {
        this.graphText = graphText;
    }


}
