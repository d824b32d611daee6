package jp.quatenex.common.android.notice.appinfo.dto;

/**
 * アプリ情報 (統合 API の "app")
 */
public class AppInfoData {
}
