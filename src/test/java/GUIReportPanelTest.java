/*
 * Checks one report once for all tests, then opens its result window with REPORT:VIEW before each
 * test. The tests inspect the URL table, the marked report and web texts, the marking of selected
 * strings and the search detail window. The main window, result window and detail frame are shared
 * and disposed only after the last test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The result window of a checked report: REPORT:VIEW and the commands of that window. */
class GUIReportPanelTest {
	/**
	 * PAGE_A is the page that scores highest for copied.txt; PAGE_B is the second row of its URL
	 * table.
	 */
	static final String PAGE_A = "http://www.faculty-a.example/~member/";
	static final String PAGE_B = "http://www.faculty-b.example/~member/";
	/**
	 * A sentence of copied.txt that PAGE_A also contains, so it is marked as shared in both texts.
	 */
	static final String FIRST = "地球温暖化とは、大気中の温室効果ガスの濃度が上昇することによって、地表付近の平均気温が長期的に上がっていく現象である。";
	static CopyReportChecker window;
	static GUIMain main;
	static String path;

	@BeforeAll
	static void checkReport() throws Exception {
		TestEnv.start();
		window = new CopyReportChecker();
		main = window.systemMain;
		path = TestEnv.report("copied.txt");
		main.reportTable.addReport(path);
		// The check runs once here, and every test reads its stored results.
		TestEnv.check(window);
	}

	@AfterAll
	static void close() {
		main.reportWin.dispose();
		main.reportDetail.getFrame().dispose();
		window.dispose();
	}

	@BeforeEach
	void view() throws Exception {
		// REPORT:VIEW acts on the selected row of the report list.
		TestEnv.onEdt(() -> main.reportListPanel.table.setRowSelectionInterval(0, 0));
		TestEnv.act(window, "REPORT:VIEW");
	}

