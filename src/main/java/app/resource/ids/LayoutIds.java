/*
 * Three named int values in public static, non-final fields, rising from layoutA to layoutC.
 */
package app.resource.ids;

public abstract class LayoutIds
{
	public static int layoutA = 2131427330;
	public static int layoutB = 2131427373;
	public static int layoutC = 2131427385;
}
