/*
 * Declares an empty package-private class with no members.
 */
package com.galraLor.LNApp.sunmi_v2;

class IPrinter {
}
