/*
 * Last step of the ranking load. Given the profiles of the owner and the listed scorers, it builds
 * member-number maps of image URL and nickname. It then converts the owner score and each ranked
 * score into RankingScore objects through HSPUtil and reports the RankingInfo under callbackNo. A
 * failed result or any null nickname is reported through _callbackLoadRankingError instead.
 */
package jp.quatenex.SJLGNINJA;

import android.util.Log;

import com.ixrorio.hsp.HSPProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPScore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quatenex.SJLGNINJA.vo.RankingInfo;
import jp.quatenex.SJLGNINJA.vo.RankingScore;

/* package */ class RankingProfilesCallback implements HSPProfile.HSPLoadProfilesCB {

	private final int					callbackNo;
	private final HSPScore				owenrScore;
	/**
	 * Raw list of HSPScore that is cast back when the ranking array is filled. Its order sets the
	 * order of rankingInfo.ranking.
	 */
	private final List					scores;
	private final HSPRanking			ranking;
	private final HSPRanking.HSPRankingPeriod	period;
	
	/* package */ RankingProfilesCallback(int callbackNo, HSPScore ownerScore, List scores, HSPRanking ranking, HSPRanking.HSPRankingPeriod period) {
		this.callbackNo = callbackNo;
		this.owenrScore = ownerScore;
		this.scores = scores;
		this.ranking = ranking;
		this.period = period;
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.ixrorio.hsp.HSPProfile.HSPLoadProfilesCB#onProfilesLoad(java.util.List, com.ixrorio.hsp.HSPResult)
	 */
	@Override
	public void onProfilesLoad(List<HSPProfile> profiles, HSPResult result) {
		if (result.isSuccess()) {
			Map<Long,String> profileImageUrls = new HashMap();
			Map<Long,String> nicknames = new HashMap();
			
			for (HSPProfile profile : profiles) {
				String profileImageUrl = profile.getProfileImageURL(true);
				// A null image URL is replaced by a fixed fallback URL, so each loaded member
				// still gets a map entry.
				if (profileImageUrl == null) profileImageUrl = "http://images.example/404";
				profileImageUrls.put(profile.getMemberNo(), profileImageUrl);
				
				String nickname = profile.getNickname();
				if (nickname == null) {
					// One null nickname ends the whole load with an error, even when the other
					// profiles were fine.
					HSPUtil._callbackLoadRankingError(result + "", callbackNo);
					return;
				} else {
					nicknames.put(profile.getMemberNo(), nickname);
				}
			}
			
			// レガシーなランキング情報に変換する
			RankingInfo rankingInfo = new RankingInfo();
			rankingInfo.myScore = HSPUtil.hspScoreToOriginalScore(owenrScore, profileImageUrls, nicknames);
			rankingInfo.ranking = new RankingScore[scores.size()]; {
				int counter=0;
				for (HSPScore score : ((List<HSPScore>)scores)) {
					rankingInfo.ranking[counter] = HSPUtil.hspScoreToOriginalScore(score, profileImageUrls, nicknames);
					counter++;
				}
			}
			// The reset time is converted from milliseconds to whole seconds by integer division.
			// For example, 90,500 ms becomes 90.
			rankingInfo.resetTime = ranking.getResetDate(period).getTime() / 1000;
			
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "ランキングスコア情報の読み込み成功 : " + result);
			HSPUtil._callbackLoadRanking(rankingInfo, callbackNo);
			return;
		} else {
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "プロフィール情報取得失敗 : " + result);
			HSPUtil._callbackLoadRankingError(result + "", callbackNo);
			return;
		}
	}
}
