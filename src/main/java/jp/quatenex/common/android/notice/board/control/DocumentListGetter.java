/*
 * Builds the request parameters for fetching one page of board documents in a category. setParams
 * stores the category and a continuation sequence before the request is made. makeParams then adds
 * the base getter's parameters, the timestamp and new-term parameters for the category, the
 * sequence when it is nonzero, and the list size and body flag from the category's board settings.
 */
package jp.quatenex.common.android.notice.board.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

/**
 * 文書リストを取得するgetter
 * @param <DocumentList>	取得する文書リストクラス
 */
public class DocumentListGetter<DocumentList> extends LineNoticeGetter<DocumentList> {

	private String category;
	private long nextSeq;

	/**
	 * パラメータを設定する
	 * @param category カテゴリ
	 * @param nextSeq 次seq
	 */
	public void setParams(String category, long nextSeq) {
		this.category = category;
		this.nextSeq = nextSeq;
	}

    @Override
    protected void makeParams(NameValuePairList params) {
        super.makeParams(params);
        setBoardTimeStampParam(params, category);
        setBoardNewTermParam(params, category);
        // A nextSeq of 0 leaves the parameter out; any other value, e.g. 40, is sent as the string
        // "40".
        if (nextSeq != 0) {
        	params.add("nextSeq", "" + nextSeq);
        }

		// With default BoardInfo values, this sends size=20 and includeBody=false.
		BoardInfo boardInfo = BoardManager.getBoardInfo(category);
        long listSize = boardInfo.listSize;
        boolean includeBody = boardInfo.includeBody;

        params.add("size", "" + listSize);
        params.add("includeBody", "" + includeBody);
    }
}
