package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

/**
 * One chat (XMPP) server entry of Market-getChatServerInfo: host, port (as text, parsed by Home) and service name.
 */
public class ChatServerInfoItemBean implements Serializable {
    private String hostIp;
    private String hostPort;
    private String serverName;

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
