/*
 * Checks CopyMarker's two marking modes on MarkedText. Runs shared by two texts get tag 1 in both,
 * and a chosen string gets tag 2 at each place it occurs. getColorMarkedHTML then turns tag 2 into
 * a colored span.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CopyMarkerTest {

	@Test
	void marksSharedRunsOfFiveOrMoreInBothTexts() {
		MarkedText copied = new MarkedText("コピーした文章ではありませんという文章を書きました．");
		MarkedText original = new MarkedText("これはコピー元の文書で，コピーした文章ではありませんと書きましたが嘘ではありません．");
		new CopyMarker().mark(copied, original, 1);
		// Unmarked text is tagged 0, and when the text starts with a marked run an empty <0></0>
		// comes first.
		assertEquals("<0></0><1>コピーした文章ではありませんと</1><0>いう文章を</0><1>書きました</1><0>．</0>", copied.taggedString());
		assertEquals("<0>これはコピー元の文書で，</0><1>コピーした文章ではありませんと書きました</1><0>が嘘ではありません．</0>",
				original.taggedString());
	}

	@Test
	void selectedStringIsMarkedWhereverItOccurs() {
		MarkedText text = new MarkedText("文章と文章と文");
		CopyMarker marker = new CopyMarker();
		marker.mark("文章", text, 2);
		assertEquals("<0></0><2>文章</2><0>と</0><2>文章</2><0>と文</0>", text.taggedString());
		assertEquals("<span style=\"color:#ff0000;background-color:#00ffff;\">文章</span>と"
				+ "<span style=\"color:#ff0000;background-color:#00ffff;\">文章</span>と文", marker.getColorMarkedHTML(text));
	}
}
