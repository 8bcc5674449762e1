/*
 * Saves a ReportInfo's URLs, search key and scores to the evaluate store and loads them into a new
 * instance found by the report name.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReportInfoTest {

	@Test
	void evalsSurviveSaveAndLoadInScoreOrder() throws Exception {
		SystemDB db = TestEnv.start();
		ReportInfo saved = new ReportInfo(db, "reports/round-trip.txt");
		// b.example is listed twice but comes back once, and the loaded list reads a then b.
		saved.addUrlList(new String[] { "http://b.example/", "http://a.example/", "http://b.example/" });
		saved.addSearchKey("鍵 OR 錠");
		saved.setEval("http://a.example/", "TYPEA", 0.25);
		saved.setEval("http://b.example/", "TYPEA", 0.75);
		// c.example is scored without being in the URL list, yet it still appears in the sorted
		// list.
		saved.setEval("http://c.example/", "TYPEA", 0.5);
		saved.saveEvals();

		ReportInfo loaded = new ReportInfo(db);
		loaded.setName("reports/round-trip.txt");
		loaded.loadEvals();
		// Sorted by score: 0.75, 0.5, then 0.25.
		assertArrayEquals(new String[] { "TYPEA\thttp://b.example/", "TYPEA\thttp://c.example/", "TYPEA\thttp://a.example/" },
				loaded.getSortedUrlList());
		assertEquals(0.25, loaded.getEval("http://a.example/", "TYPEA"));
		// A URL with no score returns -1.
		assertEquals(-1, loaded.getEval("http://d.example/", "TYPEA"));
		assertArrayEquals(new String[] { "http://a.example/", "http://b.example/" }, loaded.getUrlListArray());
		assertArrayEquals(new String[] { "鍵 OR 錠" }, loaded.getSearchKeyArray());
	}
}
