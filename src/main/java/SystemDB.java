/*
 * Sets up six TextStoreDB stores, one per subdirectory of a base directory relative to the working
 * directory, and hands each out through its own accessor. The constructor only wraps the
 * directories; makeBaseDir and make create them on disk. Each store checks its directory afresh on
 * every canStore call, so stores built before those calls still work once the directories exist.
 * The clean methods empty chosen stores key by key, and info reports the paths in use along with
 * the log directory.
 */
import java.io.File;

/***
 * DatabaseRootPath: /root
 * /root/webpage/  // pageキャッシュ
 * /root/webtext/ //text化されたキャッシュ
 * /root/websearch/  //Web検索結果のキャッシュ
 * /root/evaluate/ ///  評価ずみの結果キャッシュ
 * /root/resulthtml/ ///  評価ずみ/HTML化した結果
 * /root/report/  //レポートのキャッシュ
 */

/**
 *    DBとはTextStoreDBの1ディレクトリのことである。
 *    DBが複数集まり,DBGroupとなっている。
 */

public class SystemDB {
    static final String baseDir = "./DB/";
    /**
     * Indices into both database and defaultDBDir; each must equal the position of its directory
     * name in defaultDBDir.
     */
    private final int DBWEBPAGE=0 , DBWEBTEXT=1 , DBWEBSEARCH=2 , DBEVALUATE=3 , DBRESULTHTML=4 , DBREPORT=5  ;
    private final int COUNTOFDB = 6;
    private TextStoreDB[] database = new TextStoreDB[COUNTOFDB];
    
    // 各DBに固有の相対ディレクトリ
    private final String[] defaultDBDir = { "webpage",
                                            "webtext",
                                            "websearch",
                                            "evaluate",
                                            "resulthtml",
                                            "report" };
    
    public SystemDB(){
         init();
    }

    public void init(){
        //　各DBを作成し，databaseに格納する。
        for (int i=0 ; i<COUNTOFDB ; i++){
            // Uses the absolute base path, so each store's pathname stays fixed even if the
            // working directory changes later.
            String path = getBaseDir()+"/"+defaultDBDir[i];
            database[i] = new TextStoreDB(path);
            // A missing or read-only directory is only logged here; the store is still created and
            // kept.
            if (!database[i].canStore()){
                SystemLog.error(path + " can not store files.");
            }
        }
    }
    public boolean existsBaseDir(){
        File dir = new File(baseDir);
        if (dir.exists() && dir.canWrite()){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * mkdir creates one level only and returns false if the directory already exists or its parent
     * is missing.
     */
    public boolean makeBaseDir(){
        File dir = new File(baseDir);
        return dir.mkdir();
    }
    
    public String getBaseDir(){
        File dir = new File(baseDir);
        return dir.getAbsolutePath();
    }
    
    public boolean canStoreAll(){
        boolean b = true;
        for (int i=0 ; i< COUNTOFDB ; i++){
            if (!database[i].canStore()){
                b = false;
            }
        }
        return b;
    }
    
    public String info(){
        StringBuffer text = new StringBuffer();
        text.append("このシステムは下記のディレクトリにデータを書き込みます．\n");
        text.append(infoDirs());
        text.append("LOG: "+SystemLog.getLogDir()+"\n");
        return text.toString();
    }

    public String infoDirs(){
        StringBuffer text = new StringBuffer();
        text.append("WEBSEARCH: "+websearch().getPathname()+"\n");
        text.append("WEBPAGE: "+webpage().getPathname()+"\n");
        text.append("WEBTEXT: "+webtext().getPathname()+"\n");
        text.append("EVALUATE: "+evaluate().getPathname()+"\n");
        text.append("RESULTHTML: "+resulthtml().getPathname()+"\n");
        text.append("REPORT: "+report().getPathname()+"\n");
        return text.toString();
    }
    
    public TextStoreDB webpage(){
        return database[DBWEBPAGE];
    }
    public TextStoreDB webtext(){
        return database[DBWEBTEXT];
    }
    public TextStoreDB websearch(){
        return database[DBWEBSEARCH];
    }
    public TextStoreDB evaluate(){
        return database[DBEVALUATE];
    }
    public TextStoreDB resulthtml(){
        return database[DBRESULTHTML];
    }
    public TextStoreDB report(){
        return database[DBREPORT];
    }
    
    //データベースのキャッシュを削除する。
    
    public void clean(){
        // Empties five stores; resulthtml is left as is.
        report().deleteAll();
        webpage().deleteAll();
        websearch().deleteAll();
        webtext().deleteAll();
        evaluate().deleteAll();
    }
    public void cleanWithoutWebcache(){
        // Keeps the webpage and websearch stores, so cached pages and search results survive while
        // the other three are emptied.
        report().deleteAll();
        webtext().deleteAll();
        evaluate().deleteAll();
    }
    
    // ベースディレクトリ以下に各DBディレクトリを作成する。
    
    public void make(){
        // Each directory is made with mkdir, so the base directory must exist first; existing ones
        // are skipped and failures are logged, not thrown.
        for (int i=0 ; i< COUNTOFDB ; i++){
            File dir = new File(baseDir+defaultDBDir[i]);
            String path = dir.getAbsolutePath();
            SystemLog.fine("Make directory " + path +".");
            if (!dir.exists()){
                if (!dir.mkdir()){
                    SystemLog.error(path + " can not make.");
                }else{
                    SystemLog.fine("OK.");
                }
            }
        }    
    }
}
