/*
 * Routes colon-separated action commands from buttons and menus to the report table, the report
 * viewer, the detail window and the database panels, and runs the report check on a background
 * thread. actionPerformed splits a command such as "REPORTS:ADDFILE" into its leading tag and the
 * rest, then dispatches on both; the panel setters must be called before commands that use those
 * panels arrive. The check loop takes each registered report in turn. For each report found in the
 * database, it runs search, page collection and evaluation through UnitOfMain, and writes a state
 * string and icon number to the table at every stage. The volatile startFlag is shared between the
 * event thread, which sets or clears it, and the worker thread, which polls it between reports.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class GUIMain implements ActionListener, Runnable {
	SystemDB database;
	JFrame mainFrame;
	GUIReportListPanel reportListPanel;
	GUIReportTable reportTable;
	GUIReportPanel reportPanel;
	GUISystemDBPanel systemDBPanel;
	GUIReportDetail reportDetail;
	Component mainComponent;
	CopyReportChecker mainPanel;
	/**
	 * Created lazily by openReportPanel and afterwards only hidden and reshown, so the same frame
	 * and report panel are reused.
	 */
	JFrame reportWin = null;
	UnitOfMain mainUnit;
	
	/**
	 * Non-null from checkOnThread until run finishes; a Thread cannot be started twice, so run
	 * resets this to null and the next check builds a new one.
	 */
	Thread mainThread;

	/**
	 * Written by the event thread and polled by the worker between reports; volatile so that a
	 * stop set on one thread is seen by the other.
	 */
	volatile boolean startFlag = false;
	
	public GUIMain(Component mainComponent, SystemDB database){
		this.mainComponent = mainComponent;
		this.database = database;
		mainUnit = new UnitOfMain(this.database);
		// The component passed in must be a CopyReportChecker, otherwise this cast throws
		// ClassCastException.
		mainPanel = (CopyReportChecker)mainComponent;
	}
	public void setReportListPanel(GUIReportListPanel panel){
		this.reportListPanel = panel;
		reportTable = this.reportListPanel.getReportTable();
	}
	public void setReportPanel(GUIReportPanel panel){
		reportPanel = panel;
	}
	public void setSystemDBPanel(GUISystemDBPanel panel){
		systemDBPanel = panel;
	}
	public void setReportDetail(GUIReportDetail detail) {
		reportDetail = detail;
	}
	
	/**
	 * 各コンポーネントから呼び出された際に実行される.
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e){
		// For "DB:CLEAR:ALL" the label is "DB" and the subkey is "CLEAR:ALL"; a command without a
		// colon gives an empty subkey.
		String key = e.getActionCommand();
		String label = getFirstTag(key);
		String subkey = getRestTags(key);
		
		if("EXIT".equals(label)){
			System.exit(0);
		}
		
		if("CHECK".equals(label)){
			// 検索開始ボタンもしくはストップボタンが押された際の処理
			if("START".equals(subkey)){
				// START toggles: with the flag clear it offers to start a check, with the flag set
				// it requests a stop.
				if(startFlag==false){
					// 中断されていない状態
					if(mainThread!=null){
						// A clear flag with a non-null thread means a stop was requested but the
						// worker is still finishing its current report.
						JOptionPane.showMessageDialog(mainFrame, "中断処理の途中です．\n完了するまでお待ちください");
					}else{
						// 未検索のレポートを順に検索する
						int ans = JOptionPane.showConfirmDialog(mainFrame, "検査を開始します．\nよろしいですか？", "確認", JOptionPane.YES_NO_OPTION);
						if(ans==JOptionPane.YES_OPTION){
							startFlag = true;
							checkOnThread();
						}
					}
				}else{
					// 実行されている状態
					startFlag = false;
				}
			}
			if("STOP".equals(subkey)){
				// Clearing the flag does not interrupt the worker; check stops before the next
				// report, so the current one still runs through all of its stages.
				if(startFlag==true){
					startFlag = false;
				}
			}
		}
		if("FILELIST".equals(label)){
			if("LOAD".equals(subkey)){
				reportTable.load(mainComponent);
			}
			if("SAVE".equals(subkey)){
				reportTable.save(mainComponent);
			}
		}
		if("REPORTS".equals(label)){
			if("ADDFILE".equals(subkey)){
				if(GUIFileSelector.textFileMultiOpen((Component)e.getSource())==JFileChooser.APPROVE_OPTION){
					File[] files = GUIFileSelector.getSelectedFiles();
					reportTable.addReports(files);
				}
				// Refreshes the state and score columns of all registered reports, including
				// earlier ones, even when the chooser was cancelled.
				updateReportListPanel();
			}
			if("ADDFILES".equals(subkey)){
				if(GUIFileSelector.dirSel((Component)e.getSource())==JFileChooser.APPROVE_OPTION){
					File[] dirlist = GUIFileSelector.getSelectedFile().listFiles();
					// listFiles returns null when the directory cannot be read, which the loop
					// guard treats as empty; subdirectories are not searched.
					for(int i=0;dirlist!=null && i<dirlist.length;i++){
						// Case-insensitive .txt suffix: "a.TXT" matches, "a.txt.bak" does not.
						if(dirlist[i].getName().matches("^.*\\.[tT][xX][tT]$")){
							reportTable.addReport(dirlist[i]);
						}
					}
				}
				updateReportListPanel();
			}
			if("DELETEALL".equals(subkey)){
				// 全てのレポートを登録解除する
				int ans = JOptionPane.showConfirmDialog(mainFrame, "全てのファイルを登録から除去します．\nよろしいですか？", "確認", JOptionPane.YES_NO_OPTION);
				if(ans==JOptionPane.YES_OPTION){
					reportTable.removeAllReport();
				}
			}
			if("DELETE".equals(subkey)){
				// 選択されたレポートを登録解除する
				reportTable.removeReports(reportListPanel.getSelectedReports());
			}
			if("UPDATE".equals(subkey)){
				updateReportListPanel();
			}
		}
		if("REPORT".equals(label)){
			if("VIEW".equals(subkey)){
				// チェックレポート
				openReportPanel();
				updateReportPanel();
				// reportWin is non-null here because openReportPanel creates it on first use, and
				// the title is read after updateReportPanel has loaded the first selected report.
				reportWin.setTitle(reportPanel.getReportName());
				reportDetail.setReportInfo(reportPanel.getReport());
			}
			if("UPDATE".equals(subkey)){
				reportPanel.markUpdate();
				reportDetail.setReportInfo(reportPanel.getReport());
			}
			if("BROWSER".equals(subkey)){
				reportPanel.openBrowser();
			}
			if("MARKREPORTTEXT".equals(subkey)){
				reportPanel.markSelectedReportText();
			}
			if("MARKWEBTEXT".equals(subkey)){
				reportPanel.markSelectedWebText();
			}
			if("SEARCHDETAIL".equals(subkey)){
				// 検索結果の詳細を表示する
				reportDetail.post();
				reportDetail.setReportInfo(reportPanel.getReport());
			}
		}
		if("DB".equals(label)){
			// DB commands carry a third tag: "DB:VIEW:name" gives sublabel "VIEW" and subkey2
			// "name", which selects the panel, while "ALL" is handled by the system panel itself.
			String sublabel = this.getFirstTag(subkey);
			String subkey2 = this.getRestTags(subkey);
			if("ALL".equals(subkey2)){
				if("CLEAR".equals(sublabel)){
					systemDBPanel.clearAllWithConfirm();
				}
				if("UPDATE".equals(sublabel)){
					systemDBPanel.update();
				}
			}else{
				GUIDBPanel dbPanel = systemDBPanel.getDBPanel(subkey2);
				// An unknown panel name yields null and the command is ignored.
				if(dbPanel!=null){
					if("CLEAR".equals(sublabel)){
						dbPanel.clearWithConfirm();
						dbPanel.update();
					}
					if("VIEW".equals(sublabel)){
						dbPanel.update();
						dbPanel.view();
					}
				}
			}
		}
		if("TABSELECT".equals(label)){
			mainPanel.selectTab(subkey);
		}
		
		if("ABOUT".equals(label)){
			GUIHelp.openAboutDialog((Component)e.getSource());
		}
	}
	
	/**
	 * Text before the first colon, or the whole tag when there is no colon.
	 */
	private String getFirstTag(String tag){
		int index = tag.indexOf(":");
		if(index>=0){
			return tag.substring(0, index);
		}
		return tag;
	}
	/**
	 * Text after the first colon, keeping any later colons, or an empty string when there is no
	 * colon.
	 */
	private String getRestTags(String tag){
		int index = tag.indexOf(":");
		if(index>=0){
			return tag.substring(index+1);
		}
		return "";
	}
	
	/**
	 * 簡易使用用
	 * @param name ボタンのラベル
	 * @param command アクションコマンド
	 * @param help ヘルプテキスト
	 * @param listener ActionListener
	 * @return JButton
	 */
	static public JButton newButton(String name, String command, String help, ActionListener listener){
		JButton button = new JButton(name);
		button.setToolTipText(help);
		button.setActionCommand(command);
		button.addActionListener(listener);
		button.setMargin(new Insets(2, 6, 2, 6));
		return button;
	}
	
	/**
	 * Instance shortcut that registers this GUIMain as the button's listener.
	 */
	public JButton newButton(String name, String command, String help){
		return newButton(name, command, help, this);
	}
	
	/**
	 * メニューアイテムを作成する
	 * @param name　メニューアイテムのラベル
	 * @param command アクションコマンド
	 * @param listener ActionListener
	 * @return JMenuItem
	 */
	static public JMenuItem newItem(String name, String command, ActionListener listener){
		JMenuItem item = new JMenuItem(name);
		item.setActionCommand(command);
		item.addActionListener(listener);
		return item;
	}
	
	public void updateReportListPanel(){
		String[] files = reportTable.getAllReport();
		// One ReportInfo is reused, renamed and reloaded for each report in the table.
		ReportInfo reportInfo = new ReportInfo(database);
		for(int i=0;i<files.length;i++){
			reportInfo.setName(getUnixFilename(files[i]));
			reportInfo.loadEvals();
			String[] url = reportInfo.getSortedUrlList();
			// A non-empty sorted URL list means the report was evaluated before, and the score of
			// the first entry is shown.
			if(url.length>0){
				System.out.println(reportInfo.getEval(url[0]));
				reportTable.setPercent(files[i], "Eval", reportInfo.getEval(url[0]));
				reportTable.set(files[i], "State", "以前に処理済み");
			}else{
				reportTable.set(files[i], "State", "未検査");
			}
		}
	}
	
	
	public void updateReportPanel(){
		String[] reports = reportListPanel.getSelectedReports();
		// Only the first selected report is shown; with no selection the panel keeps its current
		// report.
		if(reports.length>0){
			reportPanel.setReport(getUnixFilename(reports[0]));
		}
	}
	public void openReportPanel(){
		if(reportWin==null){
			reportWin = new JFrame();
			reportWin.setLayout(new BorderLayout());
			reportWin.add(reportPanel);
			reportWin.setSize(640,400);
			// Hiding instead of disposing lets the else branch reshow the same window.
			reportWin.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			reportWin.setVisible(true);
		}else{
			reportWin.setVisible(true);
		}
	}
	
	public void checkOnThread(){
		if(mainThread==null){
			mainThread = new Thread(this);
		}
		// Blocks a second start while a worker is still alive.
		if(mainThread.isAlive()){
			JOptionPane.showMessageDialog(mainComponent, "既に調査を開始しています．");
		}else{
			mainThread.start();
		}
	}
	
	public void run(){
		reportListPanel.setStateForCheckRunning();
		mainPanel.setStateForCheckRunning();
		startFlag = true;
		check();
		// Nulled before the panels return to their default state, so a START accepted after the
		// reset builds a fresh thread.
		mainThread = null;
		mainPanel.setStateForDefault();
		reportListPanel.setStateForDefault();
		startFlag = false;
	}
	
	public void setTableState(String report, String state){
		reportTable.set(report, "State", state);
	}
	
	public void setTableEval(String report, double eval){
		reportTable.setPercent(report, "Eval", eval);
	}
	
	private String getUnixFilename(String report){
		// Backslashes become slashes, e.g. "C:\r\a.txt" becomes "C:/r/a.txt"; the table keeps the
		// original string as its row key.
		return report.replace("\\", "/");
	}
	
	public void check(){
		String[] files = reportTable.getAllReport();
		
		for(int i=0;i<files.length;i++){
			// Checked once per report, so a stop takes effect only between reports.
			if(startFlag==false) break;
			setTableState(files[i], "検査開始");
			String unix_path=getUnixFilename(files[i]);
			
			setTableState(files[i], "取込み");
			reportListPanel.setIcon(1);
			System.out.println("Check report "+unix_path);
			ReportInfo reportInfo = new ReportInfo(database, unix_path);
			mainUnit.getReportFile(reportInfo);
			// A report not found in the database after getReportFile skips every later stage and
			// is marked as a read failure.
			if(mainUnit.existReportInDatabase(reportInfo)){
				// ファイルの取得に成功した場合
				setTableState(files[i], "Web検索");
				reportListPanel.setIcon(2);
				mainUnit.search(reportInfo);

				setTableState(files[i], "ページ収集");
				reportListPanel.setIcon(3);
				mainUnit.collect(reportInfo);

				setTableState(files[i], "評価");
				reportListPanel.setIcon(4);
				mainUnit.eval(reportInfo);

				String[] urls = reportInfo.getSortedUrlList();
				if(urls.length>0){
					// 評価できたURLが存在した場合
					String[] urlStr = urls[0].split("\t");
					if(urlStr.length>=2){
						double eval = reportInfo.getEval(urlStr[1], urlStr[0]);
						setTableEval(files[i], eval);
					}
					setTableState(files[i], "調査完了");
					reportListPanel.setIcon(0);
					
				}else{
					setTableState(files[i], "調査失敗");
				}
			}else{
				// ファイル取得失敗した場合
				setTableState(files[i], "取込み失敗");
			}
		}
		// Also cleared on normal completion, so the next START begins a new run instead of acting
		// as a stop.
		startFlag = false;
	}
}
