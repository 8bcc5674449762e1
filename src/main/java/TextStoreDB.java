/*
 * Stores text values under string keys in one directory, two UTF-8 files per entry: a key file
 * holding the key and a text file holding the value. A key file name is KEY_, then the Adler32
 * checksum of the key in decimal and an underscore, then a unique part from File.createTempFile.
 * The matching text file has the same name with TXT_ in place of KEY_. Lookups list the key files
 * that share the checksum and read each one until it holds an equal key, so keys with colliding
 * checksums coexist. Read, write and delete failures are printed to standard error rather than
 * thrown.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.Adler32;

/**
 *   TextStoreDB -- テキストをKEY(ラベル)をつけてファイルに保管できるデータベース
 *
 */


public class TextStoreDB {
    String pathname;
    File dir;
    private static final String PREFIXTEXT = "TXT_";
    private static final String PREFIXKEY = "KEY_";
    /**
     * One checksum object is reused for every key; _keyToHashcodeString resets it before each
     * update.
     */
    Adler32 checksum = new Adler32();
    
    // ファイル仕様
    // キーファイル: pathname/KEY_(キーのAdler32値)_(一意な文字列)  内容はキー
    // 本文ファイル: pathname/TXT_(キーのAdler32値)_(一意な文字列)  内容はテキスト
    
    class FnameFilter implements FilenameFilter{
        String fileRegexp;
        public FnameFilter(String regexp){ this.fileRegexp = regexp; }
        /**
         * String.matches needs the whole name to match the regex, not just a part of it.
         */
        public boolean accept(File dir , String name){
            return name.matches(fileRegexp);
        }
    }
    
    public TextStoreDB(String PathName){
        this.pathname = PathName;
        dir = new File(pathname);
        if (!canStore()){
            System.err.println("##Warnning!! Directory "+pathname+" can not be write.");
        }
    }
    
    public String getPathname(){
        return pathname;
    }
    
    public boolean canStore(){
        return dir.isDirectory() && dir.canWrite();
    }
    
    public String[] getKeyList(){
        // Each listed key file is opened to read its key, so the cost grows with the number of
        // entries.
        return _keyFilenameListToKeyList(dir.list(new FnameFilter("^"+PREFIXKEY+".*"))); // KEYファイルすべての一覧を得る
    }
    
    private String[] _keyFilenameListToKeyList(String[] keyFilenames){
        // If the directory does not exist, dir.list returns null, and there are no keys.
        if (keyFilenames == null) return new String[0];
        String[] result = new String[keyFilenames.length];
        for (int i=0 ; i<keyFilenames.length ; i++){
            result[i] = _loadFromFile(keyFilenames[i]);
        }
        return result;
    }
    
