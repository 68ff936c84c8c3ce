/*
 * Resolves a host through the system resolver and reorders the result so every IPv4 address comes
 * before any IPv6 one, letting OkHttp try IPv4 first; Retrofits installs it on the shared client.
 */
package com.zentaria.iportal.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS 解析，IPv4 地址排在前面
 */

public class Ipv4FirstDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> result = new ArrayList<InetAddress>();
            final InetAddress[] inetAddresses = InetAddress.getAllByName(hostname);
            for (InetAddress value : inetAddresses) {
                if (value instanceof Inet4Address) {
                    // Inserting at the front also reverses IPv4 order: resolver order [v4a, v6,
                    // v4b] yields [v4b, v4a, v6].
                    result.add(0, value);
                } else {
                    result.add(value);
                }
            }
            return result;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
