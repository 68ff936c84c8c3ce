package com.zentaria.iportal.bean;

/**
 * The automatic reply to a question of the customer-service chat (AnswerChatList): the
 * CommonResult status, with the reply text in Msg.
 */
public class AutoAnswerResult extends CommonResult {

    private static final long serialVersionUID = 1L;
}
