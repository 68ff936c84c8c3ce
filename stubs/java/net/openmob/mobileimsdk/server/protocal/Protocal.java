// Stand-in for MobileIMSDK (net.openmob.mobileimsdk, not served by any registry): only the members this app uses.
// The connection to the server is ClientCoreSDK's (UDP, to ConfigEntity's address).
package net.openmob.mobileimsdk.server.protocal;

/** One message packet: its sender, receiver, content and fingerprint. */
public class Protocal {
    public String from;
    public String to;
    public String dataContent;
    public String fp;
    public int typeu;
}
