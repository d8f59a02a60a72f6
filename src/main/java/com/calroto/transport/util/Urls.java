/*
 * Builds java.net.URL values, turning MalformedURLException into IllegalStateException.
 */
package com.calroto.transport.util;

import java.net.MalformedURLException;
import java.net.URL;

public class Urls {

    public static URL parseUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Bad url " + url);
        }
    }

    public static URL appendPath(URL baseUrl, String path) {
        String urlString = baseUrl.toString();
        try {
            // Joins with exactly one slash unless path began with two, because only one leading
            // slash is stripped; for example, a base ending "a" or "a/" with path "b" or "/b"
            // always yields ".../a/b".
            String slash = urlString.endsWith("/") ? "" : "/";
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            return new URL(urlString + slash + path);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Bad url " + baseUrl + "/" + path);
        }
    }
}
