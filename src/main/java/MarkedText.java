/**
 * マークのついた文字列.
 */
public class MarkedText {
    /**
     * Mark IDs run from 0 to MAXKEY-1; set ignores other IDs, and keyTable holds this many names.
     */
    static final int MAXKEY = 10;
    String text;
    /**
     * One ID per character of text, 0 by default; its length is fixed by setText.
     */
    int[] mark;
    /**
     * Tag name for each ID, by default the digit strings "0" to "9".
     */
    String[] keyTable;

    /**
     * コンストラクタ
     */
    public MarkedText() {}

    /**
     * コンストラクタ
     */
    public MarkedText(String text) {
        // text must not be null, since its length sizes the mark array.
        setText(text);
    }

    /**
     * 対象文字列の設定
     * @param text 対象文字列
     */
    public void setText(String text) {
        this.text = text;
        // The array must exist before clear fills it, and setText also resets every name to its
        // default.
        initMark();
        initTable();
    }

    private void initMark() {
        mark = new int[text.length()];
        clear();
    }

    private void initTable() {
        keyTable = new String[MAXKEY];
        for (int i = 0; i < MAXKEY; i++) {
            keyTable[i] = "" + i;
        }
    }

    /**
     * 文字列の取得
     * @return 文字列
     */
    public String text() {
        return text;
    }

    /**
     * マークIDに対するマーク名の設定
     * @param id マークID
     * @param key マーク名
     */
    public void setKey(int id, String key) {
        keyTable[id] = key;
    }

    /**
     * マークIDに対するマーク名の設定
     * @param keyTable マークテーブル
     */
    public void setKeyTable(String[] keyTable) {
        // keyToID reads exactly MAXKEY entries, so a supplied table needs at least 10.
        this.keyTable = keyTable;
    }

    /**
     * マーク名に対するマークIDの取得
     * @param key マーク名
     * @return マークID
     */
    public int keyToID(String key) {
        // Returns -1 for an unknown name, which set(pos, key) then ignores.
        int id = -1;

        for (int i = 0; i < MAXKEY; i++) {
            if (keyTable[i] != null && keyTable[i].equals(key)) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * マークのクリア
     */
    public void clear() {
        for (int i = 0; i < text.length(); i++) {
            mark[i] = 0;
        }
    }

    /**
     * マークの指定
     * @param pos 文字列位置
     * @param id マークID
     */
    public void set(int pos, int id) {
        // Out-of-range IDs or positions are ignored without error.
        if (id < 0 || id >= MAXKEY) {
            return;
        }

        if (pos < 0 || pos >= text.length()) {
            return;
        }
        mark[pos] = id;
    }

    /**
     * マークの指定
     * @param start 文字列開始位置
     * @param length マーク対象文字列の長さ
     * @param id マークID
     */
    public void set(int start, int length, int id) {
        if (length < 0) {
            return;
        }
        // Positions outside the text are skipped one by one inside set(pos, id).
        for (int i = start; i < (start + length); i++) {
            set(i, id);
        }
    }

    /**
     * マークの指定
     * @param pos 文字列位置
     * @param key マーク名
     */
    public void set(int pos, String key) {
        set(pos, keyToID(key));
    }

    /**
     * マークつき文字列の取得
     * @return マークつき文字列
     */
    public String taggedString() {
        StringBuffer b = new StringBuffer();
        int now = 0;

        // Output always opens with ID 0's tag and switches tags at each change: with main's marks,
        // "aaaaa bbbb" gives <0>aaaaa</0><3> </3><0>b</0><2>b</2><0>bb</0>.
        b.append("<" + keyTable[0] + ">");
        for (int i = 0; i < text.length(); i++) {
            if (now != mark[i]) {
                b.append("</" + keyTable[now] + ">");
                b.append("<" + keyTable[mark[i]] + ">");
                now = mark[i];
            }
            b.append(text.substring(i, i + 1));
        }
        b.append("</" + keyTable[now] + ">");
        return b.toString();
    }

    /**
     * ID付き文字列の取得.
     * @return ID付き文字列
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            b.append(text.substring(i, i + 1));
            // Each character is followed by its ID, e.g. "a0b3".
            b.append("" + mark[i]);
        }
        return b.toString();
    }

    /**
     * テストプログラム
     */
    public static void main(String args[]) {
        MarkedText m = new MarkedText("aaaaa bbbb");
        m.set(5, 3);
        m.set(7, "2");
        System.out.println(m.taggedString());

    }

}
