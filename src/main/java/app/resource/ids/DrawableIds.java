/*
 * Ten named int values in public static, non-final fields, rising from drawableA to drawableJ with
 * uneven gaps, for example from 2131230886 to 2131231016.
 */
package app.resource.ids;

public abstract class DrawableIds
{
	public static int drawableA = 2131230886;
	public static int drawableB = 2131231016;
	public static int drawableC = 2131231018;
	public static int drawableD = 2131231102;
	public static int drawableE = 2131231103;
	public static int drawableF = 2131231104;
	public static int drawableG = 2131231113;
	public static int drawableH = 2131231116;
	public static int drawableI = 2131231122;
	public static int drawableJ = 2131231138;
}
