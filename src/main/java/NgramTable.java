import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * N-gram検索テーブルクラス.
 */
public class NgramTable extends HashMap<String, Integer> {

    /**
     * This snapshot is built by sort(). add() does not update it, so getKey sees the order and
     * entries from the last sort.
     */
    ArrayList<Map.Entry> sortedList = new ArrayList<Map.Entry>();

    int num = 3;

    /**
     * コンストラクタ
     */
    public NgramTable() {
    }

    /**
     * N-gramの文字数の設定
     * @param num N-gramの文字数
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * N-gramキーと頻度の追加
     * @param key N-gramキー
     * @param freq 頻度
     */
    public void add(String key, int freq) {
        // Repeated keys accumulate their frequencies.
        if (get(key) == null) {
            put(key, freq);
        } else {
            put(key, get(key).intValue() + freq);
        }
    }

    /**
     * N-gramキーの追加 <br>
     * 頻度は 1 で追加される
     * @param key N-gramキー
     */
    public void add(String key) {
        add(key, 1);
    }

    /**
     * 文字列からのN-gram構築
     * @param base 対象文字列
     */
    public void make(String base) {
        clear();
        // Text shorter than num gives an empty table. "abcd" with num 3 gives "abc" and "bcd".
        for (int i = 0; i <= base.length() - num; i++) {
            add(base.substring(i, i + num));
        }
        sort();
    }

    /**
     * N-gramテーブルのソート
     */
    public void sort() {
        sortedList.clear();
        sortedList.addAll(entrySet());
        Collections.sort(sortedList, new EntryIntegerValueComparator(EntryIntegerValueComparator.DESCENDING));
    }

    /**
     * 順序づけされたN-gramキーの取得
     * @param pos 要素位置
     * @return N-gramキー
     */
    public String getKey(int pos) {
        return (String) sortedList.get(pos).getKey();
    }

    /**
     * サイズ
     */
    @Override
    public int size() {
        return super.size();
    }
}
