/*
 * Twenty-two named int values, menuA through menuV, in public static fields that are not final, so
 * javac reads them at run time and any code may reassign them.
 */
package app.resource.ids;

public abstract class MenuIds
{
	/**
	 * Values rise in letter order with uneven gaps, for example menuB 2131558434 to menuC
	 * 2131558445.
	 */
	public static int menuA = 2131558433;
	public static int menuB = 2131558434;
	public static int menuC = 2131558445;
	public static int menuD = 2131558446;
	public static int menuE = 2131558447;
	public static int menuF = 2131558468;
	public static int menuG = 2131558469;
	public static int menuH = 2131558476;
	public static int menuI = 2131558477;
	public static int menuJ = 2131558478;
	public static int menuK = 2131558480;
	public static int menuL = 2131558481;
	public static int menuM = 2131558482;
	public static int menuN = 2131558499;
	public static int menuO = 2131558500;
	public static int menuP = 2131558501;
	public static int menuQ = 2131558503;
	public static int menuR = 2131558505;
	public static int menuS = 2131558508;
	public static int menuT = 2131558509;
	public static int menuU = 2131558514;
	public static int menuV = 2131558515;
}
