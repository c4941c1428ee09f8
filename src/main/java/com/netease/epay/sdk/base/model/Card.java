package com.netease.epay.sdk.base.model;

/** A bound bank card of the user. */
public class Card {
}
