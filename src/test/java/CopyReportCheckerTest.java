/*
 * Drives the main window through GUIMain's commands, as its menus and buttons do, and checks the
 * results. The tests cover the tabs, making the folders on a first start, a check run with its
 * stage icons and states, stopping, restoring results, editing the report list, saving and loading
 * file lists, and the log and DB tabs. Each test gets emptied stores and a new window, which is
 * disposed afterwards. Modal dialogs are found with TestEnv.waitFor and answered on the event
 * thread.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's jobs, driven through GUIMain as its menus and buttons drive it. */
class CopyReportCheckerTest {
	SystemDB db;
	CopyReportChecker window;
	GUIMain main;

	@BeforeEach
	void open() throws Exception {
		// The stores are emptied before the window is built, so no earlier result shows in it.
		db = TestEnv.start();
		window = new CopyReportChecker();
		main = window.systemMain;
	}

	@AfterEach
	void close() {
		window.dispose();
	}

	/** Answers a file chooser that the command opens with the given files. */
	void choose(String command, File... files) throws Exception {
		// actModal sends the command later on the event thread, so the modal chooser can block
		// there while this thread finds it.
		JFileChooser chooser = TestEnv.actModal(window, command, JFileChooser.class);
		TestEnv.onEdt(() -> {
			// Commands that take several files turn on multi-selection; the others use only the
			// first file given.
			if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(files);
			else chooser.setSelectedFile(files[0]);
			chooser.approveSelection();
		});
		// The empty task runs only after the pending handler code has finished, so the test
		// resumes once the command is done.
		TestEnv.onEdt(() -> {});
	}

	@Test
	void startShowsTabsCreditAndIcon() {
		assertEquals(3, window.tabs.getTabCount());
		assertEquals("コピー検査", window.tabs.getTitleAt(0));
		assertEquals("動作ログ", window.tabs.getTitleAt(1));
		assertEquals("DB管理", window.tabs.getTitleAt(2));
		BorderLayout layout = (BorderLayout) window.getContentPane().getLayout();
		// The credit label sits in the SOUTH slot of the content pane's BorderLayout.
		GUIAPICredit credit = (GUIAPICredit) layout.getLayoutComponent(BorderLayout.SOUTH);
		assertTrue(credit.getText().contains(SystemInfo.getAPICreditShortHTML()));
		// act00System is the icon while no check runs.
		assertEquals("./img/act00System.gif", ((ImageIcon) main.reportListPanel.icon.getIcon()).getDescription());
		assertTrue(window.itemStart.isEnabled());
		assertFalse(window.itemStop.isEnabled());
	}

