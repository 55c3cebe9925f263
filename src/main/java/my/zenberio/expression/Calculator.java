package my.zenberio.expression;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

/**
 * 计算机数学表达式类
 */
public final class Calculator {
	/**
	 * When false, trig arguments are in degrees and inverse trig results are converted to degrees.
	 */
	private boolean radians = false;
	
	// 操作符优先级表
	private final static HashMap PRECEDENCE = new HashMap() {
		{
			put("+", 1);
			put("-", 1);
			put("*", 3);
			put("/", 3);
			put("%", 3);
			put("~", 7);//正负号优先级,负号可以选择高优先级或低优先级
			put("^", 7);
			put("√", 7);
			put("ln", 9);
			put("lg", 9);
			put("sin", 9);
			put("cos", 9);
			put("tan", 9);
			put("asin", 9);
			put("acos", 9);
			put("atan", 9);
			put("abs", 9);
			put("int", 9);
			put("deg", 9);
			put("rad", 9);
			put("|", 9);
			put("$", 9);
			// Precedence 11 is higher than every other operator, so an incoming "(" always pushes.
			put("(", 11);
		}
	};
	
	public int highPriority = 9;
	public int lowPriority = 7;

	/**
	 * Both stacks are cleared at the start of every evaluate call.
	 */
	Stack operators = new Stack();
	Stack operands = new Stack();

	/**
	 * 是否以弧度为单位进行计算
	 * 
	 * @param isRadians
	 */
	public final void setRadians(boolean isRadians) {
		radians = isRadians;
	}
	
	public final boolean setUnaryPriority(int priority) {
		if(priority==highPriority||priority==lowPriority){
			// PRECEDENCE is static, so this changes every Calculator. At 7, -2^2 gives -(2^2) =
			// -4. At 9, it gives (-2)^2 = 4.
			PRECEDENCE.put("~", priority);
			return true;
		}else{
			return false;
		}
	}
	
	public static int getUnaryPriority(){
		return (Integer) PRECEDENCE.get("~");
	}
	
	/**
	 * Rounds toward zero: 3.7 gives 3 and -3.7 gives -3.
	 */
	private static double truncate(double value) {
		DecimalFormat nf = new DecimalFormat("#");
		nf.setRoundingMode(RoundingMode.DOWN);
		String s = nf.format(value);
		try {
			value = Double.parseDouble(s);
		} catch (Throwable t) {
			// shouldn't happen
		}
		return value;
	}

	private static boolean parseOperand(ParseState ps) {
		if (ps.rest.startsWith("π")) {
			if (ps.state == 2) {
				ps.state = 4;
				return false;
			} else {
				ps.number = Math.PI;
				ps.state = 2;
				ps.rest = ps.rest.substring(1);
				return true;
			}
		} else if (ps.rest.startsWith("pi")) {
			if (ps.state == 2) {
				ps.state = 4;
				return false;
			} else {
				ps.number = Math.PI;
				ps.state = 2;
				ps.rest = ps.rest.substring(2);
				return true;
			}
		} else if (ps.rest.startsWith("e")) {
			if (ps.state == 2) {
				ps.state = 4;
				return false;
			} else {
				ps.number = Math.E;
				ps.state = 2;
				ps.rest = ps.rest.substring(1);
				return true;
			}
		} else if (ps.state == 2) {
			// an operand directly after an operand: implicit multiplication
			ps.pendingOps = new String[]{"*"};
			ps.state = 3;
			return true;
		} else {
			int i;
			int inDecimal = 0;
			for (i = 0; i < ps.rest.length(); i++) {
				int p = "0123456789. ".indexOf(ps.rest.substring(i, i + 1));
				if (p == -1) {
					break;
				}
				if (p == 11) {
					if (inDecimal == 1) {
						ps.state = 4;
						return false;
					} else {
						inDecimal = 1;
					}
				}
			}
			if (i > 0) {
				try {
					ps.number = Double.parseDouble(ps.rest.substring(0, i));
					ps.rest = ps.rest.substring(i);
					ps.state = 2;
					return true;
				} catch (Exception e) {
					// fallthrough
				}
			}
			// Reached when no digits lead the rest or parseDouble rejects them, for example
			// "1.2.3".
			ps.state = 4;
			return false;
		}
	}