	/** Selects the first occurrence of text in a text pane, as the user's mouse does. */
	static void select(int pane, String text) throws Exception {
		JEditorPane editor = main.reportPanel.textPanel.getEditorPane(pane);
		TestEnv.onEdt(() -> {
			try {
				// Uses the first occurrence, so callers pass strings that are present in the pane.
				int at = editor.getDocument().getText(0, editor.getDocument().getLength()).indexOf(text);
				editor.select(at, at + text.length());
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void viewListsUrlsAndMarksSharedPassages() throws Exception {
		assertTrue(main.reportWin.isVisible());
		assertEquals(path, main.reportWin.getTitle());
		GUIReportPanel.Model urls = main.reportPanel.urlTable;
		assertEquals(3, urls.getRowCount());
		// Each URL row joins type and URL with a tab, and here the highest score comes first.
		assertEquals("TYPEA\t" + PAGE_A, urls.getValueAt(0, 0));
		assertEquals("86%", urls.getValueAt(0, 1));
		assertEquals("6%", urls.getValueAt(1, 1));
		assertTrue(main.reportPanel.reportMText.taggedString().contains("<1>" + FIRST));
		assertTrue(main.reportPanel.webMText.taggedString().contains("<1>" + FIRST + "</1>"));
		// The marked run in the web text stops where the shared passage ends, before 産業革命以降.
		assertFalse(main.reportPanel.webMText.taggedString().contains("<1>産業革命以降"));
		assertEquals(1, main.reportPanel.textPanel.getPos(PAGE_A));
		String shown = main.reportPanel.textPanel.getEditorPane(1).getText();
		// Shared runs are shown with a red background; both spellings of the style are accepted.
		assertTrue(shown.contains("background-color: #ff0000") || shown.contains("background-color:#ff0000"), shown);
	}

	@Test
	void updateMarksForTheSelectedUrl() throws Exception {
		TestEnv.onEdt(() -> main.reportPanel.table.setRowSelectionInterval(1, 1));
		// REPORT:UPDATE redoes the marking for the URL selected in the URL table, here row 1,
		// which is PAGE_B.
		TestEnv.act(window, "REPORT:UPDATE");
		assertEquals(1, main.reportPanel.textPanel.getPos(PAGE_B));
		assertTrue(main.reportPanel.webMText.text().contains("節電"));
		String report = main.reportPanel.reportMText.taggedString();
		assertTrue(report.contains("再生可能エネルギー</1>"), report);
		// The marks are now computed against PAGE_B only, so FIRST no longer starts a marked run.
		assertFalse(report.contains("<1>" + FIRST), report);
	}

	@Test
	void selectedStringsAreMarkedInBothTexts() throws Exception {
		select(0, "二酸化炭素");
		// A string selected in pane 0 is marked with tag 2 in both texts.
		TestEnv.act(window, "REPORT:MARKREPORTTEXT");
		assertTrue(main.reportPanel.reportMText.taggedString().contains("<2>二酸化炭素</2>"));
		assertTrue(main.reportPanel.webMText.taggedString().contains("<2>二酸化炭素</2>"));

		select(1, "産業革命以降");
		// Marking a string selected in pane 1 replaces the earlier tag-2 marks instead of adding
		// to them.
		TestEnv.act(window, "REPORT:MARKWEBTEXT");
		assertTrue(main.reportPanel.webMText.taggedString().contains("<2>産業革命以降</2>"));
		assertFalse(main.reportPanel.webMText.taggedString().contains("<2>二酸化炭素</2>"));
	}

	@Test
	void searchDetailCountsUrlsAndKeys() throws Exception {
		TestEnv.act(window, "REPORT:SEARCHDETAIL");
		GUIReportDetail detail = main.reportDetail;
		assertTrue(detail.getFrame().isVisible());
		assertEquals(path, detail.filename.getText());
		assertEquals("3", detail.countOfSearchedURL.getText());
		assertEquals("3", detail.countOfCollectURL.getText());
		assertEquals("3", detail.countOfEvalURL.getText());
		Map<String, Object> hits = new HashMap<>();
		for (int i = 0; i < detail.searchKey.getRowCount(); i++) {
			hits.put((String) detail.searchKey.getValueAt(i, 0), detail.searchKey.getValueAt(i, 1));
		}
		// Each of the three search keys maps to its hit count; the OR key matched all three pages.
		assertEquals(Map.of("再生可能エネルギー OR 省エネルギー技術 OR 温室効果ガス", "3",
				"再生可能エネルギー AND 省エネルギー技術 AND 温室効果ガス", "1",
				"(再生可能エネルギー AND 省エネルギー技術) OR (再生可能エネルギー AND 温室効果ガス) OR (省エネルギー技術 AND 温室効果ガス)", "1"), hits);
	}

	@Test
	void anUncheckedReportShowsNoTextOfAnotherAndViewingOneFirstDoesNotThrow() throws Exception {
		String unchecked = TestEnv.report("nothing.txt");
		// addReport returns the new row, which is selected so that REPORT:VIEW shows the unchecked
		// report.
		int row = main.reportTable.addReport(unchecked);
		TestEnv.onEdt(() -> main.reportListPanel.table.setRowSelectionInterval(row, row));
		TestEnv.act(window, "REPORT:VIEW");
		assertEquals(unchecked, main.reportWin.getTitle());
		// The panel must not keep copied.txt's text from the earlier view.
		assertEquals("", main.reportPanel.reportMText.text());
		assertFalse(main.reportPanel.textPanel.getEditorPane(0).getText().contains("温室効果ガス"));

		// A window that has never shown a checked report must also view an unchecked one without
		// throwing.
		CopyReportChecker fresh = new CopyReportChecker();
		try {
			fresh.systemMain.reportTable.addReport(unchecked);
			TestEnv.onEdt(() -> fresh.systemMain.reportListPanel.table.setRowSelectionInterval(0, 0));
			TestEnv.act(fresh, "REPORT:VIEW");
			assertEquals("", fresh.systemMain.reportPanel.reportMText.text());
		} finally {
			fresh.systemMain.reportWin.dispose();
			fresh.dispose();
		}
	}
}
