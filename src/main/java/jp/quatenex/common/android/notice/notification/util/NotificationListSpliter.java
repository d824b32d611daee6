/*
 * Splits a notice list once, at construction, into a display-ordered list and a list of notices
 * dropped as duplicates. At most one banner and one update-kind notice survive; the losers go to
 * the remove list. The result order is: maintenance notices, with the chosen update placed first
 * or after the first maintenance; then other notices by descending id; then page notices by
 * descending id; then the chosen banner. The getters return the internal lists themselves.
 */
package jp.quatenex.common.android.notice.notification.util;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationType;

public class NotificationListSpliter {

    private List<NotificationData> reOrderNotiList = new ArrayList<NotificationData>();
    private List<NotificationData> removeNotiList = new ArrayList<NotificationData>();
    
    public NotificationListSpliter(List<NotificationData> notiList) {
        splitNotiList(notiList);
    }

    public List<NotificationData> getReOrderList() {
        return reOrderNotiList;
    }

    public List<NotificationData> getRemoveList() {
        return removeNotiList;
    }

    /**
     * notiList must not be null, since it is iterated directly.
     */
    private void splitNotiList(List<NotificationData> notiList) {
        NotificationData selectedUpdateNoti = null;
        NotificationData selectedBannerNoti = null;
        List<NotificationData> pageNotifications = new ArrayList<NotificationData>();
        List<NotificationData> normalNotifications = new ArrayList<NotificationData>();

        for (NotificationData notiData : notiList) {
            if (notiData.getType() == NotificationType.page) {
                pageNotifications.add(notiData);
            }
            else if (notiData.getType() == NotificationType.banner) {
                selectedBannerNoti = selectBannerNotiData(selectedBannerNoti, notiData);
            }
            else if (notiData.getType() == NotificationType.update || notiData.getType() == NotificationType.forceupdate) {
                selectedUpdateNoti = selectUpdateNotiData(selectedUpdateNoti, notiData);
            }
            else if (notiData.getType() == NotificationType.maintenance) {
                // Each maintenance notice is inserted at the front, so input order is reversed:
                // maintenance ids 5 then 9 end up as [9, 5].
                reOrderNotiList.add(0, notiData);
            }
            else {
                normalNotifications.add(notiData);
            }
        }

        NotificationSortUtil.sortNotifiactionsByIdDesc(normalNotifications);
        NotificationSortUtil.sortNotifiactionsByIdDesc(pageNotifications);

        if (selectedUpdateNoti != null) {
            // A plain update goes right after the first maintenance notice, for example [M]
            // becomes [M, U], while a forceupdate goes before it, so [M] becomes [F, M].
            if (reOrderNotiList.size() > 0 && reOrderNotiList.get(0).getType() == NotificationType.maintenance && selectedUpdateNoti.getType() != NotificationType.forceupdate) {
                reOrderNotiList.add(1, selectedUpdateNoti);
            }
            else {
                reOrderNotiList.add(0, selectedUpdateNoti);
            }
        }

        if (normalNotifications.size() > 0) {
            reOrderNotiList.addAll(normalNotifications);
        }

        if (pageNotifications.size() > 0) {
            reOrderNotiList.addAll(pageNotifications);
        }

        if (selectedBannerNoti != null) {
            reOrderNotiList.add(selectedBannerNoti);
        }
    }

    /**
     * The higher id wins and the other one is recorded for removal. On equal ids the earlier
     * notice is kept and the new one is removed.
     */
    private NotificationData selectBannerNotiData(NotificationData oldNotiData, NotificationData newNotiData) {
        NotificationData selectedNotiData;
        if(oldNotiData == null) {
            selectedNotiData = newNotiData;
        }
        else if(oldNotiData.getId() < newNotiData.getId()) {
            selectedNotiData = newNotiData;
            removeNotiList.add(oldNotiData);
        }
        else {
            selectedNotiData = oldNotiData;
            removeNotiList.add(newNotiData);
        }

        return selectedNotiData;
    }

    /**
     * Keeps whichever notice compareNotiData prefers and adds the other to removeNotiList, so
     * across the whole input exactly one update-kind notice survives.
     */
    private NotificationData selectUpdateNotiData(NotificationData oldNotiEx, NotificationData newNotiData) {
        NotificationData selectedNotiData;

        if(oldNotiEx == null) {
            selectedNotiData = newNotiData;
        }
        else {
            if(compareNotiData(oldNotiEx, newNotiData)) {
                removeNotiList.add(oldNotiEx);
                selectedNotiData = newNotiData;
            }
            else {
                selectedNotiData = oldNotiEx;
                removeNotiList.add(newNotiData);
            }
        }

        return selectedNotiData;
    }
    
    /**
     * this function return if newNoti is better than oldNoti.
     */
    private boolean compareNotiData(NotificationData oldNoti, NotificationData newNoti) {
        boolean result = true;

        if (oldNoti.getType() == NotificationType.forceupdate) {
            if (newNoti.getType() != NotificationType.forceupdate) {
                result = false;
            } else if (newNoti.getId() < oldNoti.getId()) {
                result = false;
            }
        }
        else if (newNoti.getType() != NotificationType.forceupdate) {
            if (newNoti.getId() < oldNoti.getId()) {
                result = false;
            }
        }

        return result;
    }
}
