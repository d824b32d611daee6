/*
 * Notification request getter that adds localRv to the parameters built by the base class: the
 * revision saved by NotificationDataManager as a decimal string, or "0" when none is saved.
 */
package jp.quatenex.common.android.notice.notification.control;

import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.commons.NameValuePairList;

public final class NotificationGetter<NotificationResultModel> extends LineNoticeGetter<NotificationResultModel> {
	private static final String PARAM_LOCAL_RV = "localRv";

	public NotificationGetter(Class<NotificationResultModel> genericClass) {
		super();
	}

	@Override
	protected void makeParams(NameValuePairList params) {
		super.makeParams(params);
		params.add(PARAM_LOCAL_RV, "" + NotificationDataManager.getLocalRvAtPreference());
	}
}
