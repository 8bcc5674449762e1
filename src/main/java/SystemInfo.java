/**
 * Holds the program name and version and builds fixed text blocks from them: a boxed credit
 * banner, the title used in that banner, and short and long notices crediting the web API the
 * program uses, each in an HTML and a plain-text form.
 */
public abstract class SystemInfo {
        public static final String VERSION = "0.34";
        public static final String NAME = "Copy Report Checker for JAVA";
	
        /**
         * The banner embeds getTitle, so changing NAME or VERSION changes it too.
         */
        public static String getCredit(){
            return "-------------------------------------------------\n"+
                    getTitle()+" Since 2007.\n"+
                    "\n"+
                    "                   山田 太郎（サンプル学院 教養課程）\n"+
                    "    共同研究＆開発協力 見本学院 情報工房\n"+
                    "              試作ラボ 模型ラボ\n"+
                    "-------------------------------------------------\n";
        }
        public static String getTitle(){
            return NAME+" Ver."+VERSION;
        }
        /**
         * The HTML variants return markup ready to embed in a page, while the Text variants use
         * plain lines with the link in angle brackets.
         */
        public static String getAPICreditShortHTML(){
            return "<FONT SIZE=\"-1\"><span style=\"margin:15px 15px 15px 15px\"><a href=\"http://developer.yahoo.co.jp/about\">Webサービス by Yahoo! JAPAN</a></span> （このプログラムはYahoo!JAPANのWebAPIを利用しています．）</FONT>";
        }
        public static String getAPICreditLongHTML(){
            return "（このプログラムはYahoo!JAPANのWebAPIを利用しています．）\n<!-- Begin Yahoo! JAPAN Web Services Attribution Snippet -->\n<span style=\"margin:15px 15px 15px 15px\"><a href=\"http://developer.yahoo.co.jp/about\">Webサービス by Yahoo! JAPAN</a></span>\n<!-- End Yahoo! JAPAN Web Services Attribution Snippet -->";
        }
        public static String getAPICreditLongText(){
            return "※このシステムは Yahoo!JAPAN のWebAPIを利用しています．\n（APIクレジット表示）\n     Webサービス by Yahoo! <http://developer.yahoo.co.jp/about>";
        }
    
        public static String getAPICreditShortText(){
            return "※このシステムは Yahoo!JAPAN のWebAPIを利用しています．\n Webサービス by Yahoo! <http://developer.yahoo.co.jp/about>";
        }

}
