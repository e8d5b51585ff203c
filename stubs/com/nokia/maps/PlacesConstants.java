// Stand-in for the HERE Android SDK 3.x (not served here): the places engine's request kinds.
package com.nokia.maps;

public final class PlacesConstants {
    public static final class SuggestionConstants {
        public static final int TEXT_SUGGESTIONS = 1;
    }
}
