/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.zentaria.iportal.secondhandmarket.message.xmpp;

public class OfflineMessageFetcher {
}
