/*
 * Lists the system's five caches as rows, one GUIDBPanel per SystemDB store, under a header whose
 * refresh and clear-all buttons forward their commands to the listener passed in. The same
 * listener goes to every row. update and clearAll walk the rows in array order, and getDBPanel
 * finds a row by its key.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SystemDBのGUIパネル
 * */
public class GUISystemDBPanel extends JPanel {
	GUIDBPanel[] dblist;

	public GUISystemDBPanel(SystemDB db, ActionListener listener) {
		setLayout(new BorderLayout());
		JPanel akey = new JPanel();
		JLabel label = new JLabel("キャッシュ");
		JButton update = GUIMain.newButton("表示更新","DB:UPDATE:ALL","表示内容を最新の情報に更新します。",listener);
		JButton clear = GUIMain.newButton("全初期化","DB:CLEAR:ALL","全てのデータベースを削除して初期化します。",listener);
		akey.setLayout(new FlowLayout(FlowLayout.LEFT));
		akey.add(label);
		akey.add(update);
		akey.add(clear);
		JPanel keyPanels = new JPanel();
		keyPanels.setLayout(new BoxLayout(keyPanels, BoxLayout.Y_AXIS));
		// Row order here is both the top-to-bottom display order and the search order of
		// getDBPanel.
		dblist = new GUIDBPanel[5];
		dblist[0] = new GUIDBPanel("対象レポート","REPORT",db.report(), listener);
		dblist[1] = new GUIDBPanel("検索キャッシュ","WEBSEARCH",db.websearch(), listener);
		dblist[2] = new GUIDBPanel("Webキャッシュ","WEBPAGE",db.webpage(), listener);
		dblist[3] = new GUIDBPanel("抽出テキスト","WEBTEXT",db.webtext(), listener);
		dblist[4] = new GUIDBPanel("検査結果","EVALUATE",db.evaluate(), listener);
		for(int i=0;i<dblist.length;i++){
			keyPanels.add(dblist[i]);
		}
		add("North",akey);
		add("Center",keyPanels);
	}
	
	/**
	 * Only the exact command "UPDATE" causes a refresh here.
	 */
	public void actionPerformed(ActionEvent ae){
		if("UPDATE".equals(ae.getActionCommand())){
			update();
		}
		if("CLEAR:ALL".equals(ae.getActionCommand())){
		}
	}
	
	public void update(){
		for(int i=0;i<dblist.length;i++){
			dblist[i].update();
		}
	}
	
	/**
	 * Returns the first row, in array order, whose hasKey accepts the key, or null when none does,
	 * so callers must check for null.
	 */
	public GUIDBPanel getDBPanel(String key){
		for(int i=0;i<dblist.length;i++){
			if(dblist[i].hasKey(key)){
				return dblist[i];
			}
		}
		return null;
	}
	
	/**
	 * Clears every row without asking, then refreshes all rows so the display matches the emptied
	 * stores.
	 */
	public void clearAll(){//confirmを表示しない
		for(int i=0;i<dblist.length;i++){
			dblist[i].clear();
		}
		update();
	}
	
	public void clearAllWithConfirm(){//confirmを表示する
		int ans = JOptionPane.showConfirmDialog(this,
				"全てのデータベースに保存されている全データを削除して初期化します．\n"
				+ "（保存されている容量によっては時間がかかることがあります。）\nよろしいですか？",
				"確認",JOptionPane.YES_NO_OPTION);
		// Choosing No or closing the dialog leaves all data untouched.
		if(ans==JOptionPane.YES_OPTION){
			clearAll();
		}
	}

}
