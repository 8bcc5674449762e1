/*
 * Shows a linked web page read-only in a separate window. The constructor builds the window
 * hidden, with a fixed notice and the URL field above a scrolling HTML pane; setPage loads the
 * URL, writes it to the field and title through setURLName, and then post shows the window.
 */
import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class GUISimpleBrowser extends JFrame {
	JEditorPane linkedPage;
	JTextField urlname;

	static final String title = "表示専用簡易ブラウザ";

	public GUISimpleBrowser() {
		// タイトルの設定
		setTitle(title);

		linkedPage = new JEditorPane();
		linkedPage.setContentType("text/html");
		linkedPage.setEditable(false);
		JScrollPane editScrollPane = new JScrollPane(linkedPage);

		JTextArea msg = new JTextArea();
		msg.setEditable(false);
		msg.append("これはリンク先を表示するための表示専用簡易ブラウザです．\n");
		msg.append("表示までに若干時間がかかります．表示は正確ではなくリンクも機能していません．\n");
		msg.append("リンク先の正確な閲覧には，お手持ちのブラウザを利用してください．");
		urlname = new JTextField();
		urlname.setEditable(false);

		JPanel nPanel = new JPanel();
		nPanel.setLayout(new BorderLayout());
		nPanel.add("North", msg);
		nPanel.add("South", urlname);

		setLayout(new BorderLayout());
		add("North", nPanel);
		add("Center", editScrollPane);
		setVisible(false);
	}

	public void post() {
		setVisible(true);
		setSize(640, 400);
	}

	public void setURLName(String urlname) {
		this.urlname.setText(urlname);
		setTitle(title+":"+urlname);
	}

	/**
	 * On any load failure a fixed error message replaces the page, but the URL field and title are
	 * still updated and the window is still shown.
	 */
	public void setPage(URL url) {
		try{
			linkedPage.setPage(url);
			setURLName(url.toString());
			post();
		}catch(Exception ex){
			ex.printStackTrace();
			linkedPage.setText("※Webページへのアクセスに失敗しました．");
			setURLName(url.toString());
			post();
		}
	}
}