	public final String evaluate(String s) {
		// Any exception becomes "err", including a null input or a pop from an empty stack.
		try {
			operators.clear();
			operands.clear();
			ParseState ps = new ParseState(this);
			// Input is matched case-insensitively and spaces are ignored, so "SIN (30)" works.
			ps.rest = s.toLowerCase(Locale.ROOT).replace(" ", "");
			while (true) {
				boolean nextOperand = false;
				// split: remove the next token from ps.rest
				if (TextUtils.isEmpty(ps.rest)) {
					nextOperand = false;
				} else if (ps.rest.startsWith("(")) {
					// An opening bracket right after an operand means multiplication, so 2(3)
					// gives 6.
					if (ps.state == 2) {
						ps.pendingOps = new String[]{"*", "("};
						ps.rest = ps.rest.substring(1);
					} else {
						ps.rest = ps.rest.substring(1);
						ps.pendingOps = new String[]{"("};
					}
					ps.state = 3;
					nextOperand = true;
				} else if (ps.rest.startsWith("-")) {//注意负号,实际上负号具有负号(一元负号,不需要减数)和减号(二元负号,需要减数)两类作用
					if (ps.state == 2) {
						ps.pendingOps = new String[]{ps.rest.substring(0, 1)};//为二元负号
						ps.state = 3;
						ps.rest = ps.rest.substring(1);
						nextOperand = true;
					} else {
						ps.pendingOps = new String[]{"~"};//为一元负号
						ps.rest = ps.rest.substring(1);
						ps.state = 3;
						nextOperand = true;
					}
				} else if (ps.rest.startsWith("+")) {//注意正号
					if (ps.state == 2) {
						ps.pendingOps = new String[]{"+"};//二元正号
						ps.state = 3;
						ps.rest = ps.rest.substring(1);
						nextOperand = true;
					} else {
						//一元正号,忽略此符号
						ps.rest = ps.rest.substring(1);
						// The sign is dropped and the operand is parsed at once, so only a number
						// or constant may follow it.
						nextOperand = parseOperand(ps);
					}
				} else if (ps.rest.startsWith("*") || ps.rest.startsWith("/")
						|| ps.rest.startsWith("%")) {
					if (ps.state == 2) {
						ps.pendingOps = new String[]{ps.rest.substring(0, 1)};
						ps.state = 3;
						ps.rest = ps.rest.substring(1);
						nextOperand = true;
					} else {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					}
				} else if (ps.rest.startsWith(")")) {
					ps.pendingOps = new String[]{")"};
					ps.state = 3;
					ps.rest = ps.rest.substring(1);
					nextOperand = true;
				} else if (ps.rest.startsWith("^")) {
					if (ps.state == 2) {
						ps.pendingOps = new String[]{"^"};
						ps.state = 3;
						ps.rest = ps.rest.substring(1);
						nextOperand = true;
					} else {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					}
				} else if (ps.rest.startsWith("√")) {
					if (ps.state == 2) {
						ps.pendingOps = new String[]{"√"};
						ps.state = 3;
						ps.rest = ps.rest.substring(1);
						nextOperand = true;
					} else {
						// A leading root sign pushes 2.0 as the index and leaves "√" in rest. The
						// next pass then reads it as binary, so √9 gives 3.
						ps.number = 2.0;
						ps.state = 2;
						nextOperand = true;
					}
				} else if (ps.rest.startsWith("ln(")
						|| ps.rest.startsWith("lg(")) {
					if (ps.state == 2) {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					} else {
						// The "(" is consumed with the name. The function stays stacked at
						// precedence 9 after its ")" and applies when a lower operator arrives or
						// at the end. In degrees, sin(30)+1 gives 1.5.
						ps.pendingOps = new String[]{ps.rest.substring(0, 2),
								"("};
						ps.state = 3;
						ps.rest = ps.rest.substring(3);
						nextOperand = true;
					}
				} else if (ps.rest.startsWith("|(") || ps.rest.startsWith("$(")) {
					if (ps.state == 2) {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					} else {
						ps.pendingOps = new String[]{ps.rest.substring(0, 1),
								"("};
						ps.state = 3;
						ps.rest = ps.rest.substring(2);
						nextOperand = true;
					}
				} else if (ps.rest.startsWith("sin(")
						|| ps.rest.startsWith("cos(")
						|| ps.rest.startsWith("tan(")
						|| ps.rest.startsWith("abs(")
						|| ps.rest.startsWith("int(")
						|| ps.rest.startsWith("deg(") || ps.rest.startsWith("rad(")) {
					if (ps.state == 2) {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					} else {
						ps.pendingOps = new String[]{ps.rest.substring(0, 3),
								"("};
						ps.state = 3;
						ps.rest = ps.rest.substring(4);
						nextOperand = true;
					}
				} else if (ps.rest.startsWith("asin(")
						|| ps.rest.startsWith("acos(")
						|| ps.rest.startsWith("atan(")) {
					if (ps.state == 2) {
						ps.pendingOps = null;
						ps.state = 4;
						nextOperand = false;
					} else {
						ps.pendingOps = new String[]{ps.rest.substring(0, 4),
								"("};
						ps.state = 3;
						ps.rest = ps.rest.substring(5);
						nextOperand = true;
					}
				} else {
					nextOperand = parseOperand(ps);
				}
				if (nextOperand) {
					if (ps.state == 2) {
						operands.push(ps.number);
					} else if (ps.state == 3) {
						for (String nextOperator : ps.pendingOps) {
							String stacked;
							int relativePrecedence;
							if (nextOperator.equals(")")) {
								while (true) {
									if (operators.isEmpty()) {
										throw new IllegalArgumentException(
												"err");
									}
									stacked = (String) operators.pop();
									if (stacked.equals("(")) {
										// The closed group now counts as an operand, so a
										// following "-" is binary and a following "(" multiplies.
										ps.state = 2;
										break;
									} else if (!applyOperator(stacked)) {
										throw new IllegalArgumentException(
												"err");
									}
								}
							} else {
								while (true) {
									if (operators.isEmpty()) {
										operators.push(nextOperator);
										break;
									}
									stacked = (String) operators.peek();
									if (stacked.equals("(")) {
										operators.push(nextOperator);
										break;
									}
									// Every stacked operator must be in PRECEDENCE, or unboxing
									// null throws and the result is "err".
									int next = (Integer) PRECEDENCE.get(nextOperator);
									int last = (Integer) PRECEDENCE.get(stacked);
									if (next == last) {
										// Equal precedence above 3 is right-associative, so 2^3^2
										// pushes and gives 2^9 = 512. Equal precedence of 3 or
										// below is left-associative, so 8-3-2 gives 3.
										relativePrecedence = next > 3 ? 1 : -1;//大于3,自右向左,即高优先则入栈结合,相同小于等于3,则先执行已有低优先级运算，自左向右
									} else{
										relativePrecedence = next < last ? -1 : 1;
									}
									if (relativePrecedence == 1) {
										operators.push(nextOperator);
										break;
									} else if (relativePrecedence == -1) {
										if (!applyOperator(stacked)) {
											throw new IllegalArgumentException(
													"err");
										}
										operators.pop();
									}
								}
							}
						}
					} else if (ps.state == 4) {
						throw new IllegalArgumentException("err");
					}
				} else {
					break;
				}
			}
			// compute
			if (ps.state == 4) {
				throw new IllegalArgumentException("err");
			}
			String stacked;
			while (!operators.isEmpty()) {
				stacked = (String) operators.pop();
				// Unclosed brackets are dropped, so 2*(3+4 gives 14.
				if (!stacked.equals("(") && !applyOperator(stacked)) {
					throw new IllegalArgumentException("err");
				}
			}
			// Exactly one value must remain. Leftover operands mean the expression was incomplete.
			if (operands.size() != 1) {
				throw new IllegalArgumentException("err");
			}
			double result = (Double) operands.pop();
			// Up to 8 fractional digits, rounded half-up. 1/3 gives "0.33333333" and 2.0 gives
			// "2".
			DecimalFormat nf = new DecimalFormat("#.#");
			nf.setMinimumIntegerDigits(1);
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(8);
			nf.setRoundingMode(RoundingMode.HALF_UP);
			return nf.format(result);
		} catch (Exception e) {
			return "err";
		}
	}

