/*
 * Keeps the evaluation state of one report, identified by pathname: scores per type and URL, plus
 * lists of URLs and search keys. Report text and saved evaluations live in the database's report()
 * and evaluate() stores under that pathname. saveEvals writes tab-separated EVAL, SEARCH and URL
 * lines that loadEvals parses back. loadEvals clears everything first, so a load replaces
 * in-memory state rather than merging.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * レポート総合情報クラス（評価スコアの表）.
 */

public class ReportInfo {
    String pathname;
    /**
     * Keys are type, a tab, then URL, e.g. "TYPEA\ttest1.html"; a repeated pair overwrites the old
     * score.
     */
    HashMap<String, Double> evalTable;
    HashMap<String, String> evalType;
    StringList urlList;
    StringList searchKeyList;

    SystemDB database;
    /**
     * コンストラクタ
     * @param db データベース
     */
    public ReportInfo(SystemDB db) {
        this(db, "");
    }

    /**
     * コンストラクタ
     * @param db データベース
     * @param pathname パス名
     */
    public ReportInfo(SystemDB db, String pathname) {
        database = db;

        this.pathname = pathname;
        evalTable = new HashMap<String, Double>();
        urlList = new StringList();
        searchKeyList = new StringList();
    }

    /**
     * パス名の取得
     * @return パス名
     */
    public String getName() {
        return pathname;
    }

    /**
     * パス名の設定
     * @param name パス名
     */
    public void setName(String name) {
        pathname = name;
    }

    /**
     * URLリストへのURL追加
     * @param url URL
     */
    public void addUrl(String url) {
        // The list's sort() and uniq() run after every single add.
        urlList.add(url);
        urlList.sort();
        urlList.uniq();
    }

    /**
     * URLリストへのURL群追加
     * @param url URL群
     */
    public void addUrlList(String url[]) {
        // Adds the whole batch first, then sorts and merges once.
        for (int i = 0; i < url.length; i++) {
            urlList.add(url[i]);
        }
        urlList.sort();
        urlList.uniq();
    }

    /**
     * URL配列リストの取得
     * @return URL配列リスト
     */
    public String[] getUrlListArray() {
        return urlList.getStrArray();
    }
    /**
     * URLリストの取得
     * @return URLリスト
     */
    public StringList getUrlList() {
        return urlList;
    }

    /**
     * ｎ番目のURL取得
     * @return URL
     */
    public String getUrl(int n) {
        // n is a zero-based index into the list in its current order.
        return (urlList.get(n));
    }

    /**
     * 検索キーの追加
     * @param key 検索キー
     */
    public void addSearchKey(String key) {
        searchKeyList.add(key);
        searchKeyList.sort();
        searchKeyList.uniq();
    }

    /**
     * 検索キーリストの追加
     * @param key 検索キーリスト
     */
    public void addSearchKeyList(String key[]) {
        for (int i = 0; i < key.length; i++) {
            searchKeyList.add(key[i]);
        }
        searchKeyList.sort();
        searchKeyList.uniq();
    }

    /**
     * 検索キーリスト（公開）
     * @return 検索キーリスト
     */
    public StringList getSearchKeyList() {
        return searchKeyList;
    }

    /**
     * 検索キーリスト配列
     * @return 検索キーの配列
     */
    public String[] getSearchKeyArray() {
        return (searchKeyList.getStrArray());
    }

    /**
     * URLへの評価値の設定
     * @param url URL
     * @param type 種別 (TYPEA...)
     * @param value 値
     */
    public void setEval(String url, String type, double value) {

        evalTable.put(type + "\t" + url, value);
    }

    /**
     * URLへの評価値の取得
     * @param url URL
     * @param type 種別 (TYPEA...)
     */
    public double getEval(String url, String type) {

        return getEval(type + "\t" + url);
    }

    /**
     * 評価値の取得
     * @param key URLと種別の値
     */
    public double getEval(String key) {
        Double val = evalTable.get(key);
        if (val == null) {
            // -1 marks a missing score.
            return (-1);
        } else {
            return (val.doubleValue());
        }
    }

