/*
 * Wraps a SQLite connection to rankaura.sqlite in the plugin's data folder, opened in the
 * constructor with auto-commit off. Queries whose text starts with ALTER, CREATE, INSERT, UPDATE
 * or DELETE run as updates, are committed and return null. Any other query returns its ResultSet.
 * The last statement is kept in a field so that disconnect can close it along with the connection.
 */
package com.dormerex.coltonjgriswold.ra.sql;

import com.dormerex.coltonjgriswold.ra.RankAura;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LocalDb {

  private Connection connection;
  private Statement statement;

  public LocalDb() {
    try {
      Class.forName("org.sqlite.JDBC");
      connect();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public ResultSet query(String query) {
    try {
      statement = connection.createStatement();
      // The prefix test is case sensitive, so a lowercase "insert" would go through executeQuery
      // instead.
      if(query.startsWith("ALTER") || query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
        statement.executeUpdate(query);
        connection.commit();
        return null;
      }
      return statement.executeQuery(query);
    } catch(SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Parameters bind in order to the question marks, starting at JDBC index 1.
   */
  ResultSet query(String query, Object... params) {
    try {
      PreparedStatement prepared = connection.prepareStatement(query);
      statement = prepared;
      for(int i = 0; i < params.length; i++) {
        prepared.setObject(i + 1, params[i]);
      }
      if(query.startsWith("ALTER") || query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
        prepared.executeUpdate();
        connection.commit();
        return null;
      }
      return prepared.executeQuery();
    } catch(SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  private void connect() throws SQLException {
    connection = DriverManager.getConnection("jdbc:sqlite:" + RankAura.instance().getDataFolder().getPath() + "/rankaura.sqlite");
    // With auto-commit off, each write reaches the file only through the explicit commit in query.
    connection.setAutoCommit(false);
  }

  public void disconnect() throws SQLException {
    statement.close();
    connection.close();
  }

}
