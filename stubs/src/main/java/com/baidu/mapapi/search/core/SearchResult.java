// Stand-in for the Baidu Map search SDK (online service, not reachable here).
package com.baidu.mapapi.search.core;

/** Base of every search answer; the stand-in searches answer with NETWORK_ERROR. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NETWORK_ERROR;
}
