/**
 * Turns HTML source into plain text with a chain of regex replacements: it removes comments, then
 * tags, then spaces within lines, turns each whitespace run into one newline, and decodes a few
 * entities. getTextWithTagMark follows the same chain but leaves a <TAG> marker where tags were.
 */
public class HtmlOperator {

	static final String RTAG = "<[\\D\\d\\s]*?>";
	static final String RCOMMENT = "<!--[\\D\\d\\s]*?-->";
	static final String RSPACE = "[　\\s&&[^\\n\\r]]";
	static final String RSPACES = "[　\\s&&[^\\n\\r]]+";
	static final String RNEWLINE = "[\\n\\r]";
	static final String RNEWLINES = "[\\s\\n\\r]+";

	public String getText(String source) {
		String s = null;
		try {
			// Example: "<p>a  b</p>\n\n c" loses its tags to "a  b\n\n c" and its spaces to
			// "ab\n\nc", then becomes "ab\nc". Any exception, such as one from a null source,
			// yields "" and a warning.
			s = replaceFunctionMark(uniqueNewline(delSpace(delTag(delComment(source)))));
		} catch (Exception e) {
			s = "";
			System.err.println("Warnning: KANJI Code error.");
		}
		return s;
	}

	public String getTextWithTagMark(String source) {
		String s = null;
		try {
			s = replaceFunctionMark(uniqueNewline(delSpace(replaceTag(delComment(source)))));
		} catch (Exception e) {
			s = "";
			System.err.println("Warnning: KANJI Code error.");
		}
		return s;
	}

	public String replaceFunctionMark(String source) {
		// &amp; is decoded first, so "&amp;lt;" becomes "＆lt;", not "＜".
		return source.replaceAll("&quot;", "”").replaceAll("&amp;", "＆")
				.replaceAll("&lt;", "＜").replaceAll("&gt;", "＞")
				.replaceAll("&nbsp;", " ");
	}
	
	public String delComment(String source){
		return source.replaceAll(RCOMMENT, "");
	}
	
	//'で囲まれた値を含むタグを<TAG>に置換します。
	private String replaceQuotedTag(String source){
		// Runs before the general tag pattern so that a ">" inside a single-quoted value is not
		// taken as the end of the tag.
		return source.replaceAll("<([^'>]+'[^']+')+.*?>","<TAG>");
	}
	
	public String delTag(String source) {
		String s = replaceQuotedTag(delComment(source))
		.replaceAll(RTAG, "");
		return s;
	}

	public String replaceTag(String source){
		// Adjacent markers merge into one, and a run of markers separated by whitespace keeps only
		// the last whitespace, so "<TAG> <TAG>\n" becomes "<TAG>\n".
		String s = replaceQuotedTag(source)
		.replaceAll(RTAG, "<TAG>")
		.replaceAll("(<TAG>)+", "<TAG>")
		.replaceAll("(<TAG>(\\s+))+", "<TAG>$2");
		return s;
	}

	public String uniqueSpace(String source) {
		return source.replaceAll(RSPACES, " ");
	}

	public String uniqueNewline(String source) {
		return source.replaceAll(RNEWLINES, "\n");
	}

	public String delSpace(String source) {
		return source.replaceAll(RSPACES, "");
	}

	public String delNewLine(String source) {
		return source.replaceAll(RNEWLINES, "");
	}
	
	public static void main(String[] args){
		HtmlOperator ho = new HtmlOperator();
		new SystemDB();
		for(int i=0;i<args.length;i++){
			System.out.println(args[i]);
			String s = JpTextUtil.load(args[i]);
			System.out.println(ho.getText(s));
		}
	}
}
