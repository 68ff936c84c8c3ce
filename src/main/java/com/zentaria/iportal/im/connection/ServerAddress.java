/*
 * Parses a "host:port" registry entry at its first colon, e.g. "imhost:9000" gives imhost and
 * 9000.
 */
package com.zentaria.iportal.im.connection;

class ServerAddress {
    public String host;
    public int port;

    public ServerAddress(String address) {
        int ix = address.indexOf(":");
        host = address.substring(0, ix);
        port = Integer.parseInt(address.substring(ix + 1));
    }
}
