// Stand-in for the Android support library's android.support.v4.util.ArrayMap (not served by any registry).
// android.util.ArrayMap is final, so this map hands its entries on to one instead of extending it.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {
	private final android.util.ArrayMap<K, V> mMap = new android.util.ArrayMap<K, V>();

	@Override
	public V put(K key, V value) {
		return mMap.put(key, value);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return mMap.entrySet();
	}
}
