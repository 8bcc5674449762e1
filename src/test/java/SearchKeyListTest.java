/*
 * Checks that a text's three longest words become three keys, joined by OR, by AND and in pairs.
 * Full-width letters are turned half-width and the words lowercased first.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SearchKeyListTest {

	@Test
	void keysJoinTheThreeLongestWordsAfterFullToHalfWidth() {
		SearchKeyList keys = new SearchKeyList();
		keys.newKeyList("ＣＯＭＰＵＴＥＲＳとデータベース設計、ネットワーク。情報処理技術者の試験とＡＢＣ。");
		assertEquals(List.of("computers OR データベース設計 OR 情報処理技術者",
				"computers AND データベース設計 AND 情報処理技術者",
				"(computers AND データベース設計) OR (computers AND 情報処理技術者) OR (データベース設計 AND 情報処理技術者)"), keys);
	}

	@Test
	void wordsBreakAtHiraganaAndSymbolsAndDropShortOnes() {
		assertArrayEquals(new String[] { "ネットワーク", "情報処理" },
				JpTextUtil.splitWord("情報処理とネットワーク・試験の本"));
		assertEquals("ABC123!", JpTextUtil.fullToHalf("ＡＢＣ１２３！"));
	}

	@Test
	void oneWordGivesNoPairKey() {
		SearchKeyList keys = new SearchKeyList();
		keys.newKeyList("データベース");
		// A single word fills the OR and AND keys by itself and leaves the pair key empty.
		assertEquals(List.of("データベース", "データベース", ""), keys);
	}
}
