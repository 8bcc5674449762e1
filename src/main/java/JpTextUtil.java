/*
 * Static helpers that normalise and split Japanese text and read text files. The R constants are
 * character-class fragments spliced into regular expressions. splitWord chains
 * replaceSymbolsToWildCard, a split, deleteSpace, deleteShort, a length sort and uniq, while
 * splitSentence chains a split, deleteSpace and uniq. Every method is synchronized static, so
 * concurrent calls queue on the class lock.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

/**
 * JpTextUtil
 *
 *
 * 日本語文字列の処理を行うユーティリティクラス.
 */

public abstract class JpTextUtil {
	final static String DEFAULTCODE = "UTF-8";
	final static String RETRYCODE="JISAutoDetect";
	/**
	 * These fragments carry no brackets of their own; they only work inside [...], so several can
	 * be concatenated into one class.
	 */
	final static String RHIRAGANA = "\\p{InHiragana}";
	final static String RKATAKANA = "\\p{InKatakana}";
	final static String RKANJI = "\\p{InCJKUnifiedIdeographs}";
	final static String RNUMBER = "\\p{Digit}０-９";
	final static String RALPHABET = "\\p{Alpha}Ａ-Ｚａ-ｚ";
	final static String RNAMESEP = "_\\-＿－ー";
	final static String RENAME = RALPHABET + RNAMESEP + RNUMBER;
	final static String RJMARK = "\\p{InCJKSymbolsandPunctuation}";
	final static String RKUTEN = "．。\\.｡！!？?";
	final static String RTOUTEN = "，,、､";
	final static String RNAKAGURO = "・";
	final static String RJPWORD = RKATAKANA + RKANJI + RALPHABET;
	final static String RJPSENTENCE = RKATAKANA + RKANJI + RALPHABET
	    + RHIRAGANA;
	final static String CHARHALFALP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
	final static String CHARFULLALP = "ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ１２３４５６７８９０";
	final static String CHARHALFMARK = "!\"#$%&'()*+,-./:;=?@[\\]^_`{|}~";
	final static String CHARFULLMARK = "！”＃＄％＆’（）＊＋，－．／：；＝？＠［￥］＾＿‘｛｜｝～";
	/**
	 * CHARHALF and CHARFULL are parallel, with CHARFULL[i] becoming CHARHALF[i], so both strings
	 * must keep the same length and order.
	 */
	final static char[] CHARHALF = (CHARHALFALP + CHARHALFMARK).toCharArray();
	final static char[] CHARFULL = (CHARFULLALP + CHARFULLMARK).toCharArray();

    ///
	/// 半角に統一
	/// 全角をすべて半角にする
	///
	public synchronized static String fullToHalf(String nowStr) {
		// Null passes straight through; otherwise each pair is its own replace pass, e.g. "ＡＢ１"
		// becomes "AB1".
		if (nowStr==null) return nowStr;
		for (int i = 0; i < CHARFULL.length; i++) {
			nowStr = nowStr.replace(CHARFULL[i], CHARHALF[i]);
		}
		return nowStr;
	}

	/**
	 * deleteIgnores()
	 *
	 * 読み飛ばしてよい文字列を削除
	 *
	 */
	public synchronized static String deleteIgnores(String argStr) {
		argStr = argStr.replaceAll("[，,、､\\s]", "");
		return argStr;
	}

	/**
	 * * replaceSymbolsToWildCard()
	 *
	 * 読み飛ばす文字列を、ワイルドカードに置き換える
	 *
	 */
	public synchronized static String replaceSymbolsToWildCard(String s) {
		// Each run of characters that are not katakana, kanji, letters or hiragana (digits
		// included) collapses to one "*": "データ、123です" becomes "データ*です".
		s = s.replaceAll("[^" + RJPSENTENCE + "]+", "*");
		// The middle dot lies in the Katakana block, so the first pass keeps it; this pass turns
		// each one into "*".
		s = s.replaceAll(RNAKAGURO, "*");
		return s;
	}

