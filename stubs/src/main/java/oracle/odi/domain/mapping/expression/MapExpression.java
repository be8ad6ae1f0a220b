// Stand-in for the ODI SDK's MapExpression: the text of an attribute's expression.
package oracle.odi.domain.mapping.expression;

public class MapExpression
{
	private final String text;

	public MapExpression(String text)
	{
		this.text = text;
	}

	public String getText() { return text; }
}
