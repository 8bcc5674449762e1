/**
 * Finds text that one document shares with another, records it as colored marks in both MarkedText
 * objects, and renders those marks as HTML. mark walks the copied text from left to right. At each
 * position it grows a substring, starting at minimumLength characters, for as long as it still
 * occurs in the original. It then marks that longest run in the copied text and every occurrence
 * of it in the original, and resumes just after the run. getColorMarkedHTML turns the tags for
 * marks 0, 1 and 2 into plain text or styled span elements.
 */
public class CopyMarker {
	/**
	 * Shortest run, in characters, that counts as a match; shorter shared runs are never marked.
	 */
	int minimumLength = 5;

	public CopyMarker() {
	}

	public CopyMarker(int minimumLength) {
		setMinimum(minimumLength);
	}

	public void setMinimum(int minimumLength) {
		this.minimumLength = minimumLength;
	}

	
	public void mark(MarkedText copied, MarkedText original, int color) {
		int pos = 0;
		// Each call returns the index just past the run it marked, or -1 once no further run
		// exists, so the loop needs no body.
		while ((pos = _markLongmatchFromPos(copied, pos, original, color)) >= 0) {
		}
	}

	public void mark(String block, MarkedText original, int color) {
		_markMatchAll(block, original, color);
	}

	/**
	 * 引数のMarkedTextの1を<font color=cyan>水色</font>，2を<font color=red>赤色</font>で表現して返す。
	 * 
	 * @param original
	 *            マークされたテキスト
	 * @return マークされた箇所を表現用に加工した文字列
	 */
	public String getColorMarkedHTML(MarkedText original) {
		return getColorMarkedHTML(original, "#00ffff", "#ff0000");
	}

	/**
	 * 引数のMarkedTextの1を引数のmark1Colorで，2を引数のmark2Colorで表現して返す。
	 * @param target マークされたテキスト
	 * @param mark1Color 1の文字色（2の背景色）
	 * @param mark2Color 1の背景色（2の文字色）
	 * @return マークされた箇所をspanタグで色付けした文字列
	 */
	public String getColorMarkedHTML(MarkedText target, String mark1Color,
			String mark2Color) {
		// The color strings become replaceAll replacement text, where $ and \ have special
		// meaning, so plain values such as #ff0000 are expected.
		return target
				.taggedString()
				.replaceAll("<0>", "") // 色分けしない部分は単なる削除
				.replaceAll("</0>", "")
				.replaceAll("<1>",
						"<span style=\"color:" + mark1Color + ";background-color:"
								+ mark2Color + ";\">").replaceAll("</1>",
						"</span>")
				.replaceAll("<2>",
						"<span style=\"color:" + mark2Color + ";background-color:"
								+ mark1Color + ";\">").replaceAll("</2>",
						"</span>");
	}

	

	
	private int _markLongmatchFromPos(MarkedText copied,
			int begin, MarkedText original, int color) {
		int result = -1;
		int pos = begin;
		String longmatch;
		// Moves the start forward one character at a time until a run of at least minimumLength
		// from there occurs in the original, or the end of the copied text is reached.
		while (((longmatch = _findLongmatch(copied.text(), pos, original.text())) == null)
				&& pos < copied.text().length()) { // 後ろまで行って一致が見つからなかったら失敗。
			++pos;
		}
		if (longmatch != null) {
			copied.set(pos, longmatch.length(), color);
			_markMatchAll(longmatch, original, color);
			// Returning the end of the run makes the next search start after it, so marked runs in
			// the copied text never overlap.
			result = pos + longmatch.length();

		}
		return result;
	}

	/**
	 * 与えられたtextのbegin位置からSubstringが長い限りreferで検索して一致を調べる。<br>
	 * まったく一致しないときはnullを返す。
	 * 
	 * @param text
	 *            　検索対象とするテキスト
	 * @param begin
	 *            　検索範囲の始まり
	 * @param refered
	 *            　パターンからマッチングを取る対象
	 * @return Textの前方一致取れそうな文字列か，取れないならnull
	 */
	private String _findLongmatch(String text, int begin, String refered) {
		String result = null;
		int matchedPos = -1;
		// 比較対象のSubstringを大きくしたら取れなくなった限界を出させる。
		int len = minimumLength;
		int pos = 0;
		// Example with minimumLength 5: if the original contains the first six characters from
		// begin but not the first seven, lengths 5 and 6 match and 7 fails, so the run returned
		// has length len - 1 = 6. The loop also stops when the run would pass the end of text.
		while (((begin + len) <= text.length())
				&& ((pos = refered.indexOf(text.substring(begin, begin + len))) >= 0)) {
			matchedPos = pos;
			++len;
		}
		// If even the first minimumLength characters are not found, matchedPos stays -1 and null
		// is returned.
		if (matchedPos >= 0) { // マッチしてたら
			result = text.substring(begin, (begin + (len - 1)));
		}
		return result;
	}

	private void _markMatchAll(String pattern, MarkedText target, int color) {
		int pos = 0;
		int len = pattern.length();
		// Marks non-overlapping occurrences because the search restarts at the end of each one: in
		// "aaaa" the pattern "aa" is marked at 0 and 2 only.
		while ((pos = target.text().indexOf(pattern, pos)) >= 0) {
			target.set(pos, len, color);
			pos += len;
		}
	}

	// テスト用
	public static void main(String[] args) {
		CopyMarker copyMarker = new CopyMarker();

		MarkedText copied = new MarkedText("コピーした文章ではありませんという文章を書きました．");
		MarkedText original = new MarkedText("これはコピー元の文書で，コピーした文章ではありませんと書きましたが嘘ではありません．");

		copyMarker.mark(copied, original, 1);
		System.out.println(copied.toString());
		System.out.println(original.toString());
	}

}
