/*
 * Static match settings and flags shared by the match screen and countdown service.
 */
package com.teltavio;

public class DatiPartita {
	public static String datigiocatori;
	public static int durata;
	public static boolean automatic_on;
	public static int stoptimer=0;
	public static int stopaudio=0;

}
