/*
 * Runs the helper mains in child JVMs from the working folder and checks what they print or store.
 * These cover the text store, HTML text extraction, scoring, search and page loading. TestEnv.run
 * passes the proxy settings, so their web requests reach the served sample pages.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The helper mains that compute something, each run in a child JVM as the README runs it. */
class HelperMainsTest {
	static final File HERE = new File(".");

	@BeforeAll
	static void stub() throws Exception {
		TestEnv.start();
	}

	@Test
	void textStoreDBListsKeysAndPrintsOneText(@TempDir File dir) throws Exception {
		// The keys are written in this JVM, and the child reads them from the same folder.
		TextStoreDB db = new TextStoreDB(dir.getPath());
		db.set("first key", "本文その一");
		db.set("second key", "本文その二");
		// -l prints one key per line in no fixed order, so the keys are compared as a set.
		String listed = TestEnv.run(HERE, "TextStoreDB", "-l", dir.getPath())[0];
		assertEquals(Set.of("first key", "second key"), new HashSet<>(Arrays.asList(listed.trim().split("\n"))));
		assertEquals("本文その二\n", TestEnv.run(HERE, "TextStoreDB", dir.getPath(), "second key")[0]);
		// A missing key prints the word null.
		assertEquals("null\n", TestEnv.run(HERE, "TextStoreDB", dir.getPath(), "third key")[0]);
	}

	@Test
	void htmlOperatorPrintsTheTextOfShiftJisAndUtf8Files() throws Exception {
		String web = TestEnv.BASEDIR + "/stubs/web/";
		// One page is Shift_JIS and one UTF-8; both must come out as plain text without tags.
		String out = TestEnv.run(HERE, "HtmlOperator", web + "www.college-c.example/lab/recycle.html",
				web + "www.university-a.example/index.html")[0];
		assertTrue(out.contains("ごみを燃やす量が減れば、焼却で出る温室効果ガスも少なくなります。"), out);
		assertTrue(out.contains("\n見本大学へようこそ\n"), out);
		assertFalse(out.contains("<p>"));
	}

	@Test
	void reportEvalFunctionPrintsTheScore() throws Exception {
		String copied = TestEnv.report("copied.txt");
		// A report scored against itself prints 1.0, and against the empty report 0.0.
		assertEquals("1.0\n", TestEnv.run(HERE, "ReportEvalFunction", copied, copied)[0]);
		assertEquals("0.0\n", TestEnv.run(HERE, "ReportEvalFunction", copied, TestEnv.report("empty.txt"))[0]);
	}

	@Test
	void webSearchEnginePrintsTheResultUrls() throws Exception {
		String out = TestEnv.run(HERE, "WebSearchEngine", "節電")[0];
		// The result URLs follow the end of a comment block and a blank line; for 節電 the last one
		// is PAGE_B.
		assertTrue(out.endsWith("-->\n\n" + GUIReportPanelTest.PAGE_B + "\n"), out);
	}

	@Test
	void webPageLoaderPrintsItsPages() throws Exception {
		String out = TestEnv.run(HERE, "WebPageLoader")[0];
		assertTrue(out.contains("<title>環境科学入門 講義ノート</title>"));
		assertTrue(out.contains("<title>家庭でできる節電の工夫</title>"));
		// The Shift_JIS page, loaded in this JVM, must come back with its title decoded.
		String sjis = new WebPageLoader("http://www.college-c.example/lab/recycle.html").access();
		assertTrue(sjis.contains("<title>ごみの分別とリサイクル</title>"), sjis);
	}

	@Test
	void webPageSetLoaderStoresItsPagesInTmp() throws Exception {
		new File("tmp").mkdir();
		TextStoreDB tmp = new TextStoreDB("tmp");
		// Emptying tmp first means any keys found afterwards were written by this run.
		tmp.deleteAll();
		TestEnv.run(HERE, "WebPageSetLoader");
		assertTrue(tmp.get("http://www.university-a.example/").contains("見本大学へようこそ"));
		assertTrue(tmp.get(GUIReportPanelTest.PAGE_A).contains("環境科学入門"));
	}
}
