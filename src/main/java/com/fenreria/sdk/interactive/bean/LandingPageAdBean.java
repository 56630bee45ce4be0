package com.fenreria.sdk.interactive.bean;

/**
 * Same reply shape as InteractiveAdBean, from its own endpoint.
 */
public class LandingPageAdBean extends InteractiveAdBean {
}
