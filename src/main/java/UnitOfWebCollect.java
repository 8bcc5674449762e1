/**
 * Webからレポートに関連する文書（Webページ）を収集し，指定されたキャッシュデータベースに書き込むクラス
 *   事前にUnitOfWebSearchクラスを使い，収集対象のURLを収集しておき，関連する情報が書き込まれたインタンスを渡す
 * <PRE>
 * レポート本文から作成した語のリストに対して，Webから関連する文書を収集する．
 * その文書は指定されたディレクトリ中に置かれる．
 * URLをキーとしてうちに保持もする．
 *
 *</PRE>
 */
public class UnitOfWebCollect
{
	/**
	* 実際のWeb文書収集を行うインスタンス
	*/
	WebPageSetLoader webpageSet;
	/**
	* 読み込んだWebページを保持するキャッシュデータベース
	*/
	SystemDB database;
	/**
	* 同時に動作させるスレッドの数
	*/
	int    numOfThread = 6;
	/**
	 * コンストラクタ
	 * @param db  読み込んだWebページを保持するキャッシュデータベース
	 */
	public UnitOfWebCollect(SystemDB db)
	{
		// Fetched pages are written straight into db.webpage() by the loader, with at most six
		// fetches running at once.
		webpageSet = new WebPageSetLoader(numOfThread, db.webpage());
	}

	/**
	 * 受け取った情報のオブジェクトに対して，Web文書を収集する．
	 * @param info
	 */
	public void collect(ReportInfo info)
	{
		String[] urls = info.getUrlListArray();
		webpageSet.addUrlArray(urls);
		SystemLog.info("Get Webpages."+urls.length);
		// Blocks until every queued URL has been fetched, or skipped because it is already stored.
		webpageSet.accessAll();
		SystemLog.info("OK.");
	}
}
