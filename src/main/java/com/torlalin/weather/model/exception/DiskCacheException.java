/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.torlalin.weather.model.exception;

public class DiskCacheException extends RuntimeException {
    public DiskCacheException(String msg) {
        super(msg);
    }
}
