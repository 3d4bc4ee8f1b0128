package com.altero.pugpigbolt.net.analytics;

public interface Analytics {

    class Dimension {
        private static final String SCHEMA = "http://schema.pugpig.com/";

        /** A key on the schema host becomes its path after the host, with '/' as '_'. */
        public static String shortDimensionFor(String key) {
            return key.startsWith(SCHEMA) ? key.substring(SCHEMA.length()).replace('/', '_') : key;
        }
    }
}
