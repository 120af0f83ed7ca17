/*
 * Holds named int values in public static, non-final fields: eight upper-case and twenty-six
 * lower-case. The lower series sits wholly below the upper series, and values rise in letter order
 * within each.
 */
package app.resource.ids;

public abstract class StyleIds
{
	/**
	 * styleUpperA (2132018369) is ten above styleLowerZ (2132018359), so the two series don't meet
	 * at consecutive values.
	 */
	public static int styleUpperA = 2132018369;
	public static int styleUpperB = 2132018370;
	public static int styleUpperC = 2132018373;
	public static int styleUpperD = 2132018377;
	public static int styleUpperE = 2132018378;
	public static int styleUpperF = 2132018402;
	public static int styleUpperG = 2132018437;
	public static int styleUpperH = 2132018445;
	
	/**
	 * The lower series rises unevenly: styleLowerM 2132017860 to styleLowerN 2132018113 is a step
	 * of 253.
	 */
	public static int styleLowerA = 2132017512;
	public static int styleLowerB = 2132017592;
	public static int styleLowerC = 2132017698;
	public static int styleLowerD = 2132017769;
	public static int styleLowerE = 2132017775;
	public static int styleLowerF = 2132017826;
	public static int styleLowerG = 2132017832;
	public static int styleLowerH = 2132017838;
	public static int styleLowerI = 2132017846;
	public static int styleLowerJ = 2132017848;
	public static int styleLowerK = 2132017852;
	public static int styleLowerL = 2132017854;
	public static int styleLowerM = 2132017860;
	public static int styleLowerN = 2132018113;
	public static int styleLowerO = 2132018114;
	public static int styleLowerP = 2132018115;
	public static int styleLowerQ = 2132018116;
	public static int styleLowerR = 2132018122;
	public static int styleLowerS = 2132018123;
	public static int styleLowerT = 2132018140;
	public static int styleLowerU = 2132018237;
	public static int styleLowerV = 2132018290;
	public static int styleLowerW = 2132018336;
	public static int styleLowerX = 2132018337;
	public static int styleLowerY = 2132018345;
	public static int styleLowerZ = 2132018359;
}
