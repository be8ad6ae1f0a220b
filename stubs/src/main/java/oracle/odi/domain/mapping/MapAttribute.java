// Stand-in for the ODI SDK's MapAttribute: an attribute of a mapping component, with the
// expression that computes it (null for a source attribute).
package oracle.odi.domain.mapping;

import oracle.odi.domain.mapping.expression.MapExpression;

public class MapAttribute
{
	private final String name;
	private MapExpression expression;

	public MapAttribute(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }

	public MapExpression getExpression() { return expression; }

	public void setExpressionText(String text) { expression = text == null ? null : new MapExpression(text); }
}
