/*
 * Shows one report next to the web pages found for it: an upper table lists each URL with its
 * score as a percentage, and a lower two-pane text view shows the report and the selected page.
 * setReport stores the report, and update reloads its scores, fills the table, selects the first
 * row and calls markUpdate. markUpdate fetches the selected page's text from the database, marks
 * shared passages and any user-chosen string through CopyMarker, and renders both panes as
 * coloured HTML. Buttons, menus and double-clicks go to the external ActionListener as command
 * strings, and that listener calls back into these methods.
 */
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GUIReportPanel extends JPanel implements MouseListener{
	Model urlTable;
	JTable table;
	SystemDB database;
	GUIMultiText textPanel;
	ActionListener actionListener;
	ReportInfo report;
	ReportInfo reportDefault;
	/**
	 * "##0%" scales by 100 and rounds, so 0.523 is shown as "52%".
	 */
	static final DecimalFormat dformatDoubleP = new DecimalFormat("##0%");
	MarkedText reportMText;
	MarkedText webMText;
	
	/**
	 * At most one of these two holds a selection at a time; each mark method clears the other
	 * before redrawing.
	 */
	String selectedReportText = "";
	String selectedWebText = "";
	CopyMarker copyMarker;
	
	/**
	 * Read-only table model, so double-clicking a row reaches mouseClicked instead of opening an
	 * editor.
	 */
	class Model extends DefaultTableModel{
		Model(String[] columnNames, int rowCount){
			super(columnNames,rowCount);
		}
		@Override
		public boolean isCellEditable(int row, int col){
			return false;
		}
	}
	
	public GUIReportPanel(SystemDB database, ActionListener listener){
		reportMText =  new  MarkedText();
		webMText =  new MarkedText();
		this.database = database;
		actionListener = listener;
		// A single ReportInfo kept for the name-only setReport overload, which renames and reuses
		// it on each call.
		reportDefault = new ReportInfo(this.database);
		
		JSplitPane splitUpDown = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		setLayout(new BorderLayout());
		add("Center",splitUpDown);
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout (FlowLayout.LEFT));
		add("North", panel);
		panel.add(GUIMain.newButton("表示更新","REPORT:UPDATE","表示を最新の情報に更新します。",listener));
		panel.add(GUIMain.newButton("Webアクセス","REPORT:BROWSER","規定のブラウザを起動して選択したページにアクセスします。",listener));
		panel.add(GUIMain.newButton("検索結果詳細","REPORT:SEARCHDETAIL","Web検索結果の詳細な情報を表示します。",listener));
		
		String[] columnNames = {"URL","評価"};
		urlTable = new Model(columnNames,0);
		table = new JTable(urlTable);
		table.addMouseListener(this);
		table.setFillsViewportHeight(true);
		table.getColumnModel().getColumn(1).setMaxWidth(50);
		table.getColumnModel().getColumn(1).setMinWidth(50);

		
		JScrollPane jscrollpane = new JScrollPane(table);
		jscrollpane.setMinimumSize( new Dimension(0,50) );
		splitUpDown.setLeftComponent(jscrollpane);
		
		textPanel = new GUIMultiText(2);
		
		splitUpDown.setRightComponent(textPanel);
		// レポートページ
		textPanel.add("レポート");
		textPanel.add("Webページ内文書");
		
		copyMarker = new CopyMarker();
		
		JPopupMenu contextMenuTable = new JPopupMenu();
		contextMenuTable.add(GUIMain.newItem("選択データのテキストをレポートと比較表示","REPORT:UPDATE", listener));
		contextMenuTable.add(GUIMain.newItem("選択データのページをブラウザでアクセス","REPORT:BROWSER", listener));
		table.setComponentPopupMenu(contextMenuTable);
		
		JPopupMenu contextMenuReport = new JPopupMenu();
		contextMenuReport.add(GUIMain.newItem("選択個所と同一文字列のマーク","REPORT:MARKREPORTTEXT", listener));
		textPanel.getEditorPane(0).setComponentPopupMenu(contextMenuReport);

		JPopupMenu contextMenuWeb = new JPopupMenu();
		contextMenuWeb.add(GUIMain.newItem("選択個所と同一文字列のマーク","REPORT:MARKWEBTEXT", listener));
		textPanel.getEditorPane(1).setComponentPopupMenu(contextMenuWeb);
}
	
	public void setReportText(String title, String text){
		textPanel.setLabelText(0, title);
		textPanel.setText(0, text);
	}
	public void setWebText(String title, String text){
		textPanel.setLabelText(1, title);
		textPanel.setText(1, text);
	}
	public void addTable(String url,String eval){
		Object[] rowdata = {url,eval};
		urlTable.addRow(rowdata);
	}
	public void addTable(String url, double eval){
		// For example 0.75 becomes the row {url, "75%"}.
		Object[] rowdata = {url, dformatDoubleP.format(eval)};
		urlTable.addRow(rowdata);
	}
	public void clearTable(){
		// Row 0 is removed until the view reports no rows; with no sorter or filter, view and
		// model counts match.
		while ( table.getRowCount() > 0 ){
			urlTable.removeRow(0);
		}
	}
	/**
	 * A null report is stored, but nothing is redrawn, so the panes keep showing the previous
	 * report.
	 */
	public void setReport(ReportInfo report){
		this.report = report;
		if ( this.report != null ){
			String reportText = this.report.getReportText();
			
			if ( reportText != null ){
				// Every whitespace character, line breaks included, is dropped before marking, so
				// the report is compared and shown as one unbroken string.
				reportMText.setText(reportText.replaceAll("[\\s\\n\\r]", ""));
			}
			else {
				reportMText.setText("");
			}
			update();
		}
	}
	/**
	 * Because the same reportDefault object is reused, a ReportInfo obtained earlier from
	 * getReport also takes the new name.
	 */
	public void setReport(String reportName){
		reportDefault.setName(reportName);
		setReport(reportDefault);
		update();
	}
	public ReportInfo getReport(){
		return report;
	}
	public String getReportName(){
		if ( report != null ){
			return report.getName();
		}
		return "";
	}
	public void markSelectedReportText(){
		// getSelectedText returns null when nothing is selected; markUpdate checks for null before
		// marking.
		selectedReportText = this.textPanel.getEditorPane(0).getSelectedText();
		selectedWebText = "";
		markUpdate();
	}
	public void markSelectedWebText(){
		selectedReportText = "";
		selectedWebText = this.textPanel.getEditorPane(1).getSelectedText();
		markUpdate();
	}
	
	/**
	 * Must run after report is set: it reloads scores, rebuilds the table in sorted URL order and
	 * selects row 0, which markUpdate then reads.
	 */
	private void update(){
		if ( report == null ){
			return;
		}
		report.loadEvals();
		String[] urls =  report.getSortedUrlList();
		clearTable();
		
		for ( int l=0; l<urls.length; l++ ){
			double eval = report.getEval(urls[l]);
			this.addTable(urls[l],eval);
		}
		table.changeSelection(0, 0, false, false);
		
		markUpdate();
	}
	public void markUpdate(){
		if ( report == null ){
			return;
		}
		
		webMText.setText("");
		// The report keeps its text; only the marks of the previous page and selection go.
		reportMText.clear();
		String url = "";
		int i = table.getSelectedRow();
		if ( i >= 0 && urlTable.getRowCount() > i ){
			String text = (String)( urlTable.getValueAt(i, 0) );
			// The URL cell is split on tabs and the second field is used as the page address; a
			// cell with no tab leaves url empty and the web pane blank.
			String[] splited =  text.split("\t");
			if ( splited.length >= 2 ){
				url =  splited[1];
				String webText =  database.webtext().get(url);
				
				if ( webText != null ){
					webMText.setText(webText);
				}
			}
		}
		
		// Level 1 marks text shared between report and page; the selected string is then marked at
		// level 2 in both panes.
		copyMarker.mark(reportMText, webMText, 1);
		if ( selectedReportText != "" && selectedReportText != null ){
			copyMarker.mark(selectedReportText, webMText, 2);
			copyMarker.mark(selectedReportText, reportMText, 2);
		}
		if ( selectedWebText != "" && selectedWebText != null  ){
			copyMarker.mark(selectedWebText, webMText, 2);
			copyMarker.mark(selectedWebText, reportMText, 2);
		}
		
		setWebText(url, copyMarker.getColorMarkedHTML(webMText));
		setReportText(report.getName(), copyMarker.getColorMarkedHTML(reportMText));
		
		
	}
	
	/**
	 * Uses the same tab-separated second field as markUpdate; an invalid URI or a browser launch
	 * failure is only printed.
	 */
	public void openBrowser(){
		int i =  table.getSelectedRow();
		if ( i >= 0 && i < urlTable.getRowCount() ){
			String text = (String)( urlTable.getValueAt(i, 0) );
			String[] splited =  text.split("\t");
			if ( splited.length >= 2 ){
				String url =  splited[1];
				
				try {
					Desktop.getDesktop().browse( new URI(url) );
				} catch (IOException e) {
					e.printStackTrace();
				} catch(URISyntaxException e1){
					e1.printStackTrace();
				}
			}
		}		
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		// Double-clicking a URL row sends "REPORT:UPDATE", the command behind the "表示更新" button
		// and the table's first menu item.
		if ( event.getClickCount() == 2 ){
			ActionEvent updateEvent = new ActionEvent(this, 0, "REPORT:UPDATE");
			actionListener.actionPerformed(updateEvent);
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
