package com.talvidor.utils;

/**
 * Common type of the rows of a report's flat list, where category headers (ReportsCategoryItem)
 * and their items (Item) are mixed.
 */
public interface ReportsItems {
}
