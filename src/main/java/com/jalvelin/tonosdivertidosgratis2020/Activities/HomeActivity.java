/*
 * A static int with no behaviour of its own; other code sets and reads it.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

/**
 * Holds the player's one position that is never shown as an advertisement slot.
 */
public class HomeActivity {
    public static int nonAdPosition;
}
