/*
 * Shows pending notices one at a time from the shared list in NotificationDataManager, choosing
 * the first one whose open and close times pass NotificationUtil.isValidDate. onResume starts the
 * chain through showNoticesByOrder. Depending on its type, a notice becomes a full-screen page
 * view, is handed to the app listener as a banner, or is shown as a dialog. Most close paths mark
 * the notice read, remove it from the shared list and call showNoticesByOrder again, so the
 * activity walks the list and finishes once no valid notice remains. Force-update and maintenance
 * paths send the task to the background instead.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.notification.view.DialogBuilder;
import jp.quatenex.common.android.notice.notification.view.EventPageBaseView;
import jp.quatenex.common.android.notice.notification.view.EventPageView;
import jp.quatenex.common.android.notice.notification.view.SystemDialogBuilder;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.LanLinkUtil;

public class NoticeNotificationActivity extends Activity {

    private static LogObject log = new LogObject("LAN-Activity");
    /**
     * The notice last picked by showNoticesByOrder; closeEventWebView uses it to mark the page
     * notice read and remove it.
     */
    private NotificationData currentNotification = null;
    /**
     * The dialog for the current popup, or null when the type produced none; onPause dismisses it.
     */
    private Dialog mCurrentDialog = null;
    private EventPageBaseView eventPage = null;
    /**
     * Becomes true only when onResume finds NotificationManager not running, which means a resume
     * after onPause, because onCreate already set running. It decides whether updateNotifications
     * syncs with the server.
     */
    private boolean mIsShowingResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("NoticeNotificationActivity onCreate");
        // Set here, before onResume runs, so the first onResume sees running as true and leaves
        // mIsShowingResumed false.
        NotificationManager.setRunning(true);
        NotificationManager.setNotificationInstance(this);

        // A value of -1 means no orientation was configured, so the system default is kept.
        if (NotificationConfig.getOrientation() != -1) {
            setRequestedOrientation(NotificationConfig.getOrientation());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        log.debug("NoticeNotificationActivity onResume");
        if (!NotificationManager.isRunning()) {
            NotificationManager.setRunning(true);
            mIsShowingResumed = true;
        }

        List<NotificationData> notifications = NotificationDataManager.getLastNoticeList();

        // With nothing queued there is nothing to show, so the activity closes at once.
        if (notifications == null || notifications.isEmpty()) {
            finish();
        } else {
            log.debug("onResume noticeList cnt:" + notifications.size());
            showNoticesByOrder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        log.debug("NoticeNotificationActivity onPause");
        // Calling dismiss() does not fire the dialog's cancel listener, so the shown notice stays
        // in the list and is shown again on the next resume.
        NotificationManager.setRunning(false);
        mIsShowingResumed = false;

        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        log.debug("NoticeNotificationActivity onDestroy");
        // Clears the shared instance that the link listeners use as their context.
        NotificationManager.setNotificationInstance(null);
        if (eventPage != null) {
            eventPage.removeAllViews();
        }
        eventPage = null;
        mCurrentDialog = null;
        currentNotification = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
        // The back key is always consumed here and never reaches super. It closes the page view if
        // one exists and then moves on to the next valid notice.
        case KeyEvent.KEYCODE_BACK:
            closeEventWebView();
            ret = true;
            break;

        default:
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Synchronized on the activity together with closeEventWebView. Notices that fail the date
     * check are skipped but not removed. If none passes, the activity finishes.
     */
    private synchronized void showNoticesByOrder() {
        List<NotificationData> notifications = NotificationDataManager.getLastNoticeList();

        if (notifications != null && !notifications.isEmpty()) {
            NotificationData notice = null;
            for (NotificationData each : notifications) {
                if (NotificationUtil.isValidDate(each.getOpen(), each.getClose(), 2)) {
                    notice = each;
                    break;
                }
            }

            if (notice == null) {
                finish();
                return;
            }

            log.debug("show notice id:" + notice.getId() + " type:" + notice.getType() + " title:" + notice.getTitle());
            currentNotification = notice;
            NotificationType type = notice.getType();
            // Page and banner have their own paths; every other type goes to showPopupNotice.
            switch (type) {
            case page:
                showPageNotice(notice);
                break;
            case banner:
                showBannerNotice(notice);
                break;
            default:
                showPopupNotice(notice);
                break;
            }
        } else {
            finish();
        }

    }

    private void showPageNotice(NotificationData notice) {
        // Clears the previous page's child views before a new view replaces the content.
        if (eventPage != null) {
            eventPage.removeAllViews();
        }

        eventPage = new EventPageView(this);
        eventPage.setEventListener(new EventPageBaseView.EventPageListener() {
            public void onClickClose() {
                closeEventWebView();
            }
        });
        
        // FILL_PARENT in both directions makes the page fill the activity window.
        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        setContentView(eventPage, rootLayout);

        eventPage.showView(notice.getContentUrl());

    }

    /**
     * The banner is marked read only when a listener is registered, but it is removed from the
     * list in every case.
     */
    private void showBannerNotice(NotificationData notice) {
        LineNoticeListener listener = LineNoticeConfig.getListener();
        if (listener != null) {
            listener.onShowBanner(notice);
            NotificationUtil.notifytReadNotification(notice.getId(), notice.isRepeat());
        }

        // Removing before the recursive call is required, or showNoticesByOrder would pick the
        // same banner again without end.
        NotificationDataManager.getLastNoticeList().remove(notice);
        showNoticesByOrder();
    }

    private void showPopupNotice(NotificationData notice) {
        Dialog dialog = null;

        NotificationType type = notice.getType();
        // forceupdate and maintenance first call updateNotifications. A type with no case here
        // logs, creates no dialog, and leaves the notice in the list with nothing on screen.
        switch (type) {
        case system:
            dialog = makeNomalNotice(notice);
            break;
        case update:
            dialog = makeUpdateNotice(notice);
            break;
        case forceupdate:      
            updateNotifications();
            dialog = makeUpdateNotice(notice);
            break;
        case maintenance:
            updateNotifications();
            dialog = makeMaintenanceNotice(notice);
            break;
        default:
            log.debug("showPopupNotice unknown type " + type.name());
            break;
        }

        mCurrentDialog = dialog;

        if (mCurrentDialog != null) {
            mCurrentDialog.show();
        }
    }

    /**
     * The page notice is marked read and removed only when a page view exists; the next notice is
     * looked up either way.
     */
    private synchronized void closeEventWebView() {
        if (eventPage != null) {
            NotificationUtil.notifytReadNotification(currentNotification.getId(), currentNotification.isRepeat());
            NotificationDataManager.getLastNoticeList().remove(currentNotification);
            eventPage.setVisibility(View.GONE);
            eventPage.removeAllViews();
        }

        showNoticesByOrder();
    }

    private DialogBuilder selectDialogBuilder() {
        DialogBuilder builder = null;

        // SystemDialogBuilder is the only builder ever returned.
        builder = new SystemDialogBuilder(this);

        return builder;
    }

    private void updateNotifications() {
        log.debug("updateNotifications mIsShowingResumed " + mIsShowingResumed);
        // The server sync runs only when the popup is being shown after a resume from pause.
        if (mIsShowingResumed) {
            NotificationManager.syncNoticeWithServer();
        }
    }

    /**
     * Format 3 gives later and don't-show buttons. Format 4 gives link, later and don't-show.
     * Format 2 gives link and close. Any other format gives a single OK. Cancelling marks the
     * notice read, just like closing.
     */
    private Dialog makeNomalNotice(NotificationData notice) {
        DialogBuilder builder = selectDialogBuilder();

        builder.setTitle(notice.getTitle());
        builder.setMessage(notice.getBody());
        builder.setCancelable(true);

        if (notice.getFormat() == 3) {
            builder.setPositiveButton(NoticeLanguage.getString("later"), new NormalCloseButtonClickListener(notice));
            builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new DontShowAgainButtonListener(notice));

        } else if (notice.getFormat() == 4) {
            builder.setPositiveButton(NoticeLanguage.getString("go_link"), new NormalLinkButtonClickListener(notice));
            builder.setNeutralButton(NoticeLanguage.getString("later"), new NormalCloseButtonClickListener(notice));
            builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new DontShowAgainButtonListener(notice));

        } else if (notice.getFormat() == 2) {
            builder.setPositiveButton(NoticeLanguage.getString("go_link"), new NormalLinkButtonClickListener(notice));
            builder.setNegativeButton(NoticeLanguage.getString("close"), new NormalCloseButtonClickListener(notice));

        } else {
            builder.setPositiveButton(NoticeLanguage.getString("ok"), new NormalCloseButtonClickListener(notice));

        }

        builder.setOnCancelListener(new NormalCancelListener(notice));

        return builder.create();
    }

    private Dialog makeUpdateNotice(NotificationData notice) {
        DialogBuilder builder = selectDialogBuilder();

        builder.setTitle(notice.getTitle());
        builder.setMessage(notice.getBody());

        // A force update cannot be cancelled and has no cancel listener, so its only way out is
        // the update button, which sends the app to the background.
        if (notice.getType() == NotificationType.forceupdate) {
            builder.setCancelable(false);
            builder.setPositiveButton(NoticeLanguage.getString("update"), new ForceUpdateLinkButtonListener(notice));

        } else {
            builder.setCancelable(true);
            builder.setPositiveButton(NoticeLanguage.getString("update"), new UpdateLinkButtonClickListener(notice));

            // Format 2 adds later and don't-show buttons; any other format adds a single close
            // button.
            if (notice.getFormat() == 2) {
                builder.setNeutralButton(NoticeLanguage.getString("later"), new NormalCloseButtonClickListener(notice));
                builder.setNegativeButton(NoticeLanguage.getString("do_not_show"), new DontShowAgainButtonListener(
                        notice));
            } else {
                builder.setNegativeButton(NoticeLanguage.getString("close"), new NormalCloseButtonClickListener(notice));

            }

            builder.setOnCancelListener(new NormalCancelListener(notice));
        }

        return builder.create();
    }

    /**
     * Every button and the cancel action send the task to the background without marking the
     * notice read or removing it, so it is shown again on the next resume. The show-contents
     * button is added only for format 2.
     */
    private Dialog makeMaintenanceNotice(NotificationData notice) {

        DialogBuilder builder = selectDialogBuilder();

        builder.setTitle(notice.getTitle());
        builder.setMessage(notice.getBody());

        builder.setCancelable(true);

        if (notice.getFormat() == 2) {
            builder.setPositiveButton(NoticeLanguage.getString("show_contents"), new LinkAndTerminateButtonClickListener(
                    notice));
        }

        builder.setNegativeButton(NoticeLanguage.getString("terminate"), new TerminateButtonListener());

        builder.setOnCancelListener(new TerminateCancelListener(notice));

        return builder.create();
    }

    private void forceFinishApplication() {
        // Sends the whole task to the background rather than finishing the activity.
        moveTaskToBack(true);
    }

    private class TerminateCancelListener implements DialogInterface.OnCancelListener {
        public TerminateCancelListener(NotificationData notice) {
        }

        public void onCancel(DialogInterface dialog) {
            forceFinishApplication();
        }
    }

    private class NormalCancelListener implements DialogInterface.OnCancelListener {
        private NotificationData mNotice;

        public NormalCancelListener(NotificationData notice) {
            mNotice = notice;
        }

        /**
         * Runs when the dialog is cancelled by back or an outside touch; it marks the notice read
         * and advances the same way the close button does.
         */
        public void onCancel(DialogInterface dialog) {
            NotificationUtil.notifytReadNotification(mNotice.getId(), mNotice.isRepeat());
            NotificationDataManager.getLastNoticeList().remove(mNotice);
            showNoticesByOrder();
        }
    }

    private class DontShowAgainButtonListener implements DialogInterface.OnClickListener {
        private NotificationData mNotice;

        public DontShowAgainButtonListener(NotificationData notice) {
            mNotice = notice;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Always passes false for the repeat flag, unlike the close and cancel paths, which
            // pass notice.isRepeat().
            NotificationUtil.notifytReadNotification(mNotice.getId(), false);
            NotificationDataManager.getLastNoticeList().remove(mNotice);
            showNoticesByOrder();
        }
    }

    private class ForceUpdateLinkButtonListener implements DialogInterface.OnClickListener {
        private NotificationData mNotice;

        public ForceUpdateLinkButtonListener(NotificationData notice) {
            mNotice = notice;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            String linkUrl = mNotice.getLinkUrl();
            String marketUrl = mNotice.getMarketAppLink();

            log.debug("ForceUpdateLinkButtonListener linkUrl:" + linkUrl + " market:" + marketUrl);

            // The market link is tried in the store first. If that is not handled, the browser
            // opens linkUrl, or the market URL when linkUrl is empty. The app is sent to the
            // background in both cases.
            if (!LanLinkUtil.checkAndExecutePlayStore(NotificationManager.getNotificationInstance(), marketUrl)) {
                if (StringUtils.isEmpty(linkUrl)) {
                    linkUrl = marketUrl;
                }

                LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), linkUrl);
            }

            forceFinishApplication();

        }

    }

    private class UpdateLinkButtonClickListener extends NormalCloseButtonClickListener {

        public UpdateLinkButtonClickListener(NotificationData notice) {
            super(notice);
        }

        public void onClick(DialogInterface dialog, int which) {

            // The close behaviour runs first: dismiss, mark read, remove and show the next notice.
            // The store or browser link opens only after that.
            super.onClick(dialog, which);
            
            String linkUrl = mNotice.getLinkUrl();
            String marketUrl = mNotice.getMarketAppLink();

            log.debug("UpdateLinkButtonClickListener linkUrl:" + linkUrl + " marketUrl:" + marketUrl);

            if (!LanLinkUtil.checkAndExecutePlayStore(NotificationManager.getNotificationInstance(), marketUrl)) {
                LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), linkUrl);
            }

        }

    }

    private class TerminateButtonListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            forceFinishApplication();

        }
    }

    private class LinkAndTerminateButtonClickListener implements DialogInterface.OnClickListener {
        private NotificationData mNotice;

        public LinkAndTerminateButtonClickListener(NotificationData notice) {
            mNotice = notice;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            // Opens the link without marking the notice read, then sends the app to the
            // background.
            LanLinkUtil.sendToBrowser(NotificationManager.getNotificationInstance(), mNotice.getLinkUrl());

            forceFinishApplication();
        }

    }

    private class NormalLinkButtonClickListener extends NormalCloseButtonClickListener {

        public NormalLinkButtonClickListener(NotificationData notice) {
            super(notice);
        }

        public void onClick(DialogInterface dialog, int which) {

            // After the close behaviour, a non-empty URL is offered to the web-link handler first,
            // then the lan-link handler, and otherwise to sendLinkToApp. An empty URL only closes.
            super.onClick(dialog, which);

            String url = mNotice.getLinkUrl();

            log.debug("NormalLinkButton url -> " + url);

            if (!StringUtils.isEmpty(url)) {

                if (LanLinkUtil.checkAndExecuteWebLink(NotificationManager.getNotificationInstance(), url)) {
                    return;

                } else if (LanLinkUtil.checkAndExecuteLanLink(NotificationManager.getNotificationInstance(), url)) {
                    return;

                } else {
                    LanLinkUtil.sendLinkToApp(url);
                    return;
                }

            }

        }

    }

    private class NormalCloseButtonClickListener implements DialogInterface.OnClickListener {

        protected NotificationData mNotice;

        public NormalCloseButtonClickListener(NotificationData notice) {
            mNotice = notice;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The notice must be removed before showNoticesByOrder, or the same notice would be
            // picked and shown again.
            NotificationUtil.notifytReadNotification(mNotice.getId(), mNotice.isRepeat());
            NotificationDataManager.getLastNoticeList().remove(mNotice);
            showNoticesByOrder();
        }

    }
}