	/** Closes SystemLog's file, so that its next entry opens one again, as in a new JVM. */
	static void newLogger() {
		Logger logger = Logger.getLogger("copycheck.log");
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
			handler.close();
		}
		// Closing the handlers and clearing SystemLog.log makes the next log entry open the file
		// again.
		SystemLog.log = null;
	}

	@Test
	void firstStartAsksThenMakesTheDataFolders() throws Exception {
		// Disposes the window made by open() so that a new one goes through the first-start path;
		// close() disposes that new window.
		window.dispose();
		File log = new File("log");
		File kept = new File("log-kept");
		newLogger();
		// With log/ moved aside and DB/ deleted, the new window finds neither folder.
		assertTrue(log.renameTo(kept));
		for (File dir : new File("DB").listFiles()) dir.delete();
		new File("DB").delete();
		try {
			// The constructor shows modal dialogs, so it runs later on the event thread while this
			// thread answers them.
			SwingUtilities.invokeLater(() -> window = new CopyReportChecker());
			// Yes to the log folder; OK and Yes for DB/, then for its subfolders.
			for (int i = 0; i < 5; i++) {
				JOptionPane pane = TestEnv.waitFor(JOptionPane.class);
				// Setting the pane's value closes its dialog with that answer.
				TestEnv.onEdt(() -> pane.setValue(JOptionPane.YES_OPTION));
			}
			TestEnv.waitUntil(() -> window.isShowing());
			assertTrue(log.isDirectory());
			// canStoreAll confirms that each DB subfolder was made.
			assertTrue(db.canStoreAll());
			// The session logs to log/logs.txt from its start.
			assertTrue(TestEnv.read(new File(SystemLog.getLogFile())).contains("can not store files"));
		} finally {
			// Closes this session's log file before deleting the new log folder, then puts the
			// kept folder back, even after a failed assertion.
			newLogger();
			for (File file : log.listFiles()) file.delete();
			log.delete();
			kept.renameTo(log);
		}
	}

	@Test
	void checkMarksEachStageAndResult() throws Exception {
		main.reportTable.addReports(TestEnv.reports("copied.txt", "nothing.txt", "empty.txt"));
		List<String> icons = new CopyOnWriteArrayList<>();
		main.reportListPanel.icon.addPropertyChangeListener("icon",
				e -> icons.add(((ImageIcon) e.getNewValue()).getDescription().replaceAll("^./img/act0(\\d).*", "$1")));
		TestEnv.check(window);
		assertEquals("調査完了", main.reportTable.get(TestEnv.report("copied.txt"), "State"));
		assertEquals("86%", main.reportTable.get(TestEnv.report("copied.txt"), "Eval"));
		assertEquals("調査失敗", main.reportTable.get(TestEnv.report("nothing.txt"), "State"));
		assertEquals("取込み失敗", main.reportTable.get(TestEnv.report("empty.txt"), "State"));
		// Each digit is one icon change during the run over the three reports, and the run ends on
		// 0, the idle icon.
		assertEquals(List.of("1", "2", "3", "4", "0", "1", "2", "3", "4", "1", "0"), icons);
		// After the run startFlag is cleared and Start is enabled again.
		assertFalse(main.startFlag);
		assertTrue(window.itemStart.isEnabled());
	}

	@Test
	void stopTakesEffectBeforeTheNextReport() throws Exception {
		main.reportTable.addReports(TestEnv.reports("copied.txt", "nothing.txt"));
		// The listener fires on every table change; once row 0's column 2 reads Web検索, it sends
		// CHECK:STOP while the first report is under way.
		main.reportTable.addTableModelListener(e -> {
			if ("Web検索".equals(main.reportTable.getValueAt(0, 2))) {
				main.actionPerformed(new ActionEvent(window, 0, "CHECK:STOP"));
			}
		});
		TestEnv.check(window);
		// The report under way still finishes; the stop only keeps the second report from
		// starting, so its State stays null.
		assertEquals("調査完了", main.reportTable.get(TestEnv.report("copied.txt"), "State"));
		assertNull(main.reportTable.get(TestEnv.report("nothing.txt"), "State"));
	}

	@Test
	void dbCheckRestoresEarlierResultsInAFreshWindow() throws Exception {
		main.reportTable.addReports(TestEnv.reports("copied.txt", "nothing.txt"));
		TestEnv.check(window);
		// The new window starts with an empty table, so its results can come only from the stores
		// the first check filled.
		window.dispose();
		window = new CopyReportChecker();
		main = window.systemMain;
		main.reportTable.addReports(TestEnv.reports("copied.txt", "nothing.txt"));
		// REPORTS:UPDATE looks up each listed report in the stores. copied.txt shows its stored
		// score as already done, and nothing.txt, whose check failed, shows as unchecked.
		TestEnv.act(window, "REPORTS:UPDATE");
		assertEquals("以前に処理済み", main.reportTable.get(TestEnv.report("copied.txt"), "State"));
		assertEquals("86%", main.reportTable.get(TestEnv.report("copied.txt"), "Eval"));
		assertEquals("未検査", main.reportTable.get(TestEnv.report("nothing.txt"), "State"));
	}

	@Test
	void addFilesAndFolderThenRemove(@TempDir File dir) throws Exception {
		choose("REPORTS:ADDFILE", TestEnv.reports("copied.txt", "nothing.txt"));
		assertEquals(2, main.reportTable.getReportCount());
		// ADDFILES adds the .txt files in either case and skips c.dat, so the count goes from 2 to
		// 4.
		for (String name : new String[] { "a.txt", "b.TXT", "c.dat" }) new File(dir, name).createNewFile();
		choose("REPORTS:ADDFILES", dir);
		assertTrue(main.reportTable.findRow(new File(dir, "a.txt").getAbsolutePath()) >= 0);
		assertTrue(main.reportTable.findRow(new File(dir, "b.TXT").getAbsolutePath()) >= 0);
		assertEquals(4, main.reportTable.getReportCount());
		assertEquals("未検査", main.reportTable.get(TestEnv.report("copied.txt"), "State"));

		TestEnv.onEdt(() -> {
			// Rows 0 and 2 are removed together, and nothing.txt moves up from row 1 to row 0.
			main.reportListPanel.table.setRowSelectionInterval(0, 0);
			main.reportListPanel.table.addRowSelectionInterval(2, 2);
		});
		TestEnv.act(window, "REPORTS:DELETE");
		assertEquals(2, main.reportTable.getReportCount());
		assertEquals(TestEnv.report("nothing.txt"), main.reportTable.getPath(0));
		main.reportTable.removeAllReport();
		assertEquals(0, main.reportTable.getReportCount());
	}

	@Test
	void fileListSavesAsDatAndLoadsBack(@TempDir File dir) throws Exception {
		main.reportTable.addReports(TestEnv.reports("copied.txt", "nothing.txt"));
		String[] listed = main.reportTable.getAllReport();
		// A name without an extension gets .dat added; a name ending in .DAT in upper case is kept
		// as it is.
		choose("FILELIST:SAVE", new File(dir, "list"));
		choose("FILELIST:SAVE", new File(dir, "other.DAT"));
		assertTrue(new File(dir, "list.dat").exists());
		assertTrue(new File(dir, "other.DAT").exists());
		assertFalse(new File(dir, "other.DAT.dat").exists());

		main.reportTable.removeAllReport();
		choose("FILELIST:LOAD", new File(dir, "list.dat"));
		assertArrayEquals(listed, main.reportTable.getAllReport());
		// Loading a missing list returns false and leaves the table as it was.
		assertFalse(main.reportTable.load(new File(dir, "missing.dat").getPath()));
		assertArrayEquals(listed, main.reportTable.getAllReport());
	}

	@Test
	void viewMenuSelectsTabs() throws Exception {
		TestEnv.act(window, "TABSELECT:LOG");
		assertEquals(1, window.tabs.getSelectedIndex());
		TestEnv.act(window, "TABSELECT:DB");
		assertEquals(2, window.tabs.getSelectedIndex());
		TestEnv.act(window, "TABSELECT:CHECK");
		assertEquals(0, window.tabs.getSelectedIndex());
	}

	@Test
	void aboutShowsTheCredits() throws Exception {
		JOptionPane pane = TestEnv.actModal(window, "ABOUT", JOptionPane.class);
		String message = (String) pane.getMessage();
		TestEnv.onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		assertTrue(message.contains(SystemInfo.getTitle()));
		assertTrue(message.contains(SystemInfo.getAPICreditLongText()));
	}

	@Test
	void logTabReloadsAndTogglesAutoReload() throws Exception {
		// Tab 1 is the log panel; its commands go straight to it, not through GUIMain.
		GUISystemLogPanel log = (GUISystemLogPanel) window.tabs.getComponentAt(1);
		// nanoTime makes the marker unique, so finding it proves the reload read this entry.
		String marker = "log-marker-" + System.nanoTime();
		SystemLog.info(marker);
		TestEnv.onEdt(() -> log.actionPerformed(new ActionEvent(log, 0, "Update")));
		assertTrue(log.text.getText().contains(marker));
		TestEnv.onEdt(() -> log.actionPerformed(new ActionEvent(log, 0, "TimerToggle")));
		assertTrue(log.timer.isRunning());
		// The label must match exactly, including its full-width characters and the trailing
		// space.
		assertEquals("自動更新： ＯＮ ", log.timerLabel.getText());
		TestEnv.onEdt(() -> log.actionPerformed(new ActionEvent(log, 0, "TimerToggle")));
		assertFalse(log.timer.isRunning());
	}

	@Test
	void dbTabShowsViewsAndClears() throws Exception {
		main.reportTable.addReports(TestEnv.reports("copied.txt"));
		TestEnv.check(window);
		// DB:UPDATE:ALL refreshes each panel's count and folder; the single check stored three web
		// pages.
		TestEnv.act(window, "DB:UPDATE:ALL");
		GUIDBPanel pages = main.systemDBPanel.getDBPanel("WEBPAGE");
		assertEquals("3", pages.dCount.getText());
		assertEquals(db.webpage().getPathname(), pages.dirname.getText());

		TestEnv.act(window, "DB:VIEW:WEBTEXT");
		TextStoreDBViewer viewer = main.systemDBPanel.getDBPanel("WEBTEXT").winView;
		assertTrue(viewer.isVisible());
		assertEquals(3, viewer.tableModel.getRowCount());
		String key = (String) viewer.tableModel.getValueAt(0, 0);
		TestEnv.onEdt(() -> {
			viewer.table.setRowSelectionInterval(0, 0);
			// A double click on the selected row shows that key's text under a KEY header and a
			// rule line.
			viewer.mouseClicked(new MouseEvent(viewer.table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		});
		assertEquals("KEY:" + key + "\n====================\n" + db.webtext().get(key), viewer.text.getText());
		viewer.dispose();

		// DB:CLEAR:WEBPAGE and DB:CLEAR:ALL run these after their confirmation.
		pages.clear();
		// update rereads the store, so the count shows the clear.
		pages.update();
		assertEquals("0", pages.dCount.getText());
		// Clearing WEBPAGE leaves the other stores alone: REPORT still holds its one report.
		assertEquals("1", main.systemDBPanel.getDBPanel("REPORT").dCount.getText());
		main.systemDBPanel.clearAll();
		// clearAll empties all five stores.
		for (String name : new String[] { "REPORT", "WEBSEARCH", "WEBPAGE", "WEBTEXT", "EVALUATE" }) {
			assertEquals("0", main.systemDBPanel.getDBPanel(name).dCount.getText());
		}
	}
}
