/*
 * Shows the details of one report in its own window: the file name, counts of searched, collected
 * and evaluated URLs, and a table of search keys with the number of results stored for each.
 * setReportInfo clears the view, then fills it from the ReportInfo and from the database's
 * websearch and webpage stores. update repeats this for the stored report, and post shows the
 * window. The refresh button sends REPORT:SEARCHDETAIL to the listener passed in.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * 詳しい情報を表示するレポートのクラス
 *
 */

public class GUIReportDetail extends JPanel {
	
	JTable searchKeyTable;

	Model searchKey;
	ReportInfo report;
	SystemDB database;
	JTextField filename;
	JTextField countOfSearchedURL;
	JTextField countOfCollectURL;
	JTextField countOfEvalURL;
	JFrame frame;
	
	//テーブルの列の名前を変数として定義したもの
    private static final String[] columnNames = {"検索キー","検索数"};

    //TableModelを作る
    class Model extends DefaultTableModel {
        /**
         * Starts with the two column names and no rows.
         */
        Model() {
            super(columnNames, 0);
        }

        /**
         * Every cell is read-only, so the table only displays values.
         */
        public boolean isCellEditable(int row, int column){
            return false;
        }
    };
    
    /**
     * データベースとActionListenerを保持した形で初期化
     * @param db データベース
     * @param al　更新ボタンのActionListener
     */
	public GUIReportDetail(SystemDB db, ActionListener al){
		//変数の保存
		this.database = db;
		//空のレポートインスタンス
		this.report = null;
		
		//フレーム部分を作る
		frame = new JFrame();
		// The panel owns this frame, which stays hidden until post is called and is only hidden,
		// not disposed, when closed.
		frame.add(this);
		frame.setSize(480,200);
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		this.setLayout(new BorderLayout());
		//作業パネルに名前をつける
		JPanel work = new JPanel();
		//中央に作業スペース
		this.add(BorderLayout.CENTER,work);
		
		//JTableに設定するModelを作る
		searchKey = new Model();
		searchKeyTable = new JTable(searchKey);
		searchKeyTable.setFillsViewportHeight(true);
		//列の幅を変える
		searchKeyTable.getColumnModel().getColumn(1).setMaxWidth(48);
		searchKeyTable.getColumnModel().getColumn(1).setMinWidth(48);
		JScrollPane defaultView = new JScrollPane(searchKeyTable);
		
		//更新ボタンを配置する北側パネル
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.add(BorderLayout.NORTH,northPanel);
		northPanel.add(GUIMain.newButton("表示更新",
				"REPORT:SEARCHDETAIL",
				"表示内容を最新の情報に更新します。",
				al
				));
		
		//ファイルの情報を表示するパネル
		JPanel fileinfo = new JPanel(new BorderLayout());
		//fileinfoという新しく作ったパネルに、”West”にラベルとして配置する
		fileinfo.add(BorderLayout.WEST,new JLabel("ファイル名："));
		filename = new JTextField();
		//中央に文字列表示枠としてファイル名表示
		filename.setEditable(false);
		fileinfo.add(BorderLayout.CENTER,filename);
		
		//詳細な数字の状態の書いてあるパネル
		JPanel numinfo = new JPanel(new FlowLayout(FlowLayout.LEFT));

		//細かく分けて置いておく
		countOfSearchedURL = newNumField(numinfo,"総検索数：");
		countOfCollectURL = newNumField(numinfo," 取得ページ数：");
		countOfEvalURL = newNumField(numinfo,"評価完了数：");
		
		//縦に並べる
		work.setLayout(new BoxLayout(work, BoxLayout.Y_AXIS));
		
		work.add(fileinfo);
		work.add(numinfo);
		work.add(defaultView);
		
	}
	//新しく入力の枠と、ラベルを用意する
	private JTextField newNumField(JPanel container, String label){
		container.add(new JLabel(label));
		JTextField temp = new JTextField();
		//手動で大きさを設定する時はこう使う
		temp.setPreferredSize(new Dimension(48, 18));
		// Fields start at 0 and cannot be edited; setReportInfo overwrites them.
		temp.setText("0");
		temp.setEditable(false);
		container.add(temp);
		return temp;
	}

	private void initReportInfo(){
		this.setFilename("");
		this.setSearchedURL(0);
		this.setEvalURL(0);
		this.setCollectURL(0);
		// Removing row 0 until no rows remain empties the model.
		while(searchKey.getRowCount()>0){
			searchKey.removeRow(0);
		}
	}
	
	public void update(){
		this.setReportInfo(this.report);
	}
	
	public void setReportInfo(ReportInfo info){
		this.report = info;
		// Clearing before the null check means a null report leaves an empty view rather than the
		// previous report's data.
		this.initReportInfo();
		if(info==null){
			return;
		}
		// Evaluations are loaded before getSortedUrlList is read for the evaluated count.
		info.loadEvals();
		this.setFilename(info.getName());
		String[] urls = info.getUrlListArray();
		this.setSearchedURL(urls.length);
		this.setEvalURL(info.getSortedUrlList().length);
		
		int collectCount = 0;
		// A URL counts as collected when the webpage store holds it, e.g. 3 of 5 URLs present
		// gives 3.
		for(int i=0;i<urls.length;i++){
			if(database.webpage().exists(urls[i])){
				// 収集済みの場合
				collectCount ++;
			}
		}

		this.setCollectURL(collectCount);
		
		StringList keys = info.getSearchKeyList();
		for(int i=0;i<keys.size();i++){
			// 検索数の取得と表示方法の決定
			// 20以下の場合は検索数、20を超える場合は20/総数で表示
			String countDB = "---";
			String res = database.websearch().get(keys.getStr(i));
			// A null result means the key has not been searched yet, and the cell keeps "---".
			if(res!=null){
				// すでに検索済みの場合
				int length = res.split("\n").length;
				if(length>20)
					countDB = "20 /"+length;
				else
					countDB = ""+length;
			}
			this.addSearchKey(keys.getStr(i), countDB);
		}
	}
	
	public JFrame getFrame(){
		return frame;
	}
	
	public void post(){
		frame.setVisible(true);
	}
	
	private void setFilename(String str){
		filename.setText(str);
		// The window title follows the file name, with the detail prefix in front.
		frame.setTitle("詳細："+str);
	}
	private String getFilename(){
		return filename.getText();
	}
	
	//数値を文字列に変換して書き込む
	private void setCollectURL(int num){
		this.countOfCollectURL.setText(""+num);
	}
	private void setSearchedURL(int num){
		this.countOfSearchedURL.setText(""+num);
	}
	private void setEvalURL(int num){
		this.countOfEvalURL.setText(""+num);
	}
	private void addSearchKey(String key){
		this.searchKey.addRow(new String[]{key,""});
	}
	//アイテムを追加する
	private void addSearchKey(String key, String count){
		this.searchKey.addRow(new String[]{key,count});
	}
	
	//テスト用
	//データベースを初期化して、コンボボックスを用意する
	public static void main(String args[]){
		SystemDB db = new SystemDB();
		// The JComboBox serves only as an ActionListener for the refresh button in this test run.
		JComboBox c = new JComboBox();
		GUIReportDetail tmp = new GUIReportDetail(db,c);
		
		ReportInfo i = new ReportInfo(db);

		i.setName("D:/unix/home/user/JAVA/CopyCheck/report/report00000.txt");
		i.loadEvals();
		tmp.setReportInfo(i);
		tmp.post();
	
		
		
	}
}
