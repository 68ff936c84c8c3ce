package com.zentaria.iportal.net.netstatus;

/**
 * The kind of network a @NetworkChange method listens for, and the kind passed to it. AUTO on a
 * method means any change (including losing the network); NONE is passed when there is no
 * network.
 */
public enum NetType
{
	AUTO,
	WIFI,
	MOBILE,
	NONE
}
