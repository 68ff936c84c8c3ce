/*
 * Enum names act as string keys for the recipient and sender data map.
 */
package com.zentaria.iportal.send.blessings.delegate;

public enum SendToData {
    SEND_TO_DATA,


    SendToTel,
    SendToName,
    SendTiem,
    SendName

}
