/*
 * Synchronized registry keyed by category: setBoardInfo replaces any entry for the same category,
 * and getBoardInfo falls back to a default.
 */
package jp.quatenex.common.android.notice.board;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.model.BoardInfo;

/**
 * カテゴリ毎のボード設定
 */
public final class BoardManager {

	private static final Map<String, BoardInfo> boardInfoMap = new HashMap<String, BoardInfo>();

	private BoardManager() {
	}

	/**
	 * @return 設定されたボード情報 (未設定のカテゴリは既定値)
	 */
	public static synchronized BoardInfo getBoardInfo(String category) {
		BoardInfo boardInfo = boardInfoMap.get(category);
		// The default is built anew on each call and never stored, so changes made to it are lost.
		return boardInfo != null ? boardInfo : new BoardInfo(category);
	}

	public static synchronized void setBoardInfo(BoardInfo boardInfo) {
		boardInfoMap.put(boardInfo.category, boardInfo);
	}
}
