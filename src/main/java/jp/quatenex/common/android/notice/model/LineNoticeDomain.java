/*
 * Enumerates the two domain constants, LINE3RD and LINE, that code can choose between.
 */
package jp.quatenex.common.android.notice.model;

public enum LineNoticeDomain {
	LINE3RD, LINE
}
