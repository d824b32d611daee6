/*
 * First step of the ranking load. When the ranking definitions arrive, it takes only the first one
 * and queries its friend-scope scores for the chosen period, current or previous, starting at
 * rankFrom and asking for count entries. The answer goes to RankingScoresCallback, which carries
 * the same callbackNo onward.
 */
package jp.quatenex.SJLGNINJA;

import android.util.Log;

import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPResult;

import java.util.List;

/* package */ class RankingsCallback implements HSPRanking.HSPLoadRankingsCB {

	private final int		callbackNo;
	private final boolean	isWeekly;
	private final boolean	isPrevious;
	private final int		rankFrom;
	private final int		count;
	
	/* package */ RankingsCallback(int callbackNo, boolean isWeekly, boolean isPrevious, int rankFrom, int count) {
		this.callbackNo = callbackNo;
		
		this.isWeekly  = isWeekly;
		this.isPrevious = isPrevious;
		this.rankFrom  = rankFrom;
		this.count     = count;
	}

	/*
	 * (非 Javadoc)
	 * @see com.ixrorio.hsp.HSPRanking.HSPLoadRankingsCB#onRankingsLoad(java.util.List, int, com.ixrorio.hsp.HSPRanking.HSPRankingPeriod, com.ixrorio.hsp.HSPResult)
	 */
	@Override
	public void onRankingsLoad(List<HSPRanking> rankings, int myRank, HSPRanking.HSPRankingPeriod rankingPeriod, HSPResult result) {
		if (result.isSuccess() == false) {
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "ランキング情報の読み込み失敗 : " + result);
			HSPUtil._callbackLoadRankingError(result + "", callbackNo);
			return;
		} else {
			// With an empty rankings list, no query is made and no callback, success or error, is
			// sent.
			for (HSPRanking ranking : rankings) {
				HSPRanking.HSPRankingScope rankingScope  = HSPRanking.HSPRankingScope.HSP_RANKINGSCOPE_FRIEND;
				// Weekly uses index 0 of getPeriods and anything else uses index 1, so a
				// non-weekly request needs the ranking to define at least two periods.
				HSPRanking.HSPRankingPeriod rankingPerion = (HSPRanking.HSPRankingPeriod) ranking.getPeriods().get(isWeekly ? 0 : 1);
				
				HSPRanking.HSPQueryScoresByScopeCB callback = new RankingScoresCallback(callbackNo, ranking, rankingPerion);
				if (isPrevious) {
					ranking.queryPreviousScoresByScope(rankingScope, rankingPerion, rankFrom, count, callback);
				} else {
					ranking.queryScoresByScope(rankingScope, rankingPerion, rankFrom, count, callback);
				}
				// 先頭のランキングのみ使用する
				break;
			}
		}
	}
}
