/*
 * Adds no members; it carries only what CommonResult already holds.
 */
package com.zentaria.iportal.bean;

public class SetIDCardUpdateResult extends CommonResult {
}
