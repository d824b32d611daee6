/*
 * Holds one notice's settings in mutable fields filled through setters. Status and type are kept
 * as raw strings and converted to enums on every getter call through their safetyValueOf methods,
 * so an unknown or null value reads back as UNDEFINED or undefined instead of throwing. toString
 * joins every field and then each target's own text for logging.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.List;

public class NotificationData {

	private long id;
	private long revision;
	private String status;
	/**
	 * Unlike the other fields this one is public, so it can be written directly; getType parses
	 * whatever string is stored at read time.
	 */
	public String type;
	private boolean immediately;
	/**
	 * open and close are compared by NotificationUtil.isValidDate against System.currentTimeMillis
	 * shifted by the stored server offset, so they are epoch milliseconds.
	 */
	private long open;
	private long close;

	private List<NotificationTarget> targets;
	private String title;
	private int format;
	private String linkUrl;
	private String contentUrl;
	private String body;
	private int btnType;
	/**
	 * Defaults to false, so a notice is shown outside startup unless this is set.
	 */
	private boolean startupOnly = false;
	private boolean repeat = false;
	private String marketAppLink;
	/**
	 * Counted in units of NotificationUtil.intervalUnit (one hour by default) after the last read.
	 * With 0, a repeat notice passes again as soon as it has been read.
	 */
	private int interval = 0;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	/**
	 * Parsed on each call, for example "opened" gives OPENED, while null or "foo" gives UNDEFINED.
	 */
	public NotificationStatus getStatus() {
		return NotificationStatus.safetyValueOf(this.status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Parsed on each call after lower-casing, for example "Banner" gives banner and null gives
	 * undefined.
	 */
	public NotificationType getType() {
		return NotificationType.safetyValueOf(this.type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isImmediately() {
		return immediately;
	}

	public void setImmediately(boolean immediately) {
		this.immediately = immediately;
	}

	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public List<NotificationTarget> getTargets() {
		return targets;
	}

	public void setTargets(List<NotificationTarget> targets) {
		this.targets = targets;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getBtnType() {
		return btnType;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public String getMarketAppLink() {
		return marketAppLink;
	}

	public void setMarketAppLink(String marketAppLink) {
		this.marketAppLink = marketAppLink;
	}

	public boolean isStartupOnly() {
		return startupOnly;
	}

	public void setStartupOnly(boolean startupOnly) {
		this.startupOnly = startupOnly;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id : ").append(id).append(", revision : ").append(revision).append(", status : ").append(status).append(", title : ").append(title).append(", type : ")
				.append(type).append(", body : ").append(body).append(", immediately : ").append(immediately).append(", format : ").append(format).append(", contentUrl : ")
				.append(contentUrl).append(", linkUrl : ").append(linkUrl).append(", open : ").append(open).append(", close : ").append(close).append(", btnType : ").append(btnType)
				.append(", startupOnly : ").append(startupOnly).append(", repeat : ").append(repeat).append(", marketAppLink : ").append(marketAppLink).append(", interval : ")
				.append(interval).append(", targets : ");
		// Null targets add nothing after the label; otherwise each target's text is appended back
		// to back with no separator.
		if (targets != null) {
			for (NotificationTarget each : targets) {
				sb.append(each.toString());
			}
		}
		return sb.toString();

	}
}
