/*
 * Builds the report-list panel: a table backed by a GUIReportTable model, a left-aligned row of
 * command buttons with a status icon at the right, and a right-click menu on the table. Buttons,
 * menu items and double-clicks on the table all go to the one ActionListener given to the
 * constructor as command strings, and that listener decides what happens. The owner reads the
 * selected file paths through getSelectedReports and switches the start button and icon between
 * the running and idle states.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GUIReportListPanel extends JPanel implements MouseListener{
	GUIReportTable reportTable;
	JTable table;
	JLabel icon;
	JButton btStart;
	ActionListener actionListener;
	
	/**
	 * Loaded once per panel by makeIcons; setIcon's index must lie within 0 to 4 or the array
	 * access throws.
	 */
	private static String[] actIconFilenames = {
	        "./img/act00System.gif",
	        "./img/act01ReportCol.gif",
	        "./img/act02WebSearch.gif",
	        "./img/act03WebCollect.gif",
	        "./img/act04Eval.gif"};	
	
	private ImageIcon[] icons;
	
	public GUIReportListPanel(ActionListener listener){
		actionListener = listener;
		setLayout( new BorderLayout() );
		reportTable = new GUIReportTable();
		table = new JTable(reportTable);
		table.addMouseListener(this);
		add("Center",new JScrollPane(table));
		table.setFillsViewportHeight(true);
		
		// Column 0 holds the file path; squeezing it to one pixel keeps it in the model for
		// getPath while hiding it from view.
		table.getColumnModel().getColumn(0).setMaxWidth(1);
		table.getColumnModel().getColumn(0).setMinWidth(1);
		table.getColumnModel().getColumn(0).setPreferredWidth(1);
        table.getColumnModel().getColumn(2).setMaxWidth(128);
        table.getColumnModel().getColumn(2).setMinWidth(128);
        table.getColumnModel().getColumn(3).setMaxWidth(50);
        table.getColumnModel().getColumn(3).setMinWidth(50);

        
		JPanel panel;
		icon = new JLabel("");
		// makeIcons must run before setIcon, which reads the icons array it fills.
		makeIcons();
		setIcon(0);
		
		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("ファイル追加"));
		panel.add(GUIMain.newButton("個別","REPORTS:ADDFILE","ファイルを指定して追加します．", listener));
		panel.add(GUIMain.newButton("一括","REPORTS:ADDFILES","ディレクトリを指定して拡張子が.txtのファイルを一括追加します．", listener));
		panel.add(new JLabel("："));
		panel.add(GUIMain.newButton("全除去","REPORTS:DELETEALL","全てのファイルを除去します．", listener));
		panel.add(new JLabel("："));
		panel.add(GUIMain.newButton("DB確認","REPORTS:UPDATE","データベースに保存されている処理結果を読み込んで表示します。", listener));
		panel.add(new JLabel("：検査"));
		// Kept in a field so setStateForCheckRunning and setStateForDefault can relabel the same
		// button later while its command string stays the same.
		btStart = GUIMain.newButton("開始","CHECK:START", "剽窃の検査を開始します。", listener);
		panel.add(btStart);
		
		JPanel panel2 = new JPanel();
		add("North", panel2);
		panel2.setLayout(new BorderLayout());
		panel2.add("Center",panel);
		panel2.add("East",icon);
		
		JPopupMenu contextMenu1 = new JPopupMenu();
		contextMenu1.add(GUIMain.newItem("選択したレポートの詳細表示","REPORT:VIEW", listener));
		contextMenu1.add(GUIMain.newItem("選択したレポートの除去","REPORTS:DELETE", listener));
		// The popup offers the same commands as the buttons and hands them to the same listener,
		// so each action has one handler.
		table.setComponentPopupMenu(contextMenu1);
	}
	
	public GUIReportTable getReportTable(){
		return reportTable;
	}
	
	
	private void makeIcons(){
		icons = new ImageIcon[actIconFilenames.length];
		for ( int l=0; l<actIconFilenames.length; l++ ){
			icons[l] = new ImageIcon(actIconFilenames[l]);
		}
	}
	public void setIcon(int i){
		icon.setIcon(icons[i]);
	}
	public void setStateForCheckRunning(){
		btStart.setText("中止");
	}
	public void setStateForDefault(){
		btStart.setText("開始");
		setIcon(0);
	}
	
	public String[] getSelectedReports(){
		// Selected row indices are read from the table and passed straight to the model as row
		// numbers; an empty selection yields an empty array, not null.
		int[] rows = table.getSelectedRows();
		String[] result = new String[rows.length];
		
		for ( int i=0; i<result.length; i++ ){
			result[i] = reportTable.getPath(rows[i]);
		}
		return result;
	}
	
	/**
	 * A double-click sends the same "REPORT:VIEW" command as the context menu item, using this
	 * panel as the event source.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		if ( event.getClickCount() == 2 ){
			ActionEvent viewEvent = new ActionEvent(this, 0, "REPORT:VIEW");
			actionListener.actionPerformed(viewEvent);
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent event) {
		
	}
	@Override
	public void mouseExited(MouseEvent event) {
		
	}
	@Override
	public void mousePressed(MouseEvent event) {
		
	}
	@Override
	public void mouseReleased(MouseEvent event) {
		
	}
	
	
}
