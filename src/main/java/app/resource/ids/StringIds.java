/*
 * Holds named int values in public static, non-final fields: an upper-case series of six and a
 * lower-case series of twenty-six. The upper series is declared first, yet its values are higher,
 * because the lower series ends where the upper one begins.
 */
package app.resource.ids;

public abstract class StringIds
{
	/**
	 * stringUpperA (2131952011) is exactly one above stringLowerZ (2131952010), so the two series
	 * meet without a gap.
	 */
	public static int stringUpperA = 2131952011;
	public static int stringUpperB = 2131952012;
	public static int stringUpperC = 2131952013;
	public static int stringUpperD = 2131952014;
	public static int stringUpperE = 2131952029;
	public static int stringUpperF = 2131952050;
	
	/**
	 * Gaps range from one to over a hundred, for example stringLowerK 2131951840 to stringLowerL
	 * 2131951959, a step of 119.
	 */
	public static int stringLowerA = 2131951654;
	public static int stringLowerB = 2131951655;
	public static int stringLowerC = 2131951656;
	public static int stringLowerD = 2131951702;
	public static int stringLowerE = 2131951703;
	public static int stringLowerF = 2131951704;
	public static int stringLowerG = 2131951705;
	public static int stringLowerH = 2131951736;
	public static int stringLowerI = 2131951806;
	public static int stringLowerJ = 2131951837;
	public static int stringLowerK = 2131951840;
	public static int stringLowerL = 2131951959;
	public static int stringLowerM = 2131951970;
	public static int stringLowerN = 2131951971;
	public static int stringLowerO = 2131951972;
	public static int stringLowerP = 2131951973;
	public static int stringLowerQ = 2131951974;
	public static int stringLowerR = 2131951975;
	public static int stringLowerS = 2131951986;
	public static int stringLowerT = 2131951987;
	public static int stringLowerU = 2131951992;
	public static int stringLowerV = 2131951993;
	public static int stringLowerW = 2131952001;
	public static int stringLowerX = 2131952008;
	public static int stringLowerY = 2131952009;
	public static int stringLowerZ = 2131952010;
}
