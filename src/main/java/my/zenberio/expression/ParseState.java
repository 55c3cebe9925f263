package my.zenberio.expression;

/**
 * 存储表达式的分析数据
 */
final class ParseState {
	/**
	 * 解析状态： 2 - 已读取操作数 3 - 已读取待处理的操作符pendingOps 4 - 错误
	 */
	int state;
	String rest;//暂存处理中的剪切后剩余表达式
	
	final Calculator owner;
	
	String[] pendingOps;//待处理的操作符
	double number;

	/**
	 * state starts at 0, so a leading minus is unary.
	 */
	ParseState(Calculator owner) {
		this.owner = owner;
	}
}
