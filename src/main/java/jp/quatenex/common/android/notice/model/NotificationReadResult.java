/*
 * Enumerates three read outcomes: OK, LATER and DONT_SHOW_AGAIN.
 */
package jp.quatenex.common.android.notice.model;

public enum NotificationReadResult {
    OK, LATER, DONT_SHOW_AGAIN
}
