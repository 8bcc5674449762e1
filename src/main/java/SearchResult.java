/*
 * Wraps a parsed search response held as a DOM. The constructor keeps its serialized text and
 * flattens each Result element's Url, ModificationDate and MimeType into a StringHash under keys
 * such as "0,Url". maxLink counts the stored results, and getUrlList and print walk indices 0 to
 * maxLink-1.
 */
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 検索結果クラス.
 */
public class SearchResult {

    protected Document result;
    String text;
    protected StringHash linkData;
    protected int maxLink = 0;
    /**
     * コンストラクタ
     * @param result 結果
     */
    public SearchResult(Document result) {
        this.result = result;
        // Needs result already set, since it serializes that document, and runs before parse.
        text = getText();
        linkData = new StringHash();
        parse();
    }
    /**
     * 解析済みのXMLドキュメントの取得
     * @return XMLドキュメント
     */
    public Document getDocument() {
        return result;
    }
    /**
     * 文書の解析
     * @return 文書解析の成否
     */
    public boolean parse() {
        Element root = result.getDocumentElement();
        // Any other root records no links, so after construction getUrlList returns an empty
        // array.
        if (!"ResultSet".equals(root.getTagName())) {
            return false;
        }
        // getElementsByTagName searches all descendants, not only direct children.
        NodeList resultList = root.getElementsByTagName("Result");
        // Counting starts again from 0, so parsing twice does not double maxLink.
        maxLink = 0;
        for (int i = 0; i < resultList.getLength(); i++) {
            Node n = resultList.item(i);
            linkData.put("" + i + ",Url", getValue(n, "Url"));
            linkData.put("" + i + ",ModificationDate",
                getValue(n, "ModificationDate"));
            linkData.put("" + i + ",MimeType", getValue(n, "MimeType"));
            maxLink++;
        }
        return true;
    }
    /**
     * URLの配列を返す.
     * @return URLの配列
     */
    public String[] getUrlList() {
        String[] urlList = new String[maxLink];
        for (int i = 0; i < maxLink; i++) {
            // Rebuilds the keys parse wrote, e.g. "2,Url" for the third result.
            urlList[i] = linkData.get("" + i + ",Url");
        }
        return urlList;
    }
    /**
     * ENTRYタグからの値の取得
     * @param node エントリーノード
     * @param tag 取得するデータのタグ
     * @return 取得したデータ
     */
    protected String getValue(Node node, String tag) {
        Element n = (Element) node;
        // Takes the text of the first matching descendant; each Result must contain every tag with
        // text content, or this chain throws NullPointerException.
        String data =
            n.getElementsByTagName(tag).item(0).getFirstChild().getNodeValue();
        return data;
    }
    /**
     * XMLファイルの文字列としての取得.
     * @return XMLファイルの文字列
     */
    public String getText() {
        StringBuffer sb = null;
        try {
            // A transformer with no stylesheet copies the document unchanged to text.
            Transformer transformer =
                TransformerFactory.newInstance().newTransformer();
            StringWriter stringOut = new StringWriter();
            transformer.transform(
                new DOMSource(result),
                new StreamResult(stringOut));
            sb = stringOut.getBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void print() {
        int i=0;
        for (i = 0; i < maxLink; i++) {
            System.out.println(linkData.get("" + i + ",Url"));
        }
    }
}
