package com.baidu.gamesdk;

/**
 * Stand-in for Baidu's game SDK (a sign-in and billing service, not rebuilt): the answer of an SDK
 * call, 0 for success and a negative code otherwise.
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
