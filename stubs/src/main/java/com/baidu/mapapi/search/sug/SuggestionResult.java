// Stand-in for the Baidu map SDK's SuggestionResult: places suggested for typed text. A failed
// search has no suggestions (null).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        /** The suggested place's name. */
        public String key;
        public String city;
        public String district;
    }

    private List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
