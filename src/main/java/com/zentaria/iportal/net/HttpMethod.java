/*
 * Names the request routes that RestClient.send maps onto ApiService calls.
 */
package com.zentaria.iportal.net;

enum HttpMethod {

    GET,

    POST,

    POST_APIID,

    POST_RAW,

    POST_TOKEN,

    POST_MODULE,

    PUT,

    PUT_RAW,

    DELETE,

    UPLOAD,

    GETBYTE,

    DOWNLOAD,

}
