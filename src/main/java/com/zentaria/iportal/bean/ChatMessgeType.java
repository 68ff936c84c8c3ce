/*
 * Six distinct int codes for text, voice and photo messages, in FROM and TO forms.
 */
package com.zentaria.iportal.bean;

public interface ChatMessgeType {

    int TEXT_MSG_FROM = 0;
    int VOICE_MSG_FROM = 1;
    int PHOTO_MSG_FROM = 2;

    int TEXT_MSG_TO = 3;
    int VOICE_MSG_TO = 4;
    int PHOTO_MSG_TO = 5;
}
