package com.brirabex.iap.google;

/**
 * A request to restore the purchases recorded by the store.
 */
public class RestoreResult {
}
