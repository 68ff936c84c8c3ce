/*
 * Short constants naming protocol error codes, module ids and command ids; a packet's module and
 * cmd fields take these values.
 */
package com.zentaria.iportal.im.protocol;

/**
 * Error codes 400 to 501 follow HTTP status numbers, and 600 to 603 cover timeout, lost
 * connection, retry limit and quota. MODULE_CHAT and CMD_CHAT are both 1, and AckHandler uses that
 * pair for chat packets and their acks alike; MODULE_USER with CMD_USER_LOGIN forms the login
 * packet PacketSender builds.
 */
public interface ProtocolCodes {
    //---------- Error Codes ----------//
    public static final short
            ERROR_BAD_REQUEST = 400,
            ERROR_UNAUTHORIZED = 401,
            ERROR_PAYMENT_REQUIRED = 402,
            ERROR_FORBIDDEN = 403,
            ERROR_NOT_FOUND = 404,
            ERROR_METHOD_NOT_ALLOWED = 405,
            ERROR_SERVER = 500,
            ERROR_NOT_IMPLEMENTED = 501,
            ERROR_BAD_GATEWAY = 502,
            ERROR_TIMEOUT = 600,
            ERROR_CONNECTION_LOST = 601,
            ERROR_RETRY_LIMIT = 602,
            ERROR_QUOTA = 603
    ;

    //---------- App Module ID ----------//
    public static final short
            MODULE_CHAT = 1,
            CMD_CHAT = 1;

    //---------- ACK Module ----------//
    public static final short
            MODULE_ACK = 2,
            MODULE_LOGIN = 3,
            STATUS_CONTINUE = 100,
            STATUS_SWITCHING = 101,
            STATUS_PROCESSING = 102,
            CMD_ACK = 2,
            CMD_PING = 10,
            CMD_PONG = 11
    ;

    //---------- Online Status Module ----------//
    public static final short
            MODULE_USER = 200,
            CMD_USER_LOGIN = 201,
            CMD_USER_LOGOUT = 202,
            CMD_USER_UPDATE = 203,
            CMD_USER_NOCONTENT = 204;

    //---------- Group Chat ----------//
    public static final short
            MODULE_GROUP = 300,
            CMD_GROUP_JOIN = 301,
            CMD_GROUP_LEAVE = 302,
            CMD_GROUP_UPDATE = 303,
            CMD_GROUP_LIST = 304,
            CMD_GROUP_MEMBERS = 305,
            CMD_GROUP_INVITE = 306,
            CMD_GROUP_KICK = 307,
            CMD_GROUP_MUTE = 308,
            CMD_GROUP_UNMUTE = 309,
            CMD_GROUP_NOTICE = 310;

}
