/*
 * Adds an order index to the base container. initOrderIndex reads the container's root table
 * through the client and numbers each row's key 0, 1, 2 and so on in iteration order. Subclasses
 * set a current item after creating it, then compare each detail row's key against it. Detail rows
 * read in the same order can then be matched to their parent in a single pass.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapJCo.ObjectIterator;
import MITI.bridges.SapR3.Import.SapR3Client;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRElement;

import java.util.Map;
import java.util.TreeMap;

public abstract class R3OrderedObjectContainer<T extends MIRElement> extends R3ObjectContainerBase<T> {
	private OrderedItem _currentItem;
	protected Map<String, Integer> _orderIndex;
	
	protected class OrderedItem {
		public T item;
		public int orderIndex;
		public String key;
		
		public OrderedItem(T item, String key, int orderIndex) {
			this.item = item;
			this.key = key;
			this.orderIndex = orderIndex;
		}
	}
	protected OrderedItem getCurrentItem() {
		return _currentItem;
	}
	protected void setCurrentItem(T item, String key) {
		// The key must have been loaded by initOrderIndex. Otherwise idx is null and unboxing it
		// into the constructor throws NullPointerException.
		Integer idx = _orderIndex.get(key);
		_currentItem = new OrderedItem(item, key, idx);
	}
	
	protected void resetCurrentItem() {
		_currentItem = null;
	}
	
	// -1: key precedes the current item, 0: same item, 1: key follows it or is unknown
    protected int compareWithCurrentItem(String key)
    {
        if (_currentItem == null)
        {
            return -1;
        }

        if (key == null)
        {
            return 1;
        }

        Integer keyOrderIndex = _orderIndex.get(key);
        // Example: with the current item at index 4, a key at index 2 or a key not indexed gives
        // 1, a key at 6 gives -1, and a key at 4 gives 0.
        if (keyOrderIndex == null || _currentItem.orderIndex > keyOrderIndex) {
            return 1;
        }

        if (_currentItem.orderIndex < keyOrderIndex) {
            return -1;
        }

        return 0;
    }
    
	public R3OrderedObjectContainer(R3ObjectType objectType) {
		super(objectType);
		_orderIndex = new TreeMap<String, Integer>();
	}

	protected abstract String getItemId(String[] values);
	protected abstract R3RepositoryStructure getRootTable();

	public void initOrderIndex(SapR3Client client, boolean doSort) throws MIRException {
		ObjectIterator iter = client.getIterator(getRootTable());
		iter.open(doSort);
		
		int orderIdx = 0;
		while(iter.hasNext()) {
			String[] values = (String[])iter.next();
			
			String key = getItemId(values);
			// A key that appears twice keeps the position of its last row.
			_orderIndex.put(key, orderIdx);
			
			orderIdx++;
		}
		iter.close();
	}
	
	@Override
	public void finish() {
		_orderIndex.clear();
		_orderIndex = null;
	}
}
