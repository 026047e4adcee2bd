/*
 * Holds MySQL credentials in an instance but keeps the connection in a static field, so connect()
 * on any instance sets the connection that the static query methods, and Data, use afterwards.
 * connect() must run before setup() or any query. Write statements are not committed here and rely
 * on JDBC's default auto-commit for a new connection.
 */
package com.dormerex.coltonjgriswold.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoteDb {

    private String DBC = "jdbc:mysql://%1$s:%2$d/";
    private String DB;
    private String USER;
    private String PASS;

    private static Connection connection;
    private static Statement statement;

    public RemoteDb(String user, String pass, String ip, int port, String db) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }

        USER = user;
        PASS = pass;
        DB = db;
        DBC = String.format(DBC, ip, port);
    }

    public static ResultSet query(String query) {
        try {
            statement = connection.createStatement();
            // closeOnCompletion closes the statement once its ResultSet is closed, so callers
            // release it by closing the ResultSet.
            statement.closeOnCompletion();

            if (query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
                statement.executeUpdate(query);
                statement.close();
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
    public static ResultSet query(String query, Object... params) {
        try {
            PreparedStatement prepared = connection.prepareStatement(query);
            statement = prepared;
            prepared.closeOnCompletion();
            for (int i = 0; i < params.length; i++)
                prepared.setObject(i + 1, params[i]);

            if (query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
                prepared.executeUpdate();
                prepared.close();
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

    public void connect() throws SQLException {
        connection = DriverManager.getConnection(DBC, USER, PASS);
    }

    public void disconnect() throws SQLException {
        connection.close();
    }

    /**
     * Creates the database if needed, selects it with USE, then creates the table with Name unique
     * and Color as an unsigned MEDIUMINT.
     */
    public void setup() throws SQLException {
        query("CREATE DATABASE IF NOT EXISTS " + DB + ";");
        query("USE " + DB + ";");
        query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color MEDIUMINT(9) UNSIGNED NOT NULL);");
    }

}
