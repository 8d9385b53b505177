package app.dao;

import C3.m_2;
import G3.b_2;
import G3.d_2;
import app.database.model.LandingIgnore;
import w3.e_2;
import w3.g_2;
import w3.i_2;
import w3.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for landing_ignore. Reads and clears are scoped to users marked is_current in
 * user_credential, plus rows with an empty user_id.
 */
public final class LandingIgnoreDaoImpl extends EpisodeDao {
    private final z_2 database;
    private final i_2<LandingIgnore> insertAdapter;

    public LandingIgnoreDaoImpl(final z_2 database) {
        this.database = database;
        // Insert and update statements are handed over together. The update is keyed on the pair
        // landing_page_id and user_id.
        this.insertAdapter = new i_2<LandingIgnore>(new g_2<LandingIgnore>() {
            @Override
            protected String b() {
                // Plain INSERT with no conflict clause, unlike watch_next, so any key clash makes
                // the statement itself fail with a constraint error.
                return "INSERT INTO `landing_ignore` (`effective_timestamp`,`expiry_timestamp`,`landing_page_id`,`user_id`) VALUES (?,?,?,?)";
            }

            @Override
            protected void a(final d_2 p0, final LandingIgnore p1) {
                p0.h(1, p1.getEffectiveTimestamp());
                p0.h(2, p1.getExpiryTimestamp());
                if (p1.getLandingPageId() == null) {
                    p0.k(3);
                } else {
                    p0.L(3, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.k(4);
                } else {
                    p0.L(4, p1.getUserId());
                }
            }
        }, new e_2<LandingIgnore>() {
            @Override
            protected String b() {
                return "UPDATE `landing_ignore` SET `effective_timestamp` = ?,`expiry_timestamp` = ?,`landing_page_id` = ?,`user_id` = ? WHERE `landing_page_id` = ? AND `user_id` = ?";
            }

            @Override
            protected void a(final d_2 p0, final LandingIgnore p1) {
                p0.h(1, p1.getEffectiveTimestamp());
                p0.h(2, p1.getExpiryTimestamp());
                if (p1.getLandingPageId() == null) {
                    p0.k(3);
                } else {
                    p0.L(3, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.k(4);
                } else {
                    p0.L(4, p1.getUserId());
                }
                // Positions 5 and 6 repeat the landing page and user ids as the WHERE key, so an
                // update never moves a row to a different key.
                if (p1.getLandingPageId() == null) {
                    p0.k(5);
                } else {
                    p0.L(5, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.k(6);
                } else {
                    p0.L(6, p1.getUserId());
                }
            }
        });
    }

    /**
     * Deletes the current user's rows and every row with an empty user_id, whoever is current. If
     * several credentials have is_current = 1, rows for all of them are removed.
     */
    private static Object clearIgnoredInternal(final b_2 _connection) {
        final String _sql = "\n" +
                "        DELETE FROM landing_ignore \n" +
                "        WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)\n" +
                "        OR user_id = ''\n" +
                "    ";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            _stmt.i1();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Returns the current user's rows, plus empty user_id rows only when no credential is current.
     * UNION also drops exact duplicate rows across the two parts.
     */
    private static List getIgnoredInternal(final b_2 _connection) {
        final String _sql = "\n" +
                "        SELECT * FROM landing_ignore\n" +
                "        WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)\n" +
                "        UNION\n" +
                "        SELECT * FROM landing_ignore\n" +
                "        WHERE user_id = '' AND NOT EXISTS (SELECT 1 FROM user_credential WHERE is_current = 1)\n" +
                "    ";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            final int _columnIndexOfEffectiveTimestamp = m_2.d(_stmt, "effective_timestamp");
            final int _columnIndexOfExpiryTimestamp = m_2.d(_stmt, "expiry_timestamp");
            final int _columnIndexOfLandingPageId = m_2.d(_stmt, "landing_page_id");
            final int _columnIndexOfUserId = m_2.d(_stmt, "user_id");
            final List<LandingIgnore> _result = new ArrayList<>();
            while (_stmt.i1()) {
                final long _tmpEffectiveTimestamp;
                _tmpEffectiveTimestamp = _stmt.getLong(_columnIndexOfEffectiveTimestamp);
                final long _tmpExpiryTimestamp;
                _tmpExpiryTimestamp = _stmt.getLong(_columnIndexOfExpiryTimestamp);
                final String _tmpLandingPageId;
                if (_stmt.isNull(_columnIndexOfLandingPageId)) {
                    _tmpLandingPageId = null;
                } else {
                    _tmpLandingPageId = _stmt.W0(_columnIndexOfLandingPageId);
                }
                final String _tmpUserId;
                if (_stmt.isNull(_columnIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.W0(_columnIndexOfUserId);
                }
                _result.add(new LandingIgnore(_tmpEffectiveTimestamp, _tmpExpiryTimestamp, _tmpLandingPageId, _tmpUserId));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The whole list goes to the adapter in a single call.
     */
    private Object insertInternal(final List statuses, final b_2 _connection) {
        this.insertAdapter.b(_connection, statuses);
        return null;
    }

    @Override                      public void clearEpisodes() {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return LandingIgnoreDaoImpl.clearIgnoredInternal(_connection);
        });
    }

    @Override                      
    public List<LandingIgnore> listEpisodes() {
        return C3.b_2.d(this.database, true, false, (_connection) -> {
            return LandingIgnoreDaoImpl.getIgnoredInternal(_connection);
        });
    }

    @Override                      
    public void saveEpisodes(final List<LandingIgnore> statuses) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.insertInternal(statuses, _connection);
        });
    }
}
