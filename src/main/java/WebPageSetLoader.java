/**
 * 指定された複数のWebページを読み込むクラス
 * <PRE>
 * 基本動作としてはWebPageLoaderの補助的な動作を行う．
 * URLの文字列をarrayにして与えると，同時にスレッドの数を読み込む．
 * そして，データーベースに書き込む．
 *
 *</PRE>
 */
public class          WebPageSetLoader implements Runnable
{
	/**
 * 読み込み対象のURLをリストとして，保持するクラス
 */
StringList urlList;
	/**
	* 同時に動作させるスレッドの数
	*/
	int loaderMax;
	/**
	 * 実際のWeb取得をする実行を行うインスタンス
	 */
WebPageLoader[] loader;
  /**
   * loaderの数のスレッドloaderMaxで作られる．
   */
Thread[] thread;
  /**
 * 取得したWebページのデータの書き込み場所
 */
  TextStoreDB storeDB;
  
  boolean cancelFlag=false;
	  
  
  /**
   * コンストラクタ
   * @param loaderMax 同時に動作させるスレッドの数
   * @param dir 書き込み先のTextStoreDBのディレクトリ
   */
  public WebPageSetLoader(int loaderMax, String dir)
  {
	  TextStoreDB stdb = new TextStoreDB(dir);
	  if(!stdb.canStore())
	  {
		  System.err.println("##Directory "+dir+" is not writable.");
	  }
	  init(loaderMax, stdb);
  }
  
  /**
   * コンストラクタ
   * @param loaderMax 同時に動作させるスレッドの数
   * @param storeDB 書き込み先のデータベース
   */
  public WebPageSetLoader(int loaderMax, TextStoreDB storeDB)
  {
    init(loaderMax, storeDB);
  }
  
  private void init(int loaderMax, TextStoreDB storeDB)
  {
    urlList = new StringList();
    this.loaderMax = loaderMax;
	  // One loader per slot is reused for every URL that slot handles. It gets a new URL only
	  // after its thread has ended.
	  loader = new WebPageLoader[this.loaderMax];
    thread = new Thread[this.loaderMax];
    this.storeDB = storeDB;
    for(int i=0;i< this.loaderMax;i++)
	  {
		  loader[i] = new WebPageLoader();
	  }
  }
  
  public void addUrl(String url)
  {
    urlList.add(url);
  }
  
  public void addUrlArray(String[] urls)
  {
	  urlList.addStrArray(urls);
  }
  
  public void clearUrl()
  {
    urlList.clear();
  }

  
  public TextStoreDB getStoreDB()
  {
    return storeDB;
  }
  
  public void accessAll()
  {
    run();
  }
  
  public void run()
  {
      System.gc();
      System.runFinalization();

      // スレッドの状態はリセットする
      cancelFlag = false;
      // Empty slots make the first pass start a new fetch in every slot instead of collecting
      // threads from an earlier run.
      for(int i=0;i<loaderMax;i++) { thread[i] = null; }
      boolean keepLoop;
      do
      {
          // すべて終わるまで実行させ続ける
    	  keepLoop = false;
          // A pass sets keepLoop only while some slot holds a thread. The loop ends once the queue
          // is empty and every thread has finished, polling every 10 ms.
          for(int i=0;i<loaderMax ;i++)
          {
              _accessUpdate(i);
              if(thread[i] != null)
              { keepLoop = true;  }
          }
          if(cancelFlag) return;
          // slip時間を與える 少しだけ
          try { Thread.sleep(10); } catch(Exception e){}
      }while(keepLoop);
  }
  
	  /**
	   * i番目のスレッドの終了を確認して結果をDBに書き込み，次のURLの読み込みを開始する
	   * @param i スレッドの番号
	   */
	  private void _accessUpdate(int i)
  {
	  // 取りあえずDBに書き込む
	  if(thread[i] != null)
	  {
		  if( ! thread[i].isAlive())
		  {
			  // 読み込みが完了
			  String cont = loader[i].getHTML();
			  // A null result is not stored. The empty string left by a failed fetch is stored.
			  if(cont != null){
				  storeDB.set(loader[i].getURL(), cont);
				  SystemLog.info("Store :"+loader[i].getURL());
			  }
			  thread[i] = null;

		  }
	  }
	  // 読み込み終了していたら
	  if(thread[i] == null)
	  {
		  // あたらしい対象が取得できたか?
		  String url;
		  // URLs already in storeDB are dropped without fetching. A URL queued twice while its
		  // first copy is still loading is fetched twice.
		  do{
			  if(urlList.size() <= 0) {  return; } // valueがなければ戻る
			  url = urlList.getStr(0);
			  urlList.removeStrAt(0);
		  }while( storeDB.exists(url)); // すでにあるならもういっかい
		  loader[i].setURL(url);
		  thread[i] = new Thread(loader[i]);
		  thread[i].start();
	  }

  }
    
  public static void main(String[] args)
  {
    WebPageSetLoader lo = new WebPageSetLoader(5,"./tmp");
	 lo.addUrl("http://www.faculty-a.example/~member/");
	 lo.addUrl("http://www.university-a.example/");
	 lo.accessAll();
  }

}
