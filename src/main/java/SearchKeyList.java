/**
 * 検索語群（文字列）の管理.
 */
public class SearchKeyList extends StringList {

    String[] searchWords;

    /**
     * KeyListの生成
     * （先頭3単語までのOR連結・AND連結と、2単語組み合わせのパターン）
     * @param str 生成元の文字列
     */
    public void newKeyList(String str) {
        // Full-width letters, digits and marks become half-width, then the text is lowercased
        // before splitting.
        String nowStr = JpTextUtil.fullToHalf(str);

        if (nowStr != null) {
            nowStr = nowStr.toLowerCase();
            // splitWord returns words of 4 or more characters, longest first, so the first three
            // are the three longest.
            String[] words = JpTextUtil.splitWord(nowStr);
            // Each call appends three entries: an OR join, an AND join and the pairwise form, each
            // empty when no words remain.
            addStr(keyJoin(words, "OR", 3));
            addStr(keyJoin(words, "AND", 3));
            addStr(keyTwoCombination(words, 3));
        }
    }

    /**
     * 指定された個数の単語を連結
     * @param args 単語リスト
     * @param operand 連結演算子
     * @param num 連結する単語数
     * @return 連結文字列
     */
    public String keyJoin(String[] args, String operand, int num) {
        String retStr = "";
        if (args.length > 0) {
            retStr = args[0];
            // Stops at num words or the array's end: [x, y] with AND and 3 gives "x AND y".
            for (int i = 1; i < num && i < args.length; i++) {
                retStr = retStr + " " + operand + " " + args[i];
            }
        }

        return retStr;
    }

    /**
     * 指定された個数の単語から２単語の全組み合わせを連結.
     * @param args 単語リスト
     * @param num 連結する単語数
     * @return 連結文字列
     */
    public String keyTwoCombination(String[] args, int num) {
        String retStr = "";
        int range;
        if (args.length < num) {
            range = args.length;
        } else {
            range = num;
        }
        for (int i = 0; i < range; i++) {
            for (int j = i + 1; j < range; j++) {
                retStr = retStr + " OR (" + args[i] + " AND " + args[j] + ")";
            }
        }
        if (range > 1) {
            // Strips the leading " OR " (4 characters): [a, b, c] gives "(a AND b) OR (a AND c) OR
            // (b AND c)", and fewer than two words leave an empty string.
            retStr = retStr.substring(4, retStr.length());
        }
        return retStr;
    }

    /**
     * テスト用メインメソッド.
     * @param args コマンドライン引数リスト
     */
    public static void main(String args[]) {
        SearchKeyList t = new SearchKeyList();
        t.newKeyList(
            "a bbbbb cccccc ddddddd aaaaaaaaaaaaaa eeeeeeee fffffffff");
        System.out.println(t);
    }

}
