/**
 * レポートテキストに対して，収集したWebページ群との類似度を計算するクラス
 * <PRE>
 * レポートの主要な単語毎にWebから関連する文書を収集した結果を指定して，実行する．
 * 単語毎の構想結果に対して計算した類似度を書き込む．
 *
 *</PRE>
 */
public class UnitOfReportEvaluate
{
	/**
	* Webページのデータベース
	*/
	SystemDB database;
	/**
	 * HtmlOperatorクラスを内部で利用するのでインスタンスを用意しておく
	 */
	HtmlOperator htmlOp = new HtmlOperator();
	/**
	 * ReportEvalFunctionクラスを内部で利用するのでインスタンスを用意しておく
	 */
	ReportEvalFunction evalFunc = new ReportEvalFunction();
	
	/**
	 * コンストラクタ
	 * @param database Webページのデータベース
	 */
	public UnitOfReportEvaluate(SystemDB database)
	{
		this.database = database;
	}

	
	/**
	 * レポートテキストに対して各URLのWebページとの類似度を計算する．
	 * @param info レポートに関連する情報が書き込まれたオブジェクトが渡される
	 */
	public void eval(ReportInfo info)
	{
		eval(info,false);
	}
		
	/**
	 * レポートテキストに対して各URLのWebページとの類似度を計算する．
	 * @param info レポートに関連する情報が書き込まれたオブジェクトが渡される
	 * @param skipEvaluated trueのとき，スコアがすでに決定されているものはスキップする
	 */
	public void eval(ReportInfo info, Boolean skipEvaluated)
	{
		// 対象URLを列挙する
		info.getUrlList();
	    // 検索文章
		int i=0;
		String source = info.getReportText();
		StringList list = info.getUrlList();
		for(i=0;i<list.size();i++)
		{
			// With skipEvaluated true, only URLs whose stored score is not above zero are
			// recomputed, so a score of exactly 0 counts as not yet evaluated.
			if( ! skipEvaluated || ! (info.getEval(list.getStr(i)) > 0))
			{
				setEval(info,source,list.getStr(i));
			}
		}
		// Scores are saved once after the loop, so an exception in setEval leaves the whole batch
		// unsaved.
		info.saveEvals();
	}

	/**
	 * 類似度計算を行い，情報オブジェクトinfoに書き込む
	 * 
	 * @param info 情報オブジェクト
	 * @param query 問い合わせ文章
	 * @param targetUrlStr 文章のURL
	 */
	private void setEval(ReportInfo info, String query, String targetUrlStr)
	{
		// データベースから該当するWebページを検索する．
		// 本文だけを抜き出す．
		String targetHtml = database.webtext().get(targetUrlStr);
		// The extracted text is cached in webtext, so the HTML is parsed only once per URL. A page
		// missing from both tables is scored against an empty string.
		if(targetHtml == null)
		{
			targetHtml = database.webpage().get(targetUrlStr);
			if(targetHtml != null)
			{
				targetHtml = htmlOp.getText(targetHtml);
				database.webtext().set(targetUrlStr, targetHtml);
			}
			else
			{
				SystemLog.warning("Web page can't find in database:"+targetUrlStr);
				targetHtml = "";
			}
		}

		String key = "TYPEA";
		double newv = evalFunc.evalByNgram(query, targetHtml); 
		info.setEval(targetUrlStr, key, newv);
	}

}
