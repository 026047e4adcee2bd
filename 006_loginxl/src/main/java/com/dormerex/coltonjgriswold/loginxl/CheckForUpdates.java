package com.dormerex.coltonjgriswold.loginxl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class CheckForUpdates {

    /*
    Reads the whole page at the given address into one string; on failure the
    returned string describes the error instead.
     */
    public static String fetch(String address) {
        URL url;
        String url_response = "";// what it reads back
        BufferedReader responseSource = null;
        try { url = new URL(address); }
        catch (MalformedURLException e) { return "Exception" + e.getMessage(); }

        // An unknown host gets a "No Network " prefix, setting it apart from other failures, which
        // start with "Exception".
        try { responseSource = new BufferedReader(new InputStreamReader(url.openStream())); }
        catch (UnknownHostException e) { System.out.println("NO NETWORK CONNECTION"); return "No Network " + e.getMessage(); }
        catch (IOException e) { return "Exception" + e.getMessage(); }

        String tempStr = "";

        // readLine drops line breaks, so lines are joined with nothing between them: a page with
        // lines "a" and "b" returns "ab". The stream is closed however reading ends.
        try (BufferedReader source = responseSource) {
            while ((tempStr = source.readLine()) != null) url_response = url_response + tempStr;
        }
        catch (IOException e) { return "Exception" + e.getMessage(); }
        return url_response;
    }
}
