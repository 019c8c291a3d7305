/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.torlalin.weather.model.exception;

public class WeatherServiceException extends RuntimeException {
    public WeatherServiceException(String msg) {
        super(msg);
    }
}
