// Stand-in for the Baidu map SDK's SuggestionSearchOption: the typed text and the city to suggest
// places in.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    private String keyword;
    private String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
