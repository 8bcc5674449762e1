/*
 * Shows one text store as a bordered row: its name, stored item count, size in kilobytes and
 * storage folder, plus clear and view buttons. The buttons send "DB:CLEAR:" or "DB:VIEW:" followed
 * by the key to a shared listener. The listener can find the right panel with hasKey or getKey and
 * then call clearWithConfirm or view. update reads the count, size and path from the store again
 * and must be called to refresh them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class GUIDBPanel extends JPanel {
	TextStoreDB storeDB;

	String dbname;
	String dbkey;

	JLabel dSize;
	JLabel dCount;
	JTextField dirname;
	
	/**
	 * Created on the first view call and reused after that.
	 */
	TextStoreDBViewer winView = null;
	

	/**
	 * dbKey is appended to the "DB:CLEAR:" and "DB:VIEW:" action commands, and hasKey compares
	 * against the same key.
	 */
	public GUIDBPanel(String dbTitle, String dbKey, TextStoreDB db, ActionListener listener) {
		this.storeDB = db;
		this.dbname = dbTitle;
		this.dbkey = dbKey;
		this.setBorder(new LineBorder(Color.black));
		JPanel northp = new JPanel();
		this.setLayout(new BorderLayout());
		this.add("North", northp);
		northp.setLayout(new FlowLayout(FlowLayout.LEFT)); // 北面はFlowLayout
		
		JLabel dname = new JLabel(this.dbname);
		dname.setPreferredSize(new Dimension(100,16));
		JLabel dct = new JLabel("データ数");
		this.dCount = new JLabel("");
		dCount.setPreferredSize(new Dimension(60,16));
		JLabel dsl= new JLabel("使用容量");
		this.dSize= new JLabel("");
		dSize.setPreferredSize(new Dimension(80,16));

		northp.add(dname);
		northp.add(dct);
		northp.add(dCount);
		northp.add(dsl);
		northp.add(dSize);
		northp.add( GUIMain.newButton
				(  
						"全削除", 
						"DB:CLEAR:" + this.dbkey, 
						"データを全て消去します。", 
						listener));
		northp.add( GUIMain.newButton
				(  
						"表示", 
						"DB:VIEW:" + this.dbkey, 
						"表示ウインドウを開きます。", 
						listener));
		
		this.add("West", new JLabel("保存先"));
		this.dirname = new JTextField();
		this.add("Center", this.dirname);

		update();
	}

	public boolean hasKey(String key) {
		if(this.dbkey.equals(key)) { return true; }
		return false;
	}

	public String getKey() {
		return this.dbkey;
	}
	
	public void clearWithConfirm() {
		int result = JOptionPane.showConfirmDialog(this,
				"この" +
				"データベースを初期化します．"
				+ "\n（" + "保存されている容量によっては時間がかかることがあります。）" +  "\nよろしいですか？",
				"確認", JOptionPane.YES_NO_OPTION);
		if(result == JOptionPane.YES_OPTION) {
			clear();
		}
	}
	
	public void view() {
		if(winView == null) {
			winView = new TextStoreDBViewer(storeDB, this.dbname);
			// Closing hides the viewer instead of disposing of it, so the same window reopens on
			// the next view.
			winView.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		}
		winView.update();
		winView.setVisible(true);
	}

	public void update() {
		this.dCount.setText("" + storeDB.storedCount());
		// Integer division by 1000: a size of 2500 shows as "2KB", and anything under 1000 shows
		// "0KB".
		this.dSize.setText("" + (storeDB.storedSize() / 1000L) + "KB");
		this.dirname.setText(storeDB.getPathname());
	}

	public void clear() {
		// The labels are not refreshed here; call update afterwards to show the new count.
		storeDB.deleteAll();
	}

}
