/*
 * Wraps one SQLite connection to rankaura.sqlite in the plugin's data folder, opened when the
 * object is built and closed by disconnect(). Auto-commit is off, so each write query commits
 * itself.
 */
package com.dormerex.coltonjgriswold.sql;

import com.dormerex.coltonjgriswold.RankAura;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LocalDb {

    private Connection connection;
    private Statement statement;

    /**
     * If loading the driver class or connecting fails, the error is printed and connection stays
     * null.
     */
    public LocalDb() {
        try {
            Class.forName("org.sqlite.JDBC");
            connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ResultSet query(String query) {
        try {
            statement = connection.createStatement();

            // A case-sensitive prefix decides the path: CREATE, INSERT, UPDATE and DELETE run as
            // updates, commit and return null, while anything else returns its ResultSet.
            if (query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
                statement.executeUpdate(query);
                connection.commit();
                return null;
            }
            else {
                return statement.executeQuery(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Runs the query with its '?' placeholders bound to the given values
    public ResultSet query(String query, Object... params) {
        try {
            PreparedStatement prepared = connection.prepareStatement(query);
            statement = prepared;
            // JDBC parameters are 1-based, so params[0] fills the first '?'.
            for (int i = 0; i < params.length; i++)
                prepared.setObject(i + 1, params[i]);

            if (query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
                prepared.executeUpdate();
                connection.commit();
                return null;
            }
            else {
                return prepared.executeQuery();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void connect() throws SQLException {
        connection = DriverManager.getConnection("jdbc:sqlite:" + RankAura.instance().getDataFolder().getPath() + "/" + "rankaura.sqlite");
        connection.setAutoCommit(false);
    }

    /**
     * Closes only the most recently created statement, since every query overwrites the field, and
     * then closes the connection.
     */
    public void disconnect() throws SQLException {
        statement.close();
        connection.close();
    }

}
