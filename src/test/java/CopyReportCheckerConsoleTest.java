/*
 * Runs CopyReportCheckerConsole in a child JVM through TestEnv.run and checks what it prints.
 * check prints the path of the report's evaluate file, which holds tab-separated EVAL, SEARCH and
 * URL lines. database prints the folders, clean empties the stores that TestEnv.start makes, and
 * bad arguments print the usage.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console program, run in a child JVM the way the README runs it. */
class CopyReportCheckerConsoleTest {
	static final File HERE = new File(".");
	SystemDB db;

	@BeforeEach
	void clean() throws Exception {
		// TestEnv.start empties every store first, so the counts in one test never include another
		// test's data.
		db = TestEnv.start();
	}

	/** Checks a report and returns the lines of the evaluate file whose path it printed. */
	List<String> check(String name) throws Exception {
		String[] result = TestEnv.run(HERE, "CopyReportCheckerConsole", "check", TestEnv.report(name));
		// result holds stdout, stderr and the exit code; stderr is the assertion message, so a
		// nonzero exit shows the child's error.
		assertEquals("0", result[2], result[1]);
		String path = result[0].trim();
		// Stdout must be exactly the path followed by one newline.
		assertEquals(result[0], path + "\n");
		// The printed path must be the file the evaluate store keeps for that same report.
		assertEquals(new File(path).getCanonicalPath(), db.evaluate().getFileOfText(TestEnv.report(name)).getCanonicalPath());
		return Arrays.asList(TestEnv.read(new File(path)).split("\n"));
	}

	static List<String> lines(List<String> lines, String command) {
		// The tab after the command makes the first field match exactly.
		return lines.stream().filter(l -> l.startsWith(command + "\t")).collect(Collectors.toList());
	}

	@Test
	void checkWritesScoresSearchesAndUrls() throws Exception {
		List<String> copied = check("copied.txt");
		List<String> evals = lines(copied, "EVAL");
		assertEquals(3, evals.size());
		assertTrue(evals.get(0).endsWith("\t" + GUIReportPanelTest.PAGE_A));
		// Field 2 of an EVAL line is the score: the first line, for PAGE_A, scores above 0.8 and
		// the second below 0.1.
		assertTrue(Double.parseDouble(evals.get(0).split("\t")[2]) > 0.8);
		assertTrue(Double.parseDouble(evals.get(1).split("\t")[2]) < 0.1);
		assertEquals(3, lines(copied, "SEARCH").size());
		assertEquals(3, lines(copied, "URL").size());

		List<String> nothing = check("nothing.txt");
		assertEquals(3, lines(nothing, "SEARCH").size());
		assertEquals(0, lines(nothing, "EVAL").size() + lines(nothing, "URL").size());
		// An empty report gives an evaluate file with no text, and splitting that yields one empty
		// string.
		assertEquals(List.of(""), check("empty.txt"));
	}

	@Test
	void databasePrintsTheDataFolders() throws Exception {
		String err = TestEnv.run(HERE, "CopyReportCheckerConsole", "database")[1];
		assertTrue(err.contains("EVALUATE: " + db.evaluate().getPathname()));
		assertTrue(err.contains("LOG: ./log"));
	}

	@Test
	void cleanDeletesTheCachedData() throws Exception {
		check("copied.txt");
		// The copied report stored three pages, so clean has data to delete.
		assertEquals(3, db.webpage().storedCount());
		TestEnv.run(HERE, "CopyReportCheckerConsole", "clean");
		assertEquals(0, db.webpage().storedCount() + db.webtext().storedCount() + db.websearch().storedCount()
				+ db.evaluate().storedCount() + db.report().storedCount());
	}

	@Test
	void wrongCommandsPrintTheUsage() throws Exception {
		for (String[] args : new String[][] { {}, { "help" }, { "check" }, { "check", "a.txt", "b.txt" } }) {
			String[] command = new String[args.length + 1];
			command[0] = "CopyReportCheckerConsole";
			System.arraycopy(args, 0, command, 1, args.length);
			String[] result = TestEnv.run(HERE, command);
			// Each of the four argument sets prints the usage to stderr and leaves stdout empty.
			assertTrue(result[1].contains("使い方:  java CopyReportCheckerConsole"), Arrays.toString(args));
			assertEquals("", result[0]);
		}
	}

	@Test
	void checkWithoutDataFoldersFails(@TempDir File dir) throws Exception {
		// In an empty temp folder the child finds no data folders and exits with code 1.
		String[] result = TestEnv.run(dir, "CopyReportCheckerConsole", "check", TestEnv.report("copied.txt"));
		assertTrue(result[1].contains("Database Error"));
		assertEquals("1", result[2]);
	}
}
