/*
 * Serialises the map with Gson into a UTF-8 JSON body, the form CommonPresenter.postJsonHttp
 * posts.
 */
package com.pm.common.base.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiUtils {

    /**
     * The map as a JSON request body.
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