    public boolean exists(String key){
        if (getKeyFilename(key)!=null){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * A new key first gets its key file and an empty text file from newFile; either way the text
     * file is then overwritten with text.
     */
    public void set(String key , String text){
        String keyFilename = getKeyFilename(key);   //作成済みキーファイル
        if (keyFilename==null){
            keyFilename = newFile(key);           // 新規ファイル作成
        }
        _saveToFile(keyFilenameToTextFilename(keyFilename) , text);
    }
    
    /**
     * Returns null when the key is absent; a stored empty value comes back as an empty string.
     */
    public String get(String key){
        String keyFilename = getKeyFilename(key);   //作成済みキーファイル
        if (keyFilename != null){
            String textFilename = keyFilenameToTextFilename(keyFilename);
            if (textFilename != null){
                return _loadFromFile(textFilename);
            }
        }
        return null;
    }
    
    public File getFileOfText(String key){
        String keyFilename = getKeyFilename(key);   //作成済みキーファイル
        if (keyFilename != null){
            String textFilename = keyFilenameToTextFilename(keyFilename);
            if (textFilename != null){
                return new File(getFilePath(textFilename));
            }
        }
        return null;
    }
    
    /**
     * Expects the key to exist, since getFileOfText returns null otherwise.
     */
    public String getFilenameOfText(String key){
        return getFileOfText(key).getName();
    }
    
    public void delete(String key){
        // Other keys of the same hash stay; only the file holding this key goes.
        String keyFilename = getKeyFilename(key);   //作成済みキーファイル
        if (keyFilename != null){
            String textFilename = keyFilenameToTextFilename(keyFilename);
            if (textFilename!=null){
                // File.delete reports failure only through its return value, which is not checked,
                // so no error reaches the caller.
                _deleteFile(keyFilename);        //keyを削除する.
                _deleteFile(textFilename);       // テキストを削除する.
            }
        }
    }
    
    public void deleteAll(){
        // Keys are read once up front, then each delete lists its checksum group again to find the
        // file.
        String[] keyList = getKeyList();
        for (int i=0 ; i<keyList.length ; i++){
            delete(keyList[i]);
        }
    }
    
    public int storedCount(){
        // Counts key files only, one per stored entry.
        return dir.list(new FnameFilter("^"+PREFIXKEY+".*")).length;
    }
    
    public long storedSize(){
        long size = 0;
        // Sums the sizes of every file in the directory, key files included.
        File[] files = dir.listFiles();
        for (int i=0 ; i<files.length ; i++){
            size += files[i].length();
        }
        return size;
    }
    
    //----- private method ----
    private String getTextFilename(String key){
        return keyFilenameToTextFilename(getKeyFilename(key));
    }
    
    private String getKeyFilename(String key){
        String keyFilename = null;
        String[] keyFilenames = _getKeyFilenameListOfSameHashcode(key);
        // A null list from dir.list ends the loop at once and yields null, the same as no match.
        for (int i=0 ; keyFilenames != null && i<keyFilenames.length ; i++){
            if (key.equals( _loadFromFile(keyFilenames[i]) )){
                keyFilename = keyFilenames[i];
                break;
            }
        }
        return keyFilename;
    }

    
    private String keyFilenameToTextFilename(String keyFilename){
        if (keyFilename != null){
            // Only a leading KEY_ is replaced, e.g. KEY_123_abc becomes TXT_123_abc.
            return keyFilename.replaceAll("^"+PREFIXKEY, PREFIXTEXT);
        }else{
            return null;
        }
    }
    
    private String[] _getKeyListOfSameHashcode(String key){
        return _keyFilenameListToKeyList(_getKeyFilenameListOfSameHashcode(key));
    }
    
    private String[] _getKeyFilenameListOfSameHashcode(String key){
        // The trailing underscore in the prefix keeps checksum 12 from matching files of checksum
        // 123.
        return dir.list(new FnameFilter("^"+getFilePrefix(PREFIXKEY,key)+".*"));
    }
    
    private String getFilePath(String shortname){
        return pathname+"/"+shortname;
    }
    
    private String getFilePrefix(String prefix , String key){
        return prefix+_keyToHashcodeString(key)+"_";
    }
        
    private String _keyToHashcodeString(String key){
        checksum.reset();
        // getBytes uses the platform default charset, so for non-ASCII keys the checksum, and the
        // file names built from it, can differ between platforms.
        checksum.update(key.getBytes());
        return ""+checksum.getValue();
    }
    
    private void _saveToFile(String filename , String text){
        try{
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(getFilePath(filename)) , "UTF-8");
            os.write(text);
            os.close();
        }catch (Exception e){
            System.err.println("Can't write file "+ filename+" in "+pathname);
            e.printStackTrace();
        }
    }
    
    private String _loadFromFile(String filename){
        StringBuffer text = new StringBuffer();
        try{
            BufferedReader is = new BufferedReader(new InputStreamReader(new FileInputStream(getFilePath(filename)) , "UTF-8"));
            int  c;
            // Reads one char at a time until read returns -1; on an error the text read so far is
            // returned.
            while ((c=is.read()) >=0){
                text.append((char)c);
            }
            is.close();
        }catch(Exception e){
            System.err.println("Can't read file "+ filename+" in "+pathname);
            e.printStackTrace();
        }
        return text.toString();
    }
    
    private void _deleteFile(String filename){
        try{
            File fobj = new File(getFilePath(filename));
            fobj.delete();
        }catch(Exception e){
            System.err.println("Can't delete file "+ filename+" in "+pathname);
            e.printStackTrace();
        }
    }
    
    private String newFile(String key){
        String keyFilename = null;
        try{
            // createTempFileで一意なキーファイル名を得る
            File newfile = File.createTempFile(getFilePrefix(PREFIXKEY,key), "", dir);
            keyFilename = newfile.getName();
            String textFilename = keyFilenameToTextFilename(keyFilename);
            _saveToFile(keyFilename,key); // キーファイルにキーを保存する.
            _saveToFile(textFilename,"");   // 本文ファイルを空で作成する.
        }catch (Exception e){
            e.printStackTrace();
        }
        // Holds null if creation failed.
        return keyFilename; //Tempfile名
    }
    
    
    public static void main(String[] args){
        
        // With -l DIR it prints every key, one per line, and exits; otherwise DIR KEY prints that
        // key's text, or null if the key is absent.
        if (args[0].charAt(0) == '-' && args[0].equals("-l")){
            TextStoreDB db = new TextStoreDB(args[1]);
            System.out.println(new StringList(db.getKeyList()).join("\n"));
            System.exit(0);
        }
        TextStoreDB db = new TextStoreDB(args[0]);
        System.out.println(db.get(args[1]));
    }
}
