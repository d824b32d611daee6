/*
 * Middle step of the ranking load. Once the friend-scope scores arrive, it collects the member
 * numbers of the owner and each scorer and asks HSPProfile for their profiles. Everything passes
 * on to RankingProfilesCallback with the same callbackNo, ranking and period. A failed result is
 * reported as an error instead.
 */
package jp.quatenex.SJLGNINJA;

import android.util.Log;

import com.ixrorio.hsp.HSPProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPScore;

import java.util.LinkedList;
import java.util.List;

/* package */ class RankingScoresCallback implements HSPRanking.HSPQueryScoresByScopeCB {

	private final int					callbackNo;
	private final HSPRanking			ranking;
	private final HSPRanking.HSPRankingPeriod	period;
	
	/* package */ RankingScoresCallback(int callbackNo, HSPRanking ranking, HSPRanking.HSPRankingPeriod period) {
		this.callbackNo = callbackNo;
		this.ranking = ranking;
		this.period = period;
	}
	
	/*
	 * （非 Javadoc）
	 * @see com.ixrorio.hsp.HSPRanking.HSPQueryScoresByScopeCB#onScoresReceive(com.ixrorio.hsp.HSPScore, java.util.List, com.ixrorio.hsp.HSPResult)
	 */
	@Override
	public void onScoresReceive(HSPScore ownerScore, List<HSPScore> scores, HSPResult result) {
		if (result.isSuccess()) {
			List<Long> memberNoList = new LinkedList<Long>();
			// The owner comes first, then the scorers in list order. A member who is both the
			// owner and a scorer appears twice.
			memberNoList.add(ownerScore.getMemberNo());
			for (HSPScore score : scores)
				memberNoList.add(score.getMemberNo());
			HSPProfile.loadProfiles(memberNoList, new RankingProfilesCallback(callbackNo, ownerScore, scores, ranking, period));
			return;
		} else {
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "ランキングスコア情報の読み込み失敗 : " + result);
			HSPUtil._callbackLoadRankingError(result + "", callbackNo);
			return;
		}
	}
}
