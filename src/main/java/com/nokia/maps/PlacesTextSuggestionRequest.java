/*
 * Places request whose result is a list of strings; its constructor takes a dispatcher handle and
 * sets the request type to text suggestions.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.HybridPlusNative;

import java.util.List;

@Deprecated
public class PlacesTextSuggestionRequest extends PlacesBaseRequest<List<String>> {

    @HybridPlusNative
    private PlacesTextSuggestionRequest(long dispatcher) {
        super(dispatcher);
        this.requestType = PlacesConstants.SuggestionConstants.TEXT_SUGGESTIONS;
    }

}
