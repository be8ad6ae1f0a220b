package MITI.bridges.pentaho.di.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Sparse grid of values addressed by column then row, stored in a hash map keyed by coordinate;
 * the largest column and row seen are tracked so size counts span unset cells.
 */
public class Matrix<X>
{
	private static class Coord
	{
		public Coord(int i, int j)
		{
			col = i;
			row = j;
		}

		int	col;
		int	row;

		@Override
		public boolean equals(Object o)
		{
			if (o instanceof Coord)
			{
				Coord c = (Coord) o;
				return (c.col == col && c.row == row);
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return (col + "-" + row).hashCode();
		}
	}

	private Map<Coord, X>	values	= new HashMap<>();
	private int				maxCol	= 0;
	private int				maxRow	= 0;

	/**
	 * Returns null for cells never set or beyond the largest indexes; getCols and getRows give
	 * largest index plus one, so setting only (2,0) yields 3 columns and 1 row.
	 */
	public X get(int i, int j)
	{
		if (i <= maxCol && j <= maxRow)
			return values.get(new Coord(i, j));
		return null;
	}

	public void set(int i, int j, X x)
	{
		if (i > maxCol)
			maxCol = i;
		if (j > maxRow)
			maxRow = j;
		values.put(new Coord(i, j), x);
	}

	public int getCols()
	{
		return maxCol + 1;
	}

	public int getRows()
	{
		return maxRow + 1;
	}
}
