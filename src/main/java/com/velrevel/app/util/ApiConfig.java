package com.velrevel.app.util;

/**
 * Where the API is: host:port. The start and the tests point it at the API stand-in.
 */
public class ApiConfig {
    public static String API_HOST = System.getProperty("api.host", "localhost:8080");
}
