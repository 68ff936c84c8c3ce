/*
 * Enum with a single constant, Theme_Card_Info, and no other members.
 */
package com.zentaria.iportal.send.blessings.delegate;

public enum SendCardData {
    Theme_Card_Info
}
