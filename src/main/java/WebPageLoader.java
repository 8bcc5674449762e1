/*
 * Downloads the text of one URL, decoding it as UTF-8 and, when the decoder meets bytes it cannot
 * map, fetching the page again with JISAutoDetect. WebPageSetLoader runs each instance on its own
 * thread and reads getHTML and getURL once the thread has ended, while access runs the same fetch
 * on the caller's thread. The result lands in the html field: page text on success, an empty
 * string when every try fails for a valid URL, and null for a malformed URL.
 */
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 指定されたWebページ（URL）のデータを取得してくるクラス
 * <PRE>
 * このクラスはこれだけでは動作しない．
 * このクラスの別スレッドでの処理を指定し，その終了を待つクラス（WebPageSetLoader）と合わせて使う．
 * 基本的にはWebPageSetLoader中で利用される．
 * 
 *</PRE>
 */
public class          WebPageLoader implements Runnable
{
  /**
 * 読み込むWeb文章のURLの文字列としての保持場所
 */
String targetUrlString;
  /**
 * 読み込むWeb文章のURLとしての保持場所
 */
URL   targetUrl;
	/**
	 * Webページを取得するのに失敗したときに，再度取得をリトライする回数
	 */
	int tryTime = 1;
	/**
	 * TCPの接続のタイムアウト時間
	 */
	int connectTimeout = 18000;
	/**
	 * TCPの読み込みのタイムアウト時間
	 */
	int readTimeout = 36000;
	/**
	 * 取得したHTMLの文字列を保持する．
	 */
	String html = null;
	/**
	 * 【処理の停止を命令する変数】
	 */
	boolean cancelFlag = false;

	/**
	 * コンストラクタ
	 * ほぼ初期状態を作る
	 */
	public WebPageLoader()
	{
    // Both timeouts are JVM-wide system properties, so constructing any loader resets them for
    // every URL connection in the process.
    setConnectTimeout(connectTimeout);
    setReadTimeout(readTimeout);
    
    cancelFlag=false;
    targetUrlString=null;
 }
  
	/**
	 * コンストラクタ
	 * URLの文字列を指定し，初期設定を行う．
	 * @param targetUrl　読み込むWebページのURLの文字列
	 */
	public WebPageLoader(String targetUrl)
  {
    this();
	this.targetUrlString = targetUrl;
  }
  
  /**
   * TCPコネクション（HTTP接続）のタイムアウト時間を指定する．
   * @param newTimeOut 指定する時間（ミリ秒）
   */
  public void setConnectTimeout(int newTimeOut)
  {
    System.setProperty("sun.net.client.defaultConnectTimeout",
                       Integer.toString( newTimeOut));
  }
  
  /**
   * 読み込みのタイムアウト時間を指定する．
   * @param newTimeOut 指定する時間（ミリ秒）
   */
  public void setReadTimeout(int newTimeOut)
  {
    System.setProperty("sun.net.client.defaultReadTimeout",
                       Integer.toString( newTimeOut));
  }

  /**
   * リトライの回数を指定する
   * @param newTryTime 新しい値
   */
  public void setTryTime(int newTryTime)
  {
	  tryTime = newTryTime;
  }

  public String access()
  {
	  return this.access(tryTime);
  }
  
  /**
   * トライの回数（リトライの回数）を指定して，読み込み処理を行う．
   * @param newTryTime 新しい値
   * @return 取得したデータ（html）を返す
   */
  private String access(int newTryTime)
  {
	  // Clearing html first keeps an earlier page from being returned if run exits through
	  // cancellation.
	  setTryTime(newTryTime);
	  html = null;
	  run();
	  return getHTML();
  }

  private void cancel()
  {
	  cancelFlag = true;
  }

  /**
   * アクセスし，取得してきたhtmlのデータを呼び出す
   * @return　取得したデータ（html）を返す
   */
  public String getHTML()
  {
	  return html;
  }

  /**
   * アクセスするWebページのURLの文字列を取得する
   * @return 指定されたURLの文字列
   */
  public String getURL()
  {
    return targetUrlString;
  }

  
  /**
   * アクセスするWebページのURLを指定する
   * @param targetUrl 指定するURLの文字列
   */
  public void setURL(String targetUrl)
  {
    targetUrlString = targetUrl;
  }
  
	/**
	 * Webページから情報を取得し，保持する場所に書き込む．
	 * キャンセルの処理も含んでいるため，単独でこのメソッドをコールする意味はなし．
	 */
	public void run()
	{
		cancelFlag = false;

		InputStreamReader ir;
		int ointtmp;

		// -1 means no page read yet, 0 a malformed URL and 1 a completed read; only -1 at the end
		// turns html into an empty string.
		int status = -1;
		try
		{
			targetUrl = new URL(targetUrlString);
		}
		catch(Exception e)
		{
			e.printStackTrace();  // Webのアクセス関係
			// With a malformed URL, no page is fetched, and status 0 keeps html null at the end, so
			// nothing is stored for it.
			targetUrl = null;
			html = null;
			status = 0;
		}

		StringBuffer buf = null;

		// With the default tryTime of 1 there is a single attempt; any exception, including a
		// timeout or the null URL left by a parse failure, counts as a failed try.
		for(int i=0;i<tryTime;i++)
		{
			if(cancelFlag) return;
			buf = null;
			try
			{
				buf = new StringBuffer();
				ir = new InputStreamReader(targetUrl.openStream(),"UTF-8");
				buf.delete(0,buf.length());
				boolean notUtf8 = false;
				char conchar;
				while((ointtmp = ir.read()) != -1)
				{
					// 65533 is U+FFFD, the replacement character the UTF-8 decoder substitutes for
					// invalid input, so the first one ends the read.
					if(ointtmp == 65533)
					{
						// UTF8でなければエラー
						// 機種依存文字を読み込むと?
						// エラーと見なし、JISを読み込み直す
						notUtf8 = true;
						break;
					}
					conchar = (char)ointtmp;
					buf.append(conchar);
					if(cancelFlag) {
						ir.close();
						return;
					}
				}
				ir.close();
				if(notUtf8)
				{
					// JISAutoDetectで読み込み直す
					SystemLog.fine("Not UTF-8:"+targetUrl.toString());
					if(ir != null) ir.close();
					// The first stream has already been partly read, so the page is requested
					// again over a new connection.
					ir = new InputStreamReader(targetUrl.openStream(),"JISAutoDetect");
					buf.delete(0,buf.length());
					while((ointtmp = ir.read()) != -1)
					{
						buf.append((char)ointtmp);
						if(cancelFlag) {
							ir.close();
							return;
						}
					}
					ir.close();
				}

				html = buf.toString();
				// Removing carriage returns turns CRLF line ends into plain newlines.
				html = html.replaceAll("\r", ""); // 改行文字を除く
				status = 1;
				// 読み込み完了
			}
			catch(Exception e)
			{
				SystemLog.warning("Time out "+(i+1));
				continue;
			}
			break;
		}
		// The empty string is not null, so WebPageSetLoader still stores it for the URL.
		if(status == -1) html = "";

	}

	public static void main(String[] args)
  {
		WebPageLoader lo = new WebPageLoader("http://www.faculty-a.example/~member/");
    
    System.out.println(lo.access());
    lo.setURL("http://www.faculty-b.example/~member/");
    System.out.println(lo.access());
    System.exit(0);
  }
}
