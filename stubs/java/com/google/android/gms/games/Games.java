// Stand-in for Google Play Games' leaderboards: a plain local leaderboard that keeps the best
// score submitted for each leaderboard id, and an Intent that names the leaderboard's screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static class LeaderboardsApi {
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

        private final Map<String, Long> bestScores = new HashMap<>();

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public synchronized void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        public synchronized Long getBestScore(String leaderboardId) {
            return bestScores.get(leaderboardId);
        }
    }
}
