/*
 * Builds and shows the main window of the checker. The constructor first makes the log and
 * database folders, then creates the SystemDB and the GUIMain controller. The controller is the
 * action listener of every menu item, so it receives each item's command string, such as
 * "CHECK:START". Three tabs hold the report list, log and database panels. Those panels, a report
 * panel and a detail view are then handed to the controller, and setStateForDefault leaves
 * checking ready to start. setStateForCheckRunning and setStateForDefault swap which of the start
 * and stop items is enabled.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class CopyReportChecker extends JFrame {
	SystemDB database;
	GUIMain systemMain;

	/**
	 * The start and stop items are kept so their enabled state can be toggled while a check runs.
	 */
	JMenuItem itemStart;
	JMenuItem itemStop;

	JTabbedPane tabs;

	public CopyReportChecker() {
		// データフォルダの確認と作成
		GUISystemDirMaker.makeLogDirIfNotExists(this);
		database = new SystemDB();
		GUISystemDirMaker.makeDBDirIfNotExists(database, this);

		// システムのインスタンス化
		systemMain = new GUIMain(this, database);

		/* - - - - - Window Setting - - - - - */
		this.setSize(640, 480);
		this.setLayout(new BorderLayout());
		// Closing the window ends the whole program.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setTitle(SystemInfo.getTitle());

		// コンポーネントの作成
		JMenuBar mBar = new JMenuBar();
		add("North", mBar);

		// ファイルメニュー
		JMenu fileMenu = new JMenu("ファイル(F)");
		fileMenu.setMnemonic('F');
		addSubMenu(fileMenu, "ファイル名のリストを開く(L)...", "FILELIST:LOAD", 'L');
		addSubMenu(fileMenu, "名前を付けてリストを保存(S)...", "FILELIST:SAVE", 'S');
		fileMenu.addSeparator();
		addSubMenu(fileMenu, "終了(X)", "EXIT", 'X');
		mBar.add(fileMenu);

		JMenu checkMenu = new JMenu("コピー検査(C)");
		checkMenu.setMnemonic('C');
		addSubMenu(checkMenu, "検査対象レポートの追加(A)...", "REPORTS:ADDFILE", 'A');
		addSubMenu(checkMenu, "ディレクトリ指定一括追加(D)...", "REPORTS:ADDFILES", 'D');
		checkMenu.addSeparator();
		addSubMenu(checkMenu, "選択したレポートの除去(R)", "REPORTS:DELETE", 'R');
		addSubMenu(checkMenu, "全てのレポートの除去(X)...", "REPORTS:DELETEALL", 'X');
		checkMenu.addSeparator();
		itemStart = addSubMenu(checkMenu, "検査開始(B)...", "CHECK:START", 'B');
		itemStop = addSubMenu(checkMenu, "検査中止(S)", "CHECK:STOP", 'S');
		mBar.add(checkMenu);

		JMenu viewMenu = new JMenu("表示(V)");
		viewMenu.setMnemonic('V');
		addSubMenu(viewMenu, "タブ：コピー検査(C)", "TABSELECT:CHECK", 'C');
		addSubMenu(viewMenu, "タブ：ログ(L)", "TABSELECT:LOG", 'L');
		addSubMenu(viewMenu, "タブ：ＤＢ管理(D)", "TABSELECT:DB", 'D');
		viewMenu.addSeparator();
		addSubMenu(viewMenu, "選択したレポートの結果(V)", "REPORT:VIEW", 'V');
		mBar.add(viewMenu);

		JMenu helpMenu = new JMenu("ヘルプ(H)");
		helpMenu.setMnemonic('H');
		addSubMenu(helpMenu, "Copy Report Checker for JAVAについて(A)",
				"ABOUT", 'A');
		mBar.add(new JSeparator(JSeparator.VERTICAL));
		mBar.add(helpMenu);

		tabs = new JTabbedPane(JTabbedPane.TOP);
		GUIReportListPanel reportListPane = new GUIReportListPanel(systemMain);
		tabs.add("コピー検査", reportListPane);
		GUISystemLogPanel logPanel = new GUISystemLogPanel();
		tabs.add("動作ログ", logPanel);
		GUISystemDBPanel dbPanel = new GUISystemDBPanel(database, systemMain);
		tabs.add("DB管理", dbPanel);
		selectTab("CHECK");

		// This panel goes into no tab; it is only passed to systemMain below.
		GUIReportPanel reportPanel = new GUIReportPanel(database, systemMain);

		// コンポーネントをフレームに適用する
		// この段階で，フレームには全てのコンポーネントが設定されている必要あり。
		systemMain.setReportListPanel(reportListPane);
		systemMain.setReportPanel(reportPanel);
		systemMain.setSystemDBPanel(dbPanel);
		systemMain.setReportDetail(new GUIReportDetail(database, systemMain));

		// フレーム全体に配置
		add("North", mBar);
		add("Center", tabs);
		add("South", new GUIAPICredit());

		// Needs itemStart and itemStop to be assigned already, so it comes after the menus are
		// built.
		setStateForDefault();

		setVisible(true);
	}

	private JMenuItem addSubMenu(JMenu menu, String caption, String command,
			char mnemonic) {
		JMenuItem item = menu.add(caption);
		item.setActionCommand(command);
		item.addActionListener(systemMain);
		item.setMnemonic(mnemonic);
		return item;
	}

	public void setStateForCheckRunning() {
		itemStart.setEnabled(false);
		itemStop.setEnabled(true);
	}

	public void setStateForDefault() {
		itemStart.setEnabled(true);
		itemStop.setEnabled(false);
	}

	public void selectTab(String tab) {
		// Indexes follow the order in which the tabs were added: 0 check, 1 log, 2 database. Any
		// other name leaves the selection unchanged.
		if ("CHECK".equals(tab))
			tabs.setSelectedIndex(0);
		if ("LOG".equals(tab))
			tabs.setSelectedIndex(1);
		if ("DB".equals(tab))
			tabs.setSelectedIndex(2);
	}

	public static void main(String args[]) {
		new CopyReportChecker();
	}
}
