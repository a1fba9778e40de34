package com.talvidor.utils;

/**
 * Key names shared between the data layer and its callers.
 */
public class KEYS {

    /**
     * Keys of the position map returned for a job (latitude and longitude).
     */
    public static class CurrentJobs {
        public static final String LAT = "LAT";
        public static final String LON = "LON";
    }

    /**
     * Keys of one custom field entry in a JSON_CF array.
     */
    public static class CustomField {
        public static final String ID_CUSTOM_FIELD = "ID_CUSTOM_FIELD";
        public static final String LABEL_CUSTOM_FIELD = "LABEL_CUSTOM_FIELD";
        public static final String VALUE_CUSTOM_FIELD = "VALUE_CUSTOM_FIELD";
    }
}
