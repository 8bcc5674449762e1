/*
 * Builds a query URL for a web search API from fixed options plus the URL-encoded search key,
 * fetches the response and parses it as an XML DOM. getSearchResult wraps that DOM in a
 * SearchResult, which UnitOfWebSearch uses to get the result URLs. Failures are printed and passed
 * on as null: a URL that cannot be built becomes a null URL, and a null URL or a failed fetch or
 * parse gives a null Document.
 */
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * WebにWeb検索をして，その結果へのURLを取得するクラス
 * <PRE>
 * 現在YahooJAPANのWeb検索APIを利用して，Web検索を行う．
 * 他のWeb検索，あるいはGoo等の検索エンジンに対応すことも可能．
 * 利用例として，main関数に実装しておく
 *
 * 補足： Yahoo!JAPANのAPIに別の検索エンジンAPIが対応した場合には，
 * そのAPI用のクラスを作ることになるが，その際にこのクラスが継承元と
 * なる可能性かあるので，必ずしも使われないメソッドなども加えておく．
 *
 *</PRE>
 */
public class WebSearchEngine
{
	/**
	* 使用するWeb検索用APIのURLを設定
	*/
	protected final String defaultAPIName = "http://api.search.yahoo.co.jp/WebSearchService/V1/webSearch";
	/**
	 * application idを設定する．
	 * Yahoo!JAPAN Developer Network　に登録したアプリケーション名（IDを設定する）
	 */
	private final String defaultAppid = "YOUR_APP_ID";
	/**
	 * resultを設定する値
	 * １検索で取得する情報の数を指定する．
	 * 1 から 50 の整数で，一回の最大値が50となる．
	 */
	protected final String defaultResults = "50";
	
	/**
	 * 直接HTTP経由のアクセスのあるときに，利用している．
	 */
	protected StringHash options;

	/**
	 * コンストラクタ
	 */
	public WebSearchEngine()
	{
		options = new StringHash();
		options.put("appid", defaultAppid);
		// Each search asks for up to 50 results. UnitOfWebSearch keeps only the first CHECKRANK
		// (20) accepted ones.
		options.put("results", defaultResults);
	}

	/**
	 * Web検索を行い，その結果文章を取得する
	 * @param searchKey 検索キー
	 * @return 検索結果のXML文書
	 */
	public Document getDocumentBySearch(String searchKey)
	{
		return getDocumentFromURL(getURLofWebSearchAPI(searchKey));
	}
	
	public SearchResult getSearchResult(String searchKey)
	{
		return new SearchResult(getDocumentBySearch(searchKey));
	}

	protected Document getDocumentFromURL(URL url)
	{
		Document doc = null;
		try {
			// External general and parameter entities, external DTD loading and entity expansion
			// are switched off, so the parser reads nothing beyond the response stream itself.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 外部エンティティを読み込まない
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(url.openStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * 検索キーをURLエンコードし，検索APIを呼び出すURLを作成する
	 * @param searchKey 検索キー
	 * @return 検索APIのURL．作成できなければnull
	 */
	protected URL getURLofWebSearchAPI(String searchKey)
	{
		// URLエンコードをする．失敗したときはそのまま使う
		try
		{
			// For example, a space becomes + and each Japanese character becomes its UTF-8 bytes
			// written as %XX escapes.
			searchKey = URLEncoder.encode(searchKey,"UTF-8");
		}
		catch(Exception e)
		{ }
		
		URL url = null;
		try
		{
			// メソッドコールURLを生成する
			String urlstr = getURLName(searchKey);
			url = new URL(urlstr);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return url;
	}

	protected String getURLName(String query)
	{
		// Each option is appended as key=value& in whatever order the option map yields its keys,
		// and query always comes last, giving a URL of the form
		// ...?appid=...&results=50&query=key; option values are not encoded.
		String urlstr = defaultAPIName + "?";
		for(int i=0;i<options.size();i++)
		{
			String key = (String)options.keySet().toArray()[i];
			urlstr += key+"="+options.get(key)+"&";
		}
		urlstr += "query="+query;
		return urlstr;
	}

	public static void main(String[] args)
	{
		System.out.println("Web Search Engine Class. Programed by Hanako Sample.");

		// API指定部分
		System.out.println("このクラスはYahoo!JAPANのAPIを利用して作られています．");
		System.out.println("APIのクレジット表示：\n");
		System.out.println(" Webサービス by Yahoo! JAPAN (http://developer.yahoo.co.jp/about)\n");
		System.out.println("   <!-- Begin Yahoo! JAPAN Web Services Attribution Snippet -->");
		System.out.println("   <span style=\"margin:15px 15px 15px 15px\"><a href=\"http://developer.yahoo.co.jp/about\">Webサービス by Yahoo! JAPAN</a></span>");
		System.out.println("   <!-- End Yahoo! JAPAN Web Services Attribution Snippet -->\n");

		WebSearchEngine eng = new WebSearchEngine();

		// A search key given on the command line replaces the default; with no argument the
		// program prints its usage and exits with status 1.
		String key = "検索テスト";
		if(args.length > 0) {
			key = args[0];
		}
		else
		{
			System.err.println("Usage : java WebSearchEngine [SearchKey]");
			System.exit(1);
		}

		Document doc = eng.getDocumentBySearch(key);

		SearchResult res = new SearchResult(doc);
		res.parse();
		res.print();
	}

}
