/*
 * Static access to the rankaura_data table, where each row holds an aura's Name, an RGB Color
 * integer and a particle Type name. Every method checks RankAura.getUseMySql() to choose between
 * RemoteDb's shared static connection and a LocalDb opened just for that call. Writes first select
 * the row by name and use whether it exists to decide if they run, reporting the outcome as a
 * boolean. SQLExceptions are printed rather than thrown.
 */
package com.dormerex.coltonjgriswold.ra.sql;

import com.dormerex.coltonjgriswold.ra.RankAura;
import com.dormerex.coltonjgriswold.ra.utilities.Aura;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.Particle;

public class Data {

  /**
   * Loads every aura into a map keyed by name; the ORDER BY sorting is not kept, because a HashMap
   * has no order.
   */
  public static Map<String, Aura> getAll() {
    String query = "SELECT * FROM rankaura_data ORDER BY Name;";
    ResultSet data = null;
    LocalDb db = null;
    if(RankAura.getUseMySql())
      data = RemoteDb.query(query);
    else {
      db = new LocalDb();
      data = db.query(query);
    }

    Map<String,Aura> auras = new HashMap<>();

    try {
      while(data.next()) {
        // Color.fromRGB rejects values outside 0 to 0xFFFFFF, and Particle.valueOf rejects names
        // that are not Particle constants; both throw IllegalArgumentException, which the
        // SQLException handler does not catch.
        auras.put(data.getString("Name"), new Aura(Color.fromRGB(data.getInt("Color")),Particle.valueOf(data.getString("Type"))));
      }
      data.close();
      // Only a LocalDb is disconnected; the remote connection stays open for later calls.
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return auras;
  }

  public static Color getColor(String name) {
    String query = "SELECT * FROM rankaura_data WHERE Name=?";
    ResultSet data = null;
    LocalDb db = null;
    if(RankAura.getUseMySql())
      data = RemoteDb.query(query,name);
    else {
      db = new LocalDb();
      data = db.query(query,name);
    }

    Color color = null;

    try {
      // If several rows match, the last one read wins; with no match the color stays null, which
      // the toggle command treats as a missing aura.
      while(data.next()) {
        color = Color.fromRGB(data.getInt("Color"));
      }
      data.close();
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return color;
  }

  /**
   * Same lookup as getColor, but it returns the Type column as a Particle constant, or null when
   * no row matches.
   */
  public static Particle getType(String name) {
    String query = "SELECT * FROM rankaura_data WHERE Name=?";
    ResultSet data = null;
    LocalDb db = null;
    if(RankAura.getUseMySql())
      data = RemoteDb.query(query,name);
    else {
      db = new LocalDb();
      data = db.query(query,name);
    }

    Particle type = null;

    try {
      while(data.next()) {
        type = Particle.valueOf(data.getString("Type"));
      }
      data.close();
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return type;
  }

  /**
   * Inserts a new aura only when no row with that name exists; it returns true after the insert
   * and false when the name is already taken.
   */
  public static boolean add(String name,int color, String type) {
    String query = "INSERT INTO rankaura_data (Name, Color, Type) VALUES (?, ?, ?)";
    ResultSet data = null;
    LocalDb db = null;
    try {
      if(RankAura.getUseMySql()) {
        data = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        // A null result means the select itself failed, and that case is handled like an absent
        // name.
        if((data == null) || !data.next() ) {
          if(data != null) data.close();
          RemoteDb.query(query,name,color,type);
          return true;
        }
      } else {
        db = new LocalDb();
        data = db.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        if((data == null) || !data.next() ) {
          db.query(query,name,color,type);
          db.disconnect();
          return true;
        }
      }
      data.close();
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Changes an existing aura's color and returns false when the select finds no row with that
   * name.
   */
  public static boolean setColor(String name,int color) {
    String query = "UPDATE rankaura_data SET Color=? WHERE Name=?";
    ResultSet result = null;
    LocalDb db = null;
    try {
      if(RankAura.getUseMySql()) {
        result = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        if((result == null) || result.next() ) {
          if(result != null) result.close();
          // Parameters bind in the order of the question marks in the UPDATE, so color comes
          // before name.
          RemoteDb.query(query,color,name);
          return true;
        }
      } else {
        db = new LocalDb();
        result = db.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        if((result == null) || result.next() ) {
          db.query(query,color,name);
          db.disconnect();
          return true;
        }
      }
      result.close();
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Same flow as setColor but for the Type column, binding type and then name.
   */
  public static boolean setType(String name,String type) {
    String query = "UPDATE rankaura_data SET Type=? WHERE Name=?";
    ResultSet result = null;
    LocalDb db = null;
    try {
      if(RankAura.getUseMySql()) {
        result = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        if((result == null) || result.next() ) {
          if(result != null) result.close();
          RemoteDb.query(query,type,name);
          return true;
        }
      } else {
        db = new LocalDb();
        result = db.query("SELECT * FROM rankaura_data WHERE Name=?",name);
        if((result == null) || result.next() ) {
          db.query(query,type,name);
          db.disconnect();
          return true;
        }
      }
      result.close();
      if(db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Deletes only after the select confirms that the row exists, returning true in that case and
   * false otherwise.
   */
  public static boolean delete(String name) {
    String query = "DELETE FROM rankaura_data WHERE Name=?";
    ResultSet result = null;
    LocalDb db = null;
    try {
      if (RankAura.getUseMySql()) {
        result = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?", name);
        if ((result != null) && result.next()) {
          RemoteDb.query(query, name);
          result.close();
          return true;
        }
      } else {
        db = new LocalDb();
        result = db.query("SELECT * FROM rankaura_data WHERE Name=?", name);
        if ((result != null) && result.next()) {
          db.query(query, name);
          result.close();
          db.disconnect();
          return true;
        }
      }
      result.close();
      if (db != null) db.disconnect();
    } catch(SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Adds the Type column, with a default of REDSTONE, to tables created without it, so existing
   * rows get a particle name.
   */
  public static void updateDB() {
    ResultSet result = null;
    LocalDb db = null;
    try {
      if(!RankAura.getUseMySql()) {
        db = new LocalDb();
        result = db.query("PRAGMA table_info('rankaura_data');");
        List<String> names = new ArrayList<>();
        while (result.next())
          names.add(result.getString("name"));
        if(!names.contains("Type"))
          db.query("ALTER TABLE rankaura_data ADD Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE';");
      } else {
        // The remote path skips the column check and sends the ALTER every time; any SQL error is
        // printed inside RemoteDb.query, which then returns null.
        RemoteDb.query("ALTER IGNORE TABLE rankaura_data ADD Type VARCHAR(255) NOT NULL DEFAULT 'REDSTONE';");
      }
      if (result != null) result.close();
      if (db != null) db.disconnect();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
