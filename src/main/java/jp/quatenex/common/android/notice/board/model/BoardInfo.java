/*
 * Holds one category's board settings as public mutable fields with defaults; the list getter
 * reads listSize and includeBody from it to shape its request.
 */
package jp.quatenex.common.android.notice.board.model;

/**
 * ボードの設定情報
 */
public class BoardInfo {

	/** カテゴリ */
	public String category = "";
	/**
	 * 一画面に表示させる文書ヘッダの数
	 */
	public long listSize = 20;

	/**
	 * 本文データを含めるかどうかを決定する<br/>
	 * true:本文データも含める<br/>
	 * falseを指定すれば本文データは取得されない
	 */
	public boolean includeBody = false;

	/** new表示の最大表示日数 */
	public int newMarkTerm = 3;

	/**
	 * <pre>PCビューを使用するかどうかの設定</pre>
	 */
	public boolean pcView = false;

	/**
	 * <pre>デフォルトタイトル</pre>
	 */
	public String headerTitle = "";

	/**
	 * <pre>デフォルトタイトルリソースID</pre>
	 */
	public int headerResId = 0;

	public BoardInfo() {
	}

	/**
	 * Sets only the category, and every other field keeps its default, e.g. listSize 20 and
	 * newMarkTerm 3.
	 */
	public BoardInfo(String category) {
		this.category = category;
	}

	@Override
	public String toString() {
		return "BoardInfo [category=" + category + ", listSize=" + listSize + ", includeBody=" + includeBody + ", newMarkTerm=" + newMarkTerm + ", pcView=" + pcView
				+ ", headerTitle=" + headerTitle + ", headerResId=" + headerResId + "]";
	}
}
