/*
 * Fetches a key=value properties file from any URL scheme java.net.URL supports and returns it
 * parsed, or throws, leaving the caller to treat that as a failed fetch.
 */
package com.brareria.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertiesLoader {
    /**
     * Reads a properties file from any URL that java.net.URL opens. Throws when it cannot, which
     * RemoteConfig counts as a failed fetch.
     */
    public static Properties loadFromUrl(String url) throws IOException {
        Properties properties = new Properties();
        // Try-with-resources closes the stream even when load throws; Properties.load reads the
        // bytes as ISO-8859-1.
        try (InputStream in = new URL(url).openStream()) {
            properties.load(in);
        }
        return properties;
    }
}
