/*
 * Orders Map entries by their Integer values for sorting; values of any other type throw
 * ClassCastException. compare multiplies compareTo by order, so under the default DESCENDING,
 * values 8 and 3 give 1 * -1 = -1 and 8 sorts first.
 */
import java.util.Comparator;
import java.util.Map;

/**
 * Map.EntryをIntegerの値で比較する．既定は降順．
 */
public class EntryIntegerValueComparator implements Comparator<Map.Entry> {
	
	/**
	 * 第1引数の方が大きい場合1，第2引数の方が大きい場合-1，同じ場合に0を返す．
	 */
	public static final int ASCENDING = 1;
	/**
	 * 第1引数の方が大きい場合-1，第2引数の方が大きい場合1，同じ場合に0を返す．
	 */
	public static final int DESCENDING = -1;
	
	/**
	 * compare multiplies the compareTo result by this value.
	 */
	private int order = DESCENDING;
	
	public EntryIntegerValueComparator() {
	}
	
	public EntryIntegerValueComparator(int order) {
		this.order = order;
	}

	@Override
	public int compare(Map.Entry comp1, Map.Entry comp2) {
		Integer d1 = (Integer) comp1.getValue();
		Integer d2 = (Integer) comp2.getValue();
		return d1.compareTo(d2) * order;
	}
}
