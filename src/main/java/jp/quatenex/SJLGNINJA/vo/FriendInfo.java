/*
 * Plain holder of one friend's member number, display name, photo URL and mid.
 */
package jp.quatenex.SJLGNINJA.vo;

public class FriendInfo {
	public long memberNo;
	public String displayName;
	public String photoURL;
	public String mid;
}
