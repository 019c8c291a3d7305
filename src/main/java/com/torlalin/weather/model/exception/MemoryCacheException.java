/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.torlalin.weather.model.exception;

public class MemoryCacheException extends RuntimeException {
    public MemoryCacheException(String msg) {
        super(msg);
    }
}
