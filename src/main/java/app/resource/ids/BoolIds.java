/*
 * Six named int values in static, non-final fields, rising from boolA to boolF.
 */
package app.resource.ids;

public abstract class BoolIds
{
	public static int boolA = 2131099738, boolB = 2131100539, boolC = 2131100564, boolD = 2131100591, boolE = 2131100592, boolF = 2131100595;
}
