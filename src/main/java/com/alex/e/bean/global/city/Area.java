package com.alex.e.bean.global.city;

/**
 * Common type of the province, city and district entries that one area list shows.
 */
public class Area {
}
