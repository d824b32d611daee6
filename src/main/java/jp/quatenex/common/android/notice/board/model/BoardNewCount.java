/*
 * Immutable count of new board documents, produced by BoardNewCountParser.
 */
package jp.quatenex.common.android.notice.board.model;

/**
 * ボードの新着文書数
 */
public class BoardNewCount {

	private final int count;

	public BoardNewCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "BoardNewCount [count=" + count + "]";
	}
}
