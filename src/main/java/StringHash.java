/*
 * A String-to-String HashMap whose print writes every entry as a "key = value" line.
 */
import java.util.HashMap;

/**
 * 文字列ハッシュクラス.
 */
public class StringHash extends HashMap<String, String> {

    public void print() {
        for (int i = 0; i < size(); i++) {
            String key = (String) keySet().toArray()[i];
            System.out.println(key + " = " + get(key));
        }
    }
}
