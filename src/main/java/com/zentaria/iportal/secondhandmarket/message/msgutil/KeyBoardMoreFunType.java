package com.zentaria.iportal.secondhandmarket.message.msgutil;

/**
 * Functions of the chat keyboard's "more" panel.
 */
public enum KeyBoardMoreFunType {
    /** pick or take a picture */
    FUN_TYPE_IMAGE
}
