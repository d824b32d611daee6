/*
 * Plain holder of the caller's own score and the ranked score list.
 */
package jp.quatenex.SJLGNINJA.vo;

public class RankingInfo {
	public RankingScore myScore;
	public RankingScore[] ranking;
	/** 次のリセット時刻（UTC秒） */
	public long resetTime;
}
