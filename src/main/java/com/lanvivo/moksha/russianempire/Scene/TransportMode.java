/*
 * Lists the display modes a transport can have; Transport.getRect picks its on-screen area from
 * them.
 */
package com.lanvivo.moksha.russianempire.Scene;

enum TransportMode {
    None,
    Follow,
    SaddleMove,
    SaddleStay,
    CartMove,
    CartStay,
    CoachMove,
    CoachStay
}
