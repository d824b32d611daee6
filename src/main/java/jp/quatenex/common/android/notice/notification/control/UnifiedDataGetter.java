/*
 * Request getter that extends the base parameters with the saved notification revision, plus the
 * notice timestamp and new-term parameters for the category given to setParams.
 */
package jp.quatenex.common.android.notice.notification.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

public class UnifiedDataGetter<UnifiedNoticesData> extends LineNoticeGetter<UnifiedNoticesData> {

	private static final String PARAM_NOTIFICATION_LOCAL_RV = "notificationLocalRv";
	private static final String PARAM_NOTICE_TIMESTAMP = "noticeTimestamp";
	private static final String PARAM_NOTICE_NEWTERM = "noticeNewTerm";
	private String category = null;

	/**
	 * If this is never called, category stays null and null is passed to both board parameter
	 * helpers.
	 */
	public void setParams(String category) {
		this.category = category;
	}

	@Override
	protected void makeParams(NameValuePairList params) {
		super.makeParams(params);
		params.add(PARAM_NOTIFICATION_LOCAL_RV, "" + NotificationDataManager.getLocalRvAtPreference());
		setBoardTimeStampParam(params, category, PARAM_NOTICE_TIMESTAMP);
		setBoardNewTermParam(params, category, PARAM_NOTICE_NEWTERM);
	}

}
