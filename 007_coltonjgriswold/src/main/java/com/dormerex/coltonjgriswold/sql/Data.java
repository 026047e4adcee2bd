/*
 * Reads and writes the rankaura_data table of aura names and packed RGB colors. Each method picks
 * its backend from RankAura.instance().getUseMySql(): either the shared static RemoteDb
 * connection, or a LocalDb opened for that one call and disconnected before returning. The write
 * methods first look the name up with a SELECT and only then run their INSERT, UPDATE or DELETE,
 * reporting with a boolean whether they ran it. SQLExceptions are printed rather than thrown.
 */
package com.dormerex.coltonjgriswold.sql;

import com.dormerex.coltonjgriswold.RankAura;
import com.dormerex.coltonjgriswold.utilities.AuraColor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Data {

    /**
     * Builds a name-to-color map from every row; the ORDER BY Name is lost because the rows go
     * into a HashMap.
     */
    public static Map<String, AuraColor> getAll() {
        String query = "SELECT * FROM rankaura_data ORDER BY Name;";
        ResultSet data = null;
        LocalDb db = null;

        if (RankAura.instance().getUseMySql())
            data = RemoteDb.query(query);
        else {
            db = new LocalDb();
            data = db.query(query);
        }

        Map<String, AuraColor> auras = new HashMap<>();

        // On an SQLException the rows read so far are still returned.
        try {
            while(data.next())
                auras.put(data.getString("Name"), AuraColor.fromRGB(data.getInt("Color")));

            data.close();
            if (db != null)
                db.disconnect();

            return auras;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return auras;
    }

    /**
     * Returns the color of the row whose Name equals the argument, or null when no row matches; if
     * several rows match, the last one read wins.
     */
    public static AuraColor getColor(String name) {
        String query = "SELECT * FROM rankaura_data WHERE Name=?;";
        ResultSet data = null;
        LocalDb db = null;

        if (RankAura.instance().getUseMySql())
            data = RemoteDb.query(query, name);
        else {
            db = new LocalDb();
            data = db.query(query, name);
        }

        AuraColor color = null;

        try {
            while(data.next())
                color = AuraColor.fromRGB(data.getInt("Color"));

            data.close();
            if (db != null)
                db.disconnect();

            return color;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Inserts only when the lookup finds no row with this name, treating a null lookup result as
     * no row; returns true after issuing the INSERT, and false when the name exists or an
     * SQLException occurs. Values bind in placeholder order, name then color, e.g. add("vip",
     * 0xFF0000) stores Name "vip" with Color 16711680.
     */
    public static boolean add(String name, int color) {
        String query = "INSERT INTO rankaura_data (Name, Color) VALUES (?, ?)";
        ResultSet data = null;
        LocalDb db = null;

        try {
            if (RankAura.instance().getUseMySql()) {
                data = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?;", name);
                if (data == null || !data.next()) {
                    if (data != null)
                        data.close();
                    RemoteDb.query(query, name, color);
                    return true;
                }
            }
            else {
                db = new LocalDb();
                data = db.query("SELECT * FROM rankaura_data WHERE Name=?;", name);

                if (data == null || !data.next()) {
                    db.query(query, name, color);
                    db.disconnect();
                    return true;
                }
            }

            data.close();
            if (db != null)
                db.disconnect();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs the UPDATE when the lookup finds a row, and also when the lookup itself returned null;
     * returns false only when the lookup result was empty or an exception was thrown.
     */
    public static boolean setColor(String name, int color) {
        String query = "UPDATE rankaura_data SET Color=? WHERE Name=?;";
        ResultSet result = null;
        LocalDb db = null;

        try {
            if (RankAura.instance().getUseMySql()) {
                result = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?;", name);
                if (result == null || result.next()) {
                    if (result != null)
                        result.close();
                    // Color binds before name because the UPDATE's first placeholder is Color=?
                    // and its second is Name=?.
                    RemoteDb.query(query, color, name);
                    return true;
                }
            }
            else {
                db = new LocalDb();
                result = db.query("SELECT * FROM rankaura_data WHERE Name=?;", name);

                if (result == null || result.next()) {
                    db.query(query, color, name);
                    db.disconnect();
                    return true;
                }
            }

            result.close();
            if (db != null)
                db.disconnect();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes only a row that the lookup actually found, returning true; a null or empty lookup
     * leads to false.
     */
    public static boolean delete(String name) {
        String query = "DELETE FROM rankaura_data WHERE Name=?;";
        ResultSet result = null;
        LocalDb db = null;

        try {
            if (RankAura.instance().getUseMySql()) {
                result = RemoteDb.query("SELECT * FROM rankaura_data WHERE Name=?;", name);
                if (result != null && result.next()) {
                    RemoteDb.query(query, name);
                    result.close();
                    return true;
                }
            }
            else {
                db = new LocalDb();
                result = db.query("SELECT * FROM rankaura_data WHERE Name=?;", name);

                if (result != null && result.next()) {
                    db.query(query, name);
                    result.close();
                    db.disconnect();
                    return true;
                }
            }

            if (result != null)
                result.close();
            if (db != null)
                db.disconnect();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

}
