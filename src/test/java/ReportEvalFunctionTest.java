import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReportEvalFunctionTest {
	ReportEvalFunction eval = new ReportEvalFunction();

	@Test
	void scoresRunFromDisjointToIdentical() {
		assertEquals(1.0, eval.evalByNgram("同じ文章を書きました。", "同じ文章を書きました。"));
		assertEquals(0.0, eval.evalByNgram("同じ文章を書きました。", "まったく違う内容です"));
		// "abcd" has abc and bcd; base holds abc twice: ((1-2)/3)^2 = 1/9 and 1 for bcd.
		assertEquals(1 - (1 / 9.0 + 1) / 2, eval.evalByNgram("abcd", "abcxabc"), 1e-12);
		assertEquals(0.5, eval.evalNgram("abcd", "abcxabc", "B"));
		assertEquals(0.0, eval.evalByNgram("ab", "ab"));
	}
}
