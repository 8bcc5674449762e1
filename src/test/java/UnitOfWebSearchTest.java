/*
 * Tests UnitOfWebSearch on a SystemDB from TestEnv. One test fills the websearch cache with a URL
 * list for each search key and checks which URLs reach the report; the other runs a no-hit report
 * twice on the same db.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class UnitOfWebSearchTest {

	@Test
	void cachedResultsAreReusedSkippingDocumentsUpToCheckRank() throws Exception {
		SystemDB db = TestEnv.start();
		String text = "データベース設計とネットワークの情報処理技術者";
		SearchKeyList keys = new SearchKeyList();
		keys.newKeyList(text);
		for (int k = 0; k < keys.size(); k++) {
			// The .pdf and .doc entries at the head of each list must be dropped, since only .html
			// URLs may survive.
			StringList urls = new StringList(new String[] { "http://cache.example/" + k + "/a.pdf", "http://cache.example/" + k + "/b.doc" });
			// For i in 0..29 this gives a0..a9, b0..b9, c0..c9; e.g. i=19 gives b9 and i=20 gives
			// c0.
			for (int i = 0; i < 30; i++) urls.add("http://cache.example/" + k + "/" + (char) ('a' + i / 10) + (i % 10) + ".html");
			// Each cache entry is the newline-joined URL list, stored under the key's own string.
			db.websearch().set(keys.getStr(k), urls.join("\n"));
		}
		ReportInfo info = new ReportInfo(db, "reports/cached.txt");
		info.setReportText(text);
		UnitOfWebSearch unit = new UnitOfWebSearch(db);
		unit.search(info);

		List<String> urls = info.getUrlList();
		assertEquals(3 * unit.CHECKRANK, urls.size());
		// b9 is key 0's 20th .html URL and c0 its 21st, so the cut falls between them.
		assertTrue(urls.contains("http://cache.example/0/b9.html"));
		assertFalse(urls.contains("http://cache.example/0/c0.html"));
		assertTrue(urls.stream().allMatch(u -> u.endsWith(".html")));
		assertEquals(3, info.getSearchKeyArray().length);
	}

	@Test
	void aSearchWithNoHitsAddsNoUrlWhenRunAgainFromTheCache() throws Exception {
		SystemDB db = TestEnv.start();
		String text = JpTextUtil.load(TestEnv.report("nothing.txt"));
		for (int run = 0; run < 2; run++) {
			ReportInfo info = new ReportInfo(db, "reports/nothing.txt");
			info.setReportText(text);
			new UnitOfWebSearch(db).search(info);
			assertTrue(info.getSearchKeyArray().length > 0);
			assertEquals(0, info.getUrlList().size());
		}
	}
}
