// Stand-in for the host's pair: two values held in public fields.
package MITI.util;

import java.util.Objects;

public class Pair<A, B>
{
	public A obj1;
	public B obj2;

	public Pair(A obj1, B obj2)
	{
		this.obj1 = obj1;
		this.obj2 = obj2;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Pair && Objects.equals(obj1, ((Pair<?, ?>) o).obj1) && Objects.equals(obj2, ((Pair<?, ?>) o).obj2);
	}

	@Override
	public int hashCode() { return Objects.hash(obj1, obj2); }

	@Override
	public String toString() { return "(" + obj1 + ", " + obj2 + ")"; }
}
