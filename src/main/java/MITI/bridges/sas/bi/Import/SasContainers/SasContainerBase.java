package MITI.bridges.sas.bi.Import.SasContainers;

import MITI.bridges.sas.bi.Import.SasObjects.SasObjectBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SasContainerBase<T extends SasObjectBase>
{
	private final Map<String, T> _items = new HashMap<String, T>();

	/**
	 * Null items are ignored; a repeated id overwrites the previous item.
	 */
	protected void addItem(T item)
	{
		if (item != null)
			_items.put(item.getId(), item);
	}

	/**
	 * Iteration order is unspecified because the backing map is a HashMap.
	 */
	public Iterator<T> getItemsIterator()
	{
		return _items.values().iterator();
	}

	/**
	 * Empties the container, so that the next import in this process starts from none.
	 */
	public void clear()
	{
		_items.clear();
	}

	@SuppressWarnings("unchecked")
	public T getItem(String id)
	{
		return (T) _items.get(id);
	}
}
