/*
 * Empty final class with no fields, methods or constructors.
 */
package com.welsavo.app.brivetec.tv.ui.info;

public final class InfoStub {
}
