package my.zenberio.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	@Test
	public void evaluateFollowsTheRulesAndRejectsMalformedInput() {
		Calculator calculator = new Calculator();
		assertEquals("18", calculator.evaluate("2*3^2"));
		assertEquals("512", calculator.evaluate("2^3^2"));
		assertEquals("3", calculator.evaluate("8-3-2"));
		assertEquals("6", calculator.evaluate("2(3)"));
		assertEquals("3", calculator.evaluate("√9"));
		assertEquals("2", calculator.evaluate("3√8"));
		assertEquals("2", calculator.evaluate("lg(100)"));
		assertEquals("1", calculator.evaluate("ln(e)"));
		assertEquals("1", calculator.evaluate("7%3"));

		assertEquals("0.5", calculator.evaluate("sin(30)"));
		assertEquals("90", calculator.evaluate("asin(1)"));
		calculator.setRadians(true);
		assertEquals("0.5", calculator.evaluate("sin(pi/6)"));
		assertEquals("1.57079633", calculator.evaluate("asin(1)"));

		assertEquals("err", calculator.evaluate("1++"));
		assertEquals("err", calculator.evaluate(")("));
		assertEquals("err", calculator.evaluate("1.2.3"));
		assertEquals("err", calculator.evaluate("*5"));
	}
}
