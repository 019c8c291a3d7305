/*
 * Empty package-private class with no members or behaviour.
 */
package com.torlalin.weather.prsentation.presenter;

class SettingsPlaceholder {
}
