/**
 * レポート評価クラス.
 */
public class ReportEvalFunction {
    static final int N = 3;

    String textOrg;
    String textTarget;


    /**
     * Both tables are cleared and rebuilt by each evalNgram call, so nothing carries over between
     * calls.
     */
    NgramTable ntO = new NgramTable();
    NgramTable ntT = new NgramTable();

    /**
     * N-gramによるスコア評価処理（デフォルトではaを使う）.
     * @param original 比較元データ（原資料）
     * @param base 比較対象データ
     * @return スコア
     */
    public double evalByNgram(String original, String base) {
        return evalNgram(original, base, "A");
    }


    /**
     * N-gramによるスコア評価処理（デフォルトではaを使う）.
     * @param original 比較元データ（原資料）
     * @param base 比較対象データ
     * @param type A,B（Aは頻度差による類似度、Bは共通N-gramの割合）
     * @return スコア
     */
    public double evalNgram(String original, String base, String type) {
        int orgFreq, baseFreq;

        ntO.clear();
        ntT.clear();
        ntO.make(original);
        ntT.make(base);

        double r = 0.0; // ratio-a
        double rr = 0.0;

        double dist = 0.0; // distance-a
        int dis = 0;
        int n = 0;
        // Walks the original's distinct trigrams; trigrams found only in base do not count.
        for (int j = 0; j < ntO.size(); j++) { // original,base
            n++;
            String str = ntO.getKey(j);
            if (ntT.containsKey(str)) {
                baseFreq = ntT.get(str);
            } else {
                baseFreq = 0;
            }
            orgFreq = ntO.get(ntO.getKey(j));

            // Each term lies in 0..1: 0 for equal counts, 1 when base lacks the trigram, and
            // (1/3)^2 ≈ 0.11 for counts 2 and 1.
            dist += Math.pow((orgFreq - baseFreq)
                            / (orgFreq + (double) baseFreq), 2); // distance-a
            if (baseFreq > 0) {
                dis++;
            }
        }
        // n is 0 when original has fewer than 3 characters; both scores are then 0.
        if (n >0){
            r = 1 - dist / n; // ratio-a
            // Share of original trigrams also present in base: 2 of 4 gives 0.5.
            rr = (double) dis / n; // ratio-b
        }else{
            r = 0;            
        }
        double min = r;
        // Any type other than "B" returns the A score.
        if (type.equals("A")) {
            min = r;
        } else if (type.equals("B")) {
            min = rr;
        }
        return min;
    }

    /**
     * メインメソッド（テスト用）
     * @param args コマンドライン引数
     */
    public static void main(String args[]) {
        ReportEvalFunction ref = new ReportEvalFunction();
        if (args.length<2) {
          System.err.println("Usage: java ReportEvaluator flie1 file2");
          return;
        }

        // Both files are read as UTF-8, with load's fallback decoding.
        String original= JpTextUtil.load(args[0]);
        String baseData = JpTextUtil.load(args[1]);

        System.out.println(ref.evalByNgram(original, baseData));
    }

}
