/*
 * Checks that WebPageSetLoader leaves a URL already held in the TextStoreDB untouched, fetches and
 * stores the others, and stores an empty string for a page that cannot be fetched.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebPageSetLoaderTest {

	@Test
	void storedUrlsAreNotFetchedAgain(@TempDir File dir) throws Exception {
		TestEnv.start();
		TextStoreDB store = new TextStoreDB(dir.getPath());
		// Page A is seeded before loading, so this marker must survive accessAll.
		store.set(GUIReportPanelTest.PAGE_A, "保存済み");
		WebPageSetLoader loader = new WebPageSetLoader(2, store);
		loader.addUrlArray(new String[] { GUIReportPanelTest.PAGE_A, GUIReportPanelTest.PAGE_B, "http://www.faculty-b.example/missing.html" });
		loader.accessAll();
		assertEquals("保存済み", store.get(GUIReportPanelTest.PAGE_A));
		assertTrue(store.get(GUIReportPanelTest.PAGE_B).contains("節電"));
		assertEquals("", store.get("http://www.faculty-b.example/missing.html"));
	}
}
