/*
 * Holds one MySQL connection in static fields shared across the class, so the static query methods
 * work only after some instance has run connect. The constructor fills the host and port into a
 * URL that names no database. setup then creates the database, selects it with USE and creates the
 * base rankaura_data table. Both query methods mark their statement closeOnCompletion, so it
 * closes once the returned ResultSet is closed.
 */
package com.dormerex.coltonjgriswold.ra.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoteDb {

  private String USER;
  private String PASS;
  private String DB;
  /**
   * %1$s is replaced by the host string and %2$d by the integer port when the constructor formats
   * this template.
   */
  private String DBC = "jdbc:mysql://%1$s:%2$d/";
  private static Connection connection;
  private static Statement statement;

  public RemoteDb(String user, String pass, String ip, int port,String db) {
    try {
      Class.forName("com.mysql.jdbc.Driver");
    } catch(ClassNotFoundException ex) {
      ex.printStackTrace();
    }
    USER = user;
    PASS = pass;
    DB = db;
    DBC = String.format(DBC,ip,port);
  }

  public static ResultSet query(String query) {
    try {
      statement = connection.createStatement();
      statement.closeOnCompletion();
      if(query.startsWith("ALTER") || query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
        statement.executeUpdate(query);
        statement.close();
        return null;
      }
      return statement.executeQuery(query);
    } catch(SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  static ResultSet query(String query, Object... params) {
    try {
      PreparedStatement prepared = connection.prepareStatement(query);
      statement = prepared;
      prepared.closeOnCompletion();
      for(int i = 0; i < params.length; i++) {
        prepared.setObject(i + 1, params[i]);
      }
      if(query.startsWith("ALTER") || query.startsWith("CREATE") || query.startsWith("INSERT") || query.startsWith("UPDATE") || query.startsWith("DELETE")) {
        prepared.executeUpdate();
        prepared.close();
        return null;
      }
      return prepared.executeQuery();
    } catch(SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  public void connect() throws SQLException {
    connection = DriverManager.getConnection(DBC,USER,PASS);
  }

  public void disconnect() throws SQLException {
    connection.close();
  }

  public void setup() throws SQLException {
    // The table is created with only Name and Color; Data.updateDB adds Type afterwards. USE
    // matches none of the update prefixes, so it runs through executeQuery and its result is
    // discarded.
    query("CREATE DATABASE IF NOT EXISTS " + DB + ";");
    query("USE " + DB + ";");
    query("CREATE TABLE IF NOT EXISTS rankaura_data (Name VARCHAR(255) NOT NULL UNIQUE, Color BIGINT NOT NULL);");
  }
}
