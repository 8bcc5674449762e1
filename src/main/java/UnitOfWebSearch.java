/**
 * レポート文章を元に，Web関連する文書を関連づけるクラス
 * <PRE>
 * レポート本文から作成した語のリストに対して，Web検索を行い，関連する文書のURLを取得する．
 *
 *</PRE>
 */
public class UnitOfWebSearch
{
	/**
	* Webページのデータベース
	*/
	SystemDB database;
	/**
	 * Web検索を実行するインスタンス
	 */
	WebSearchEngine eng;

	/**
	 * 文書の検索キーを作成するインスタンス
	 */
	SearchKeyList searchKeys;
	/**
	 * 検索結果の上位何件の文章を処理対象とするかの値
	 */
	int CHECKRANK = 20;
	
	/**
	 * コンストラクタ
	 * @param database Webページのデータベース
	 */
	public UnitOfWebSearch(SystemDB database)
	{
		this.database = database; 
		eng = new WebSearchEngine();
		searchKeys =new SearchKeyList();
	}

	/**
	 * 情報の保持しているインスタンスが保持するレポート文章に対して，
	 * Webの検索エンジン（現在はYahooAPIを利用）を使い，検索を行う．
	 * キャッシュのデータベースにデータがあれば，検索は再度は実行されない．
	 * @param info
	 */
	public void search(ReportInfo info)
	{
		// 検索文章
		String source = info.getReportText();
		
		String[] urls = null;
		// 単語リストから検索を実行する
		searchKeys.clear();
		// 検索キーを作成する
		searchKeys.newKeyList(source);

		String cachedResult = null;
		for(int i=0;i<searchKeys.size();i++)
		{
			// Null or empty keys are skipped and are not recorded in info.
			if(searchKeys.getStr(i)!=null && !searchKeys.getStr(i).isEmpty())
			{

				SystemLog.info("Web Search: " + searchKeys.getStr(i));
			
				info.addSearchKey(searchKeys.getStr(i));
				// データベースを参照
				if( ! database.websearch().exists(searchKeys.getStr(i)) )
				{
					// なければ、検索を実行
					urls = eng.getSearchResult(searchKeys.getStr(i)).getUrlList();
					// 書き込み
					database.websearch().set(searchKeys.getStr(i), new StringList(urls).join("\n"));
				}
				else
				{
					SystemLog.info("USE CASH for Search");
					// あれば、それを参照
					cachedResult = database.websearch().get(searchKeys.getStr(i));
					if(cachedResult != null && !cachedResult.isEmpty())
					{
						// Splitting on "\n" reverses the join used when the result was cached;
						// an empty result (no hits) gives no URLs, as the fresh search did.
						urls = cachedResult.split("\n");
					}
					else {
						urls = new String[0];
					}
				}
				// Only accepted URLs are counted, so skipped document files do not use up the
				// quota.
				int addedCount = 0;
				for(int j=0;j<urls.length;j++)
				{
					// The extension match is case-sensitive, so a URL ending in ".PDF" is still
					// added.
					if(!urls[j].matches("^.*\\.(doc|pdf|ppt|eps|mht)$")) { 
						info.addUrl(urls[j]);
						addedCount++;
					}
					// The check comes after the increment, so up to CHECKRANK (20) URLs are added
					// per key.
					if(addedCount>=CHECKRANK)	break;
				}	
				SystemLog.info("OK.");
			}
		}
	}
}