    /**
     * ソート済みのURLリストの取得
     * @return URLリスト
     */
    public String[] getSortedUrlList() {
        String[] retArray;
        // Returns the combined type-tab-url keys, not bare URLs, highest score first.
        ArrayList<Map.Entry<String, Double>> sortArray = new ArrayList(evalTable.entrySet());
        Collections.sort(sortArray, new EntryDoubleValueComparator(EntryDoubleValueComparator.DESCENDING));
        retArray = new String[sortArray.size()];
        for (int j = 0; j < sortArray.size(); j++) {
            retArray[j] = sortArray.get(j).getKey().toString();
        }
        return (retArray);
    }

    /**
     * レポートテキストの設定
     * @param text レポートテキスト
     */
    public void setReportText(String text) {
        // The text is kept outside this object, in the report store under pathname.
        database.report().set(pathname, text);
    }

    /**
     * レポートテキストの取得
     * @return レポートテキスト
     */
    public String getReportText() {
        return database.report().get(pathname);
    }

    /**
     * オブジェクトのクリア
     */
    public void clear() {
        urlList.clear();
        searchKeyList.clear();
        evalTable.clear();
    }

    /**
     * 評価情報の読み出し
     */
    public void loadEvals() {
        clear();
        String evals = database.evaluate().get(pathname);
        // With nothing stored, every list and the score table stay empty.
        if (evals == null) {
            return;
        }
        String[] evalsArray = evals.split("\n");
        for (int i = 0; i < evalsArray.length; i++) {
            // Fields are EVAL type value url, URL url, or SEARCH key;
            // "EVAL\tTYPEA\t0.7\ttest2.html" becomes setEval("test2.html", "TYPEA", 0.7), while
            // short lines and other commands are skipped.
            String[] evalLine = evalsArray[i].split("\t");
            String command;
            if (evalLine.length > 0) {
                command = evalLine[0];
                if ("EVAL".equals(command) && evalLine.length > 3) {
                    // A value that is not a number makes Double.valueOf throw, ending the load
                    // midway.
                    setEval(evalLine[3], evalLine[1],
                        Double.valueOf(evalLine[2]).doubleValue());
                }
                if ("URL".equals(command) && evalLine.length > 1) {
                    addUrl(evalLine[1]);
                }
                if ("SEARCH".equals(command) && evalLine.length > 1) {
                    addSearchKey(evalLine[1]);
                }
            }
        }
    }

    /**
     * 評価情報の保存
     */
    public void saveEvals() {
        StringBuffer eval = new StringBuffer();
        // EVAL lines come out in the order getSortedUrlList returns.
        String[] evalArray = getSortedUrlList();
        for (int i = 0; i < evalArray.length; i++) {
            // Splits the combined key back into type and URL, reversing setEval's key.
            String[] urlLine = evalArray[i].split("\t");
            if (urlLine.length >= 2) {
                String url = urlLine[1];
                String type = urlLine[0];
                // The double is written in Double's string form, which Double.valueOf reads back
                // to the same value.
                eval.append(
                    "EVAL\t" + type + "\t" + getEval(url, type) + "\t" + url
                        + "\n");
            }
        }
        for (int i = 0; i < searchKeyList.size(); i++) {
            eval.append("SEARCH\t" + searchKeyList.get(i) + "\n");
        }
        for (int i = 0; i < urlList.size(); i++) {
            eval.append("URL\t" + urlList.get(i) + "\n");
        }
        // Replaces the whole stored entry for this pathname.
        database.evaluate().set(pathname, eval.toString());
    }

    /**
     * テスト用メインメソッド
     */
    public static void main(String args[]) {
        SystemDB db = new SystemDB();
        ReportInfo t = new ReportInfo(db, "test.txt");
        t.addUrl("test1.html");
        t.addUrl("test2.html");
        t.setEval("test1.html", "TYPEA", 0.4);
        t.setEval("test2.html", "TYPEA", 0.7);
        t.saveEvals();
        t.clear();
        t.loadEvals();
        t.addUrl("test3.html");
        t.setEval("test3.html", "TYPEA", 0.2);
        t.addUrl("test4.html");
        t.saveEvals();
        // After the save, clear and load round trip, test1 and test2 come back and test3 gains
        // 0.2, while test4 has a URL but no score, so three keys print with scores 0.4, 0.7 and
        // 0.2.
        String[] a = t.getSortedUrlList();
        for (int i = 0; i < a.length; i++) {
            // getEval(a[i]) takes the combined key directly, so no split is needed.
            System.out.println(a[i] + "," + t.getEval(a[i]));
        }
    }
}
