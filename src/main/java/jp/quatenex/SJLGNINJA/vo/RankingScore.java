/*
 * Plain holder of one ranked member's grade, score, photo URL and nickname.
 */
package jp.quatenex.SJLGNINJA.vo;

public class RankingScore {
	public long memberNo;
	public int grade;
	public double score;
	public String photoURL;
	public String nickname;
}
