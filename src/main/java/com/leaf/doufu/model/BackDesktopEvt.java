/*
 * Empty type with no fields; an instance carries only its class.
 */
package com.leaf.doufu.model;

public class BackDesktopEvt {
}
