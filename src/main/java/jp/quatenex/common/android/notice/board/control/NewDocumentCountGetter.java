/*
 * Builds request parameters for counting new documents in one category. setParams must store the
 * category before makeParams adds the base getter's parameters plus that category's timestamp and
 * new-term parameters.
 */
package jp.quatenex.common.android.notice.board.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

/**
 * 新着文書数を取得するgetter
 * @param <NewDocumentCount>	取得する新着文書カウントクラス
 */
public class NewDocumentCountGetter<NewDocumentCount> extends LineNoticeGetter<NewDocumentCount> {

	private String category;

	/**
	 * パラメータを設定する
	 * @param category カテゴリ
	 */
	public void setParams(String category) {
		this.category = category;
	}

    @Override
    protected void makeParams(NameValuePairList params) {
        super.makeParams(params);
        setBoardTimeStampParam(params, category);
        setBoardNewTermParam(params, category);
    }
}