	private boolean applyOperator(String operator) {
		// This only guards the first pop. A binary operator with one operand throws, and evaluate
		// turns that into "err".
		if (operands.isEmpty() || TextUtils.isEmpty(operator)) {
			return false;
		}
		if (operator.equals("+")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			operands.push(left + right);
			return true;
		} else if (operator.equals("-")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			operands.push(left - right);
			return true;
		} else if (operator.equals("*")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			operands.push(left * right);
			return true;
		} else if (operator.equals("/")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			// Division by zero fails the whole evaluation instead of producing infinity.
			if (right == 0.0) {
				return false;
			}
			operands.push(left / right);
			return true;
		} else if (operator.equals("~")) {
			Double arg = (Double) operands.pop();
			operands.push(-arg);
			return true;
		} else if (operator.equals("^")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			operands.push(Math.pow(left, right));
			return true;
		} else if (operator.equals("√")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			// The left operand is the index and the right is the radicand, so 3√8 gives 8^(1/3) =
			// 2.
			operands.push(Math.pow(right, 1 / left));
			return true;
		} else if (operator.equals("sin")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.sin(arg));
				return true;
			} else {
				operands.push(Math.sin(Math.toRadians(arg)));
				return true;
			}
		} else if (operator.equals("cos")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.cos(arg));
				return true;
			} else {
				operands.push(Math.cos(Math.toRadians(arg)));
				return true;
			}
		} else if (operator.equals("tan")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.tan(arg));
				return true;
			} else {
				operands.push(Math.tan(Math.toRadians(arg)));
				return true;
			}
		} else if (operator.equals("ln")) {
			Double arg = (Double) operands.pop();
			operands.push(Math.log(arg));
			return true;
		} else if (operator.equals("lg")) {
			Double arg = (Double) operands.pop();
			operands.push(Math.log10(arg));
			return true;
		} else if (operator.equals("deg")) {
			Double arg = (Double) operands.pop();
			operands.push(Math.toDegrees(arg));
			return true;
		} else if (operator.equals("rad")) {
			Double arg = (Double) operands.pop();
			operands.push(Math.toRadians(arg));
			return true;
		} else if (operator.equals("%")) {
			Double right = (Double) operands.pop();
			Double left = (Double) operands.pop();
			if (right == 0.0) {
				return false;
			}
			operands.push(left % right);
			return true;
		} else if (operator.equals("|") || operator.equals("abs")) {
			Double arg = (Double) operands.pop();
			operands.push(Math.abs(arg));
			return true;
		} else if (operator.equals("$") || operator.equals("int")) {
			Double arg = (Double) operands.pop();
			operands.push(truncate(arg));
			return true;
		} else if (operator.equals("asin")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.asin(arg));
				return true;
			} else {
				operands.push(Math.toDegrees(Math.asin(arg)));
				return true;
			}
		} else if (operator.equals("acos")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.acos(arg));
				return true;
			} else {
				operands.push(Math.toDegrees(Math.acos(arg)));
				return true;
			}
		} else if (operator.equals("atan")) {
			Double arg = (Double) operands.pop();
			if (radians) {
				operands.push(Math.atan(arg));
				return true;
			} else {
				operands.push(Math.toDegrees(Math.atan(arg)));
				return true;
			}
		} else {
			// Unknown tokens, such as a stray "(", leave the stacks unchanged.
			return true;
		}
	}

}