	/**
	 * * deleteSpace()
	 *
	 * 配列の各要素から、空白文字を削除
	 *
	 */
	public synchronized static String[] deleteSpace(String[] args) {
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].replaceAll("[" + "\\s]", "");
		}
		return args;
	}

	/**
	 * * uniq()
	 *
	 * 配列内で、隣り合う要素が同じ場合は１つにまとめる
	 *
	 *
	 *
	 * @param args
	 * @return 処理結果の文字列配列
	 */
	public synchronized static String[] uniq(String[] args) {
		if (args.length < 2)
			return args;
		StringList tmp = new StringList();
		tmp.addStr(args[0]);
		for (int i = 1; i < args.length; i++) {
			// Compares only with the last kept element, so only neighbouring duplicates merge: [a,
			// a, b, a] gives [a, b, a].
			if (!args[i].equals(tmp.getStr(tmp.size() - 1))) {
				tmp.addStr(args[i]);
			}
		}
		return tmp.getStrArray();
	}

	/**
	 * * deleteShort()
	 *
	 * 配列内で、指定した長さ未満の要素を削除する
	 *
	 *
	 *
	 * @param args
	 * @param length
	 *            指定する長さ
	 * @return 処理結果の文字列配列
	 */
	public synchronized static String[] deleteShort(String[] args,
			int length) {
		StringList tmp = new StringList();
		for (int i = 0; i < args.length; i++) {
			if (args[i].length() >= length)
				tmp.addStr(args[i]);
		}
		return tmp.getStrArray();
	}

	/**
	 * * deleteOnlyNumberOrAlpha()
	 *
	 * 配列内で、数字・アルファベットのみが連なる要素を削除する
	 *
	 *
	 *
	 * @param args
	 * @return 処理結果の配列
	 */
	private synchronized static String[] deleteOnlyNumberOrAlpha(
			String[] args) {
		StringList tmp = new StringList();
		for (int i = 0; i < args.length; i++) {
			if (!args[i].matches("^[" + RNUMBER + RALPHABET + RNAMESEP + "]+$")) {
				tmp.addStr(args[i]);
			}
		}
		return tmp.getStrArray();
	}

	/**
	 * *
	 *
	 * 句点で文に区切り、各要素から空白を削除し、隣り合う同じ要素をまとめる
	 *
	 *
	 * @param sentence
	 * @return 処理結果の配列
	 */
	public synchronized static String[] splitSentence(String sentence) {
		// String.split drops trailing empty pieces, so "あ。い。" yields [あ, い], but consecutive marks
		// leave an empty element in the middle.
		return uniq(deleteSpace(sentence.split("[" + RKUTEN + "]")));
	}

	/**
	 * *
	 *
	 * 文字列を単語単位に分解する
	 *
	 *
	 *
	 * @param text：処理したい文字列
	 */
	public synchronized static String[] splitWord(String text) {
		String tmp = replaceSymbolsToWildCard(text);
		// After the wildcard pass, hiragana and "*" act as separators, leaving runs of katakana,
		// kanji and letters; runs shorter than 4 are dropped, so "データベースの設計" gives only [データベース].
		String[] sent = deleteShort(deleteSpace(tmp.split("[^" + RJPWORD
				+ "]")), 4);
		// 長さで降順にソート
		if (sent.length > 1)
			Arrays.sort(sent, new Comparator<String>() {
				public int compare(String o1, String o2) {
					// Longest first; Arrays.sort on objects is stable, so equal-length words keep
					// their order and uniq merges repeats only if they end up adjacent.
					return o2.length() - o1.length();
				}
			});
		return uniq(sent);
	}

	public synchronized static String load(String filename) {
		return load(filename, DEFAULTCODE);
	}

	/**
	 * * load
	 *
	 * 指定したファイルから内容を読み込む
	 *
	 * @param filename
	 *            ファイルパス
	 * @param codeType
	 *            文字コード
	 */
	public synchronized static String load(String filename, String codeType) {
		int ih;
		boolean retryFlag=false;
		StringBuffer sb = new StringBuffer();
		try {
			FileInputStream fis = new FileInputStream(filename);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis,
					codeType));
			sb.delete(0, sb.length());
			while ((ih = in.read()) != -1) {
				// The decoder yields U+FFFD for malformed bytes, and so does a file that really
				// contains it; the first one stops this pass and forces a full reread with
				// RETRYCODE.
				if ((char) ih == 0xfffd){
				  retryFlag=true;
				  break;
				}
				sb.append((char) ih);
			}
			in.close();
			if (retryFlag == true) {
			  // retry
			  fis = new FileInputStream(filename);
			  in = new BufferedReader(new InputStreamReader(fis,
					RETRYCODE));
			  sb.delete(0, sb.length());
			  while ((ih = in.read()) != -1) {
				sb.append((char) ih);
			  }
			}
			in.close();
		} catch (IOException e) {
			// I/O errors, including a missing file or unknown charset, are only printed, and
			// whatever was read so far is returned, often an empty string.
			System.out.println(e);
		}
		return sb.toString();
	}
}
